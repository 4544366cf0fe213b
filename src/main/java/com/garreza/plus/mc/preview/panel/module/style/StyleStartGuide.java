/*
 * Decides whether the style guide may show, from a start counter in KeyValueStore that recordStart
 * moves from 1 to 2 to 3 and then leaves alone. guideDue is true when the stored count is already
 * 2 at creation, or after recordStart's 2-to-3 step; shouldShowGuide then returns true once,
 * unless disable was called or a deep link started.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.sweet.common.storage.KeyValueStore;

/**
 * <p>
 * 第2次启动 && deeplink没有进入时显示提示
 * 接下来不再显示
 */

public class StyleStartGuide {

  private static final String KEY_START_COUNT = "key_start_count";

  private static volatile StyleStartGuide instance;

  private static final int DEFAULT_VALUE = 1;

  private static final int COUNT_SECOND = 2;

  private static final int COUNT_THIRD = 3;

  private boolean enable = true;

  /**
   * Read once when the singleton is built: a stored count of 2 makes the guide due in this
   * process.
   */
  private boolean guideDue = KeyValueStore.getInstance().getInt(KEY_START_COUNT, DEFAULT_VALUE) == COUNT_SECOND;

  private StyleStartGuide() {
  }

  public static StyleStartGuide getInstance() {
    if (instance == null) {
      synchronized (StyleStartGuide.class) {
        if (instance == null) {
          instance = new StyleStartGuide();
        }
      }
    }
    return instance;
  }

  public boolean shouldShowGuide() {
    if (enable && guideDue) {
      if (!StartDeepLinkFacade.getInstance().hasStartedDeepLink()) {
        //首次进入过期
        guideDue = false;
        // Only this first passing call returns true, since guideDue was just cleared.
        return true;
      }
      return false;
    }
    return false;
  }

  public void recordStart() {
    int count = KeyValueStore.getInstance().getInt(KEY_START_COUNT, 1);
    if (count == 1) {
      KeyValueStore.getInstance().setInt(KEY_START_COUNT, 2);
    } else if (count == 2) {
      guideDue = true;
      KeyValueStore.getInstance().setInt(KEY_START_COUNT, 3);
    }
  }

  public void disable() {
    enable = false;
  }
}
