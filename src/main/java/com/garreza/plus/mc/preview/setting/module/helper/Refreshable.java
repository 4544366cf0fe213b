/*
 * Single refresh() contract; SettingController implements it by forwarding to its more-settings
 * and multi-grid modules.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

public interface Refreshable {
    void refresh();
}
