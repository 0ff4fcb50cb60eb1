/*
 * Lets read and write locks be held for exactly one try-with-resources block.
 */
package com.zalvono.cache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/** ReentrantReadWriteLock whose locks are opened in try-with-resources. */
public class CloseableReentrantReadWriteLock extends ReentrantReadWriteLock {

  public interface CloseableLock extends AutoCloseable {
    @Override
    void close();
  }

  public CloseableLock openRead() {
    readLock().lock();
    // Locks before returning, and each close unlocks once, so close exactly once.
    return readLock()::unlock;
  }

  public CloseableLock openWrite() {
    writeLock().lock();
    return writeLock()::unlock;
  }
}
