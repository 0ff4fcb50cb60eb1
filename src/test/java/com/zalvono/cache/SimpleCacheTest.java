/*
 * Checks SimpleCache: set returns the previous value, getAll and getAllKeys return snapshots,
 * replace drops old entries, and size waits behind a queued writer.
 */
package com.zalvono.cache;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SimpleCacheTest {

  /**
   * A deadlock fails the test after five seconds instead of hanging.
   */
  @Rule public final Timeout timeout = Timeout.seconds(5);

  private final SimpleCache<String, String> cache = new SimpleCache<>();

  @Test
  public void setReturnsPreviousValueAndGetFindsIt() {
    assertNull(cache.set("a", "x"));
    assertEquals("x", cache.set("a", "y"));
    assertEquals("y", cache.get("a"));
    assertTrue(cache.contains("a"));
    assertNull(cache.get("b"));
    assertFalse(cache.contains("b"));
  }

  @Test
  public void getAllAndGetAllKeysReturnCopies() {
    cache.set("a", "x");
    List<String> values = cache.getAll();
    Set<String> keys = cache.getAllKeys();
    // Added after the copies were taken, so the asserts show they don't follow later writes.
    cache.set("b", "y");
    assertEquals(List.of("x"), values);
    assertEquals(Set.of("a"), keys);
  }

  @Test
  public void replaceSwapsAllEntries() {
    cache.set("a", "x");
    cache.replace(Map.of("b", "y", "c", "z"));
    assertFalse(cache.contains("a"));
    assertEquals("z", cache.get("c"));
    assertEquals(2, cache.size());
  }

  @Test
  public void readsShareTheLockAndAWriteWaitsForThem() throws Exception {
    var lock = cache.lock;
    Thread write = new Thread(() -> lock.openWrite().close());
    Thread size = new Thread(cache::size);
    try (var a = lock.openRead(); var b = lock.openRead()) {
      assertEquals(2, lock.getReadLockCount());
      for (Thread t : List.of(write, size)) {
        t.start();
        // Waiting until each thread queues makes size line up behind the blocked writer instead of
        // joining the held read locks.
        while (!lock.hasQueuedThread(t)) {
          Thread.yield();
        }
      }
    }
    // Releasing both read locks lets the writer and then size proceed.
    size.join();
  }
}
