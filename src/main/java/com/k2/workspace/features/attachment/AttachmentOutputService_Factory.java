/*
 * Builds an AttachmentOutputService from the download service that downloadServiceProvider
 * returns; that field must be assigned before get is called.
 */
package com.k2.workspace.features.attachment;

import com.k2.networking.AttachmentDownloadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentOutputService_Factory implements Factory<AttachmentOutputService> {
  public Provider<AttachmentDownloadService> downloadServiceProvider;

  @Override
  public AttachmentOutputService get() {
    // Each call asks the provider again and returns a new service object.
    return new AttachmentOutputService(downloadServiceProvider.get());
  }
}
