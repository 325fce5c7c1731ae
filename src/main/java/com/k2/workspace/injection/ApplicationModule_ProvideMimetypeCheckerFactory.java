/*
 * Supplies the MimeTypeValidator binding: get() obtains an AndroidMimeTypeValidation from
 * validationProvider and passes it, with module, to ApplicationModule.provideMimeTypeValidator
 * through the static helper. The helper throws NullPointerException if that call returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.MimeTypeValidator;
import com.k2.workspace.features.utilities.AndroidMimeTypeValidation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMimetypeCheckerFactory implements Factory<MimeTypeValidator> {
    public ApplicationModule module;

    public Provider<AndroidMimeTypeValidation> validationProvider;

    public static MimeTypeValidator provideMimeTypeValidator(ApplicationModule instance, AndroidMimeTypeValidation validation) {
        return Preconditions.checkNotNull(instance.provideMimeTypeValidator(validation), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Relies on module and validationProvider having been assigned from outside, since this class
     * never sets them.
     */
    @Override
    public MimeTypeValidator get() {
        return provideMimeTypeValidator(this.module, this.validationProvider.get());
    }
}
