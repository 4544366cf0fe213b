/*
 * Hands Dagger a ZoomHolder by calling the held McModule on every get(). No instance is cached
 * here, so reuse depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.zoom.ZoomHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesZoomHolderFactory implements Factory<ZoomHolder> {
  private final McModule module;

  public ProvidesZoomHolderFactory(McModule module) {
    this.module = module;
  }

  public ZoomHolder provideZoomHolder() {
    // Gets its result from module.provideHelper(). A null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZoomHolder> create(McModule module) {
    return new ProvidesZoomHolderFactory(module);
  }

  @Override
  public ZoomHolder get() {
    return provideZoomHolder();
  }
}
