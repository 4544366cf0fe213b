package com.lm.components.network;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 0x7f100034;

    public static final int hours_ago = 0x7f1000c5;

    public static final int just_now = 0x7f1000dd;

    public static final int minutes_ago = 0x7f1000e3;

    private string() {
    }
  }

  public static final class layout {
    public static final int network_ttnet_inner_debug_activity = 0x7f0b00d5;

    private layout() {
    }
  }

  public static final class id {
    public static final int log_switcher = 0x7f080204;

    public static final int x86_support = 0x7f08044b;

    private id() {
    }
  }
}
