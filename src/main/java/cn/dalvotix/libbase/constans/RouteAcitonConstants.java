package cn.dalvotix.libbase.constans;

/**
 * Action names that open the WMS login page and the SuperPartner login page.
 */
public class RouteAcitonConstants {

    //WMS Login Page
    public static final String ACTIVITY_WMS_LOGIN = "wms.action.ActivityLogin";

    //SuperPartner LogIn Page
    public static final String ACTIVITY_SUPER_PARTNER_LOGIN = "superpartner.action.ActivityLogin";

}
