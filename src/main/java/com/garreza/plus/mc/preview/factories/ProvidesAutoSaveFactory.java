/*
 * Hands Dagger an AutoSavePhotoController by asking the held McModule for one on every get() call.
 * Nothing is cached here, so whether callers share one instance depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesAutoSaveFactory implements Factory<AutoSavePhotoController> {
  private final McModule module;

  public ProvidesAutoSaveFactory(McModule module) {
    this.module = module;
  }

  public AutoSavePhotoController provideAutoSave() {
    // Gets its result from module.provideEffectController(). A null result throws
    // NullPointerException with this message and is never returned.
    return Preconditions.checkNotNull(module.provideEffectController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoSavePhotoController> create(McModule module) {
    return new ProvidesAutoSaveFactory(module);
  }

  @Override
  public AutoSavePhotoController get() {
    return provideAutoSave();
  }
}
