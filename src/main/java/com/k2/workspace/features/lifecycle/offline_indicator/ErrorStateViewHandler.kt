/*
 * Shows or hides an offline banner in a host view as the error-state component reports network
 * changes. Call attach first: it stores the root view and registers this handler with the
 * component. detach unregisters it.
 */
package com.k2.workspace.features.lifecycle.offline_indicator

import android.view.View
import android.widget.LinearLayout
import com.k2.domain.features.lifecycle.error_state.ErrorStateComponent
import com.k2.domain.features.lifecycle.error_state.ErrorStateContract
import com.k2.workspace.R
import javax.inject.Inject

class ErrorStateViewHandler @Inject constructor(
    private val component: ErrorStateComponent
) : ErrorStateContract.View {

    private var rootView: View? = null

    /**
     * Does nothing before attach, or if the root view has no offline indicator.
     */
    override fun onNetworkUnavailable() {
        rootView?.findViewById<LinearLayout>(R.id.offline_indicator_view)?.visibility = View.VISIBLE
    }

    fun attach(rootView: View) {
        this.rootView = rootView
        component.attachView(this)
    }

    override fun onNetworkAvailable() {
        rootView?.findViewById<LinearLayout>(R.id.offline_indicator_view)?.visibility = View.GONE
    }

    fun detach() {
        component.detachView()
    }

}
