package com.lemon.libgraphic;

/**
 * R生成辅助函数
 */
public final class R {

  private R() {
  }



  public static final class mipmap {
    private mipmap() {
    }

    public static final int graphic_ic_launcher = 0x7f0d0000;

    public static final int graphic_ic_launcher_round = 0x7f0d0001;

  }

  public static final class string {
    private string() {
    }

    public static final int graphic_name = 0x7f1000c0;
  }



}
