/*
 * Stores, per form id, the wall-clock time in milliseconds of the last saveStatus call and reads
 * it back, returning null for a form never saved; clearStatuses destroys the whole book.
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.features.forms.app_form.AppFormStatusRepository
import javax.inject.Inject

/**
 * Implementation of [AppFormStatusRepository] using a [PaperBook] object to store data on disk.
 */
class PaperAppFormsStatusRepository @Inject constructor() : AppFormStatusRepository {

    private val book = PaperDb.book("AppFormStatusRepository")

    private val keyPrefix = "view_"


    /**
     * Form id "42" maps to the key "view_42".
     */
    private fun buildKey(id: String): String = "%s%s".format(keyPrefix, id)

    override fun clearStatuses() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun getStatusTimestamp(formId: String): Long? {
        synchronized(book) {
            return book.read(buildKey(formId), null)
        }
    }

    override fun saveStatus(formId: String) {
        synchronized(book) {
            book.write(buildKey(formId), System.currentTimeMillis())
        }
    }
}
