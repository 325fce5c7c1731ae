/*
 * Supplies a new ServerResponseParser on each get(). The factory holds no state, so create()
 * always returns the single shared INSTANCE.
 */
package com.k2.networking.error;

import dagger.internal.Factory;

public final class ServerResponseParser_Factory implements Factory<ServerResponseParser> {
  public static final ServerResponseParser_Factory INSTANCE = new ServerResponseParser_Factory();

  public static ServerResponseParser_Factory create() {
    return INSTANCE;
  }

  @Override
  public ServerResponseParser get() {
    return new ServerResponseParser();
  }
}
