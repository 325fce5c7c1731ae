/*
 * Supplies the EmailClient binding: get() takes an AndroidEmailClient from clientProvider, and the
 * static helper passes it to LoggingModule.provideEmailClient. A null result throws
 * NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.EmailClient;
import com.k2.workspace.features.utilities.AndroidEmailClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideEmailClientFactory implements Factory<EmailClient> {
    public LoggingModule module;

    public Provider<AndroidEmailClient> clientProvider;

    public static EmailClient provideEmailClient(LoggingModule instance, AndroidEmailClient client) {
        return Preconditions.checkNotNull(instance.provideEmailClient(client), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and clientProvider are not assigned in this class and must be set before this call.
     */
    @Override
    public EmailClient get() {
        return provideEmailClient(this.module, this.clientProvider.get());
    }
}
