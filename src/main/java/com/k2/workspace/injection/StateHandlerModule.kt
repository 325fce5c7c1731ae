/*
 * Supplies ErrorStateHandler as the StateHandler, with one instance per singleton-scoped component
 * shared by every consumer.
 */
package com.k2.workspace.injection

import com.k2.domain.other.observers.ErrorStateHandler
import com.k2.domain.other.observers.StateHandler

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class StateHandlerModule {
    @Provides
    @Singleton
    fun provideStateHandler(errorStateHandler: ErrorStateHandler): StateHandler {
        return errorStateHandler
    }
}
