package com.k2.workspace.features.forms.app_form

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.features.forms.app_form.AppFormActions
import com.k2.domain.features.forms.app_form.AppFormComponent
import com.k2.domain.features.forms.app_form.AppFormStatusEvents
import com.k2.domain.features.forms.app_form.AppFormToolbarState
import com.k2.domain.features.forms.app_form.AppFormView
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tr.xip.errorview.ErrorView

/**
 * Acts as the AppFormView for AppFormComponent. The component pushes the list, loading, error and
 * search state into it through the override methods. User input goes back to the component as
 * dispatchAction calls.
 */
class AppFormsFragment : Fragment(), AppFormView, LifecycleAwareView {
    /**
     * These fields are filled by injectComponent during onCreateView. Nothing may read them before
     * that point.
     */
    @Inject
    lateinit var component: AppFormComponent
    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject
    lateinit var dateBuilder: DateBuilder
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Root of the inflated layout, also used as the Snackbar anchor in showError.
     */
    private lateinit var appFormsView: View
    private lateinit var adapter: AppFormsAdapter
    /**
     * Kept here from observeState until onViewCreated hands it to the component. A listener set
     * after onViewCreated never reaches the component.
     */
    private var lifecycleStateListener: ((LifecycleAwareState) -> Unit)? = null
    /**
     * Set by the host through setToolbarTitleListener. showForms checks isInitialized, so a host
     * that never sets it is skipped instead of throwing.
     */
    private lateinit var toolbarTitleListener: ((AppFormToolbarState) -> Unit)
    private lateinit var searchCloseListener: (() -> Unit)

    /**
     * Written only by setSearchVisible on the main thread. It is public so the host can read the
     * current level.
     */
    var isRootLevel: Boolean = false
    /**
     * Colour ints resolved in initThemeColors. They stay 0 until onViewCreated has run.
     */
    private var errorTitleColor: Int = 0
    private var errorSubtitleColor: Int = 0
    private var primaryColor: Int = 0
    private var accentColor: Int = 0
    private var snackbarTextColor: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        appFormsView = inflater.inflate(R.layout.app_form_list_view, container, false)

        // Injection must happen before onViewCreated touches component, deviceDetailsManager or
        // dateBuilder. context!! throws if the fragment is not attached.
        injectComponent(context!!)

        return appFormsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colours are resolved first because initViews passes primaryColor and accentColor to the
        // refresh spinner.
        initThemeColors()
        initViews()

