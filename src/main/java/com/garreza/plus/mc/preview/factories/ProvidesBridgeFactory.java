/*
 * Hands Dagger a BridgeController by calling the held McModule each time get() runs. No instance
 * is kept here, so sharing rests on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.bridge.BridgeController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesBridgeFactory implements Factory<BridgeController> {
  private final McModule module;

  public ProvidesBridgeFactory(McModule module) {
    this.module = module;
  }

  public BridgeController provideBridge() {
    // Delegates to module.provideBeautyController(). A null result fails fast with
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideBeautyController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BridgeController> create(McModule module) {
    return new ProvidesBridgeFactory(module);
  }

  @Override
  public BridgeController get() {
    return provideBridge();
  }
}
