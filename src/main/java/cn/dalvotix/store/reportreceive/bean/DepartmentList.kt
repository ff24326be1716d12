/*
 * Holds a department list and is marked KeepAttr. It has no behavior of its own.
 */
package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

class DepartmentList(var list: ArrayList<DepartmentData>): KeepAttr {}
