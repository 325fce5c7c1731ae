package com.k2.workspace.features.forms.taskform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric setting: the WebView provider answers FileChooserParams.parseResult (Robolectric has none): the picked
 * file's Uri on RESULT_OK, else null.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class FileChooserResultShadow {
  @Implementation
  protected static Uri[] parseResult(int resultCode, Intent data) {
    Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    return uri == null ? null : new Uri[] {uri};
  }
}
