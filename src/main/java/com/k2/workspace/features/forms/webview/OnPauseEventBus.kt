/*
 * Gives a bound reference to this fragment's eventBus property; reading it returns the current
 * value.
 */
package com.k2.workspace.features.forms.webview

internal fun WebViewFragment.onPauseEventBus() = ::eventBus
