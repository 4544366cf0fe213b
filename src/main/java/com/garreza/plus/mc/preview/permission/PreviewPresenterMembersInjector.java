package com.garreza.plus.mc.preview.permission;

import com.garreza.plus.mc.preview.di.CommonMcController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the commonMcController field of an existing PermissionModuleImpl, using the same setter
 * the factory uses.
 */
public final class PreviewPresenterMembersInjector implements MembersInjector<PermissionModuleImpl> {
  private final Provider<CommonMcController> previewProvider;

  public PreviewPresenterMembersInjector(Provider<CommonMcController> previewProvider) {
    this.previewProvider = previewProvider;
  }

  public static MembersInjector<PermissionModuleImpl> create(
      Provider<CommonMcController> previewProvider) {
    return new PreviewPresenterMembersInjector(previewProvider);
  }

  @Override
  public void injectMembers(PermissionModuleImpl instance) {
    injectPresenter(instance);
  }

  /**
   * Asks previewProvider once per call; running it again replaces the stored controller.
   */
  public void injectPresenter(PermissionModuleImpl instance) {
    setCommonMcController(instance, previewProvider.get());
  }

  public static void setCommonMcController(PermissionModuleImpl instance, CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }
}
