/*
 * Holds the authdecision flag from a permission-check response.
 */
package cn.dalvotix.libbase.base

class BaseBtnPermissionBean(var authdecision: Boolean) : KeepAttr {
}
