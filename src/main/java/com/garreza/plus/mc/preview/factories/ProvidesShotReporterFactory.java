/*
 * Hands Dagger a ShotReporter by calling the held McModule on every get(). No caching happens
 * here, so whether the instance is shared depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.report.ShotReporter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesShotReporterFactory implements Factory<ShotReporter> {
  private final McModule module;

  public ProvidesShotReporterFactory(McModule module) {
    this.module = module;
  }

  public ShotReporter provideShotReporter() {
    // Delegates to module.provideShotReporter(). A null result fails with NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(module.provideShotReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShotReporter> create(McModule module) {
    return new ProvidesShotReporterFactory(module);
  }

  @Override
  public ShotReporter get() {
    return provideShotReporter();
  }
}
