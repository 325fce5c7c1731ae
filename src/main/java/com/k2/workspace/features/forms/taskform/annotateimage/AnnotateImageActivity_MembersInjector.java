package com.k2.workspace.features.forms.taskform.annotateimage;

import com.k2.domain.features.image_annotation.ImageAnnotationComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;

/**
 * Each static method assigns one activity field directly; the component goes to annotationComponent.
 */
public final class AnnotateImageActivity_MembersInjector {
  public static void injectComponent(AnnotateImageActivity instance, ImageAnnotationComponent component) {
    instance.annotationComponent = component;
  }

  public static void injectImageFileHelper(AnnotateImageActivity instance, ImageFileHelper imageFileHelper) {
    instance.imageFileHelper = imageFileHelper;
  }

  public static void injectTimeoutLockComponent(AnnotateImageActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectBackgroundExecutor(AnnotateImageActivity instance, BackgroundExecutor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectLogger(AnnotateImageActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
