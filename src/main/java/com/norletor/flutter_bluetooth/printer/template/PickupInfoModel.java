/*
 * Plain holder of public strings storeName, time, name and tel, with no behavior.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class PickupInfoModel implements KeepMembers {
    public String storeName;
    public String time;
    public String name;
    public String tel;
}
