/*
 * Holds the app's custom permission names as string constants for code to reference.
 */
package cn.dalvotix.wms;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.dalvotix.wms.permission.JPUSH_MESSAGE";
    public static final String wms = "getui.permission.GetuiService.cn.dalvotix.wms";
  }
}
