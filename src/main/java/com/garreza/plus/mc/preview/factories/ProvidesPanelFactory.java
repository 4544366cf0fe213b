/*
 * Hands Dagger a FilterPanelController by calling the held McModule each time get() runs. Nothing
 * is cached here, so whether the instance is shared depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesPanelFactory implements Factory<FilterPanelController> {
  private final McModule module;

  public ProvidesPanelFactory(McModule module) {
    this.module = module;
  }

  public FilterPanelController providePanel() {
    // Delegates to module.provideFilterPanel(). A null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideFilterPanel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterPanelController> create(McModule module) {
    return new ProvidesPanelFactory(module);
  }

  @Override
  public FilterPanelController get() {
    return providePanel();
  }
}
