/*
 * Dagger factory for BusinessFilter. Each get call builds a new instance with the no-argument
 * constructor, then sets its filterPanelController field through
 * BusinessControllerMembersInjector, using a value taken from the provider. The static
 * newBusinessController helper does only the construction step and returns an instance with the
 * field not set.
 */
package com.garreza.plus.mc.preview.business;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessControllerFactory implements Factory<BusinessFilter> {
  private final Provider<FilterPanelController> provider;

  @Override
  public BusinessFilter get() {
    return createInstance();
  }

  public BusinessControllerFactory(Provider<FilterPanelController> provider) {
    this.provider = provider;
  }

  public BusinessFilter createInstance() {
    BusinessFilter instance = newBusinessController();
    BusinessControllerMembersInjector.injectFilterPanelController(instance, provider.get());
    return instance;
  }

  public static Factory<BusinessFilter> create(Provider<FilterPanelController> provider) {
    return new BusinessControllerFactory(provider);
  }

  public static BusinessFilter newBusinessController() {
    return new BusinessFilter();
  }
}
