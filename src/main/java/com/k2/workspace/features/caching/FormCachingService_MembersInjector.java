/*
 * Each method writes its value straight into a package-visible field of the given service and
 * returns nothing. None of them checks for null or for a value already set, so calling one twice
 * overwrites the earlier value. The methods are independent of one another, so the order of the
 * calls does not matter.
 */
package com.k2.workspace.features.caching;

import com.k2.domain.features.caching.CachingClientController;
import com.k2.domain.features.caching.service.FormCachingComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.events.EventBus;
import com.k2.workspace.features.forms.webview.CookieWebViewListener;

import zendesk.suas.Store;

/**
 * Each static method assigns one service field directly, under the service's own field names.
 */
public final class FormCachingService_MembersInjector {
  public static void injectUserSessionRepository(FormCachingService instance,
      UserSessionRepository userSessionRepository) {
    // Here the parameter name and the field name differ, as they also do in the next two methods.
    // A renamed field has to be changed on the assignment's target side.
    instance.userSessionRepo = userSessionRepository;
  }

  public static void injectController(FormCachingService instance, CachingClientController controller) {
    instance.cacheController = controller;
  }

  public static void injectWebViewListener(FormCachingService instance, CookieWebViewListener webViewListener) {
    instance.cookieListener = webViewListener;
  }

  public static void injectEventBus(FormCachingService instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectStore(FormCachingService instance, Store store) {
    instance.store = store;
  }

  public static void injectLogger(FormCachingService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectComponent(FormCachingService instance, FormCachingComponent component) {
    instance.component = component;
  }
}
