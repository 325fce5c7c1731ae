/*
 * Shows one task's details in a fragment. The details are its instruction, event description,
 * folio, due date, priority, allocation switch and offline caching status. onCreateView injects
 * the component and event bus, and onViewCreated builds the themed drawables, hands itself to the
 * component and reads the task serial. onResume registers for caching events and asks the
 * component for the task status. The component answers through the TaskInfoView methods below, and
 * each of them posts its view change to the main thread. onPause undoes the registration and
 * subscription, so callbacks and events only flow between resume and pause.
 */
package com.k2.workspace.features.forms.taskform.info

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.k2.domain.features.forms.task_form.info.AVAILABLE_STATUS
import com.k2.domain.features.forms.task_form.info.CACHED_STATUS
import com.k2.domain.features.forms.task_form.info.TaskInfoActions
import com.k2.domain.features.forms.task_form.info.TaskInfoComponent
import com.k2.domain.features.forms.task_form.info.TaskInfoView
import com.k2.domain.features.forms.task_form.info.UNAVAILABLE_STATUS
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.injection.ActivityModule
import kotlinx.android.synthetic.main.fragment_info_view.*
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import javax.inject.Inject

class InfoFragment : Fragment(), TaskInfoView {

    /**
     * Clears the text as well as hiding it, so stale instruction text cannot reappear if the view
     * is later made visible by other means.
     */
    override fun hideInstruction() {
        runOnUiThread {
            task_info_instruction_text.visibility = View.GONE
            task_info_instruction_text.text = ""
        }
    }

    /**
     * Runs after onViewCreated, so taskSerial is already read from the arguments when the status
     * request is sent. Registration here is balanced by unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        eventBus.register(this)
        component.attachView(this)
        component.handleAction(TaskInfoActions.GetTaskStatus(taskSerial))
    }

    /**
     * The checked switch means allocated. The click listener in onViewCreated reads this state to
     * decide which change to request.
     */
    override fun showAllocated() {
        runOnUiThread {
            task_info_allocate_release_switch.isChecked = true
            task_info_allocate_release_header_text.setText(R.string.task_detail_allocated)
            task_info_allocate_release_text.setText(R.string.task_detail_allocated_description)
        }
    }

    /**
     * The text is the overdue or due-on label, a space, then the date and time joined by a comma
     * and a space. Both parts use the device's locale formats from DateFormat.
     */
    override fun setDueDate(dueDate: Calendar, isOverdue: Boolean) {
        runOnUiThread {
            task_info_due_date_holder.visibility = View.VISIBLE
            val androidDateFormat = DateFormat.getDateFormat(context)
            val androidTimeFormat = DateFormat.getTimeFormat(context)
            var instructionText: String ?= null
            if (isOverdue){
                instructionText = context?.resources?.getString(R.string.view_task_details_start_date_overdue_since)
            }else{
                instructionText = context?.resources?.getString(R.string.view_task_details_start_date_due_on)
            }
            val dueDateString = String.format("${androidDateFormat.format(dueDate.time)}, ${androidTimeFormat.format(dueDate.time)}")
            task_info_due_text.setText("$instructionText $dueDateString")

            //Set the icon according to overdue
            task_info_due_iv.background = if (isOverdue) AppCompatResources.getDrawable(context!!, R.drawable.ic_list_overdue) else this.dueDate

        }
    }

