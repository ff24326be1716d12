/*
 * Event carrying one barcode string, posted to the bus by the scan helper.
 */
package cn.dalvotix.libbase.util.scan

import cn.dalvotix.libbase.base.KeepAttr

data class ScanResult(val barCode: String) : KeepAttr
