/*
 * Draws the navigation drawer's menu and acts as the passive view of a workspace component. Taps
 * on its rows become WorkspaceMenuActions sent to workspaceComponent, and the component answers
 * through the WorkspaceMenuView overrides, which change visibility, text, adapters and animations.
 * Every override wraps its work in runOnUiThread, so the component may call it from any thread,
 * and the changes run on the main looper in the order they were posted. Navigation results leave
 * through menuClickListener as MenuClicks values, and drawer closing leaves through
 * closeMenuDrawerListener. Theme colors are read once at construction, and initialize() must run
 * before anything else.
 */
package com.k2.workspace.features.workspaces

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.settings.ServerSettingsRetrievedEvent
import com.k2.domain.features.workspace.IconLoader
import com.k2.domain.features.workspace.MenuClicks
import com.k2.domain.features.workspace.WorkspaceComponent
import com.k2.domain.features.workspace.WorkspaceMenuActions
import com.k2.domain.features.workspace.WorkspaceMenuView
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.ItemSyncedEvent
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.appconfig.loadImageIntoView
import com.k2.workspace.features.utilities.dpToPx
import com.k2.workspace.features.workspaces.adapter.WorkspaceMenuItemsAdapter
import com.k2.workspace.features.workspaces.adapter.WorkspacesAdapter

import java.util.LinkedList

import javax.inject.Inject

import kotlinx.android.synthetic.main.workspace_menu.view.*

import org.greenrobot.eventbus.Subscribe

/**
 * The (Context?, AttributeSet?) constructor is the one layout inflation uses. A null context still
 * fails, because init dereferences it with !!.
 */
class WorkspaceMenu(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), WorkspaceMenuView {
    @Inject
    lateinit var workspaceComponent: WorkspaceComponent

    @Inject
    lateinit var workspaceIconLoader: IconLoader

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var keyValueStore: KeyValueStore

    /**
     * Written only inside a posted block, so it changes on the main thread.
     */
    private var activeWorkspaceId: String? = null
    /**
     * Both adapters stay null until the first showNavLinks() or showWorkspaces() call creates
     * them. Calls that need an adapter before then, such as selectMenuItem(), do nothing.
     */
    private var menuItemsAdapter: WorkspaceMenuItemsAdapter? = null
    private var workspacesAdapter: WorkspacesAdapter? = null
    /**
     * Stays 0 until setUpAnimations() reads the platform's long animation time. An arrow rotation
     * started before that would finish at once.
     */
    private var animationDuration: Int = 0
    /**
     * The four slide animations are lateinit. A show or hide override that starts one before
     * setUpAnimations() has run throws UninitializedPropertyAccessException.
     */
    private lateinit var slideDownHideAnimation: Animation
    private lateinit var slideUpAppearAnimation: Animation
    /**
     * Set from start to end of any animation that uses mUserMenuAnimationListener. While it is
     * true, user_holder taps are ignored.
     */
    private var userMenuAnimating = false
    private lateinit var slideDownAppearAnimation: Animation
    private lateinit var slideUpHideAnimation: Animation
    /**
     * Driven by the switcher's two slides. While it is true, taps on the workspace header and the
     * switcher holder are ignored.
     */
    private var workspaceSwitcherAnimating = false
    /**
     * Each of these holds one listener, and a new setter call replaces the old one. While the
     * listener is null, navigation overrides still send OnMenuTappedProcessed but pass nothing to
     * the host.
     */
    private var menuClickListener: ((MenuClicks) -> Unit)? = null
    private var closeMenuDrawerListener: (() -> Unit)? = null

    /**
     * These are resolved color ints, not resource ids, computed once in init. A later theme change
     * does not reach an existing instance.
     */
    private var accentColor: Int = 0
    private var primaryTextColor: Int = 0
    private var secondaryTextColor: Int = 0
    private var dividerColor: Int = 0
    private var backgroundColor: Int = 0
    private var holderBackgroundColor: Int = 0
    private var toastTextColor: Int = 0
    private var overlayAlpha: Int = 0
    /**
     * Empty when the theme package has no logo URL, which makes loadLogo() use the bundled logo.
     */
    private var logoUrl = ""