    /**
     * Always posts through a new main-looper Handler, even when already on the main thread. The
     * update therefore runs later, not inline, and posted updates keep their call order.
     */
    fun runOnUiThread(f: () -> Unit) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            f.invoke()
        }
    }

    /**
     * Posted like the other updates, so any thread may call this. Values other than 0, 1 and 2
     * leave the priority text and icon unchanged.
     */
    override fun showPriority(priority: Int) = runOnUiThread {
        //priority = 0 high. priority = 1 medium. priority = 2 low.
        if (priority == 0) {
            // High priority loads a fresh, untinted drawable. Medium and low reuse the drawables
            // tinted with the theme text color in applyTheme.
            task_info_priority_text.text = context?.resources?.getString(R.string.timebracket_high_priority)
            task_info_priority_iv.background = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_priority)
        } else if (priority == 1) {
            task_info_priority_text.text = context?.resources?.getString(R.string.timebracket_medium_priority)
            // Relies on applyTheme having initialised mediumPriority; otherwise reading the
            // lateinit field throws.
            task_info_priority_iv.background = mediumPriority
        } else if (priority == 2) {
            task_info_priority_text.text = context?.resources?.getString(R.string.timebracket_low_priority)
            task_info_priority_iv.background = lowPriority
        }
    }

    /**
     * Makes the folio visible every time, so an empty string still shows an empty line.
     */
    override fun showFolio(processFolio: String) {
        runOnUiThread {
            task_info_folio_text.visibility = View.VISIBLE
            task_info_folio_text.text = processFolio
        }
    }


    /**
     * applyTheme runs before setView, so the tinted drawables exist before the component can call
     * back into this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        applyTheme()

        component.setView(this)

        val args = arguments
        // If no arguments or no serial are present, the serial becomes an empty string and is
        // still sent in every action.
        taskSerial = args?.getString(taskSerialBundleKey) ?: ""
        // The whole holder row is clickable, not just the switch.
        allocate_release_holder.setOnClickListener {
            // Requests the opposite of the switch's current state. The switch itself only changes
            // when showAllocated or showAvailable is called back.
            component.handleAction(TaskInfoActions.TaskStatusChanged(taskSerial, !task_info_allocate_release_switch.isChecked))
        }
    }



    /**
     * Needs an attached context because of the repeated context!!. It also fills the four lateinit
     * drawables that showPriority, setDueDate and showCachingStatus use later.
     */
    fun applyTheme() {
        val themePackage = CustomThemeManager.getThemePackage(context!!)
        val titleText = ContextCompat.getColor(context!!, themePackage.baseTheme.primaryTextColor)

        //Background Color
        info_view_holder.setBackgroundColor(ContextCompat.getColor(context!!, themePackage.baseTheme.backgroundColor))

        //Text Color
        val textColor = ContextCompat.getColor(context!!, themePackage.baseTheme.primaryTextColor)
        task_info_instruction_text.setTextColor(textColor)
        task_event_description_text.setTextColor(textColor)
        task_info_allocate_release_text.setTextColor(textColor)
        task_info_due_text.setTextColor(textColor)
        task_info_priority_text.setTextColor(textColor)
        task_info_offlineable_text.setTextColor(textColor)

        //Divider Color
        val dividerColor = ContextCompat.getColor(context!!, themePackage.baseTheme.dividerColor)
        info_divider_view.setBackgroundColor(dividerColor)
        due_date_divider_view.setBackgroundColor(dividerColor)
        allocate_release_divider_view.setBackgroundColor(dividerColor)

        //Icon Tint Color
        lowPriority = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_lowpriority)!!
        lowPriority.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

        mediumPriority = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_mediumpriority)!!
        mediumPriority.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

        // This tinted due icon is what setDueDate shows when the task is not overdue.
        dueDate = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_due)!!
        dueDate.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

        // notCacheAble is a tinted copy of the cacheable icon, shown for UNAVAILABLE_STATUS.
        // AVAILABLE_STATUS loads the same resource untinted.
        notCacheAble = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_cacheable)!!
        notCacheAble.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

    }

    /**
     * Hides the description and empties its text, the counterpart of showEventDescription.
     */
    override fun hideEventDescription() {
        runOnUiThread {
            task_event_description_text.visibility = View.GONE
            task_event_description_text.text = ""
        }
    }

    /**
     * Injection happens before inflation, so component and eventBus are set before onViewCreated
     * uses them. activity!! throws if the fragment is not attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inject(activity!!)
        return inflater.inflate(R.layout.fragment_info_view, container, false)
    }

    override fun showInstruction(instruction: String) {
        runOnUiThread {
            task_info_instruction_text.visibility = View.VISIBLE
            task_info_instruction_text.text = instruction
        }
    }

    /**
     * Both caching events just re-request the status. The component then decides what
     * showCachingStatus displays.
     */
    @Subscribe
    fun cachingStartedEvent(event: CachingStartedEvent) {
        refreshTaskStatus()
    }
    @Subscribe
    fun cachingStoppedEvent(event: CachingStoppedEvent) {
        refreshTaskStatus()
    }

    /**
     * Uses the serial stored in onViewCreated, so it must not run before that point.
     */
    fun refreshTaskStatus() = component.handleAction(TaskInfoActions.GetTaskStatus(taskSerial))

    /**
     * Status values other than the three constants leave the text and icon unchanged.
     */
    override fun showCachingStatus(status: Int) {
        runOnUiThread {
            when(status){
                CACHED_STATUS -> {
                    task_info_offlineable_text.text = context?.resources?.getString(R.string.task_detail_available_offline)
                    // The cached icon is loaded fresh each time and is not tinted to the theme.
                    task_info_offlineable_iv.background  = AppCompatResources.getDrawable(context!!,R.drawable.ic_list_cached)
                }
                UNAVAILABLE_STATUS -> {
                    task_info_offlineable_text.text = context?.resources?.getString(R.string.task_detail_not_available_offline)
                    task_info_offlineable_iv.background = notCacheAble
                }
                AVAILABLE_STATUS -> {
                    task_info_offlineable_text.text = context?.resources?.getString(R.string.task_detail_in_queue)
                    task_info_offlineable_iv.background = AppCompatResources.getDrawable(context!!,R.drawable.ic_list_cacheable)
                }
            }

        }
    }

    /**
     * Any string is shown, including an empty one, because visibility is set before the text.
     */
    override fun showEventDescription(eventDescription: String) {
        runOnUiThread {
            task_event_description_text.visibility = View.VISIBLE
            task_event_description_text.text = eventDescription
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set by inject during onCreateView. onPause checks isInitialized before using it.
     */
    @Inject
    lateinit var component: TaskInfoComponent

    @Inject
    lateinit var eventBus: EventBus

    /**
     * The context parameter is used only to reach the application, and the module is built from
     * the fragment's activity property.
     */
    fun inject(context: Context) {
        (context.applicationContext as K2Application).loggedInComponent.plus(ActivityModule(activity)).inject(this)
    }

    //Colors & Icons
    private lateinit var lowPriority: Drawable
    /**
     * Tinted copies built by applyTheme and shared by the show methods. One Drawable instance is
     * set as background wherever the same state is shown.
     */
    private lateinit var mediumPriority: Drawable
    private lateinit var dueDate: Drawable
    private lateinit var notCacheAble: Drawable

    /**
     * The isInitialized checks keep onPause from throwing when injection never ran. Unsubscribing
     * here pairs with attachView in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (::eventBus.isInitialized) {
            eventBus.unregister(this)
        }
        if (::component.isInitialized) {
            component.unsubscribe()
        }
    }

    /**
     * Filled from the fragment arguments in onViewCreated and sent with every status action.
     */
    private var taskSerial: String = ""

    /**
     * Unchecks the switch, so the next click on the holder requests allocation.
     */
    override fun showAvailable() {
        runOnUiThread {
            task_info_allocate_release_switch.isChecked = false
            task_info_allocate_release_header_text.setText(R.string.task_detail_available)
            task_info_allocate_release_text.setText(R.string.task_detail_available_description)
        }
    }

    /**
     * Hides the whole due-date row. setDueDate makes it visible again.
     */
    override fun hideDueDate()=runOnUiThread { task_info_due_date_holder.visibility= View.GONE }

    /**
     * Hides the detail area together with its divider, so no orphan divider line remains.
     */
    override fun hideDetails() {
        runOnUiThread {
            task_info_detail_holder.visibility = View.GONE
            task_info_detail_divider.visibility = View.GONE
        }
    }

    /**
     * Clears the text as well as hiding it, the counterpart of showFolio.
     */
    override fun hideFolio() {
        runOnUiThread {
            task_info_folio_text.visibility = View.GONE
            task_info_folio_text.text = ""
        }
    }

    companion object{

        /**
         * The same key is used to write the serial in newInstance and to read it in onViewCreated.
         */
        private var taskSerialBundleKey = "TASK_SERIAL_BUNDLE"

        fun getBundleKey(): String = taskSerialBundleKey

        /**
         * Creating the fragment through this method makes sure the serial is in the arguments,
         * which survive fragment recreation.
         */
        fun newInstance(taskSerial: String): InfoFragment {
            val fragment = InfoFragment()
            val args = Bundle()
            args.putString(getBundleKey(),taskSerial)
            fragment.arguments = args
            return fragment
        }
    }
}
