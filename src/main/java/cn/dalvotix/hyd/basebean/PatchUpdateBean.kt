/*
 * Data class holding one mutable Boolean, update, with generated equality and copy.
 */
package cn.dalvotix.hyd.basebean

data class PatchUpdateBean(var update: Boolean)
