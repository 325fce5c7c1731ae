/*
 * Yields the K2Application from ApplicationModule.provideApplication with no other inputs. get()
 * reads the module field, which this class never assigns, and a null from the module method ends
 * in NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.workspace.K2Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideK2AppFactory implements Factory<K2Application> {
    public ApplicationModule module;

    public static K2Application provideK2App(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public K2Application get() {
        return provideK2App(this.module);
    }
}
