package cn.dalvotix.wms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final boolean PRODUCT = false;
    public static final boolean WMS_AS_APP = true;
    public static final String APPLICATION_ID = "cn.dalvotix.wms";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 167326352;
    public static final String VERSION_NAME = "2.2.7.50.0";

    public static final String RELEASE_HOST = "wms-pda.corp.example";
    public static final String STAGE_HOST = "wms-pda-stage.corp.example";
    public static final String PRERELEASE_HOST = "wms-prelaunch.corp.example";
    public static final String QA3_HOST = "wms-pda-qa3.corp.example";
    public static final String QA2_HOST = "wms-pda-qa2.corp.example";
    public static final String T1_HOST = "wms-pda-t1.corp.example";
    public static final String API_HOST = "wms-pda-t1.corp.example";
}
