/*
 * Keeps key-value pairs in a HashMap guarded by one read/write lock: lookups open it in read mode,
 * changes open it in write mode, and each try block closes it on exit, even on exception.
 */
package com.zalvono.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleCache<K, V> implements Cache<K, V> {

  protected final Map<K, V> cache = new HashMap<K, V>();

  protected final CloseableReentrantReadWriteLock lock = new CloseableReentrantReadWriteLock();

  @Override
  public boolean contains(K key) {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openRead()) {
      // Unlike get, this tells a key mapped to null apart from an absent key.
      return cache.containsKey(key);
    }
  }

  @Override
  public V get(K key) {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openRead()) {
      return cache.get(key);
    }
  }

  @Override
  public List<V> getAll() {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openRead()) {
      // Copies the values so callers can iterate after the lock is closed.
      return new ArrayList<>(cache.values());
    }
  }

  @Override
  public Set<K> getAllKeys() {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openRead()) {
      return new HashSet<>(cache.keySet());
    }
  }

  @Override
  public void replace(Map<K, V> replacement) {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openWrite()) {
      // Clear and putAll share one write lock, so readers see either the old or the new contents,
      // never a mix.
      cache.clear();
      cache.putAll(replacement);
    }
  }

  @Override
  public V set(K key, V value) {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openWrite()) {
      // Returns the previous value, or null if the key was absent.
      return cache.put(key, value);
    }
  }

  @Override
  public int size() {
    try (CloseableReentrantReadWriteLock.CloseableLock ignore = lock.openRead()) {
      return cache.size();
    }
  }
}
