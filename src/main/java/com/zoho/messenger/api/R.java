package com.zoho.messenger.api;

public final class R {

  private R() {

  }

  public static final class string {

    public static final int app_name = 0x7f1400c2;

    private string() {

    }
  }

  public static final class style {

    public static final int AppBaseTheme = 0x7f150011;
    public static final int AppTheme = 0x7f150017;

    private style() {

    }
  }

  public static final class raw {

    public static final int conprops = 0x7f130001;

    private raw() {

    }
  }
}
