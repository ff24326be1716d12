/*
 * Compares dotted version names segment by segment and trims a version name to its leading
 * segments; versionCompare returns only the three constants below.
 */
package cn.dalvotix.libbase.update

import cn.dalvotix.libbase.config.AppConfig

object VersionUtil {

    const val NEED_UPDATE = 1
    const val VERSION_EQUALS = 0
    const val NO_NEED_UPDATE = -1

    /**
     * -1 当前版本 > 线上版本
     * 0 当前版本 == 线上版本
     * 1 当前版本 < 线上版本
     */
    fun versionCompare(serviceVersionName: String, localVersionName: String): Int {
        // The result is from the first argument's side, and the first numeric segment that differs
        // decides: "1.4" vs "1.3.9" gives NEED_UPDATE. When the shared segments match, the longer
        // name counts as newer, so "1.2.0" vs "1.2" gives NEED_UPDATE. A segment that is not an
        // integer throws and yields NO_NEED_UPDATE.
        try {
            val newVersionArr = serviceVersionName.split(".")

            val oldVersionArr = localVersionName.split(".")

            val minLength = Math.min(newVersionArr.size, oldVersionArr.size)

            var diff = 0
            for (i in 0 until minLength) {
                val newVersion = newVersionArr[i]
                val oldVersion = oldVersionArr[i]

                diff = newVersion.toInt() - oldVersion.toInt()

                if (diff > 0) {
                    return NEED_UPDATE
                } else if (diff < 0) {
                    return NO_NEED_UPDATE
                }
            }

            diff = newVersionArr.size - oldVersionArr.size
            if (diff > 0) {
                return NEED_UPDATE
            } else if (diff < 0) {
                return NO_NEED_UPDATE
            } else {
                return VERSION_EQUALS
            }
        } catch (e: Exception) {
            return NO_NEED_UPDATE
        }

    }

    /**
     * Drops the last dot segment, so "3.4.5" gives "3.4"; a null name or one with no dot gives an
     * empty string.
     */
    fun getMainVersionStr(): String {

        val version = AppConfig.VERSION_NAME

        version ?: return ""

        val lastDotIndex = version.lastIndexOf(".")

        if (lastDotIndex < 0) {
            return ""
        }

        return version.substring(0, lastDotIndex)
    }

}
