/*
 * Each static method returns one fixed tag string built by a single StringBuilder append, one for
 * the general header and one for the super-partner header.
 */
package cn.dalvotix.libbase.network;

public class CustomHttpHeaderUtil {

    public static String addHeaderParams(){
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("WMS_PDA");
        return sBuilder.toString();
    }

    public static String addSuperPartnerHeaderParams(){
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("PARTNER_APP");
        return sBuilder.toString();
    }
}
