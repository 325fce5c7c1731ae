/*
 * Turns one category response into a flat, sectioned list for display. Child categories and forms
 * are mapped separately, and each non-empty group is then added as a header entry followed by its
 * items, sorted by title without regard to case. Form entries also pull in two timestamps:
 * openedAt from the status repository, keyed by form id, and closedAt from the cache info
 * repository, keyed by the form URL.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import com.k2.domain.other.utils.StringAtm
import javax.inject.Inject

/**
 * maps api response to display models
 * since the api has forms and folders inside a folder we need to split them
 */
class CategoryDisplayModelMapper @Inject constructor(
    private val stringAtm: StringAtm,
    private val appFormStatusRepository: AppFormStatusRepository,
    private val cacheInfoRepo: CacheInfoRepository,
) {

    private fun mapChildCategories(dto: CategoryFormDTO): List<FormListDisplayModel> {
        // Every child category entry is marked as a favorite and keeps the child itself as its
        // category, so it can be told apart from form entries.
        return dto.children.map {
            FormListDisplayModel(
                title = it.name,
                category = it
            ).apply { favorite = true }
        }
    }

    private fun mapCategoryForms(dto: CategoryFormDTO): List<FormListDisplayModel> {
        return dto.forms.map {
            // A null or empty description falls back to the no-description text. A form without a
            // URL is looked up in the cache info repository under an empty string.
            FormListDisplayModel(
                title = it.displayName,
                subtitle = it.description.takeUnless { info -> info.isNullOrEmpty() } ?: stringAtm.noDescriptionText(),
                appForm = it,
                openedAt = appFormStatusRepository.getStatusTimestamp(it.id),
                closedAt = cacheInfoRepo.getCachedInfo(it.url ?: "")?.cachedTimeStamp,
            )
        }
    }

    fun getApplicationFormDisplayModel(dto: CategoryFormDTO?): List<FormListDisplayModel> {
        val displayModels = mutableListOf<FormListDisplayModel>()
        // A null response gives an empty list, with no section headers.
        if (dto == null) return displayModels

        val displayModelChildCategories =
            mapChildCategories(dto)
        val displayModelCategoryForms = mapCategoryForms(dto)

        if (displayModelChildCategories.isNotEmpty()) {
            // On the empty list, inserting at index 0 is the same as appending, so the categories
            // header always comes first.
            displayModels.add(0, FormListDisplayModel(stringAtm.categoriesTitle()))
            // The !! throws if any title is null.
            displayModels.addAll(displayModelChildCategories.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title!! }))
        }

        if (displayModelCategoryForms.isNotEmpty()) {
            // Inserting at size appends, so the forms section follows the categories. For example,
            // two categories and one form give five entries: the categories header, two
            // categories, the forms header and the form.
            displayModels.add(displayModels.size, FormListDisplayModel(stringAtm.formsTitle()))
            displayModels.addAll(displayModelCategoryForms.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title!! }))
        }

        return displayModels
    }

}
