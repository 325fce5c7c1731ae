/*
 * Builds a new DefaultDeviceDetailsManager from contextProvider on each get() call; that field
 * must be assigned first, since get() dereferences it.
 */
package com.k2.workspace.features.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultDeviceDetailsManager_Factory implements Factory<DefaultDeviceDetailsManager> {

    public Provider<Context> contextProvider;

    @Override
    public DefaultDeviceDetailsManager get() {
        return new DefaultDeviceDetailsManager(contextProvider.get());
    }
}
