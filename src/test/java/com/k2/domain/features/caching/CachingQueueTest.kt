/*
 * Runs the caching service's queue and the downloads overview together on Paper storage under
 * Robolectric, with three inbox tasks and one offline app form. Both consumers read and write one
 * priority repository and one cache info repository. FormCachingConsumer serves URLs from the head
 * of the queue and records the results, and CachingOverviewConsumer builds the sectioned list from
 * the same data. One store holds both reducers, so the helpers read each consumer's state right
 * after their own dispatch.
 */
package com.k2.domain.features.caching

import android.app.Application
import com.k2.data.PaperCacheInfoRepository
import com.k2.data.PaperCachingPriorityRepository
import com.k2.data.database.PaperDb
import com.k2.domain.Delays
import com.k2.domain.FakeInbox
import com.k2.domain.Inline
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.caching.overview.CachingOverviewConsumer
import com.k2.domain.features.caching.overview.CachingOverviewFilters
import com.k2.domain.features.caching.overview.CachingOverviewReducer
import com.k2.domain.features.caching.overview.CachingOverviewState
import com.k2.domain.features.caching.overview.ItemType
import com.k2.domain.features.caching.service.CachingState
import com.k2.domain.features.caching.service.FormCachingReducer
import com.k2.domain.features.caching.service.FormCachingState
import com.k2.domain.features.caching.service.FormCachingConsumer
import com.k2.domain.features.forms.app_form.AppFormFilter
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.store
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.domain.stub
import com.k2.domain.task
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import zendesk.suas.Action

/** The download queue as the caching service and the downloads screen share it, on the app's own storage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CachingQueueTest {
    /**
     * Every queued URL is built on this base, so entries differ only by the form path and the
     * serial number.
     */
    private val base = "http://127.0.0.1:1/Runtime/Runtime/Form/"
    /**
     * isOffline marks this app form for offline use; the overview lists it by its name once it is
     * downloaded.
     */
    private val leave = AppFormDto("1", "Leave Request", "Leave Request", "Ask for days off", base + "Leave+Request/", isOffline = true)
    private val inbox = FakeInbox().apply {
        // The tasks get serials 100, 101 and 102 and form paths F0 to F2, and they are appended to
        // the queue in this order after the leave form.
        listOf("Approval", "Review", "Sign off").forEachIndexed { i, name -> held += task("10$i", name, formUrl = base + "F$i/?SerialNo=10$i") }
    }
    /**
     * PaperDb.init has to run before the repository is built, which the let enforces; this one
     * queue instance is shared by both consumers.
     */
    private val queue = PaperDb.init(RuntimeEnvironment.getApplication()).let { PaperCachingPriorityRepository() }
    private val info = PaperCacheInfoRepository()
    private val forms = object : AppFormRepository by stub() {
        override fun getCachedCategory() = CategoryFormDTO(forms = mutableListOf(leave))
    }
    /**
     * The overview consumer uses the same info and queue as the caching consumer, so what the
     * service records shows up on the screen.
     */
    private val overview = CachingOverviewConsumer(Inline, info, inbox, forms, AppFormFilter(stub()), stub(), queue, stub(), Delays(), stub(), stub(), stub())
    private val caching = FormCachingConsumer(Inline, queue, info, FormInfoManager(Inline, FormNameExtractor(), stub(), stub(), stub(), stub(), stub(), queue, info), stub())
    private val store = store(CachingOverviewReducer(), FormCachingReducer())

    /**
     * Rebuilds the overview from the current queue on every call and maps each row to its header
     * text or, for items, its activity name, so assertions compare labels in display order.
     */
    private fun shown(search: String? = null, filter: CachingOverviewFilters = CachingOverviewFilters.All): List<String?> {
        store.dispatch(overview.getCachingData(search, true, filter))
        return store.state.getState(CachingOverviewState::class.java)!!.cachedData!!
            .map { (it.type as? ItemType.Header)?.headerText ?: it.activityName }
    }

    /**
     * Returns the URL the service would cache next, or null when the resulting state is not
     * CacheForm.
     */
    private fun next(): String? {
        store.dispatch(caching.getNextFormToCache())
        return (store.state.getState(FormCachingState::class.java)!!.cachingState as? CachingState.CacheForm)?.formUrl
    }

    @Test
    fun theQueueKeepsItsOrderAndTheScreenFiltersIt() {
        (listOf(leave.url!!) + inbox.held.map { it.formUrl!! }).forEach { queue.appendPriority(it) }
        // The head is the first URL appended; the served URL has gone through addAllUrlParameters,
        // so it differs from the raw queued one.
        assertEquals("queued in turn, served from the head", leave.url!!.addAllUrlParameters(), next())
        // Each finish reads the current head: the first call records the leave form as succeeded
        // and takes it off the head, so the second call applies to Approval and records it as
        // failed.
        store.dispatch(caching.onFormFinishedCaching(queue.getPriorities()[0], true, false))
        store.dispatch(caching.onFormFinishedCaching(queue.getPriorities()[0], false, false))

        val downloading = "cachingOverviewDownloading"
        val downloaded = listOf("cachingOverviewDownloaded", "Leave Request")
        // Pending items come in queue order, then the failed one, all under the downloading
        // header; the finished form appears under the downloaded header by its name.
        assertEquals("pending, then failed, then downloaded", listOf(downloading, "Review", "Sign off", "Approval") + downloaded, shown())
        assertEquals(downloaded, shown(filter = CachingOverviewFilters.Downloaded))
        // A filter keeps the section header above the rows that remain.
        assertEquals(listOf(downloading, "Approval"), shown(filter = CachingOverviewFilters.Failed))
        // The search "review" matches "Review" whatever the letter case.
        assertEquals(listOf(downloading, "Review"), shown("review"))

        // "Sign off" dragged above "Review"
        shown()
        val items = store.state.getState(CachingOverviewState::class.java)!!.cachedData!!.toMutableList()
        java.util.Collections.swap(items, 1, 2)
        // itemMoved takes the whole reordered list, and the new order is then seen both on screen
        // and in which form next() serves first.
        store.dispatch(overview.itemMoved(items))
        assertEquals(listOf(downloading, "Sign off", "Review", "Approval") + downloaded, shown())
        assertEquals(inbox.held[2].formUrl!!.addAllUrlParameters(), next())
    }
}
