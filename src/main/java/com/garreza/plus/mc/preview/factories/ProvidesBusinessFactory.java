/*
 * Hands Dagger a BusinessFilterController by calling the held McModule on every get(). Nothing is
 * stored here, so whether callers get the same instance depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.business.BusinessFilterController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesBusinessFactory implements Factory<BusinessFilterController> {
  private final McModule module;

  public ProvidesBusinessFactory(McModule module) {
    this.module = module;
  }

  public BusinessFilterController provideBusiness() {
    // Delegates to module.provideBusiness(). If that returns null, a NullPointerException with
    // this message is thrown.
    return Preconditions.checkNotNull(module.provideBusiness(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BusinessFilterController> create(McModule module) {
    return new ProvidesBusinessFactory(module);
  }

  @Override
  public BusinessFilterController get() {
    return provideBusiness();
  }
}
