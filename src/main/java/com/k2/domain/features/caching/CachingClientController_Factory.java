/*
 * Supplies a CachingClientController assembled from eight provider fields. They cover form
 * response handling, cached responses, the JavaScript client, delayed execution, logging,
 * attachment and resource request handling, and server info. The fields are public and no
 * constructor sets them, so every one must be assigned before get() runs. The controller's
 * constructor takes nine arguments because one provider is used twice.
 */
package com.k2.domain.features.caching;

import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ResourcesRequestHandler;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.server.ServerInfoManager;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CachingClientController_Factory
    implements Factory<CachingClientController> {
  public Provider<FormResponseHandler> formResponseHandler;

  public Provider<CacheResponseRepository> cacheResponseRepository;

  public Provider<JavaScriptClient> javaScriptClient;

  /**
   * This provider is read twice per get(), once for each executor parameter. The two arguments are
   * the same object only if this provider returns a shared instance.
   */
  public Provider<DelayedExecutor> delayedExecutor;

  public Provider<Logger> logger;

  public Provider<AttachmentDownloadRequestHandler> attachmentDownloadRequestHandler;

  public Provider<ResourcesRequestHandler> resourcesRequestHandler;

  public Provider<ServerInfoManager> serverInfoManager;

  @Override
  public CachingClientController get() {
    // The same executor provider feeds both executor parameters.
    return new CachingClientController(
        formResponseHandler.get(),
        cacheResponseRepository.get(),
        javaScriptClient.get(),
        delayedExecutor.get(),
        delayedExecutor.get(),
        logger.get(),
        attachmentDownloadRequestHandler.get(),
        resourcesRequestHandler.get(),
        serverInfoManager.get());
  }
}
