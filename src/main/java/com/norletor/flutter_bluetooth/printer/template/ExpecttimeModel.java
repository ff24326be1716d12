/*
 * Holds a date as a long and a list of time slots whose four string fields start empty rather than
 * null.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

import java.util.List;

public class ExpecttimeModel implements KeepMembers {
    public long date;
    public List<TimeslotsBean> timeslots;

    public static class TimeslotsBean {
        public String slottype="";
        public String immediatedescription="";
        public String to="";
        public String from="";
    }
}
