/*
 * Application entry class that takes all behavior from YHWMSApplication, adding nothing.
 */
package cn.dalvotix.wms_native;

import cn.dalvotix.libbase.YHWMSApplication;

public class HostApplication extends YHWMSApplication {
}
