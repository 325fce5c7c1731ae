package com.k2.workspace.features.forms.webview;

import com.k2.domain.data.DraftDTO;
import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager;
import com.k2.domain.features.forms.webview.WebViewComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.outbox.undo.UndoManager;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;
import com.k2.workspace.features.drafts.DraftsFormSerializer;
import com.k2.workspace.features.forms.taskform.CustomWebChromeClient;
import com.k2.workspace.features.forms.taskform.OnlineWebViewClient;

/**
 * Each static method assigns one fragment field directly, under the fragment's own field names.
 */
public final class WebViewFragment_MembersInjector {
  public static void injectWebViewClient(WebViewFragment instance, OnlineWebViewClient webViewClient) {
    instance.client = webViewClient;
  }

  public static void injectComponent(WebViewFragment instance, WebViewComponent component) {
    instance.component = component;
  }

  public static void injectChromeClient(WebViewFragment instance, CustomWebChromeClient chromeClient) {
    instance.chromeClient = chromeClient;
  }

  public static void injectSerializer(WebViewFragment instance, DraftsFormSerializer serializer) {
    instance.draftFormSerializer = serializer;
  }

  public static void injectKeyValueStore(WebViewFragment instance, KeyValueStore keyValueStore) {
    instance.keyValueStore = keyValueStore;
  }

  public static void injectStringAtm(WebViewFragment instance, StringAtm stringAtm) {
    instance.stringAtm = stringAtm;
  }

  public static void injectEventBus(WebViewFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectLogger(WebViewFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectUndoManager(WebViewFragment instance, UndoManager<DraftDTO> undoManager) {
    instance.undoManager = undoManager;
  }

  public static void injectAttachmentDownloadManager(WebViewFragment instance,
      AttachmentDownloadManager attachmentDownloadManager) {
    instance.attachmentDownloadManager = attachmentDownloadManager;
  }
}
