/*
 * Injects the filter panel controller into a FilterModuleImpl that already exists: injectMembers
 * passes the instance to injectGuide, which asks the provider for a value and writes it with the
 * static setPanel, the same setter GuidePresenterFactory calls during construction.
 */
package com.garreza.plus.mc.preview.filter;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuidePresenterMembersInjector implements MembersInjector<FilterModuleImpl> {
  private final Provider<FilterPanelController> panelProvider;

  public GuidePresenterMembersInjector(Provider<FilterPanelController> panelProvider) {
    this.panelProvider = panelProvider;
  }

  public static MembersInjector<FilterModuleImpl> create(
      Provider<FilterPanelController> panelProvider) {
    return new GuidePresenterMembersInjector(panelProvider);
  }

  @Override
  public void injectMembers(FilterModuleImpl instance) {
    injectGuide(instance);
  }

  public void injectGuide(FilterModuleImpl instance) {
    setPanel(instance, panelProvider.get());
  }

  public static void setPanel(FilterModuleImpl instance, FilterPanelController panel) {
    // This is a direct field write, so filterPanelController must be visible to this package, and
    // a repeated call replaces the earlier controller.
    instance.filterPanelController = panel;
  }
}
