/*
 * Hands Dagger a ShutterController by calling the held McModule each time get() runs. Nothing is
 * stored here, so sharing depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.shutter.ShutterController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesShutterFactory implements Factory<ShutterController> {
  private final McModule module;

  public ProvidesShutterFactory(McModule module) {
    this.module = module;
  }

  public ShutterController provideShutter() {
    // Delegates to module.provideShutterController(). If that returns null, a NullPointerException
    // with this message is thrown.
    return Preconditions.checkNotNull(module.provideShutterController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShutterController> create(McModule module) {
    return new ProvidesShutterFactory(module);
  }

  @Override
  public ShutterController get() {
    return provideShutter();
  }
}
