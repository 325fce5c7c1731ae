/*
 * Lets the graph hand out a StringAtm that ApplicationModule.provideStringAtm builds from a
 * K2StringBank. The module and the bank provider are set once, in the constructor or through
 * create(), and are final. Each get() pulls a bank from the provider, calls the module method and
 * fails with NullPointerException on a null result.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.StringAtm;
import com.k2.workspace.features.common.K2StringBank;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStringAtmFactory implements Factory<StringAtm> {
    public final ApplicationModule module;

    public final Provider<K2StringBank> bankProvider;

    public ApplicationModule_ProvideStringAtmFactory(ApplicationModule module, Provider<K2StringBank> bankProvider) {
        this.module = module;
        this.bankProvider = bankProvider;
    }

    @Override
    public StringAtm get() {
        return provideStringAtm(this.module, this.bankProvider.get());
    }

    public static StringAtm provideStringAtm(ApplicationModule instance, K2StringBank bank) {
        return Preconditions.checkNotNull(instance.provideStringAtm(bank), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideStringAtmFactory create(ApplicationModule module, Provider<K2StringBank> bankProvider) {
        return new ApplicationModule_ProvideStringAtmFactory(module, bankProvider);
    }
}
