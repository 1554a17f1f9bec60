package com.minevan.smartexperience;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 0x7f050043;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_smartway2_logo = 0x7f070074;

    public static int splash = 0x7f070083;

    public static int splash_view = 0x7f070084;

    private drawable() {
    }
  }

  public static final class layout {
    public static int activity_main = 0x7f0b001c;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f0d001c;

    public static int custom_url_scheme = 0x7f0d0036;

    public static int gcm_defaultSenderId = 0x7f0d0038;

    public static int google_api_key = 0x7f0d0039;

    public static int google_app_id = 0x7f0d003a;

    public static int google_crash_reporting_api_key = 0x7f0d003b;

    public static int google_storage_bucket = 0x7f0d003c;

    public static int package_name = 0x7f0d003e;

    public static int project_id = 0x7f0d003f;

    public static int title_activity_main = 0x7f0d0042;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 0x7f0e0005;

    public static int AppTheme_NoActionBar = 0x7f0e0006;

    public static int AppTheme_NoActionBarLaunch = 0x7f0e0007;

    private style() {
    }
  }

  public static final class xml {
    public static int config = 0x7f100000;

    public static int file_paths = 0x7f100001;

    private xml() {
    }
  }
}
