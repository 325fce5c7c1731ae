/*
 * Remembers, per form name, whether the form can be used offline, in its own PaperDb book with
 * every access locked on that book.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import javax.inject.Inject

class PaperFormInfoRepository @Inject constructor() : FormOfflineAbleRepository {

    private val book = PaperDb.book("PaperFormInfoRepository")

    override fun clearAll() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun saveOfflineStatus(formName: String, isOfflineAble: Boolean) {
        synchronized(book) {
            book.write(formName, isOfflineAble)
        }
    }

    /**
     * A form that was never recorded reads as not offline-able.
     */
    override fun isOfflineAble(formName: String): Boolean {
        synchronized(book) {
            return book.read(formName, false)
        }
    }
}
