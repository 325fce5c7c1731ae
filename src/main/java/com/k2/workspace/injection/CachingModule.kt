/*
 * Binds the form response handler, the JavaScript client and the WebView cookie listener
 * interfaces to their implementations. None of these bindings is scoped.
 */
package com.k2.workspace.injection

import com.k2.domain.features.caching.FormResponseHandler
import com.k2.domain.features.caching.JavaScriptClient
import com.k2.networking.OkhttpFormResponseHandler
import com.k2.workspace.features.caching.FormsJavaScriptClient
import com.k2.workspace.features.cookies.XsrfCookieBroker
import com.k2.workspace.features.forms.webview.CookieWebViewListener

import dagger.Module
import dagger.Provides

@Module
class CachingModule {

    @Provides
    fun provideFormResponseHandler(okhttpFormResponseHandler: OkhttpFormResponseHandler): FormResponseHandler
            = okhttpFormResponseHandler
    @Provides
    fun provideJavaScriptClient(formsJavaScriptClient: FormsJavaScriptClient): JavaScriptClient = formsJavaScriptClient
    /**
     * Any class that asks for CookieWebViewListener receives an XsrfCookieBroker.
     */
    @Provides fun provideCookieWebViewListener(xsrfCookieBroker: XsrfCookieBroker): CookieWebViewListener = xsrfCookieBroker

}
