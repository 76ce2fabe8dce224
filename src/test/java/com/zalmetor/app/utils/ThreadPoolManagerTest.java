/*
 * Checks that ThreadPoolManager's shared instance runs a task on a thread other than the caller's.
 */
package com.zalmetor.app.utils;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ThreadPoolManagerTest {

    @Test
    public void executeRunsTheTaskOnAPoolThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        ThreadPoolManager.getInstance().execute(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });
        // The latch waits at most 5 seconds, so a task that never runs fails the test instead of
        // hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn.get());
    }
}
