/*
 * Builds a new CustomWebChromeClient on each get() call from four providers: a permission checker,
 * an image chooser creator, an image file helper and a logger.
 */
package com.k2.workspace.features.forms.taskform;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.PermissionChecker;
import com.k2.workspace.features.forms.taskform.annotateimage.ImageFileHelper;
import com.k2.workspace.features.forms.taskform.helpers.ImageChooserCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomWebChromeClient_Factory implements Factory<CustomWebChromeClient> {

    /**
     * All four public fields must be assigned before get(), because get() calls each of them and a
     * null field throws NullPointerException.
     */
    public Provider<PermissionChecker> permissionCheckerProvider;
    public Provider<ImageChooserCreator> imageChooserCreatorProvider;
    public Provider<ImageFileHelper> imageFileHelperProvider;
    public Provider<Logger> loggerProvider;

    @Override
    public CustomWebChromeClient get() {
        return new CustomWebChromeClient(permissionCheckerProvider.get(), imageChooserCreatorProvider.get(), imageFileHelperProvider.get(), loggerProvider.get());
    }
}
