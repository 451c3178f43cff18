package com.belderix.mxapp.base;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int TAG_DOUBLE_CLICK_COUNT_ID = 0x7f090012;

    public static final int TAG_SINGLE_CLICK_ID = 0x7f090013;
  }
}
