/*
 * Supplies WebFormRequestPipeline instances from a provider of the handler list and a logger
 * provider.
 */
package com.k2.domain.features.forms.webform;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class WebFormRequestPipeline_Factory implements Factory<WebFormRequestPipeline> {
  /**
   * The pipeline receives whatever ArrayList this provider returns. This factory neither copies
   * nor reorders it.
   */
  public Provider<ArrayList<WebFormRequestHandler>> webFormRequestHandlers;

  public Provider<Logger> logger;

  @Override
  public WebFormRequestPipeline get() {
    return new WebFormRequestPipeline(webFormRequestHandlers.get(), logger.get());
  }
}
