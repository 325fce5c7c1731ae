/*
 * Declares two Retrofit user lookups: one under the plain api path and one under fed. Both default
 * to the current user.
 */
package com.k2.networking

import com.k2.domain.data.UserDto

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface K2AuthApi {
  @GET("k2api/api/user/{UserName}")
  fun getUser(@Path("UserName") userName: String = "current"): Call<UserDto>

  @GET("k2api/fed/user/{UserName}")
  fun fedGetUser(@Path("UserName") userName: String = "current"): Call<UserDto>
}
