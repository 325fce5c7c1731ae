package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository
import javax.inject.Inject

/**
 * Each flag is a Boolean under its own key. Every getter returns true until that flag has been
 * written.
 */
class PaperWorkspaceConfigRepository @Inject constructor() : WorkspaceConfigRepository {

    private val book = PaperDb.book("WorkspaceConfigRepo")

    private val actionKey = "ACTION"

    private val redirectKey = "REDIRECT"

    private val shareKey = "SHARE"

    private val sleepKey = "SLEEP"

    private val releaseKey = "RELEASE"

    private val openInBrowserKey = "OPENINBROWSER"


    /**
     * After the book is destroyed, every is* getter returns true again, because true is the
     * default used when a key is missing.
     */
    override fun clear() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun setOpenInBrowser(openInBrowser: Boolean) {
        synchronized(book) {
            book.write(openInBrowserKey, openInBrowser)
        }
    }

    override fun setRelease(release: Boolean) {
        synchronized(book) {
            book.write(releaseKey, release)
        }
    }

    override fun isOpenInBrowser(): Boolean {
        synchronized(book) {
            return book.read(openInBrowserKey, true)
        }
    }

    override fun setAction(action: Boolean) {
        synchronized(book) {
            book.write(actionKey, action)
        }
    }

    override fun setShare(share: Boolean) {
        synchronized(book) {
            book.write(shareKey, share)
        }
    }

    override fun setSleep(sleep: Boolean) {
        synchronized(book) {
            book.write(sleepKey, sleep)
        }
    }

    override fun setRedirect(redirect: Boolean) {
        synchronized(book) {
            book.write(redirectKey, redirect)
        }
    }

    override fun isShare(): Boolean {
        synchronized(book) {
            return book.read(shareKey, true)
        }
    }

    override fun isSleep(): Boolean {
        synchronized(book) {
            return book.read(sleepKey, true)
        }
    }

    override fun isAction(): Boolean {
        synchronized(book) {
            return book.read(actionKey, true)
        }
    }

    override fun isRedirect(): Boolean {
        synchronized(book) {
            return book.read(redirectKey, true)
        }
    }

    override fun isRelease(): Boolean {
        synchronized(book) {
            return book.read(releaseKey, true)
        }
    }
}
