package com.bytedance.apm.db;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 0x7f100034;

    public static final int hours_ago = 0x7f1000c5;

    public static final int just_now = 0x7f1000dd;

    public static final int minutes_ago = 0x7f1000e3;

    private string() {}
  }
}
