/*
 * Produces the VoNaLogger by calling LoggingModule.provideVoNaLogger with no inputs and rejecting
 * a null return with a NullPointerException. The factory depends on nothing but the module it
 * stores.
 */
package com.k2.workspace.injection;

import com.volokh.danylo.vonalogger.VoNaLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggingModule_ProvideVonaLoggerFactory implements Factory<VoNaLogger> {
  public final LoggingModule module;

  public LoggingModule_ProvideVonaLoggerFactory(LoggingModule module) {
    this.module = module;
  }

  public static LoggingModule_ProvideVonaLoggerFactory create(LoggingModule module) {
    return new LoggingModule_ProvideVonaLoggerFactory(module);
  }

  public static VoNaLogger provideVonaLogger(LoggingModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVoNaLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VoNaLogger get() {
    // Each call goes back to the module; no instance is kept here.
    return provideVonaLogger(module);
  }
}
