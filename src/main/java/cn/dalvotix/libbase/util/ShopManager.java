/*
 * Reads the saved login and shop session values, each getter opening the "yhshop_login"
 * preferences store and returning one key from it. The singleton holds no state of its own, so
 * every call reads what is stored at that moment, and writes made elsewhere show up on the next
 * call.
 */
package cn.dalvotix.libbase.util;

public class ShopManager {

    private static ShopManager sInstance;

    /**
     * Synchronized so that two threads calling it at the same time for the first time cannot each
     * create an instance.
     */
    public static synchronized ShopManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShopManager();
        }
        return sInstance;
    }

    public String getDeviceCode() {
        return new SharedPreferencesUtil("yhshop_login").getStringValue("devicecode");
    }

    public String getLicensekey() {
        return new SharedPreferencesUtil("yhshop_login").getStringValue("licensekey");
    }

    public String getSalesclerkName(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("salesclerkname");
    }

    public String getShopId(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("shopid");
    }

    public String getShopName(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("shopname");
    }

    public String getToken(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("token");
    }

    /**
     * userid is the only value read as an int; all the others are read as strings.
     */
    public int getUserId(){
        return new SharedPreferencesUtil("yhshop_login").getIntValue("userid");
    }

    public String getLocalUserName(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("local_username");
    }

    public String getLocalUserPwd(){
        return new SharedPreferencesUtil("yhshop_login").getStringValue("local_userpwd");
    }

}
