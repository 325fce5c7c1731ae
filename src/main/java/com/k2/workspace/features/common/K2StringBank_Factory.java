/*
 * Holds a context provider and builds a new K2StringBank from it on each get() call. The provider
 * is fixed once, through either the constructor or create().
 */
package com.k2.workspace.features.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class K2StringBank_Factory implements Factory<K2StringBank> {

    public final Provider<Context> contextProvider;

    public K2StringBank_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Gives the same result as calling the constructor directly with the same provider.
     */
    public static K2StringBank_Factory create(Provider<Context> contextProvider) {
        return new K2StringBank_Factory(contextProvider);
    }

    @Override
    public K2StringBank get() {
        return new K2StringBank(contextProvider.get());
    }
}
