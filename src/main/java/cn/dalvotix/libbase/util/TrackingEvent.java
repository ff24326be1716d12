/*
 * Holds the string names of tracking events for the balance payment page, the member-code scan
 * page, and wrong member or payment codes.
 */
package cn.dalvotix.libbase.util;

public class TrackingEvent {

    // 余额支付页
    public static final String EVT_BALANCE_PAY_PAGE = "balance_pay_page";
    // 错误的会员码
    public static final String EVT_ERROR_MEMBER_CODE = "error_member_code";
    // 付款码错误
    public static final String EVT_ERROR_PAY_CODE = "error_pay_code";

    // 扫会员码页
    public static final String EVT_SCAN_MEMBER_PAGE = "scan_member_page";


}
