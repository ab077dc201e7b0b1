package cn.jj.aggragationsdk.packagename;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.jj.aggragationsdk.packagename";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000079;
  public static final String VERSION_NAME = "1.1.9.0.33";
}
