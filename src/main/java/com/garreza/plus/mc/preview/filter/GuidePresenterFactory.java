/*
 * Builds FilterModuleImpl objects for Dagger: get() calls provideInstance, which creates the
 * object with its no-argument constructor and then sets its filter panel controller through
 * GuidePresenterMembersInjector.setPanel, drawing a value from the provider on every call.
 */
package com.garreza.plus.mc.preview.filter;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GuidePresenterFactory implements Factory<FilterModuleImpl> {
  private final Provider<FilterPanelController> panelProvider;

  public GuidePresenterFactory(Provider<FilterPanelController> panelProvider) {
    this.panelProvider = panelProvider;
  }

  @Override
  public FilterModuleImpl get() {
    return provideInstance();
  }

  public FilterModuleImpl provideInstance() {
    // Field injection follows construction straight away, so the instance is not returned before
    // filterPanelController is assigned.
    FilterModuleImpl instance = new FilterModuleImpl();
    GuidePresenterMembersInjector.setPanel(instance, panelProvider.get());
    return instance;
  }

  public static Factory<FilterModuleImpl> create(Provider<FilterPanelController> panelProvider) {
    return new GuidePresenterFactory(panelProvider);
  }

  /** Proxies {@link FilterModuleImpl#FilterModuleImpl()}. */
  public static FilterModuleImpl newGuidePresenter() {
    // Built without member injection, so filterPanelController keeps its default value.
    return new FilterModuleImpl();
  }
}
