/*
 * Row model for department lists: a view type, display text and an optional click value.
 */
package cn.dalvotix.store.reportreceive.bean

abstract class DepartmentBaseData{
    abstract fun getType():Int
    abstract fun getContent():String
    abstract fun getClickContent():String?
}
