/*
 * Callback that receives a permission check's result and the permission it answers.
 */
package cn.dalvotix.libbase.base

interface BaseBtnPermissionView {

    fun hasPermission(has: Boolean, permission: String)

}
