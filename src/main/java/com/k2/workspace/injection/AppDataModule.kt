/*
 * Binds each domain repository and store interface to its Paper-prefixed implementation. Domain
 * code asks for the interface, and Dagger builds the concrete class through that class's own
 * injectable constructor. ApplicationComponent installs this module. None of these methods carries
 * a scope, so whether instances are shared depends on the implementation classes themselves.
 */
package com.k2.workspace.injection

import com.k2.data.PaperAppFormsRepository
import com.k2.data.PaperAppFormsStatusRepository
import com.k2.data.PaperIconRepository
import com.k2.data.PaperKeyValueStore
import com.k2.data.PaperPushRepository
import com.k2.data.PaperTimeoutRepository
import com.k2.data.PaperUserSessionRepository
import com.k2.data.PaperWorkspaceConfigRepository
import com.k2.data.PaperWorkspaceRepository
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.app_form.AppFormStatusRepository
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.push.PushRepository
import com.k2.domain.features.user_session.IconRepository
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.features.user_session.WorkspaceRepository
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository
import com.k2.domain.other.KeyValueStore

import dagger.Module
import dagger.Provides

@Module
class AppDataModule {
    /**
     * Switching an interface to a different implementation only means changing the parameter type
     * of its provide method here.
     */
    @Provides
    fun provideAppFormRepository(paperAppFormsRepository: PaperAppFormsRepository): AppFormRepository = paperAppFormsRepository
    @Provides
    fun provideAppFormStatusRepository(paperAppFormsStatusRepository: PaperAppFormsStatusRepository): AppFormStatusRepository
        = paperAppFormsStatusRepository

    @Provides
    fun provideTimeoutRepository(timeoutRepository: PaperTimeoutRepository): TimeoutRepository = timeoutRepository

    @Provides
    fun providePushRepository(repo: PaperPushRepository): PushRepository = repo

    @Provides
    fun provideIconRepository(paperIconRepository: PaperIconRepository): IconRepository = paperIconRepository

    @Provides
    fun provideUserSessionRepository(paperUserSessionRepository: PaperUserSessionRepository): UserSessionRepository = paperUserSessionRepository

    @Provides
    fun provideWorkspaceRepository(paperWorkspaceRepository: PaperWorkspaceRepository): WorkspaceRepository = paperWorkspaceRepository

    @Provides
    fun provideWorkspaceConfigRepository(paperWorkspaceConfigRepository: PaperWorkspaceConfigRepository): WorkspaceConfigRepository = paperWorkspaceConfigRepository

    /**
     * Each interface here has exactly one binding. Adding a second provider for the same return
     * type makes Dagger reject the graph at compile time.
     */
    @Provides
    fun provideKeyValueStore(repo: PaperKeyValueStore): KeyValueStore = repo

}