    init {
        // The !! throws NullPointerException for a null context. After it, the parameter is
        // smart-cast to non-null, so the ContextCompat calls below take it directly.
        val themePackage: ThemePackage = CustomThemeManager.getThemePackage(context!!)
        accentColor = ContextCompat.getColor(context, themePackage.accentColor)
        primaryTextColor = ContextCompat.getColor(context, themePackage.baseTheme.primaryTextColor)
        secondaryTextColor = ContextCompat.getColor(context, themePackage.baseTheme.secondaryTextColor)
        dividerColor = ContextCompat.getColor(context, themePackage.baseTheme.dividerColor)
        backgroundColor = ContextCompat.getColor(context, themePackage.baseTheme.contentBackgroundColor)
        holderBackgroundColor = ContextCompat.getColor(context, themePackage.baseTheme.backgroundColor)
        // Unlike the other colors, the snackbar text color comes from a fixed app resource, not
        // from the theme package.
        toastTextColor = ContextCompat.getColor(context, R.color.genericToastContentColor)
        // A LIGHT base theme gives 21 and any other base theme gives 128. The value is only passed
        // on to both adapters as their overlayAlpha.
        overlayAlpha = if(themePackage.baseTheme == BaseTheme.LIGHT) 21 else 128
        logoUrl = themePackage.logoUrl ?: ""
    }

