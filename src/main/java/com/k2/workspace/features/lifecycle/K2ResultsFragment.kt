/*
 * Gives fragments the same external-activity handling as K2Activity: the app lifecycle is resumed
 * before permission prompts and before results requests whose codes are outside
 * handledResultCodes. A results cache is cleared when the fragment is destroyed.
 */
package com.k2.workspace.features.lifecycle

import android.content.Intent

import androidx.fragment.app.Fragment

import com.k2.workspace.K2Application

open class K2ResultsFragment : Fragment() {

    /**
     * This class never creates the map, so clearing it does nothing until a subclass assigns one.
     */
    var resultsCache: HashMap<Any?, Any?>? = null

    override fun onDestroy() {
        super.onDestroy()
        clearResultsCache()
    }

    /**
     * Resumes the lifecycle for every permission request, whatever the request code.
     */
    fun requestPermissionsSafely(permissions: Array<out String>, requestCode: Int) {
        var activity = getActivity()
        val appReference = activity?.application as K2Application
        appReference.lifecycleCallback.resumeLifecycle()
        requestPermissions(permissions, requestCode)
    }

    open fun clearResultsCache() {
        resultsCache?.clear()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (!K2Activity.handledResultCodes.contains(requestCode)) {
            val activity = getActivity()
            val appReference = activity?.application as K2Application
            appReference.lifecycleCallback.resumeLifecycle()
        }
        super.startActivityForResult(intent, requestCode)
    }

}
