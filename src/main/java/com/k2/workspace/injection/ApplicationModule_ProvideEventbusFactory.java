/*
 * Exposes ApplicationModule.provideEventBus as a Factory so the object graph can ask for an
 * EventBus. The constructor, or create(), fixes the module and a GreenRobotEventBus provider in
 * final fields. Each get() then pulls a bus from that provider, passes it through the module
 * method and rejects a null result.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.events.GreenRobotEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEventbusFactory implements Factory<EventBus> {
    public final ApplicationModule module;

    public final Provider<GreenRobotEventBus> busProvider;

    public ApplicationModule_ProvideEventbusFactory(ApplicationModule module, Provider<GreenRobotEventBus> busProvider) {
        this.module = module;
        this.busProvider = busProvider;
    }

    @Override
    public EventBus get() {
        return provideEventBus(this.module, this.busProvider.get());
    }

    /**
     * Static, so code that already holds a module and a bus can use it without building a factory;
     * a null return raises NullPointerException with the quoted message.
     */
    public static EventBus provideEventBus(ApplicationModule instance, GreenRobotEventBus bus) {
        return Preconditions.checkNotNull(instance.provideEventBus(bus), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideEventbusFactory create(ApplicationModule module, Provider<GreenRobotEventBus> busProvider) {
        return new ApplicationModule_ProvideEventbusFactory(module, busProvider);
    }
}
