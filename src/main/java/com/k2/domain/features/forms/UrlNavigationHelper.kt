package com.k2.domain.features.forms

import java.util.Locale
import java.util.Stack

object UrlNavigationHelper {
    private var initialUrl = ""
    // each entry is a (from, to) url pair recorded on navigation
    private var urlStack: Stack<Pair<String, String>>? = null
    private var navigatingBack = false
    private var pendingUrl: String = ""

    fun initUrlStack() {
        urlStack = Stack<Pair<String, String>>()
        navigatingBack = false
    }

    sealed class NavigationState {
        data class GoBack(val url: String) : NavigationState()
        object ExitWebView : NavigationState()
    }

    fun navigateBack(currentUrl: String): NavigationState {
        // without enough history, or when already on the first recorded or the initial url, leave the webView
        if (urlStack == null || urlStack!!.size <= 1 || currentUrl == urlStack?.get(0)?.first || currentUrl == initialUrl) {
            initialUrl = ""
            urlStack?.clear()
            return NavigationState.ExitWebView
        }

        // Makes setPendingUrl and recordNavigation skip the load this back step triggers, so it is
        // not recorded as a new entry.
        navigatingBack = true

        // Size was at least 2 here, so an entry remains to peek.
        urlStack?.pop()

        // keep undoing history until the bottom of the stack or an entry whose source and target urls match
        while (true) {
            val peek = urlStack!!.peek()
            // Urls are compared ignoring case.
            if (urlStack!!.size <= 1 || peek.first.lowercase(Locale.getDefault()) == peek.second.lowercase(Locale.getDefault())) {
                return NavigationState.GoBack(peek.first)
            }
            urlStack!!.pop()
        }
    }

    fun popUrl() {
        urlStack?.pop()
    }

    fun reset() {
        initialUrl = ""
        navigatingBack = false
        // The next setPendingUrl creates a fresh stack.
        urlStack = null
    }

    // called before a navigation; remembers the url as pending unless one is already pending
    fun setPendingUrl(url: String) {
        if (navigatingBack) { // ignored while navigating back
            return // navigatingBack is reset in recordNavigation
        }
        if (urlStack == null){
            initUrlStack()
        }

        // Keeps the earliest url until recordNavigation consumes it.
        if (pendingUrl.isEmpty()) {
            pendingUrl = url
        }
    }

    fun recordNavigation(nextUrl: String) {
        if (!navigatingBack && pendingUrl.isNotEmpty()) { // record the pending url and this one unless navigating back
            // With no stack nothing is recorded, but the pending url is still cleared.
            urlStack?.add(Pair(pendingUrl, nextUrl))
            pendingUrl = ""
        }
        navigatingBack = false
    }

    fun setInitialUrl(initialRequestedUrl: String) {
        this.initialUrl = initialRequestedUrl
    }
}
