package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * Wrapper around a list of ActivityTypeItem.
 */
data class ActivityTypeList(var list: ArrayList<ActivityTypeItem>) : KeepAttr
