/*
 * Shows a feedback page in a web view under a themed toolbar with an up arrow. initContent sets up
 * the toolbar, injects dependencies from the logged-in component, then reads the feedback URL from
 * the key-value store and places a web view fragment in its holder. Other screens open it through
 * the companion start, which also applies the default transition. When the inactivity timeout
 * fires, showLock opens the lock screen.
 */
package com.k2.workspace.features.feedback

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.other.KeyValueStore
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.forms.webview.WebViewFragment
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.utilities.TransitionHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : K2Activity(), TimeoutLockView {
    // Set only by the injection in initContent, so reading it earlier throws for an uninitialized
    // lateinit.
    @Inject
    lateinit var keyValueStore: KeyValueStore

    override fun getLayoutResId(): Int = R.layout.activity_feedback

    override fun initContent() {
        val toolbar: Toolbar = feedback_toolbar as Toolbar

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        feedback_toolbar?.title = resources.getString(R.string.nav_item_feedback)

        applyToolbarColor()

        (applicationContext as K2Application).loggedInComponent.inject(this)

        // Set up the web view
        val webFragment = WebViewFragment.newInstance(keyValueStore.getString("feedback_url_id"), "")
        webFragment.attachActivity(this, null)
        val fragmentManager: androidx.fragment.app.FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Replace drops any fragment already in the holder, so a repeated setup leaves only one
        // web view.
        transaction.replace(R.id.feedback_webview_holder, webFragment)
        transaction.commit()
    }

    // The up arrow acts as back; returning true marks the event as handled.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onAutoFedAuthComplete() {
    }

    fun applyToolbarColor() =
        (feedback_toolbar as Toolbar).setBackgroundColor(ContextCompat.getColor(this, themePackage.primaryColor))

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }

    // The lock screen is started on the UI thread, whichever thread calls this.
    override fun showLock() {
        runOnUiThread {
            AppLockActivity.start(this)
        }
    }
}
