/*
 * Caches one tree of form categories and searches it for a single form by name, id or url.
 * cacheCategory writes the root CategoryFormDTO under the fixed key keyPrefix, and
 * getCachedCategory reads it back. Every public lookup loads that root and walks it depth first,
 * checking a category's own forms before recursing into its children, so the first match in that
 * order wins. Each public method locks on book, and the nested lock taken when a lookup calls
 * getCachedCategory does not block because JVM monitors are reentrant.
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.forms.app_form.AppFormRepository
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject

/**
 * Implementation of [AppFormRepository] using a [PaperBook] object to store data on disk.
 */
class PaperAppFormsRepository @Inject constructor() : AppFormRepository {

    private val book = PaperDb.book("AppFormsRepository")

    private val keyPrefix = "AppFormsRepository:"


    /** @see AppFormRepository.clearCache */
    override fun clearCache() {
        synchronized(book) {
            book.destroy()
        }
    }

    /** @see AppFormRepository.cacheCategory */
    override fun cacheCategory(item: CategoryFormDTO) {
        synchronized(book) {
            val id = item.id
            if (id != null) {
                // Written only when the root has a non-null id; otherwise the call does nothing.
                // The key is the same one getCachedCategory reads.
                book.write(keyPrefix, item)
            }
        }
    }

    override fun getCachedCategory(): CategoryFormDTO? {
        synchronized(book) {
            return book.read<CategoryFormDTO>(keyPrefix, null)
        }
    }

    /** @see AppFormRepository.findFormByName */
    override fun findFormByName(name: String): AppFormDto? {
        synchronized(book) {
            val category = getCachedCategory()
            if (category != null) {
                return findFormByName(category, name)
            }
            return null
        }
    }

    private fun findFormByName(category: CategoryFormDTO, name: String): AppFormDto? {
        category.forms.forEach {
            // The match ignores case, so "Leave" finds a form named "LEAVE"; a form with a null
            // name never matches.
            if (it.name?.toLowerCase() == name.toLowerCase()) {
                return it
            }
        }

        category.children.forEach {
            val form = findFormByName(it, name)
            if (form != null) return form
        }
        return null
    }

    /** @see AppFormRepository.findFormById */
    override fun findFormById(id: String): AppFormDto? {
        synchronized(book) {
            // Despite its name, encodedId holds the decoded id, so "a%20b" becomes "a b". It is
            // used only for the url fallback, while the exact id match uses the raw value.
            val encodedId = try {
                URLDecoder.decode(id, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                id
            }

            val category = getCachedCategory()
            if (category != null) {
                return findFormById(category, id) ?: findFormByUrl(category, encodedId)
            }
            return null
        }
    }

    /** @see AppFormRepository.findFormByUrl */
    override fun findFormByUrl(url: String): AppFormDto? {
        synchronized(book) {
            val encodedUrl = try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                url
            }

            val category = getCachedCategory()
            if (category != null) {
                return findFormByUrl(category, encodedUrl)
            }
            return null
        }
    }

    private fun findFormByUrl(category: CategoryFormDTO, url: String): AppFormDto? {
        try {
            for (it in category.forms) {
                val formUrl = it.url ?: continue
                val itemUrlEncoded = try {
                    URLDecoder.decode(formUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    formUrl
                }
                if (url.startsWith(itemUrlEncoded)) {
                    return it
                }
            }

            category.children.forEach {
                val form = findFormByUrl(it, url)
                if (form != null) return form
            }
        } catch (e: Exception) {
            // do nothing
        }
        return null
    }

    /**
     * Ids are compared exactly, with case, in the same depth-first order as the name search.
     */
    private fun findFormById(category: CategoryFormDTO, id: String): AppFormDto? {
        category.forms.forEach {
            if (it.id == id) {
                return it
            }
        }

        category.children.forEach {
            val form = findFormById(it, id)
            if (form != null) return form
        }
        return null
    }
}
