/*
 * Stores six workspace feature switches, each a Boolean under its own key in one book, through
 * matching set and is pairs. Every getter passes true as the fallback, so a switch that was never
 * written, or was wiped when clear destroyed the book, reads as enabled. All calls lock on the
 * book, so a write and a read from this instance do not overlap.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository
import javax.inject.Inject

class PaperWorkspaceConfigRepository @Inject constructor() : WorkspaceConfigRepository {

    private val book = PaperDb.book("WorkspaceConfigRepo")

    private val actionKey = "ACTION"

    private val redirectKey = "REDIRECT"

    private val shareKey = "SHARE"

    private val sleepKey = "SLEEP"

    private val releaseKey = "RELEASE"

    private val openInBrowserKey = "OPENINBROWSER"


    /**
     * After this, every is... getter returns true until the matching setter runs again.
     */
    override fun clear() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun setOpenInBrowserEnabled(openInBrowser: Boolean) {
        synchronized(book) {
            book.write(openInBrowserKey, openInBrowser)
        }
    }

    override fun setReleaseEnabled(release: Boolean) {
        synchronized(book) {
            book.write(releaseKey, release)
        }
    }

    /**
     * openInBrowserKey is touched only by this getter and setOpenInBrowserEnabled, so this pair
     * stays independent of the other five switches.
     */
    override fun isOpenInBrowserEnabled(): Boolean {
        synchronized(book) {
            return book.read(openInBrowserKey, true)
        }
    }

    override fun setActionEnabled(action: Boolean) {
        synchronized(book) {
            book.write(actionKey, action)
        }
    }

    override fun setShareEnabled(share: Boolean) {
        synchronized(book) {
            book.write(shareKey, share)
        }
    }

    override fun setSleepEnabled(sleep: Boolean) {
        synchronized(book) {
            book.write(sleepKey, sleep)
        }
    }

    override fun setRedirectEnabled(redirect: Boolean) {
        synchronized(book) {
            book.write(redirectKey, redirect)
        }
    }

    override fun isShareEnabled(): Boolean {
        synchronized(book) {
            return book.read(shareKey, true)
        }
    }

    override fun isSleepEnabled(): Boolean {
        synchronized(book) {
            return book.read(sleepKey, true)
        }
    }

    override fun isActionEnabled(): Boolean {
        synchronized(book) {
            return book.read(actionKey, true)
        }
    }

    override fun isRedirectEnabled(): Boolean {
        synchronized(book) {
            return book.read(redirectKey, true)
        }
    }

    override fun isReleaseEnabled(): Boolean {
        synchronized(book) {
            return book.read(releaseKey, true)
        }
    }
}
