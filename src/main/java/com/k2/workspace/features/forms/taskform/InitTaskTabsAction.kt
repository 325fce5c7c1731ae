/*
 * After a 200 ms delay on the calling thread's looper, rebuilds the task form tabs for one task
 * serial. It refreshes the options menu, cancels the action dialog, records the URL, and fills a
 * fresh adapter with a form page and then an info page. The adapter goes to the view pager, and
 * the tab bar is shown with the requested tab selected.
 */
package com.k2.workspace.features.forms.taskform

import android.os.Handler
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.k2.workspace.R
import com.k2.workspace.features.forms.taskform.tabs.NonScrollableViewPager
import com.k2.workspace.features.forms.taskform.tabs.TaskTabsAdapter

class InitTaskTabsAction(
        val activity: TaskFormActivity,
        val url: String,
        val taskSerial: String,
        val selectedTab: Int
) : () -> Unit {

    override fun invoke() {
        postInitTaskTabs()
    }

    private fun postInitTaskTabs() {
        Handler().postDelayed({
            activity.invalidateOptionsMenu()

            activity.taskFormActionDialog.onCancelRequested()
            activity.currentUrl = url
            activity.taskTabsAdapter = TaskTabsAdapter(activity.supportFragmentManager)

            activity.taskTabsAdapter?.apply {
                addFragment(
                        activity.getOrCreateWebViewFragment(taskSerial),
                        activity.resources.getString(R.string.tab_form)
                )
            }

            activity.taskTabsAdapter?.apply {
                addFragment(
                        activity.getOrCreateInfoFragment(taskSerial),
                        activity.resources.getString(R.string.tab_info)
                )
            }

            // Old tabs are removed before the new adapter is attached.
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.removeAllTabs()
            activity.findViewById<NonScrollableViewPager>(R.id.view_pager)!!.adapter = activity.taskTabsAdapter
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
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.visibility = View.VISIBLE
            // An out-of-range index gives null, so no tab is selected.
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(selectedTab)?.select()
        }, 200)
    }

}
