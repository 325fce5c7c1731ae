/*
 * Holds a key-value store provider and returns a new XsrfCookieBroker built from that store on
 * each get() call.
 */
package com.k2.workspace.features.cookies;

import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XsrfCookieBroker_Factory implements Factory<XsrfCookieBroker> {

    /**
     * Final, so the provider passed through the constructor or create() cannot be replaced later.
     */
    public final Provider<KeyValueStore> keyValueStoreProvider;

    public XsrfCookieBroker_Factory(Provider<KeyValueStore> keyValueStoreProvider) {
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    public static XsrfCookieBroker_Factory create(Provider<KeyValueStore> keyValueStoreProvider) {
        return new XsrfCookieBroker_Factory(keyValueStoreProvider);
    }

    @Override
    public XsrfCookieBroker get() {
        return new XsrfCookieBroker(keyValueStoreProvider.get());
    }
}
