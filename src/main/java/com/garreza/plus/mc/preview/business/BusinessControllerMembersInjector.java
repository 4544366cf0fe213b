/*
 * Dagger members injector that fills the filterPanelController field of a BusinessFilter that is
 * already built. injectMembers and injectFields take the value from the provider on each call. The
 * static injectFilterPanelController writes a given value straight into the field and is also used
 * by BusinessControllerFactory. There is no null check, so a null value is stored as given.
 */
package com.garreza.plus.mc.preview.business;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessControllerMembersInjector implements MembersInjector<BusinessFilter> {
  private final Provider<FilterPanelController> provider;

  public BusinessControllerMembersInjector(Provider<FilterPanelController> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BusinessFilter> create(Provider<FilterPanelController> provider) {
    return new BusinessControllerMembersInjector(provider);
  }

  @Override
  public void injectMembers(BusinessFilter instance) {
    injectFields(instance);
  }

  public void injectFields(BusinessFilter instance) {
    injectFilterPanelController(instance, provider.get());
  }

  public static void injectFilterPanelController(BusinessFilter instance, FilterPanelController filterPanelController) {
    instance.filterPanelController = filterPanelController;
  }
}
