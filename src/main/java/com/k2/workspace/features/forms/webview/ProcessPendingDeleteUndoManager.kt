/*
 * Gives a bound reference to this fragment's undoManager property; reading it returns the current
 * value.
 */
package com.k2.workspace.features.forms.webview

internal fun WebViewFragment.processPendingDeleteUndoManager() = ::undoManager
