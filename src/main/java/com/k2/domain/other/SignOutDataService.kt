/*
 * Supports sign-out by reporting whether unsent work remains and by wiping locally held user data.
 * checkPendingChanges looks at the sync queue, then asks the response cache whether it holds any
 * inbox task form URL or any app form URL from the cached category tree. clearAllData stops the
 * caching service, logs out, clears each injected repository and resets two stored keys. The class
 * keeps no state of its own and works only through the injected collaborators.
 */
package com.k2.domain.other

import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.common.Constants
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.app_form.AppFormStatusRepository
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.server.features.ServerFeaturesRepository
import com.k2.domain.features.server.security.SecurityProvidersDataRepository
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.user_session.IconRepository
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.user_session.WorkspaceRepository
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer

import javax.inject.Inject

class SignOutDataService @Inject constructor(
    private val defaultLoginService: LoginService,
    private val userInboxRepository: UserInboxRepository,
    private val cachingPriorityRepository: CachingPriorityRepository,
    private val cacheInfoRepository: CacheInfoRepository,
    private val cacheResponseRepository: CacheResponseRepository,
    private val syncRepository: SyncRepository,
    private val appFormRepository: AppFormRepository,
    private val appFormStatusRepository: AppFormStatusRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val iconRepository: IconRepository,
    private val timeoutRepo: TimeoutRepository,
    private val serviceStarter: ServiceStarter,
    private val serverFeaturesRepository: ServerFeaturesRepository,
    private val workspaceConfigSyncher: WorkspaceConfigurationSynchronizer,
    private val draftsRepository: DraftsRepository,
    private val draftsDataRepository: DraftsDataRepository,
    private val formInfoRepository: FormOfflineAbleRepository,
    private val keyValueStore: KeyValueStore,
    private val securityProvidersRepository: SecurityProvidersDataRepository
) {
    /**
     * True when any sync item exists or any task or app form URL is reported by the response
     * cache.
     */
    fun checkPendingChanges(): Success<Boolean> {
        // Mapping keeps the list size, so the first test is true exactly when there are no sync
        // items. Because && short-circuits, the inbox and category lookups run only when the sync
        // queue is empty.
        if ((syncRepository.items as MutableList<SyncItem>).map { it.actionableObject }.isEmpty() && !hasCachedTaskForms() && !hasCachedAppForms())
            return Success(false)

        return Success(true)
    }

    /**
     * Synchronized on this instance, so overlapping sign-outs through the same service run one
     * after the other instead of interleaving their clears.
     */
    @Synchronized
    fun clearAllData() {
        // The caching service is stopped and the user is logged out before any stored data is
        // cleared.
        serviceStarter.stop(ServiceStarter.Services.CachingService)
        defaultLoginService.logout()
        userInboxRepository.clear()
        cachingPriorityRepository.clearPriorities()
        cacheInfoRepository.clearAll()
        cacheResponseRepository.clearAll()
        syncRepository.clear()
        appFormRepository.clearCache()
        appFormStatusRepository.clearStatuses()
        workspaceRepository.clear()
        iconRepository.clear()
        timeoutRepo.clear()
        serverFeaturesRepository.clearFeatures()
        workspaceConfigSyncher.stop()
        draftsRepository.clearDrafts()
        draftsDataRepository.clear()
        formInfoRepository.clearAll()
        // KeyValueStore has no remove, so these keys are reset by overwriting them. Later reads
        // return an empty string and the text false rather than null.
        keyValueStore.putString("SERVER_VERSION_KEY", "")
        keyValueStore.putString(Constants.offlineMode, false.toString())
        securityProvidersRepository.clearSecurityProviders()
    }

    /* --------------------- Private Functions -------------------------- */

    private fun hasCachedTaskForms(): Boolean {

        // A null or empty task list leaves items empty, so anyUrlCached returns false. A task
        // without a form URL is checked as an empty string.
        val d = userInboxRepository.getTasks()
        val items = arrayListOf<String>()
        if (!d.isNullOrEmpty()) {
            d.mapTo(items) { it.formUrl ?: "" }
        }
        return anyUrlCached(items)
    }

    private fun hasCachedAppForms(): Boolean {

        val allForms = arrayListOf<AppFormDto>()
        val rootCategory = appFormRepository.getCachedCategory()
        rootCategory?.forms?.let { allForms.addAll(it) }
        // Gathers the root category's own forms, then every form in its descendants; a null root
        // yields no forms.
        collectForms(forms = allForms, rootCategory?.children)

        // Forms with a null or empty URL are dropped before the lookup. For example, a root with
        // two forms and one child category with one form gives three candidates, or fewer if some
        // lack URLs.
        return if (allForms.isEmpty()) false
        else anyUrlCached(allForms.filter { it.url.isNullOrEmpty().not() }.mapTo(ArrayList()) { it.url!! })
    }

    /**
     * Depth-first walk that appends each category's forms before recursing into its children; a
     * null child list ends that branch.
     */
    private fun collectForms(forms: ArrayList<AppFormDto>, categories: List<CategoryFormDTO>?) {
        categories?.forEach { category ->
            forms.addAll(category.forms)
            collectForms(forms, category.children)
        }
    }

    private fun anyUrlCached(urls: ArrayList<String>): Boolean {

        // Stops at the first URL the response cache contains; an empty list gives false.
        return urls.any { url ->
            cacheResponseRepository.contains(url)
        }
    }

}
