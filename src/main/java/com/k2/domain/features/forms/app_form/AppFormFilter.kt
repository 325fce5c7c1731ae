/*
 * Turns a flat list of forms into a folder tree built from their backslash-separated category
 * paths, and flattens such a tree back into a list of offline-capable forms. buildCategoryTree
 * groups forms by the next path segment below the current folder and recurses once per subfolder.
 * groupFormsByFolder rewrites each form's categoryPath to the part below that folder so the next
 * level can group it again. getDistinctOfflineForms walks the tree and drops repeated URLs.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.other.utils.StringAtm
import java.util.TreeSet
import java.util.UUID
import javax.inject.Inject

class AppFormFilter @Inject constructor(
    private var stringAtm: StringAtm
) {

    /**
     * Root folder path whose node takes its title from stringAtm instead of the raw path.
     */
    private val systemFormsFolder: String = "System\\Application Forms"

    fun buildCategoryTree(
        parentFolderName: String,
        lstForms: List<AppFormDto>
    ): CategoryFormDTO {
        val formCategoryDto = CategoryFormDTO(
            id = UUID.randomUUID().toString(),
            name = when {
                parentFolderName== systemFormsFolder -> stringAtm.appFormsTitle()
                else -> parentFolderName
            },
            pathSegment = parentFolderName
        )

        val formsGroupedByFolder = groupFormsByFolder(parentFolderName, lstForms)

        // TreeSet sorts folder keys in natural string order, so the empty root key comes first and
        // subfolders are built alphabetically.
        val folders: TreeSet<String> = TreeSet(formsGroupedByFolder.keys)

        val children = mutableListOf<CategoryFormDTO>()

        for (folder in folders) {
            val formsInFolder = formsGroupedByFolder[folder] ?: emptyList()

            // Forms with no remaining segment belong to this node; only those with isApplication
            // set are kept, the rest are dropped.
            if (folder.isEmpty()) {
                // Root level forms
                formCategoryDto.forms = formsInFolder.filter { form ->
                    form.isApplication
                }.toMutableList()
            } else {
                // Subfolder
                val subTree = buildCategoryTree(
                    parentFolderName = folder,
                    lstForms =  formsInFolder
                )
                children.add(subTree)
            }
        }

        formCategoryDto.children = children

        return formCategoryDto
    }

    /**
     * Example: "\HR\Leave" loses its single leading backslash and yields "HR"; an empty path or a
     * lone "\" yields "".
     */
    private fun getFirstPathSegment(path: String): String {
        var cleanedPath = path
        if (cleanedPath.startsWith("\\")) {
            cleanedPath = cleanedPath.substring(1)
        }
        if (cleanedPath.isEmpty()) {
            return cleanedPath
        }
        return if (cleanedPath.contains("\\")) {
            val idx = cleanedPath.indexOf("\\")
            cleanedPath.substring(0, idx)
        } else {
            cleanedPath
        }
    }

    private fun getChildrenOfflineForms(forms: CategoryFormDTO): List<AppFormDto>{
        val finalForms = mutableListOf<AppFormDto>()
        if (forms.children.isNotEmpty()) {
            forms.children.sortedBy { child -> child.name }.forEach { subFolder ->
                finalForms.addAll(getOfflineAbleForms(subFolder))
            }
        }
        return finalForms
    }
    /**
     * Pre-order walk: this node's forms sorted by displayName, keeping those with a non-blank url
     * and isOffline set, then each child in name order via getChildrenOfflineForms.
     */
    private fun getOfflineAbleForms(forms: CategoryFormDTO) : List<AppFormDto>{
        val processedForms = mutableListOf<AppFormDto>()
        for (form in forms.forms.sortedBy { it.displayName }) {
            if (!form.url.isNullOrBlank() && form.isOffline) {
                processedForms.add(form)
            }
        }
        val finalProcessedForms = processedForms.toMutableList()
        finalProcessedForms.addAll(getChildrenOfflineForms(forms))
        return finalProcessedForms
    }

    private fun groupFormsByFolder(parentFolderName: String,lstForms: List<AppFormDto> ):Map<String, List<AppFormDto>>{
        val formsGroupedByFolder = mutableMapOf<String, MutableList<AppFormDto>>()
        for (form in lstForms) {
            val categoryPath = form.categoryPath ?: ""
            var remainingPath = ""
            // Substring match, not segment match; everything up to and including the first
            // occurrence is cut. Example: parent "HR" and path "\HR\Leave" give "\Leave". Forms
            // whose path lacks the parent keep remainingPath empty and land in the root group.
            if (categoryPath.contains(parentFolderName)) {
                val idx = categoryPath.indexOf(parentFolderName)
                remainingPath = categoryPath.substring(idx + parentFolderName.length)
                // The DTO is changed in place; the recursive buildCategoryTree call groups on this
                // shortened path.
                form.categoryPath= remainingPath
            }
            val firstSegment = getFirstPathSegment(remainingPath)
            formsGroupedByFolder.getOrPut(firstSegment) { mutableListOf() }.add(form)
        }
        return formsGroupedByFolder
    }

    fun getDistinctOfflineForms(categoryForms : CategoryFormDTO?): List<AppFormDto> {
        val forms = getOfflineAbleForms(categoryForms?: return emptyList())
        val setOfUrls = HashSet<String?>()
        val distinctForms = mutableListOf<AppFormDto>()
        for(form in forms){
            // HashSet.add returns false for a URL already seen, so the first form in walk order
            // wins.
            if (setOfUrls.add(form.url))
                distinctForms.add(form)
        }
        return distinctForms
    }

}
