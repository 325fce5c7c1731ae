/*
 * Prepares the fragment's form web view and loads a URL into it, as a function object called with
 * no arguments. A call records the first URL seen as the fragment's pending URL and as the
 * navigation helper's initial URL. If the fragment's view holds the web view, it shows the view
 * and sets JavaScript, storage, cache and user agent, then clears any auth dialog. It then wires
 * client events back to the fragment and its component, initializes the client when a host
 * activity exists, attaches the draft serializer, installs the clients and starts the load.
 */
package com.k2.workspace.features.forms.webview

import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebSettings

import com.k2.domain.features.forms.UrlNavigationHelper
import com.k2.domain.features.forms.webview.WebViewActions
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.forms.webview.WebViewNavState
import com.k2.workspace.R
import com.k2.workspace.UserAgentManager
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.forms.taskform.CustomWebview

import tr.xip.errorview.ErrorView

/**
 * Implements () -> Unit so an instance can be stored or called like a plain function; forceReload
 * is used only by the fragment's start-of-load handling.
 */
internal class LoadWebPage(private val fragment: WebViewFragment, private val url: String, private val forceReload: Boolean, private val formTitle: String) : () -> Unit {

    override operator fun invoke() = loadWebPage()
    private fun loadWebPage() {

        // Remember the first url as the initial url for the navigation helper
        if (fragment.pendingUrl.isEmpty()){

            // Only an empty pendingUrl is replaced: a first call with A stores A, and a later call
            // with B leaves A as both pending and initial URL.
            fragment.pendingUrl = url
            UrlNavigationHelper.setInitialUrl(fragment.pendingUrl)

        }

        println("Starting to load $url")

        // Everything below runs only when the fragment has a view containing the form web view;
        // otherwise the call has no further effect.
        fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.let {
            // Hides the error view so an earlier failure is not shown over the new load.
            fragment.view?.findViewById<ErrorView>(R.id.webview_errorview)?.visibility = View.GONE
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.visibility = View.VISIBLE

            // Explicity enable JavaScript for the form webview
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.settings?.javaScriptEnabled = true
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.settings?.domStorageEnabled = true

            val isOfflineMode = fragment.keyValueStore.getString(Constants.offlineModeKey)

            // Cache-only mode applies only when the stored flag parses as "true", in any letter
            // case. A null value or any other text sets the default cache mode.
            if ((isOfflineMode != null) && java.lang.Boolean.parseBoolean(isOfflineMode)) {
                // load from the cache only
                fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.settings?.cacheMode = WebSettings.LOAD_CACHE_ONLY
            } else {
                fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
            }

            // Update the user agent of the webview
            val userAgent = UserAgentManager.getUserAgent(fragment.view?.findViewById(R.id.form_web_view))

            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.settings?.userAgentString = userAgent

            // Any open auth dialog is dismissed and dropped, so a new auth request for this load
            // starts without one.
            fragment.authDialog?.dismiss()
            fragment.authDialog = null

            // Handlers are registered before the client is initialized and before loadUrl, so
            // events from this load reach them.
            fragment.client.setCallbacks(
                onNavStateChanged = { navState ->

                    when(navState){
                        is WebViewNavState.RequestedNavigation -> {
                            // Requested navigations are not loaded here; the URL goes to the
                            // component together with the fragment's draftId.
                            fragment.component.handleAction(WebViewActions.RequestedNavigationToUrl(
                                navState.pendingUrl,
                                fragment.draftId
                            ))
                        }
                        is WebViewNavState.StartedLoading -> {
                            fragment.handleStartedLoading(navState, forceReload)
                        }
                        is WebViewNavState.FinishedLoading -> {
                            fragment.handleFinishedLoading(navState)
                        }
                    }

                },
                onProvideHttpAuthDetails = { authHost, host  ->
                    fragment.component.handleAction(WebViewActions.ReceivedHttpAuthRequest(
                        authHost,
                        host
                    ))
                },
                onJsMessage = {
                    fragment.logger.logInfo(DevLoggingStandard.webview, it)
                },
                onProvideCallback = { callbackState ->
                    fragment.handleCallback(callbackState)
                }
            )

            // Client initialization needs the host activity; with none it is skipped, while the
            // serializer, clients and load below still run.
            if(fragment.hostActivity != null) {
                fragment.client.initialize(
                    fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)!!,
                    url=url,
                    formTitle = formTitle,
                    authModel = fragment,
                    activity= fragment.hostActivity!!,
                    permissionRequester = {
                        fragment.requestFormPermissions(it)

                    }
                )
            }

            fragment.draftFormSerializer.attach(
                fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)!!,
                stringAtm = fragment.stringAtm
            )
            // Both clients are installed before loadUrl, so the fragment's client and chrome
            // client handle the page load.
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.webViewClient = fragment.client
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.webChromeClient = fragment.chromeClient
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.loadUrl(url)  // Load the URL
            // FormLoading is reported only after the load has been started.
            fragment.component.handleAction(WebViewActions.FormLoading)

            // This lambda's url is the download URL, not the page URL; getExtensionFromMimeType
            // returns null for unknown MIME types, so the extension passed on may be null.
            fragment.view?.findViewById<CustomWebview>(R.id.form_web_view)?.setDownloadListener { url, _, _, mimetype, _ ->
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
                fragment.component.handleAction(WebViewActions.OnDownloadRequested(url, extension))
            }
        }
    }
}
