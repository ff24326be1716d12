/*
 * Holds a recipient's id, alias, phone, name and address for a print template.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class RecvInfoModel implements KeepMembers {
    /**
     * address : {"detail":"","city":"","area":""}
     * id :
     * alias :
     * phone :
     * name :
     */
    public AddressBean address;
    public String id = "";
    public String alias = "";
    public String phone = "";
    public String name = "";

    /**
     * The address strings start empty, while the outer address field has no initializer and stays
     * null until assigned.
     */
    public static class AddressBean {
        /**
         * detail :
         * city :
         * area :
         */
        public String detail = "";
        public String city = "";
        public String area = "";
    }
}
