/*
 * Hands Dagger a SettingController by calling the held McModule each time get() runs. Nothing is
 * cached here, so whether callers share one instance depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.setting.SettingController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesSettingFactory implements Factory<SettingController> {
  private final McModule module;

  public ProvidesSettingFactory(McModule module) {
    this.module = module;
  }

  public SettingController provideSetting() {
    // Delegates to module.provideSetting(). A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingController> create(McModule module) {
    return new ProvidesSettingFactory(module);
  }

  @Override
  public SettingController get() {
    return provideSetting();
  }
}