    /**
     * These two only forward drawer open and close to the component; nothing in the view changes
     * here.
     */
    fun notifyMenuDrawerOpened(){
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuDrawerOpened)
    }

    fun notifyMenuDrawerClosed(){
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuDrawerClosed)
    }

    /**
     * Unregisters without the isRegistered check that registerEvents() makes, then detaches this
     * view from the component.
     */
    fun unregisterEvents() {
        eventBus.unregister(this)
        workspaceComponent.detach()
    }

    /**
     * The isRegistered check keeps a call after initialize(), or a repeated call, from registering
     * with the bus a second time. attach() then hands this view back to the component.
     */
    fun registerEvents() {
        if (!eventBus.isRegistered(this))
            eventBus.register(this)
        workspaceComponent.attach(this)
    }

    /**
     * Loads the four slides and pairs them with the busy-flag listeners. The two user-menu slides
     * drive userMenuAnimating, and the two switcher slides drive workspaceSwitcherAnimating.
     */
    fun setUpAnimations() {
        slideDownHideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_hide).apply {
            // Setting DecelerateInterpolator(1.5f) replaces whatever interpolator the XML set.
            // Each slide starts fast and eases out harder than with the default factor of 1.
            interpolator = DecelerateInterpolator(1.5f)
            setAnimationListener(mUserMenuAnimationListener)
        }
        slideUpAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_appear).apply {
            interpolator = DecelerateInterpolator(1.5f)
            setAnimationListener(mUserMenuAnimationListener)
        }
        slideDownAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_appear).apply {
            interpolator = DecelerateInterpolator(1.5f)
            setAnimationListener(mWorkspaceSwitcherAnimationListener)
        }
        slideUpHideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_hide).apply {
            interpolator = DecelerateInterpolator(1.5f)
            setAnimationListener(mWorkspaceSwitcherAnimationListener)
        }

        animationDuration = resources.getInteger(android.R.integer.config_longAnimTime)
    }

    fun updateMenuItems() {
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnUpdateMenuItems)
    }

    /**
     * This listener is a property initializer placed after the init block. It is only set once
     * construction finishes, so setUpAnimations() must not be called from init, or the busy flags
     * would never flip. hideSwitcherStatus() also starts slideDownHideAnimation, so hiding the status
     * holder sets userMenuAnimating too.
     */
    private val mUserMenuAnimationListener = object: Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            userMenuAnimating = false
        }

        override fun onAnimationStart(animation: Animation) {
            userMenuAnimating = true
        }
    }

    private val mWorkspaceSwitcherAnimationListener = object: Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            workspaceSwitcherAnimating = false
        }

        override fun onAnimationStart(animation: Animation) {
            workspaceSwitcherAnimating = true
        }
    }

    /**
     * Handed to WorkspaceMenuItemsAdapter. Each nav-link tap sends OnNavLinkTapped carrying the
     * tapped item itself.
     */
    private fun menuClickHandler(): (WorkspaceMenuItemDTO) -> Unit {
        return { workspaceMenuItem ->
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnNavLinkTapped(workspaceMenuItem))
        }
    }

    /**
     * Handed to WorkspacesAdapter. Only the tapped workspace's name reaches the component, not the
     * whole DTO.
     */
    private fun workspaceClickHandler(): (WorkspaceDTO) -> Unit {
        return { workspaceItem ->
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnWorkspaceSelected(workspaceItem.name))
        }
    }

    fun animateWorkspaceSwitcherArrow(fromDeg: Float, toDeg: Float) {
        // The 0.5/0.5 pivots, relative to the view itself, rotate the arrow about its center.
        // Because of fillAfter the last angle is kept, so after 0→180 the arrow stays flipped
        // until a 180→0 call turns it back.
        val animation = RotateAnimation(fromDeg, toDeg, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)

        animation.duration = animationDuration.toLong()
        animation.fillAfter = true

        workspace_switcher_arrow.startAnimation(animation)
    }

    /**
     * Same rotation as animateWorkspaceSwitcherArrow(), but on the user email arrow and with a
     * duration in milliseconds chosen by the caller.
     */
    fun animateUserEmailArrow(fromDeg: Float, toDeg: Float, duration: Int) {
        val animation = RotateAnimation(fromDeg, toDeg, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)

        animation.duration = duration.toLong()
        animation.fillAfter = true

        drawer_user_email_arrow.startAnimation(animation)
    }

    /**
     * Must run once, after the layout is inflated, because the synthetic view lookups and
     * loadLogo() need the child views. Injection comes first since the bus, component and icon
     * loader are lateinit. Animations are loaded before the component is initialized, so any show
     * or hide callback finds them ready.
     */
    fun initialize(activity: Activity) {
        injectDependencies(context)
        applyTheme()
        setUpAnimations()

        if (!eventBus.isRegistered(this))
            eventBus.register(this)

        workspaceComponent.initialize(this)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.LoadUserInformation)
        workspaceIconLoader.renderMenu(this)

        // Header and switcher taps are dropped while a switcher slide runs, so a tap cannot start
        // a second slide on top of the first. The logs, about, settings, logout and retry taps
        // have no such guard.
        menu_header_holder_workspace.setOnClickListener {
            if(!workspaceSwitcherAnimating)
                workspaceComponent.dispatchAction(WorkspaceMenuActions.OnWorkspaceHomeTapped)
        }

        user_holder.setOnClickListener {
            if (!userMenuAnimating)
                workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
        }

        menu_logs_holder.setOnClickListener {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnLogsTapped)
        }

        menu_about_holder.setOnClickListener {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnAboutTapped)
        }

        menu_settings_holder.setOnClickListener {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnSettingsTapped)
        }

        menu_logout_holder.setOnClickListener {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnLogoutTapped)
        }

        workspace_switcher_holder.setOnClickListener {
            if(!workspaceSwitcherAnimating)
                workspaceComponent.dispatchAction(WorkspaceMenuActions.OnWorkspaceSwitcherTapped)
        }

        workspace_switcher_status_retry_textview.setOnClickListener {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnWorkspaceSwitcherRetryTapped)
        }

        // On Lollipop the progress spinner is colored through a color filter instead
        try {
            // The == test matches API 21 alone; other levels keep the tint list that applyTheme()
            // set. Any exception here is swallowed, leaving that tint in place.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                val progressDrawable = workspace_switcher_status_pb.indeterminateDrawable
                progressDrawable?.setColorFilter(resources.getColor(R.color.colorPrimaryDarkText), PorterDuff.Mode.SRC_IN)
            }
        } catch (ex: Exception) {}

        // A missing or blank feedback id hides the row. A present id only gets a click listener
        // and the visibility is left as laid out. settingsReceivedEvent() checks the same key
        // again later and can show the row.
        if (keyValueStore.getString("feedback_url_id").isNullOrBlank()){
            menu_feedback_holder.visibility = GONE
        } else{
            menu_feedback_holder.setOnClickListener {
                workspaceComponent.dispatchAction(WorkspaceMenuActions.OnFeedbackTapped)
            }
        }

    }

    fun injectDependencies(context: Context){
        ((context.applicationContext) as K2Application).loggedInComponent.inject(this)
    }

    /**
     * This is not a bus subscriber; callers invoke it directly, and the post moves the dispatch
     * onto the main thread.
     */
    fun onActiveWorkspaceRemovedEvent(workspace: WorkspaceDTO) {
        runOnUiThread {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.ActiveWorkspaceRemoved(workspace))
        }
    }

    /**
     * Either argument may be null; both are passed to the component unchanged.
     */
    fun selectWorkspaceLinkFromDeepLink(navLinkToSelect: WorkspaceMenuItemDTO?, workspaceWithLink: WorkspaceDTO?) {
        runOnUiThread {
            workspaceComponent.dispatchAction(WorkspaceMenuActions.SelectWorkspaceLinkFromDeepLink(navLinkToSelect, workspaceWithLink))
        }
    }

    /**
     * Unlike the posted entry points around it, this and manuallyOpenDownloads() dispatch on the
     * caller's thread.
     */
    fun loadDefaultWorkspace() {
        workspaceComponent.dispatchAction(WorkspaceMenuActions.LoadDefaultWorkspace)
    }

    fun manuallyOpenDownloads() {
        workspaceComponent.dispatchAction(WorkspaceMenuActions.ManuallyOpenDownloads)
    }

    /**
     * All navigation overrides follow this pattern: hand a MenuClicks value to the host, then tell
     * the component the tap was processed. The user-menu rows (logs, settings, about, feedback,
     * external feedback) also send UserDrawerTapped, the same action a user_holder tap sends.
     */
    override fun navigateToLogs() = runOnUiThread {
        menuClickListener?.invoke(MenuClicks.LogsClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
    }

    /**
     * Unlike the user-menu rows, logout sends no UserDrawerTapped after OnMenuTappedProcessed.
     */
    override fun logout() = runOnUiThread{
        menuClickListener?.invoke(MenuClicks.LogOutClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
    }

    /**
     * Each call builds and shows its own dialog. Back or a touch outside can cancel it, and only
     * the OK label takes the accent color.
     */
    override fun showWorkspaceChangedDialog() = runOnUiThread {
        val dialog: MaterialDialog = MaterialDialog.Builder(context).run {
            content(R.string.workspace_changed_by_admin_text)
            positiveText(R.string.okay_string)
            positiveColor(accentColor)
            cancelable(true)
            canceledOnTouchOutside(true)
            build()
        }

        dialog.show()
    }

    /**
     * The toolbar title only travels inside the MenuClicks value; the view itself does not use it.
     */
    override fun navigateToForms(toolBarTitle: String) {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.FormsClicked(toolBarTitle))
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        }
    }

    override fun showDefaultWorkspaceChangedSnackbar() {
        runOnUiThread {
            // Snackbar.make searches upward from this view for a suitable parent. The menu must
            // therefore be attached when the post runs, or make() throws.
            Snackbar.make(this, R.string.default_workspace_changed_by_admin_text, Snackbar.LENGTH_LONG).apply {
                setActionTextColor(accentColor)
                // The qualified context is the menu's own. Inside apply, a bare context would
                // resolve to the Snackbar's. The action loads the default workspace and then
                // dismisses the bar.
                setAction(this@WorkspaceMenu.context.resources.getString(R.string.load_default_workspace_text)) {
                    workspaceComponent.dispatchAction(WorkspaceMenuActions.LoadDefaultWorkspace)
                    dismiss()
                }

                // snackbar_text is the Material library's id for the message view; the !! throws
                // if the bar's layout lacks it.
                val snackbarTextView = view.findViewById<TextView>(R.id.snackbar_text)!!
                snackbarTextView.setTextColor(toastTextColor)

                show()
            }
        }
    }

    /**
     * Hides the switcher list as well as the menu list. showNavLinks() brings back only the menu
     * list.
     */
    override fun showNoMenuItems() = runOnUiThread {
        workspace_menu_items_recycler_view.visibility = GONE
        workspace_switcher_recycler_view.visibility = GONE
        workspace_menu_items_empty_textview.visibility = VISIBLE
    }

    override fun navigateToSettings() = runOnUiThread{
        menuClickListener?.invoke(MenuClicks.SettingsClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
    }

    override fun navigateToUri(uri: String, navLinkName: String) = runOnUiThread {
        menuClickListener?.invoke(MenuClicks.UriClicked(navLinkName, uri))
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
    }

    /**
     * Shows the user menu and rotates its arrow from 0° to 180°. Returning early when the menu is
     * already visible keeps a repeat call from restarting the animation. hideUserMenu() does
     * the reverse.
     */
    override fun showUserMenu() = runOnUiThread {
        if (workspace_user_menu.visibility == VISIBLE)
            return@runOnUiThread
        workspace_user_menu.visibility = VISIBLE
        workspace_user_menu.startAnimation(slideUpAppearAnimation)
        animateUserEmailArrow(0f, 180f, animationDuration)
    }

    override fun showSwitcherRefreshing() = runOnUiThread {
        // Does nothing unless the switcher list is showing, so a late refresh status never appears
        // over a closed switcher. It turns the spinner and text on and the error icon and retry
        // off, the inverse of showSwitcherRefreshFailed().
        if (workspace_switcher_recycler_view.visibility == GONE) return@runOnUiThread
        user_holder.visibility = GONE
        workspace_switcher_status_error_icon.visibility = GONE
        workspace_switcher_status_retry_textview.visibility = GONE
        workspace_switcher_status_holder.visibility = VISIBLE
        workspace_switcher_status_pb.visibility = VISIBLE
        workspace_switcher_status_textview.text = context.resources.getString(R.string.workspace_switcher_refreshing)
    }

    override fun hideWorkspaceSwitcher() = runOnUiThread {
        if (workspace_switcher_recycler_view.visibility == GONE) return@runOnUiThread
        // Visibility goes to GONE before the hide slide starts. The arrow rotates back from 180 to
        // 0, matching showWorkspaceSwitcher().
        workspace_switcher_recycler_view.visibility = GONE
        workspace_switcher_recycler_view.startAnimation(slideUpHideAnimation)
        animateWorkspaceSwitcherArrow(180f, 0f)
        // Formats "Hidden" into the shared workspaceSwitcher debug template;
        // showWorkspaceSwitcher() logs "Displayed" the same way.
        logger.logDebug(DevLoggingStandard.userActions, String.format(DevLoggingStandard.workspaceSwitcher, "Hidden"))
    }

    override fun setActiveWorkspaceName(selectedWorkspaceName: String) {
        // The text and the dispatch that follows are posted, so any thread may call this.
        runOnUiThread {
            workspace_current_name_text_view.text = selectedWorkspaceName
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnWorkspaceDisplayed)
        }
    }

    override fun selectMenuItem(id: String) {
        runOnUiThread {
            // Does nothing until showNavLinks() has created the adapter. Both calls are posted, so
            // a selection made after showNavLinks() from the same thread still runs after the
            // adapter exists.
            menuItemsAdapter?.apply { selectMenuItem(id) }
        }
    }

    override fun showUserDetails(userDisplayName: String, userEmailAddress: String) = runOnUiThread {
        drawer_user_name.text = userDisplayName
        menu_user_email_tv.text = userEmailAddress
    }

    override fun showNavLinks(navLinks: LinkedList<WorkspaceMenuItemDTO>) {
        runOnUiThread {
            // The first call creates the adapter with the colors from init and a vertical
            // LinearLayoutManager. Later calls skip this block and only swap the items.
            if (menuItemsAdapter == null) {
                menuItemsAdapter = WorkspaceMenuItemsAdapter(
                        context,
                        menuClickHandler(),
                        workspaceIconLoader,
                        primaryTextColor,
                        secondaryTextColor,
                        dividerColor,
                        backgroundColor,
                        accentColor,
                        overlayAlpha
                )
                workspace_menu_items_recycler_view.layoutManager = LinearLayoutManager(context)
                workspace_menu_items_recycler_view.adapter = menuItemsAdapter
            }

            // Every call undoes showNoMenuItems() for the menu list, even when navLinks is empty.
            workspace_menu_items_empty_textview.visibility = GONE
            workspace_menu_items_recycler_view.visibility = VISIBLE
            menuItemsAdapter?.updateItems(navLinks)
        }
    }

    override fun showWorkspaceSwitcher() = runOnUiThread {
        // user_holder is hidden before the early return, so a repeated call still hides it. The
        // list then slides in and the arrow turns from 0 to 180.
        user_holder.visibility = GONE
        if (workspace_switcher_recycler_view.visibility == VISIBLE)
            return@runOnUiThread
        workspace_switcher_recycler_view.apply {
            startAnimation(slideDownAppearAnimation)
            visibility = VISIBLE
        }
        animateWorkspaceSwitcherArrow(0f, 180f)
        logger.logDebug(DevLoggingStandard.userActions, String.format(DevLoggingStandard.workspaceSwitcher, "Displayed"))
    }

    override fun navigateToInbox(toolBarTitle: String) {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.InboxClicked(toolBarTitle))
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        }
    }

    override fun navigateToAbout() {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.AboutClicked)
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
            workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
        }
    }

    /**
     * Same lazy adapter creation as showNavLinks(), but visibility is left alone. The list appears
     * only through showWorkspaceSwitcher().
     */
    override fun showWorkspaces(workspaces: LinkedList<WorkspaceDTO>) = runOnUiThread {
        if (workspacesAdapter == null) {
            workspacesAdapter = WorkspacesAdapter(
                    context,
                    workspaceClickHandler(),
                    primaryTextColor,
                    backgroundColor,
                    accentColor,
                    overlayAlpha
            )
            workspace_switcher_recycler_view.layoutManager = LinearLayoutManager(context)
            workspace_switcher_recycler_view.adapter = workspacesAdapter
        }
        workspacesAdapter?.setWorkspaces(workspaces)
    }

    /**
     * Posted, so the host's listener runs on the main thread. Nothing happens if no listener is
     * set.
     */
    override fun closeMenuDrawer() = runOnUiThread {
        closeMenuDrawerListener?.invoke()
    }

    override fun navigateToDrafts(toolBarTitle: String) {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.DraftsClicked(toolBarTitle))
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        }
    }

    override fun navigateToCompletedDrafts() = runOnUiThread{
        menuClickListener?.invoke(MenuClicks.DraftsCompletedClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
    }

    override fun navigateToFeedback() = runOnUiThread {
        menuClickListener?.invoke(MenuClicks.FeedbackClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
    }

    /**
     * Same precondition as showSwitcherRefreshing(). It shows the status holder in its failed state,
     * with the error icon and retry visible and the spinner hidden.
     */
    override fun showSwitcherRefreshFailed() = runOnUiThread {
        if (workspace_switcher_recycler_view.visibility == GONE)
            return@runOnUiThread
        user_holder.visibility = GONE
        workspace_switcher_status_pb.visibility = GONE
        workspace_switcher_status_holder.visibility = VISIBLE
        workspace_switcher_status_error_icon.visibility = VISIBLE
        workspace_switcher_status_retry_textview.visibility = VISIBLE
        workspace_switcher_status_textview.text = context.resources.getString(
                R.string.workspace_switcher_refresh_failed)
    }

    override fun showUserHolder() = runOnUiThread {
        user_holder.visibility = VISIBLE
    }

    /**
     * Skips the slide when the holder is already gone. It does not bring user_holder back;
     * showUserHolder() does that.
     */
    override fun hideSwitcherStatus() = runOnUiThread {
        if (workspace_switcher_status_holder.visibility == GONE)
            return@runOnUiThread
        workspace_switcher_status_holder.visibility = GONE
        workspace_switcher_status_holder.startAnimation(slideDownHideAnimation)
    }

    override fun navigateToCachingOverview() = runOnUiThread{
        menuClickListener?.invoke(MenuClicks.CachingOverviewClicked)
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
    }

    override fun navigateToOutbox(toolBarTitle: String) {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.OutboxClicked(toolBarTitle))
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
        }
    }

    override fun openFeedbackExternally(feedbackUri: String) {
        runOnUiThread {
            menuClickListener?.invoke(MenuClicks.OpenFeedbackExternally(feedbackUri))
            workspaceComponent.dispatchAction(WorkspaceMenuActions.OnMenuTappedProcessed)
            workspaceComponent.dispatchAction(WorkspaceMenuActions.UserDrawerTapped)
        }
    }

    /**
     * Mirrors showUserMenu(), but the slide starts before the view is set GONE. The arrow rotates
     * back from 180 to 0.
     */
    override fun hideUserMenu() = runOnUiThread {
        if (workspace_user_menu.visibility == GONE)
            return@runOnUiThread
        workspace_user_menu.startAnimation(slideDownHideAnimation)
        workspace_user_menu.visibility = GONE
        animateUserEmailArrow(180f, 0f, animationDuration)
    }

    override fun setActiveWorkspaceId(workspaceId: String) {
        runOnUiThread {
            activeWorkspaceId = workspaceId
        }
    }

    fun setCloseMenuDrawerListener(clickListener: () -> Unit) {
        closeMenuDrawerListener = clickListener
    }

    fun setMenuClickListener(clickListener: (MenuClicks) -> Unit) {
        menuClickListener = clickListener
    }

    /**
     * Same dialog as showWorkspaceChangedDialog(), but LoadDefaultWorkspace is sent right after
     * show(), without waiting for the OK tap.
     */
    override fun showWorkspaceChangedDialogAndLoadDefault() = runOnUiThread {
        val dialog: MaterialDialog = MaterialDialog.Builder(context).run {
            content(R.string.workspace_changed_by_admin_text)
            positiveText(R.string.okay_string)
            positiveColor(accentColor)
            cancelable(true)
            canceledOnTouchOutside(true)
            build()
        }
        dialog.show()
        workspaceComponent.dispatchAction(WorkspaceMenuActions.LoadDefaultWorkspace)
    }

    /**
     * The body is posted, so the views are touched on the main thread whatever thread delivers the
     * event. Unlike initialize(), this also sets VISIBLE, so a row hidden at start reappears once
     * the key holds a value. Each call replaces the previous click listener.
     */
    @Subscribe
    fun settingsReceivedEvent(event: ServerSettingsRetrievedEvent) {
        runOnUiThread {
            if( keyValueStore.getString("feedback_url_id").isNullOrBlank()){
                menu_feedback_holder.visibility =  GONE
            } else{
                menu_feedback_holder.visibility = VISIBLE
                menu_feedback_holder.setOnClickListener {
                    workspaceComponent.dispatchAction(WorkspaceMenuActions.OnFeedbackTapped)
                }
            }
        }

    }

    /**
     * Always posts, even from the main thread, so f never runs synchronously. A caller that reads
     * a view right after an override sees the old state. Each call makes its own Handler, but all
     * post to the one main queue, so blocks run in posting order.
     */
    fun runOnUiThread(f: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            f()
        }
    }

    /**
     * Not posted: the dispatch runs on whatever thread the bus delivers the sync event on. It
     * sends the same action as updateMenuItems().
     */
    @Subscribe
    fun taskSyncedEvent(itemSyncedEvent: ItemSyncedEvent) {
        workspaceComponent.dispatchAction(WorkspaceMenuActions.OnUpdateMenuItems)
    }

    /**
     * Colors the inflated children with the values computed in init. It reads none of the injected
     * fields, so its place in initialize() depends only on the views existing.
     */
    fun applyTheme(){
        loadLogo()
        menu_header_holder_workspace.setBackgroundColor(backgroundColor)
        company_banner_divider.setBackgroundColor(dividerColor)
        workspace_main_menu.setBackgroundColor(backgroundColor)
        workspace_switcher_holder.setBackgroundColor(holderBackgroundColor)
        workspace_current_name_text_view.setTextColor(primaryTextColor)
        menu_user_email_tv.setTextColor(secondaryTextColor)
        val workspaceSwitcherArrowDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_dropdownarrow)
        workspaceSwitcherArrowDrawable?.setTint(primaryTextColor)
        workspace_switcher_arrow.setImageDrawable(workspaceSwitcherArrowDrawable)
        menu_items_divider.setBackgroundColor(dividerColor)
        workspace_menu_items_empty_textview.setTextColor(primaryTextColor)
        workspace_menu_items_recycler_view.setBackgroundColor(backgroundColor)
        workspace_switcher_recycler_view.setBackgroundColor(backgroundColor)
        workspace_user_menu.setBackgroundColor(backgroundColor)
        val menuSettingsIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_usermenu_settings)
        menuSettingsIconDrawable?.setTint(primaryTextColor)
        menu_settings_icon.setImageDrawable(menuSettingsIconDrawable)
        val menuLogsIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_usermenu_logs)
        menuLogsIconDrawable?.setTint(primaryTextColor)
        menu_logs_icon.setImageDrawable(menuLogsIconDrawable)
        menu_logs_title_textview.setTextColor(primaryTextColor)
        menu_sign_out_divider.setBackgroundColor(dividerColor)
        menu_second_page_divider.setBackgroundColor(dividerColor)
        val menuFeedbackIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_usermenu_feedback)
        menuFeedbackIconDrawable?.setTint(primaryTextColor)
        menu_feedback_icon.setImageDrawable(menuFeedbackIconDrawable)
        menu_feedback_title_textview.setTextColor(primaryTextColor)
        val menuAboutIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_about)
        menuAboutIconDrawable?.setTint(primaryTextColor)
        menu_about_icon.setImageDrawable(menuAboutIconDrawable)
        menu_about_title_textview.setTextColor(primaryTextColor)
        val menuLogoutIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_usermenu_logout)
        menuLogoutIconDrawable?.setTint(primaryTextColor)
        menu_logout_icon.setImageDrawable(menuLogoutIconDrawable)
        menu_logout_title_textview.setTextColor(primaryTextColor)
        user_holder.setBackgroundColor(holderBackgroundColor)
        user_holder_divider.setBackgroundColor(dividerColor)
        val menuUserIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_user)
        menuUserIconDrawable?.setTint(primaryTextColor)
        menu_user_icon.setImageDrawable(menuUserIconDrawable)
        drawer_user_name.setTextColor(primaryTextColor)
        // Reuses the switcher arrow's Drawable instance, so both arrows share one object and its
        // primaryTextColor tint.
        drawer_user_email_arrow.setImageDrawable(workspaceSwitcherArrowDrawable)
        workspace_switcher_status_holder.setBackgroundColor(holderBackgroundColor)
        workspace_switcher_divider.setBackgroundColor(dividerColor)
        // initialize() additionally puts a color filter on this spinner's drawable on API 21.
        workspace_switcher_status_pb.indeterminateTintList = ColorStateList.valueOf(primaryTextColor)
        val workspaceSwitcherStatusErrorIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_workspace_refreshfailed)
        workspaceSwitcherStatusErrorIconDrawable?.setTint(primaryTextColor)
        workspace_switcher_status_error_icon.setImageDrawable(workspaceSwitcherStatusErrorIconDrawable)
        workspace_switcher_status_textview.setTextColor(secondaryTextColor)
        workspace_switcher_status_retry_textview.setTextColor(accentColor)
    }

    private fun loadLogo() {
        // The !! throws if the layout has no workspace_logo_holder. A blank URL sets the bundled
        // logo as the background, not the image. Otherwise the remote logo loads at 48 dp
        // converted to pixels, with the same bundled logo as fallback.
        val imageView = findViewById<ImageView>(R.id.workspace_logo_holder)!!
        if (logoUrl.isNullOrBlank()) {
            imageView.background = AppCompatResources.getDrawable(context, R.drawable.ic_signin_k2logo)
        } else {
            imageView.loadImageIntoView(
                logoUrl,
                dpToPx(48),
                fallbackRes = R.drawable.ic_signin_k2logo
            )
        }
    }

    fun onDefaultWorkspaceChangedEvent(){
        runOnUiThread{
            workspaceComponent.dispatchAction(WorkspaceMenuActions.DefaultWorkspaceChanged)
        }
    }
}
