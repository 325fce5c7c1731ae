/*
 * Keeps the app timeout, lock and sign-out settings plus two timestamps as separate entries in one
 * book, each read back with a fixed fallback when it is unset. Every accessor locks on the book,
 * and clear destroys it so all values return to their fallbacks.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PaperTimeoutRepository @Inject constructor() : TimeoutRepository {

    private val book = PaperDb.book("TimeoutRepo")

    private val appClosedDateKey = "APP_CLOSED_DATE_KEY"

    private val appLastClosedDateKey = "APP_LAST_CLOSED_DATE_KEY"

    private val appLockedStateKey = "APP_LOCKED_STATE_KEY"

    private val timeoutSettingKey = "ApplicationTimeout"

    private val signOutOnTimeoutKey = "SignOutOnTimeOut"

    override fun clear() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun setApplicationTimeout(timeoutSetting: String) {
        synchronized(book) {
            book.write(timeoutSettingKey, timeoutSetting)
        }
    }

    override fun setSignOutOnTimeout(signOut: Boolean) {
        synchronized(book) {
            book.write(signOutOnTimeoutKey, signOut)
        }
    }

    /**
     * Saved under appClosedDateKey, which getLastActiveTime reads; setExitTime and getExitTime
     * pair on appLastClosedDateKey instead.
     */
    override fun setLastActiveTime(date: Long) {
        synchronized(book) {
            book.write(appClosedDateKey, date)
        }
    }

    override fun lockApp() {
        synchronized(book) {
            book.write(appLockedStateKey, true)
        }
    }

    override fun unlockApp() {
        synchronized(book) {
            book.write(appLockedStateKey, false)
        }
    }

    override fun setExitTime(date: Long) {
        synchronized(book) {
            book.write(appLastClosedDateKey, date)
        }
    }

    override fun getExitTime(): Long {
        synchronized(book) {
            // -1L is the fallback handed to read, so a caller gets -1 before any exit time has
            // been saved.
            val appLastClosedDate: Long = book.read(appLastClosedDateKey, -1L)
            return appLastClosedDate
        }
    }

    override fun getLastActiveTime(): Long {
        synchronized(book) {
            val appClosedDate: Long = book.read(appClosedDateKey, -1L)
            return appClosedDate
        }
    }

    override fun getApplicationTimeout(): Int {
        synchronized(book) {
            // The setting is stored as a string. A value such as "15" parses to 15, while a value
            // that is not an integer, e.g. "abc", and the fallback both end as -2.
            val str: String? = book.read(timeoutSettingKey, "-2")
            return str!!.toIntOrNull() ?: -2
        }
    }

    override fun isTimeoutConfigured(): Boolean {
        synchronized(book) {
            // True while the timeout setting was last written less than 12 hours ago
            val appClosedDate: Long = book.lastModified(timeoutSettingKey)
            if (appClosedDate >= 0) {
                val now: Long = System.currentTimeMillis()
                val then: Long =
                    TimeUnit.SECONDS.convert(now - appClosedDate, TimeUnit.MILLISECONDS)
                // Integer division truncates the result. A write 11 h 59 min ago gives 43,140 s,
                // which becomes 11 hours and returns true, while a write 13 hours ago gives 46,800
                // s, which becomes 13 and returns false.
                if ((then / 60 / 60) < 12) {
                    return true;
                }
            }
            return false;
        }
    }

    override fun isAppLocked(): Boolean {
        synchronized(book) {
            return book.read(appLockedStateKey, false)
        }
    }

    override fun isSignOutOnTimeout(): Boolean {
        synchronized(book) {
            return book.read(signOutOnTimeoutKey, false)
        }
    }
}