        // The view and the listener are given to the component before AppFormLoad, so the first
        // load has a target to report to.
        component.setView(this)
        component.lifecycleListener = lifecycleStateListener
        component.dispatchAction(AppFormActions.AppFormLoad)
    }

    override fun onPause() {
        super.onPause()

        // Detaching here and reattaching in onResume stops the component and the EventBus from
        // calling into this fragment while it is paused.
        component.detachView()
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()

        component.attachView(this)
        eventBus.register(this)
    }

    override fun showForms(forms: List<FormListDisplayModel>, appFormToolbarState: AppFormToolbarState) {
        // Callers may be on any thread, so the update is posted to the main looper. The whole list
        // is replaced and every row rebound.
        runOnUiThread({
            if (::toolbarTitleListener.isInitialized) toolbarTitleListener(appFormToolbarState)
            adapter.forms = forms
            adapter.notifyDataSetChanged()
        })
    }

    fun runOnUiThread(function: () -> Unit) {
        // This always posts, even from the main thread, so the block runs after the current
        // message rather than at once.
        Handler(Looper.getMainLooper()).post { function() }
    }

    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        lifecycleStateListener = listener
    }

    override fun onSearchOpened() {
    }

    override fun setLoadingVisible(visible: Boolean) {
        runOnUiThread({
            // The view is looked up inside the posted block, so a call made after the view is gone
            // does nothing. The change is queued once more on the SwipeRefreshLayout itself.
            val pullRefreshView = view?.findViewById<SwipeRefreshLayout>(R.id.app_form_pull_refresh)
            pullRefreshView?.post({
                view?.findViewById<SwipeRefreshLayout>(R.id.app_form_pull_refresh)?.isRefreshing = visible

                // Hiding the spinner also clears any animation still attached to the refresh
                // container.
                if (!visible) {
                    view?.findViewById<ViewGroup>(R.id.app_form_pull_refresh)?.clearAnimation()
                }
            })
        })
    }

    override fun setErrorVisibility(visible: Boolean, message: String, isEmpty: Boolean, isSearch: Boolean) {
        runOnUiThread({
            if (visible) {
                // There are three cases: an empty search result, an empty folder, and any other
                // failure showing message. For example, isSearch=true with isEmpty=false falls
                // through to the error branch.
                if (isSearch && isEmpty) {
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.a(R.drawable.ic_form_empty)
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.f(R.string.no_results_string)
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.b("")
                } else if (isEmpty) {
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.a(R.drawable.ic_form_empty)
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.f(R.string.application_forms_empty_folder_message_items)
                } else {
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.a(R.drawable.ic_form_error)
                    view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.c(message)
                }

                // The same colours are applied after the content in every visible case.
                view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.g(errorTitleColor)
                view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.c(errorTitleColor)
                view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.e(errorSubtitleColor)

            }

            // Visibility is set even when visible is false, so hiding leaves the last content
            // untouched.
            view?.findViewById<ErrorView>(R.id.app_form_list_errorview)?.visibility = if (visible) View.VISIBLE else View.GONE
        })
    }

    /**
     * Because the subscription is sticky, an AppFormViewed event posted while paused is delivered
     * when onResume registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun appFormViewedEvent(event: AppFormStatusEvents.AppFormViewed) {
        runOnUiThread({
            component.dispatchAction(AppFormActions.UserViewedAppForm)
        })
    }

    /**
     * The application context must be a K2Application, otherwise the cast throws.
     */
    fun injectComponent(context: Context) {
        (context.applicationContext as K2Application).loggedInComponent.inject(this)
    }

    fun setSearchCloseListener(searchCloseListener: () -> Unit) {
        this.searchCloseListener = searchCloseListener
    }

    fun setToolbarTitleListener(toolbarTitleListener: (AppFormToolbarState) -> Unit) {
        this.toolbarTitleListener = toolbarTitleListener
    }

    /**
     * backArrowShown is ignored; the component decides what a back press does.
     */
    override fun onBackPressed(backArrowShown: Boolean) {
        component.dispatchBackClicked()
    }

    override fun onSearchClosed() {
    }

    override fun closeSearch() {
        // Does nothing if the host never set a close listener.
        if (::searchCloseListener.isInitialized) searchCloseListener()
    }

    @Subscribe
    fun cachingStartedEvent(event: CachingStartedEvent) {
        runOnUiThread({adapter.notifyDataSetChanged()})
    }

    @Subscribe
    fun cachingStoppedEvent(event: CachingStoppedEvent) {
        runOnUiThread({adapter.notifyDataSetChanged()})
    }

    override fun onSearchQueryChanged(searchQuery: String) {
        component.dispatchAction(AppFormActions.OnSearch(searchQuery))
    }

    /**
     * Pull-to-refresh is enabled only at root level, and the flag is stored with it.
     */
    override fun setSearchVisible(rootLevel: Boolean) {
        runOnUiThread({
            view?.findViewById<SwipeRefreshLayout>(R.id.app_form_pull_refresh)?.isEnabled = rootLevel
            isRootLevel = rootLevel
        })
    }

    override fun showError(error: String) {
        runOnUiThread({
            // The text colour is set through the Snackbar's own text view and uses a fixed
            // resource, not the theme pack.
            val snack = Snackbar.make(appFormsView, error, Snackbar.LENGTH_LONG)
            (snack.view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(snackbarTextColor)
            snack.show()
            // Reported after show so the component learns the message was displayed.
            component.dispatchAction(AppFormActions.OnRefreshErrorDisplayed)
        })
    }

    fun initThemeColors() {
        // The theme pack supplies resource ids, and ContextCompat turns them into colour ints.
        val themePack = CustomThemeManager.getThemePackage(context!!)

        primaryColor = ContextCompat.getColor(context!!, themePack.primaryColor)
        accentColor = ContextCompat.getColor(context!!, themePack.accentColor)
        errorTitleColor = ContextCompat.getColor(context!!, themePack.baseTheme.primaryTextColor)
        errorSubtitleColor = ContextCompat.getColor(context!!, themePack.baseTheme.secondaryTextColor)
        snackbarTextColor = ContextCompat.getColor(context!!, R.color.genericToastContentColor)
    }

    fun initViews() {
        // Each item click is forwarded to the component as OnFormItemClicked carrying the clicked
        // item.
        adapter = AppFormsAdapter(context!!, deviceDetailsManager = deviceDetailsManager, clickCallback = {
            component.dispatchAction(AppFormActions.OnFormItemClicked(it))
        }, dateBuilder = dateBuilder)

        requireView().findViewById<RecyclerView>(R.id.app_form_list_rv)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.app_form_list_rv)!!.adapter = adapter

        // The spinner cycles through primary, accent, primary, accent.
        requireView().findViewById<SwipeRefreshLayout>(R.id.app_form_pull_refresh)!!.setColorSchemeColors(
                primaryColor,
                accentColor,
                primaryColor,
                accentColor
        )

        // A pull only dispatches UserRequestedRefresh. The spinner stops later through
        // setLoadingVisible(false).
        requireView().findViewById<SwipeRefreshLayout>(R.id.app_form_pull_refresh)!!.setOnRefreshListener {
            component.dispatchAction(AppFormActions.UserRequestedRefresh)
        }

        // Forces the refresh container visible regardless of its layout default.
        requireView().findViewById<ViewGroup>(R.id.app_form_pull_refresh)!!.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row after changes such as rotation. This needs the adapter that initViews
        // created.
        adapter.notifyDataSetChanged()
    }
}
