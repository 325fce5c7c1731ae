/*
 * Mutable model for one form-list row; every field has a default, so an instance can start empty
 * and be filled in later.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CacheableItem
import com.k2.domain.data.CategoryFormDTO

class FormListDisplayModel(
    var title: String? = null,
    var subtitle: String? = null,
    var favorite: Boolean = false,
    var appForm: AppFormDto? = null,
    var category: CategoryFormDTO? = null,
    var cached: Boolean = false,
    var openedAt: Long? = null,
    var closedAt: Long? = null
) : CacheableItem {
    /**
     * Defers to the CacheableItem default.
     */
    override fun isCacheAble(): Boolean {
        return super.isCacheAble()
    }

    /**
     * Reports the cached field as set.
     */
    override fun isCached(): Boolean {
        return cached
    }
}
