/*
 * Hands Dagger a CommonMcController by calling the held McModule on every get(). Nothing is cached
 * here, so whether one instance is shared is decided by the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.di.CommonMcController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesCommonControllerFactory implements Factory<CommonMcController> {
  private final McModule module;

  public ProvidesCommonControllerFactory(McModule module) {
    this.module = module;
  }

  public CommonMcController provideCommonController() {
    // Delegates to module.provideCommonMcController(). If that yields null, checkNotNull throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCommonMcController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonMcController> create(McModule module) {
    return new ProvidesCommonControllerFactory(module);
  }

  @Override
  public CommonMcController get() {
    return provideCommonController();
  }
}
