/*
 * Holds a shop's name, available time range and address as strings that start empty rather than
 * null.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class ShopModel implements KeepMembers {
    /**
     * shopname :
     * availabletime : 00:00-00:00
     * address :
     */

    public String shopname = "";
    public String availabletime = "";
    public String address = "";
}
