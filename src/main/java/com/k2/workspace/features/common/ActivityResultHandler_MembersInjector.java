/*
 * Field injection for ActivityResultHandler: the given LoginMainComponent is written straight into
 * the handler's loginComponent field, and ActivityResultHandler_Factory.get() calls this right
 * after construction.
 */
package com.k2.workspace.features.common;

import com.k2.domain.features.auth.login.LoginMainComponent;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ActivityResultHandler_MembersInjector {
  public static void injectLoginMainComponent(ActivityResultHandler instance,
      LoginMainComponent loginMainComponent) {
    instance.loginComponent = loginMainComponent;
  }
}
