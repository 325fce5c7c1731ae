/*
 * Contract for caching one category tree and clearing it, and for looking up single forms by URL,
 * id or name; each lookup may return null.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO

interface AppFormRepository {
    fun getCachedCategory(): CategoryFormDTO?

    fun clearCache()

    fun cacheCategory(forms: CategoryFormDTO)

    fun findFormByUrl(url: String): AppFormDto?

    fun findFormById(id: String): AppFormDto?

    fun findFormByName(name: String): AppFormDto?
}
