/*
 * Creates executors for the zzb interface. Each is backed by one worker thread and is returned
 * through an unconfigurable wrapper, so callers can submit tasks but cannot cast back to the pool
 * to resize or reconfigure it.
 */
package com.google.android.gms.internal.cloudmessaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class zzc
        implements zzb {
    public zzc() {
    }

    public zzc(zzd unused) {
        this();
    }

    // Single worker thread that is allowed to time out after 60 seconds of idling.
    @Override
    public final ExecutorService a(ThreadFactory threadFactory, int i) {
        // With an unbounded queue the pool never grows past one thread, and extra tasks wait in
        // submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    public final ScheduledExecutorService a(int count, ThreadFactory threadFactory, int id) {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }
}
