package com.k2.workspace

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.idle
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.caching.FormsJavaScriptClient
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.inbox.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The offline jobs' moves: the connection, the drawer, a list row, and a form page played through the app's WebViewClient. */
object OfflineDriver {
    fun online(on: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /** Taps the row (or button) showing [text]. */
    fun tap(root: View, text: String) {
        var v = find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: error("no \"$text\" in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    fun drawer(main: MainActivity, item: String, title: String = item) {
        main.findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!.openDrawer(GravityCompat.START, false)
        idle()
        tap(main.findViewById(R.id.workspace_menu_view)!!, item)
        waitFor("the $title screen") { main.supportActionBar?.title == title }
    }

    fun search(main: MainActivity, query: String) {
        val item = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar)!!.menu.findItem(R.id.main_activity_search)
        if (!item.isActionViewExpanded) AppDriver.click(main.window.decorView, "Search")
        (item.actionView as SearchView).setQuery(query, false)
        idle()
    }

    /** Worklist serials the server holds for alice. */
    fun serverTasks(base: String): List<String> {
        val c = URL(base + "k2api/api/worklistitem").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
        return Regex("\"SerialNumber\":\"([^\"]+)\"").findAll(c.inputStream.readBytes().toString(Charsets.UTF_8)).map { it.groupValues[1] }.toList()
    }

    /** A form's page inside the app: what the page asks the WebView for goes through the app's WebViewClient. */
    class Page(val view: WebView) {
        val url: String get() = shadowOf(view).lastLoadedUrl
        private val client get() = shadowOf(view).webViewClient

        fun request(url: String, method: String = "GET") = client.shouldInterceptRequest(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = method
            override fun getRequestHeaders() = mutableMapOf<String, String>()
        }).also { idle() }

        /** Loads the page as the WebView does: the page itself, its start and finish. */
        fun load(): String? {
            val html = request(url)?.data?.readBytes()?.toString(Charsets.UTF_8)
            client.onPageStarted(view, url, null)
            client.onPageFinished(view, url)
            idle()
            return html
        }

        /** The page's ajax post, announced to the app first as the page's intercept script does. */
        fun post(ajaxUrl: String, body: String) = request(ajaxUrl.also {
            (shadowOf(view).getJavascriptInterface("interception") as FormsJavaScriptClient).customAjax("POST", body, Uri.parse(it).path!!)
        }, "POST")

        /** Answers the last script the app ran in the page, as the page's bridge would. */
        fun answer(result: String) = shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue(result).also { idle() }
    }

    /** The system http.agent a device has (Robolectric sets none); the app's user agent starts with it. */
    fun deviceAgent() = System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")

    /** Opens the inbox row [title]: the task form and its page. */
    fun openTask(main: MainActivity, title: String): Pair<TaskFormActivity, Page> {
        waitFor({ "$title in the inbox, not ${texts(main)}" }) { texts(main.findViewById<View>(R.id.inbox_list_rv)!!).contains(title) }
        tap(main.findViewById(R.id.inbox_list_rv)!!, title)
        return openForm()
    }

    /** The task form the app starts next, and its page. */
    fun openForm(): Pair<TaskFormActivity, Page> {
        deviceAgent()
        val form = next(TaskFormActivity::class.java)
        waitFor({ "the form page, not ${texts(form)} ${org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }}" }) { form.webViewFragment?.view?.findViewById<WebView>(R.id.form_web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        return form to Page(form.webViewFragment!!.view!!.findViewById(R.id.form_web_view)!!)
    }
}
