/*
 * Builds fixed-size thread pools for the zzf interface, wrapped so callers cannot cast back and
 * resize them. The two-argument form requests a single thread.
 */
package com.google.android.gms.internal.gcm;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class zzi
        implements zzf {
    public zzi() {
    }

    public zzi(zzh unused) {
        this();
    }

    // Fixed-size pool whose threads are allowed to time out after 60 seconds of idling.
    @Override
    @NonNull
    public final ExecutorService a(int corePoolSize, ThreadFactory threadFactory, int id) {
        // corePoolSize must be at least 1: with 0 the maximum is also 0, and the constructor
        // throws IllegalArgumentException. The unbounded queue keeps the pool at exactly that
        // size.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    @NonNull
    public final ExecutorService a(ThreadFactory threadFactory, int id) {
        return a(1, threadFactory, 9);
    }
}
