/*
 * Makes every click throw a RuntimeException, crashing the app when the bound view is tapped.
 */
package com.k2.workspace.features.settings

import android.view.View

class CrashTestClickListener : View.OnClickListener
{
    override fun onClick(v: View)
    {
        throw RuntimeException("Test Crash")
    }
}
