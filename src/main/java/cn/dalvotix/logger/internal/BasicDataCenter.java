/*
 * Process-wide singleton that gathers the common log fields (user, device, app, channel) into one
 * template record at init, then copies them onto each record through setBaseInfo. It also builds
 * the DeviceInfo report, keeps a BatteryInfo updated from battery broadcasts and holds the
 * permission list read at start-up. init must run before setBaseInfo, getDeviceInfo, setChannel or
 * setUser, because those read the stored context and template.
 */
package cn.dalvotix.logger.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.entity.AppInfo;
import cn.dalvotix.logger.entity.BaseLogInfo;
import cn.dalvotix.logger.entity.BatteryInfo;
import cn.dalvotix.logger.entity.DeviceInfo;
import cn.dalvotix.logger.entity.PermissionInfo;
import cn.dalvotix.logger.util.AppUtils;
import cn.dalvotix.logger.util.DeviceUtils;
import cn.dalvotix.logger.util.PermissionUtils;

import java.util.Arrays;
import java.util.List;

public class BasicDataCenter {

    private Context context;
    private BaseLogInfo baseLogInfo;
    private DeviceInfo deviceInfo;
    private List<PermissionInfo> permissionInfos;
    private BatteryInfo batteryInfo;

    /**
     * Holder class: the JVM creates the instance the first time getInstance touches it, and class
     * initialization makes that thread-safe without locking.
     */
    private static class SingleTon{
        private static BasicDataCenter instance = new BasicDataCenter();
    }

    private BasicDataCenter(){

    }

    public static BasicDataCenter getInstance(){
        return SingleTon.instance;
    }

    /**
     * device_id falls back to the Android ID when the config supplies none; app_buildnum is simply
     * a copy of the version name.
     */
    private BaseLogInfo initBaseLogInfo(){
        BaseLogInfo data=new BaseLogInfo();
        data.user_id = YLog.sLogConfig.getUserId();
        data.device_id = YLog.sLogConfig.getDeviceId() == null ? DeviceUtils.getAndroidID() : YLog.sLogConfig.getDeviceId();
        data.mobile_os = "android";
        data.channel = YLog.sLogConfig.getChannel();
        // This timestamp belongs to the template only; setBaseInfo never copies log_time, so each
        // record gets its own time.
        data.log_time = SyncTimeHelper.getCurrentTimeMillis();

        AppInfo appInfo = AppUtils.getAppInfo();
        data.bundle_id = appInfo.getPackageName();
        data.app_version = appInfo.getVersionName();
        data.app_buildnum = data.app_version;
        data.apm_version = "1.2.8.2";
        data.isrc = YLog.sLogConfig.isRc() ? 1 : 0;
        data.mobile_name = DeviceUtils.getModel();
        data.mobile_version = DeviceUtils.getSDKVersionName();
        return data;
    }

    /**
     * Needs the stored context for resolution, dpi and model. setBaseInfo runs last, so the shared
     * fields, device_id included, end up taken from the template captured at init.
     */
    private DeviceInfo initDeviceInfo(){
        AppInfo appInfo = AppUtils.getAppInfo();
        DeviceInfo info = new DeviceInfo();
        info.abis = Arrays.toString(DeviceUtils.getABIs());
        info.resolution = DeviceUtils.getResolution(context);
        info.device_id = YLog.sLogConfig.getDeviceId() == null ? DeviceUtils.getAndroidID() : YLog.sLogConfig.getDeviceId();
        info.dpi = DeviceUtils.getDensityDpi(context);
        info.app_name = appInfo.getName();
        info.mobile_model = DeviceUtils.getMobileModel(context);
        info.system_escape = DeviceUtils.isDeviceRooted() ? 1 : 0;
        info.adjust_time = SyncTimeHelper.sTimeDValue;
        setBaseInfo(info);
        return info;
    }

    /**
     * Rebuilds the record on every call instead of returning the one cached at init, so values
     * such as adjust_time and root status are current.
     */
    public DeviceInfo getDeviceInfo() {
        deviceInfo = initDeviceInfo();
        return deviceInfo;
    }

    /**
     * Order matters: context is set first because initDeviceInfo reads it, and baseLogInfo before
     * deviceInfo because initDeviceInfo calls setBaseInfo. batteryInfo exists before the receiver
     * is registered, since onReceive writes into it.
     */
    public void init(Context context) {
        // Keeping the application context stops this long-lived singleton from holding a
        // shorter-lived Activity or Service context.
        this.context = context.getApplicationContext();
        this.baseLogInfo = initBaseLogInfo();
        this.deviceInfo = initDeviceInfo();
        this.batteryInfo = new BatteryInfo();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.context.registerReceiver(new BatteryReceiver(), filter);
        this.permissionInfos = PermissionUtils.getPermissionInfos(context);
    }

    /**
     * Overwrites the shared fields of any record with the template's values; log_time is filled
     * only when still 0, so a record stamped by its caller keeps its time, while one left at 0
     * gets the current synced time. log_type and subclass fields are left untouched.
     */
    public void setBaseInfo(BaseLogInfo data) {
        data.user_id = baseLogInfo.user_id;
        data.device_id = baseLogInfo.device_id;
        data.bundle_id = baseLogInfo.bundle_id;
        data.mobile_os = baseLogInfo.mobile_os;
        data.channel = baseLogInfo.channel;
        if (data.log_time == 0) {
            data.log_time = SyncTimeHelper.getCurrentTimeMillis();
        }
        data.app_version = baseLogInfo.app_version;
        data.app_buildnum = baseLogInfo.app_buildnum;
        data.apm_version = baseLogInfo.apm_version;
        data.isrc = baseLogInfo.isrc;
        data.mobile_name = baseLogInfo.mobile_name;
        data.mobile_version = baseLogInfo.mobile_version;
    }

    /**
     * 业务方主动设置渠道
     *
     * @param channel
     */
    public void setChannel(String channel) {
        // Only the template changes: records filled afterwards carry the new channel, records
        // already filled and the cached deviceInfo keep the old one.
        baseLogInfo.channel = channel;
    }

    /**
     * 业务方主动设置用户id
     *
     * @param user_id
     */
    public void setUser(String user_id) {
        baseLogInfo.user_id = user_id;
    }

    /**
     * Inner class so each broadcast updates this singleton's batteryInfo; level is measured
     * against scale, e.g. level 45 of scale 100.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current = intent.getExtras().getInt("level");//获得当前电量
            int total = intent.getExtras().getInt("scale");//获得总电量
            batteryInfo.setCurrent(current);
            batteryInfo.setTotal(total);
        }
    }


}
