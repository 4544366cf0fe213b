/*
 * Hands Dagger a DeepLinkController by calling the held McModule each time get() runs. No instance
 * is kept here, so reuse depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.ui.DeepLinkController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesDeepLinkFactory implements Factory<DeepLinkController> {
  private final McModule module;

  public ProvidesDeepLinkFactory(McModule module) {
    this.module = module;
  }

  public DeepLinkController provideDeepLink() {
    // Delegates to module.provideDeepLinkController(). A null result throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(module.provideDeepLinkController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeepLinkController> create(McModule module) {
    return new ProvidesDeepLinkFactory(module);
  }

  @Override
  public DeepLinkController get() {
    return provideDeepLink();
  }
}
