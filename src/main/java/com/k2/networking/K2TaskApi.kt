/*
 * Declares the Retrofit calls for task and workspace data: icons, users, open worklist items,
 * forms, settings, security providers, navigation configuration, workspaces and features. Nearly
 * every call comes as a pair: one under k2api/api and a twin under k2api/fed with the same
 * parameters and result type. A caller that picks by federated auth therefore only switches
 * between the two members. Only getAutoDiscover, which K2AuthService uses for its server version
 * check, has no twin.
 */
package com.k2.networking

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.AutoDiscoverResponse
import com.k2.domain.data.FeatureDTO
import com.k2.domain.data.SecurityProvidersDto
import com.k2.domain.data.SettingsDto
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.data.WorkspaceCollectionDTO
import com.k2.domain.data.WorkspaceNavigationConfigurations

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface K2TaskApi {
  // Icons
  @GET("k2api/api/icon/{IconId}")
  fun getIcon(@Path("IconId") iconId: String): Call<ResponseBody>

  @GET("k2api/fed/icon/{IconId}")
  fun getFedIcon(@Path("IconId") iconId: String): Call<ResponseBody>

  // User
  @GET("k2api/api/user")
  fun getUsers(@Query("\$filter") identities: String): Call<List<UserDto>>

  @GET("k2api/fed/user")
  fun getFedUsers(@Query("\$filter") identities: String): Call<List<UserDto>>

  // Tasks
  @GET("k2api/api/worklistitem?&\$filter=Status%20eq%20'Open'%20or%20Status%20eq%20'Available'%20")
  fun getTasks(): Call<List<TaskDto>>

  @GET("k2api/fed/worklistitem?&\$filter=Status%20eq%20'Open'%20or%20Status%20eq%20'Available'%20")
  fun getFedTasks(): Call<List<TaskDto>>

  /**
   * The serial number selects the item and the whole TaskDto is sent as the JSON body. The reply
   * is read as a String.
   */
  @PUT("k2api/api/worklistitem/{SerialNumber}")
  fun updateTask(@Path("SerialNumber") serialNumber: String, @Body task: TaskDto): Call<String>

  @PUT("k2api/fed/worklistitem/{SerialNumber}")
  fun updateFedTask(@Path("SerialNumber") serialNumber: String, @Body task: TaskDto): Call<String>

  // Forms
  @GET("k2api/api/form/getapplications")
  fun getApplications(): Call<List<AppFormDto>>

  @GET("k2api/fed/form/getapplications")
  fun getFedApplications(): Call<List<AppFormDto>>

  @GET("k2api/api/form/{FormName}")
  fun getForm(@Path("FormName") formFullName: String): Call<AppFormDto>

  @GET("k2api/fed/form/{FormName}")
  fun getFedForm(@Path("FormName") formFullName: String): Call<AppFormDto>

  // User Settings
  @GET("k2api/api/setting/")
  fun getSettings(): Call<List<SettingsDto>>

  @GET("k2api/fed/setting/")
  fun getFedSettings(): Call<List<SettingsDto>>

  // Security providers
  @GET("k2api/api/security/")
  fun getSecurityProviders(): Call<List<SecurityProvidersDto>>

  @GET("k2api/fed/security/")
  fun getFedSecurityProviders(): Call<List<SecurityProvidersDto>>

  // Navigation configuration
  @GET("k2api/api/workspaceconfiguration/")
  fun getWorkspaceConfiguration(): Call<WorkspaceNavigationConfigurations>

  @GET("k2api/fed/workspaceconfiguration/")
  fun getFedWorkspaceConfiguration(): Call<WorkspaceNavigationConfigurations>

  @GET("k2api/api/workspace")
  fun getWorkspaces(): Call<WorkspaceCollectionDTO>

  @GET("k2api/fed/workspace")
  fun getFedWorkspaces(): Call<WorkspaceCollectionDTO>

  // Autodiscover
  @GET("autodiscover/autodiscover")
  fun getAutoDiscover(): Call<AutoDiscoverResponse>

  // Feature Availability
  @GET("k2api/api/feature/")
  fun getFeatures(): Call<List<FeatureDTO>>

  @GET("k2api/fed/feature/")
  fun getFedFeatures(): Call<List<FeatureDTO>>

  companion object
}
