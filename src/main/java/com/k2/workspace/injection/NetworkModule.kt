/*
 * Binds network-facing domain interfaces, such as authentication, token fetching and web form
 * authentication, to their Android or Retrofit implementations, and provides a partly configured
 * Retrofit builder. Only NetworkInfo is cached as a singleton here; the rest are created anew for
 * each injection unless the implementation class carries its own scope.
 */
package com.k2.workspace.injection

import com.k2.domain.features.auth.login.AuthService
import com.k2.domain.features.inbox.K2WorkspaceApiRepository
import com.k2.domain.other.TokenFetcher
import com.k2.domain.other.WebFormAuthenticator
import com.k2.domain.other.utils.NetworkInfo
import com.k2.networking.K2AuthService
import com.k2.networking.RetrofitK2WorkspaceApiRepository
import com.k2.workspace.features.auth.AdalTokenFetcher
import com.k2.workspace.features.auth.AndroidWebFormAuthenticator
import com.k2.workspace.features.utilities.AndroidNetworkInfo

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {
    @Provides
    fun provideAuthService(authApi: K2AuthService): AuthService = authApi

    @Provides
    fun provideK2WorkspaceApiRepository(retrofitK2WorkspaceApiRepository: RetrofitK2WorkspaceApiRepository): K2WorkspaceApiRepository =
        retrofitK2WorkspaceApiRepository

    @Provides
    fun provideTokenFetcher(adalTokenFetcher: AdalTokenFetcher): TokenFetcher = adalTokenFetcher

    @Provides
    fun provideWebFormAuthenticator(androidWebFormAuthenticator: AndroidWebFormAuthenticator): WebFormAuthenticator =
        androidWebFormAuthenticator

    @Provides
    @Singleton
    fun provideNetworkInfo(androidNetworkInfo: AndroidNetworkInfo): NetworkInfo =
        androidNetworkInfo

    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder().apply {
        addConverterFactory(GsonConverterFactory.create())
        client(OkHttpClient())
    }
}
