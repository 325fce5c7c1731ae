package com.k2.domain

import zendesk.suas.Action

/**
 * Ties implementers to a View type. Each component overrides only the members it uses.
 */
interface Component<View> {
    fun initialize(view: View) {}
    fun attach(view: View) {}
    fun attachView(view: View) {}
    fun bind(view: View) {}
    fun detach() {}
    fun detachView() {}
    fun afterDetach() {}
    fun unbind() {}
    fun unsubscribe() {}
    fun release() {}
    fun dispatch(action: Action<*>) {}
    fun onAction(action: Action<*>) {}
}
