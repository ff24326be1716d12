/*
 * Plain holder of four public string fields for delivery: name, address, tel, time.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class DeliveryInfoModel implements KeepMembers {
    public String name;
    public String address;
    public String tel;
    public String time;
}
