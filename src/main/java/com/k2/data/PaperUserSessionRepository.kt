/*
 * Holds the whole user session as one UserSessionDto stored under a single key in its own book.
 * Setters load that object, change the fields they own and write it back, all inside a lock on the
 * book, so two setters on this instance cannot drop each other's change. Getters load the same
 * object and return one field, and loadSession supplies a fresh UserSessionDto when nothing is
 * stored. The JVM monitor is reentrant, so helpers such as saveSession, getServerUrl and
 * loadSession may take the lock again from inside another method.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.user_session.UserSessionRepository
import javax.inject.Inject

class PaperUserSessionRepository @Inject constructor() :
    UserSessionRepository {

    private val sessionKey = "UserSessionRepository"

    private val book = PaperDb.book("PaperUserSessionRepository")

    // Resets the session but keeps the server URL and both tab selections
    override fun clear() {
        // The three getters run before saveSession, so their values come from the old session;
        // every other field takes the UserSessionDto constructor defaults.
        synchronized(book) {
            saveSession(
                UserSessionDto(
                    serverUrl = getServerUrl(),
                    defaultTaskTab = getDefaultTaskTab(),
                    lastUsedTab = getLastUsedTab()
                )
            )
        }
    }

    /**
     * Each setter of this form reads the latest stored session first, so fields it does not touch
     * keep their saved values.
     */
    override fun setLastUsedTab(tab: Int) {
        synchronized(book) {
            val session = loadSession()
            session.lastUsedTab = tab
            saveSession(session)
        }
    }

    private fun saveSession(session: UserSessionDto) {
        synchronized(book) {
            book.write(sessionKey, session)
        }
    }

    override fun setToken(accessToken: String) {
        synchronized(book) {
            val session = loadSession()
            session.accessToken = accessToken
            saveSession(session)
        }
    }

    /**
     * Marks a password login: the access token and bearer URL are emptied, so isPremium turns
     * false until a new token is set.
     */
    override fun setCredentials(userName: String, password: String) {
        synchronized(book) {
            val session = loadSession()
            session.username = userName
            session.password = password
            session.accessToken = ""
            session.bearerAuthUrl = ""
            session.isLoggedIn = true
            saveSession(session)
        }
    }

    /**
     * Unlike setCredentials, this leaves username and password as stored and replaces the token,
     * server and bearer URL together.
     */
    override fun setBearerSession(
        accessToken: String,
        server: String,
        bearerAuthUrl: String?
    ) {
        synchronized(book) {
            val session = loadSession()
            session.accessToken = accessToken
            session.serverUrl = server
            session.bearerAuthUrl = bearerAuthUrl
            session.isLoggedIn = true
            saveSession(session)
        }
    }

    override fun setUseFedAuth(useFedAuth: Boolean) {
        synchronized(book) {
            val session = loadSession()
            session.useFedAuth = useFedAuth
            saveSession(session)
        }
    }

    override fun setDefaultTaskTab(tab: Int) {
        synchronized(book) {
            val session = loadSession()
            session.defaultTaskTab = tab
            saveSession(session)
        }
    }

    override fun setChosenAuthUrl(chosenAuthUrl: String) {
        synchronized(book) {
            val session = loadSession()
            session.chosenAuthUrl = chosenAuthUrl
            saveSession(session)
        }
    }

    override fun setUserEmailAddress(email: String) {
        synchronized(book) {
            val session = loadSession()
            session.userEmailAddress = email
            saveSession(session)
        }
    }

    override fun getUserEmailAddress(): String? {
        synchronized(book) {
            return loadSession().userEmailAddress
        }
    }

    override fun setUserFqn(fqn: String) {
        synchronized(book) {
            var session = loadSession()
            session.userFqn = fqn
            saveSession(session)
        }
    }

    override fun getUserFqn(): String {
        synchronized(book) {
            var session = loadSession()
            return session.userFqn
        }
    }

    override fun setUserName(username: String) {
        synchronized(book) {
            val session = loadSession()
            session.username = username
            saveSession(session)
        }
    }

    override fun getServerUrl(): String {
        synchronized(book) {
            val session = loadSession()
            return session.serverUrl
        }
    }

    override fun setServerUrl(serverUrl: String) {
        synchronized(book) {
            val session = loadSession()
            session.serverUrl = serverUrl
            saveSession(session)
        }
    }

    override fun getPassword(): String? {
        synchronized(book) {
            val session = loadSession()
            return session.password
        }
    }

    /**
     * Username and password are dropped only when federated auth is off; with useFedAuth true they
     * are kept, while the token and bearer URL are still emptied.
     */
    override fun setLoggedInWithExternalAuth(server: String) {
        synchronized(book) {
            val session = loadSession()
            if (!session.useFedAuth) {
                session.username = null
                session.password = null
            }
            session.loggedInWithExternalAuth = true
            session.accessToken = ""
            session.bearerAuthUrl = ""
            session.isLoggedIn = true
            saveSession(session)
        }
    }

    override fun getEmailAddress(): String {
        synchronized(book) {
            val session = loadSession()
            return session.userEmailAddress
        }
    }

    override fun setUserDisplayName(displayName: String) {
        synchronized(book) {
            val session = loadSession()
            session.userDisplayName = displayName
            saveSession(session)
        }
    }

    /**
     * A null bearerAuthUrl, which setBearerSession may store, comes back as an empty string.
     */
    override fun getBearerAuthUrl(): String {
        synchronized(book) {
            var session = loadSession()
            return session.bearerAuthUrl ?: ""
        }
    }

    override fun getAccessToken(): String {
        synchronized(book) {
            val session = loadSession()
            return session.accessToken
        }
    }

    /**
     * True as soon as any non-empty access token is stored. setCredentials and
     * setLoggedInWithExternalAuth both reset it to empty, which makes this false.
     */
    override fun isPremium(): Boolean {
        synchronized(book) {
            val session = loadSession()
            return session.accessToken.isNotEmpty()
        }
    }

    override fun getLastUsedTab(): Int {
        synchronized(book) {
            val session = loadSession()
            return session.lastUsedTab
        }
    }

    override fun usesFedAuth(): Boolean {
        return loadSession().useFedAuth
    }

    override fun isLoggedIn(): Boolean {
        synchronized(book) {
            val session = loadSession()
            return session.isLoggedIn
        }
    }

    override fun isLoggedInWithExternalAuth(): Boolean {
        return loadSession().loggedInWithExternalAuth
    }

    /**
     * Returns a constant and reads nothing from the stored session.
     */
    override fun getLastUsedTabOption(): Int {
        return 2
    }

    override fun getUsername(): String? {
        synchronized(book) {
            return loadSession().username
        }
    }

    /**
     * Runs a substring check on the stored server URL, so any URL containing the fixed marker
     * counts, whatever its scheme or path.
     */
    override fun isDemoServer(): Boolean {
        synchronized(book) {
            return getServerUrl().contains("denallix")
        }
    }

    override fun getDefaultTaskTab(): Int {
        synchronized(book) {

            val session = loadSession()
            return session.defaultTaskTab
        }
    }

    /**
     * Has no private modifier, so code outside this class can read the session. The default
     * UserSessionDto() is what callers see before the first save.
     */
    fun loadSession(): UserSessionDto {
        synchronized(book) {
            return book.read(sessionKey, UserSessionDto())
        }
    }

}
