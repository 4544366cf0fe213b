/*
 * Hands Dagger a PermissionModule by calling the held McModule on every get(). No instance is kept
 * here, so reuse is up to the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.permission.PermissionModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesPermissionFactory implements Factory<PermissionModule> {
  private final McModule module;

  public ProvidesPermissionFactory(McModule module) {
    this.module = module;
  }

  public PermissionModule providePermission() {
    // Gets its result from module.provideKeyController(). If that returns null, checkNotNull
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideKeyController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionModule> create(McModule module) {
    return new ProvidesPermissionFactory(module);
  }

  @Override
  public PermissionModule get() {
    return providePermission();
  }
}
