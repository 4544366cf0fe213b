/*
 * Hands Dagger a CameraBgController by calling the held McModule on every get(). There is no
 * caching here, so whether callers share one instance is the module's choice.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.background.CameraBgController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesBackgroundFactory implements Factory<CameraBgController> {
  private final McModule module;

  public ProvidesBackgroundFactory(McModule module) {
    this.module = module;
  }

  public CameraBgController provideBackground() {
    // Delegates to module.provideBackground(). If that returns null, checkNotNull throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideBackground(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraBgController> create(McModule module) {
    return new ProvidesBackgroundFactory(module);
  }

  @Override
  public CameraBgController get() {
    return provideBackground();
  }
}
