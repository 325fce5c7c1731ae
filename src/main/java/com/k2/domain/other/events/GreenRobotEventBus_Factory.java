/*
 * Each get() builds a separate GreenRobotEventBus, while create() reuses the static INSTANCE
 * factory, so two get() calls never share a bus.
 */
package com.k2.domain.other.events;

import dagger.internal.Factory;

public final class GreenRobotEventBus_Factory implements Factory<GreenRobotEventBus> {
  public static final GreenRobotEventBus_Factory INSTANCE = new GreenRobotEventBus_Factory();

  @Override
  public GreenRobotEventBus get() {
    return new GreenRobotEventBus();
  }

  public static GreenRobotEventBus_Factory create() {
    return INSTANCE;
  }
}
