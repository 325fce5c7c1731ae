/*
 * Callbacks that the component invokes as the caching state changes.
 */
package com.k2.domain.features.caching.service

interface FormCachingServiceView {

    fun cacheForm(formUrl: String)

    fun onFormCached()

    fun onNoMoreForms()

    fun onCachingFailed()

}
