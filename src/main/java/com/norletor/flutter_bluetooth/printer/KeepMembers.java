/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.norletor.flutter_bluetooth.printer;

public interface KeepMembers {
}
