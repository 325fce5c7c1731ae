/*
 * After a 200 ms delay on the calling thread's looper, builds the single-form view. It records the
 * URL, creates the web view fragment for the URL and task serial, and places it first in a fresh
 * tabs adapter, ahead of an info page. Unlike the task-tabs action, it hides the tab bar and
 * selects the first tab, which is the form.
 */
package com.k2.workspace.features.forms.taskform

import android.os.Handler
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.k2.workspace.R
import com.k2.workspace.features.forms.taskform.tabs.NonScrollableViewPager
import com.k2.workspace.features.forms.taskform.tabs.TaskTabsAdapter
import com.k2.workspace.features.forms.webview.WebViewFragment

class InitWebViewAction(
        val activity: TaskFormActivity,
        val url: String,
        val taskSerial: String
) : () -> Unit {

    override fun invoke() {
        postInitWebView()
    }

    private fun postInitWebView() {
        Handler().postDelayed({

            activity.currentUrl = url

            // The fragment must be created here, before the adapter reads activity.webViewFragment
            // below.
            activity.initWebViewFragment(url, taskSerial)
            activity.taskTabsAdapter = TaskTabsAdapter(activity.supportFragmentManager)

            activity.taskTabsAdapter?.apply {
                addFragment(
                        activity.webViewFragment as WebViewFragment,
                        activity.resources.getString(R.string.tab_form)
                )
            }

            activity.taskTabsAdapter?.apply {
                addFragment(
                        activity.getOrCreateInfoFragment(""),
                        activity.resources.getString(R.string.tab_info)
                )
            }

            activity.findViewById<TabLayout>(R.id.tab_layout)!!.removeAllTabs()
            activity.findViewById<NonScrollableViewPager>(R.id.view_pager)!!.adapter = activity.taskTabsAdapter
            // Pages fade in from transparent when they settle at position 0.
            activity.findViewById<NonScrollableViewPager>(R.id.view_pager)!!.setPageTransformer(true) { view, position ->
                if (position == 0f) {
                    view.alpha = 0f
                    view.visibility = View.VISIBLE

                    view.animate()
                            .alpha(1f)
                            .setDuration(activity.delayMillis)
                }
            }

            activity.setupTabs()

            // GONE rather than INVISIBLE, so the hidden tab bar takes no layout space.
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.visibility = View.GONE
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(0)?.select()
        }, 200)
    }

}
