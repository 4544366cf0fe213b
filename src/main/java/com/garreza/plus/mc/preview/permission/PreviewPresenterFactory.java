package com.garreza.plus.mc.preview.permission;

import com.garreza.plus.mc.preview.di.CommonMcController;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for PermissionModuleImpl. Each get() builds a new instance whose
 * commonMcController comes from previewProvider.
 */
public final class PreviewPresenterFactory implements Factory<PermissionModuleImpl> {
  private final Provider<CommonMcController> previewProvider;

  public PreviewPresenterFactory(Provider<CommonMcController> previewProvider) {
    this.previewProvider = previewProvider;
  }

  @Override
  public PermissionModuleImpl get() {
    return provideInstance();
  }

  /**
   * previewProvider is asked once per instance; the injector's
   * setCommonMcController writes the field.
   */
  public PermissionModuleImpl provideInstance() {
    PermissionModuleImpl instance = new PermissionModuleImpl();
    PreviewPresenterMembersInjector.setCommonMcController(instance, previewProvider.get());
    return instance;
  }

  public static Factory<PermissionModuleImpl> create(Provider<CommonMcController> previewProvider) {
    return new PreviewPresenterFactory(previewProvider);
  }

  /** Proxies {@link PermissionModuleImpl#PermissionModuleImpl()}. */
  public static PermissionModuleImpl newPreviewPresenter() {
    return new PermissionModuleImpl();
  }
}
