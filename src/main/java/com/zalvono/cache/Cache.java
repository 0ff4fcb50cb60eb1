/*
 * Declares a key-value cache: lookups, snapshots of all values or keys, whole-content replacement
 * and single-entry writes.
 */
package com.zalvono.cache;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Key-value cache. */
public interface Cache<K, V> {

  boolean contains(K key);

  V get(K key);

  List<V> getAll();

  Set<K> getAllKeys();

  void replace(Map<K, V> replacement);

  V set(K key, V value);

  int size();
}
