/*
 * Supplies SystemInfo: get() takes an AndroidSystemInfo from infoProvider, and the static helper
 * passes it to ApplicationModule.provideSystemInfo. A null result from that call throws
 * NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.SystemInfo;
import com.k2.workspace.features.utilities.AndroidSystemInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSystemInfoFactory implements Factory<SystemInfo> {
    public ApplicationModule module;

    public Provider<AndroidSystemInfo> infoProvider;

    public static SystemInfo provideSystemInfo(ApplicationModule instance, AndroidSystemInfo info) {
        return Preconditions.checkNotNull(instance.provideSystemInfo(info), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and infoProvider are not set anywhere in this class and must be filled in before this
     * call.
     */
    @Override
    public SystemInfo get() {
        return provideSystemInfo(this.module, this.infoProvider.get());
    }
}
