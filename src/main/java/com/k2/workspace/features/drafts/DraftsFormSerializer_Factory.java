/*
 * Builds a new DraftsFormSerializer from a logger and a delayed executor on each get() call.
 */
package com.k2.workspace.features.drafts;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftsFormSerializer_Factory implements Factory<DraftsFormSerializer> {

    /**
     * Both provider fields must be set before get(). Java evaluates the arguments left to right,
     * so the logger provider is read before the executor provider.
     */
    public Provider<Logger> loggerProvider;
    public Provider<DelayedExecutor> delayedExecutorProvider;

    @Override
    public DraftsFormSerializer get() {
        return new DraftsFormSerializer(loggerProvider.get(), delayedExecutorProvider.get());
    }
}
