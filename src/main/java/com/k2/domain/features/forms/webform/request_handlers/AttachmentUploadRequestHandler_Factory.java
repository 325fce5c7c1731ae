/*
 * Supplies AttachmentUploadRequestHandler instances built from network info and a logger, both
 * resolved from their providers on every get() call. Both fields must be set beforehand.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentUploadRequestHandler_Factory implements Factory<AttachmentUploadRequestHandler> {
  public Provider<NetworkInfo> networkInfo;

  public Provider<Logger> logger;

  @Override
  public AttachmentUploadRequestHandler get() {
    return new AttachmentUploadRequestHandler(networkInfo.get(), logger.get());
  }
}
