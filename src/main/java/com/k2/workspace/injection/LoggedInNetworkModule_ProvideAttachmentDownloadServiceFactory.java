/*
 * Supplies the AttachmentDownloadManager binding for the logged-in network graph. get() takes an
 * AndroidAttachmentDownloadManager from managerProvider, and the static helper passes it to
 * LoggedInNetworkModule.provideAttachmentDownloadManager, throwing NullPointerException if the
 * result is null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager;
import com.k2.workspace.features.forms.webview.AndroidAttachmentDownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggedInNetworkModule_ProvideAttachmentDownloadServiceFactory implements Factory<AttachmentDownloadManager> {
    public LoggedInNetworkModule module;

    public Provider<AndroidAttachmentDownloadManager> managerProvider;

    public static AttachmentDownloadManager provideAttachmentDownloadManager(LoggedInNetworkModule instance, AndroidAttachmentDownloadManager manager) {
        return Preconditions.checkNotNull(instance.provideAttachmentDownloadManager(manager), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and managerProvider are never set in this class, so they must be assigned before
     * get() is called, or it throws NullPointerException.
     */
    @Override
    public AttachmentDownloadManager get() {
        return provideAttachmentDownloadManager(this.module, this.managerProvider.get());
    }
}
