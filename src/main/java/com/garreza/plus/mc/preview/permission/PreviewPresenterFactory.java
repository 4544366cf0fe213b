package com.garreza.plus.mc.preview.permission;

import com.garreza.plus.mc.preview.di.CommonMcController;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for PermissionModuleImpl. Each get() builds a new instance whose
 * commonMcController comes from commonMcProvider.
 */
public final class PreviewPresenterFactory implements Factory<PermissionModuleImpl> {
  private final Provider<CommonMcController> commonMcProvider;

  public PreviewPresenterFactory(Provider<CommonMcController> commonMcProvider) {
    this.commonMcProvider = commonMcProvider;
  }

  @Override
  public PermissionModuleImpl get() {
    return provideInstance();
  }

  /**
   * commonMcProvider is asked once per instance; the injector's
   * setCommonMcController writes the field.
   */
  public PermissionModuleImpl provideInstance() {
    PermissionModuleImpl instance = new PermissionModuleImpl();
    PreviewPresenterMembersInjector.setCommonMcController(instance, commonMcProvider.get());
    return instance;
  }

  public static Factory<PermissionModuleImpl> create(Provider<CommonMcController> commonMcProvider) {
    return new PreviewPresenterFactory(commonMcProvider);
  }

  /** Proxies {@link PermissionModuleImpl#PermissionModuleImpl()}. */
  public static PermissionModuleImpl newPreviewPresenter() {
    return new PermissionModuleImpl();
  }
}
