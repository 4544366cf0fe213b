/*
 * Hands Dagger a FilterModule by calling the held McModule on every get(). Nothing is stored here,
 * so whether callers share an instance depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.filter.FilterModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesFilterModuleFactory implements Factory<FilterModule> {
  private final McModule module;

  public ProvidesFilterModuleFactory(McModule module) {
    this.module = module;
  }

  public FilterModule provideFilterModule() {
    // Gets its result from module.provideIndicator(). A null result throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideIndicator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterModule> create(McModule module) {
    return new ProvidesFilterModuleFactory(module);
  }

  @Override
  public FilterModule get() {
    return provideFilterModule();
  }
}
