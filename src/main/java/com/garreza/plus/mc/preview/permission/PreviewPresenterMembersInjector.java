/*
 * Dagger member injector that fills the single commonMcController field of a PermissionModuleImpl
 * from commonMcProvider; injectMembers forwards to injectPresenter, and PreviewPresenterFactory
 * also calls the static setter directly on new instances.
 */
package com.garreza.plus.mc.preview.permission;

import com.garreza.plus.mc.preview.di.CommonMcController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewPresenterMembersInjector implements MembersInjector<PermissionModuleImpl> {
  private final Provider<CommonMcController> commonMcProvider;

  public PreviewPresenterMembersInjector(Provider<CommonMcController> commonMcProvider) {
    this.commonMcProvider = commonMcProvider;
  }

  public static MembersInjector<PermissionModuleImpl> create(
      Provider<CommonMcController> commonMcProvider) {
    return new PreviewPresenterMembersInjector(commonMcProvider);
  }

  @Override
  public void injectMembers(PermissionModuleImpl instance) {
    injectPresenter(instance);
  }

  /**
   * Asks commonMcProvider once per call; running it again replaces the stored controller.
   */
  public void injectPresenter(PermissionModuleImpl instance) {
    setCommonMcController(instance, commonMcProvider.get());
  }

  /**
   * A plain field write with no null check; the field must be visible from this package.
   */
  public static void setCommonMcController(PermissionModuleImpl instance, CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }
}
