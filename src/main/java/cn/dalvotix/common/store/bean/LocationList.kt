/*
 * Holds a mutable ArrayList of LocationModel entries, marked KeepAttr.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class LocationList(var list: ArrayList<LocationModel>) :KeepAttr
