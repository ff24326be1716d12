/*
 * Pairs an integer code with a string data payload, and has no other members.
 */
package cn.dalvotix.outbound.dividePick.responsemodel

import cn.dalvotix.libbase.base.KeepAttr

class DPScanBoxResult(var code: Int, var data: String) : KeepAttr {

}
