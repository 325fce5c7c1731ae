/*
 * Contract for server data access, where each call returns a Result holding either the value or
 * the failure, and several calls take a refresh flag.
 */
package com.k2.domain.features.inbox

import com.k2.domain.Result
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.FeatureDTO
import com.k2.domain.data.SecurityProvidersDto
import com.k2.domain.data.SettingsDto
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.data.WorkspaceNavigationConfigurations

interface K2ApiRepository {
    /**
     * A successful result may still hold a null list.
     */
    fun getTasks(refresh: Boolean = false): Result<List<TaskDto>?, Exception>
    fun saveTask(task: TaskDto): Result<Unit, Exception>
    fun getForms(refresh: Boolean = false): Result<List<AppFormDto>?, Exception>
    fun getFormOfflineStatus(formName: String): Result<Boolean, Exception>
    fun getServerSettings(refresh: Boolean = false): Result<List<SettingsDto>, Exception>
    /**
     * The refresh flag has no default here, so callers must pass it.
     */
    fun getSecurityProviders(refresh: Boolean): Result<List<SecurityProvidersDto>, Exception>
    /**
     * Unlike the other calls, failures here carry a String rather than an Exception.
     */
    fun searchUsers(searchQuery: String): Result<List<UserDto>?, String>
    fun getServerVersion(refresh: Boolean): Result<String, Exception>
    fun getFeatures(refresh: Boolean): Result<List<FeatureDTO>, Exception>
    fun getWorkspaceConfigurations(refresh: Boolean): Result<WorkspaceNavigationConfigurations, Exception>
}
