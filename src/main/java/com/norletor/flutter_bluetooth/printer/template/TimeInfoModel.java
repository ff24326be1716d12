/*
 * Holds the order's transaction time in epoch milliseconds for printing.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class TimeInfoModel implements KeepMembers {
    /*
成交时间
 */
    public long generate;
}
