/*
 * Sets a K2Activity's activityResultHandler field to the supplied handler by direct assignment,
 * with no check, so a null argument leaves the field null.
 */
package com.k2.workspace.features.lifecycle;

import com.k2.workspace.features.common.ActivityResultHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class K2Activity_MembersInjector {
  public static void injectActivityResultHandler(K2Activity instance,
      ActivityResultHandler activityResultHandler) {
    instance.activityResultHandler = activityResultHandler;
  }
}
