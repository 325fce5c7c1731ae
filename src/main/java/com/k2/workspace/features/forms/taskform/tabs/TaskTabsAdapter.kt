/*
 * Backs a FragmentPagerAdapter with fragments and tab titles kept in two parallel lists.
 * addFragment appends to both, so index i of each describes the same page, and the page count
 * comes from the fragment list.
 */
package com.k2.workspace.features.forms.taskform.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TaskTabsAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    val fragments = ArrayList<Fragment>()
    val fragmentTitles = ArrayList<String>()

    override fun getCount(): Int {
        return fragments.count()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitles[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        fragmentTitles.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
