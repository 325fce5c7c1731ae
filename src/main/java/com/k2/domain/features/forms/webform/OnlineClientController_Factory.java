/*
 * Supplies OnlineClientController instances from four providers: the web form request handler, a
 * JavaScript client, an attachment download handler and a logger.
 */
package com.k2.domain.features.forms.webform;

import com.k2.domain.features.caching.JavaScriptClient;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler;
import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineClientController_Factory implements Factory<OnlineClientController> {
  public Provider<WebFormRequestHandler> webFormRequestHandler;

  public Provider<JavaScriptClient> javaScriptClient;

  public Provider<AttachmentDownloadRequestHandler> attachmentDownloadRequestHandler;

  public Provider<Logger> logger;

  @Override
  public OnlineClientController get() {
    // The fields are public and mutable, so whichever providers are assigned at call time are the
    // ones used. Any null field throws NullPointerException here.
    return new OnlineClientController(webFormRequestHandler.get(), javaScriptClient.get(), attachmentDownloadRequestHandler.get(), logger.get());
  }
}
