/*
 * Hands Dagger a PreviewLayoutHost by calling the held McModule on every get(). No caching happens
 * here, so sharing depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesH5Factory implements Factory<PreviewLayoutHost> {
  private final McModule module;

  public ProvidesH5Factory(McModule module) {
    this.module = module;
  }

  public PreviewLayoutHost provideH5() {
    // Delegates to module.provideH5Controller(). If that is null, a NullPointerException with this
    // message is thrown.
    return Preconditions.checkNotNull(module.provideH5Controller(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewLayoutHost> create(McModule module) {
    return new ProvidesH5Factory(module);
  }

  @Override
  public PreviewLayoutHost get() {
    return provideH5();
  }
}
