/*
 * Supplies a CookieWebViewListener: get() takes an XsrfCookieBroker from brokerProvider, and the
 * static helper passes it to CachingModule.provideCookieWebViewListener. The helper throws
 * NullPointerException if that method returns null.
 */
package com.k2.workspace.injection;

import com.k2.workspace.features.cookies.XsrfCookieBroker;
import com.k2.workspace.features.forms.webview.CookieWebViewListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CachingModule_ProvideWebViewComplListenerFactory implements Factory<CookieWebViewListener> {
    public CachingModule module;

    public Provider<XsrfCookieBroker> brokerProvider;

    public static CookieWebViewListener provideCookieWebViewListener(CachingModule instance, XsrfCookieBroker broker) {
        return Preconditions.checkNotNull(instance.provideCookieWebViewListener(broker), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Both fields have to be assigned from outside before this call, as this class never sets
     * them.
     */
    @Override
    public CookieWebViewListener get() {
        return provideCookieWebViewListener(this.module, this.brokerProvider.get());
    }
}
