/*
 * Groups stateless string helpers, static for Java where annotated: emptiness checks, masking part
 * of a string, regex checks for phone and email format, and a short identity string cut from an
 * object's toString.
 */
package com.yh.base.lib.utils

import android.text.TextUtils
import androidx.fragment.app.Fragment
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object StringUtils {
    // 拥有 Java 代码调用的时候将可以直接用 类名 + 方法+ () 调用
    // 可以避免Util类中频繁使用 Companion 和 INSTANCE；
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    // 隐藏中间部分字符串
    @JvmStatic
    fun hideSection(phone: String, start: Int = 3, end: Int = (phone.length - 5)): String {
        if (isNullOrEmpty(phone)) {
            return ""
        }
        val buf = StringBuffer()
        // Indices from start through end inclusive become *; with the defaults "13812345678"
        // (length 11) masks indices 3 to 6, giving "138****5678".
        for (i in 0 until phone.length) {
            if (start > i || end < i) {
                buf.append(phone[i])
            } else {
                buf.append("*")
            }
        }
        return buf.toString()
    }

    // 判断集合是否为空
    fun <T> listIsEmpty(list: List<T>?): Boolean = list?.isEmpty() ?: true

    // 判断集合不为空
    fun <T> listNotEmpty(list: List<T>?): Boolean = !listIsEmpty(list)

    // 正则 判断手机号码
    fun isPhone(phone: String): Boolean {
        // Matches exactly eleven digits starting with 1.
        val regex = "^1[0-9]{10}$"
        return Pattern.compile(regex).matcher(phone).matches()
    }

    // 正则 判断邮箱
    fun isEmail(match: String): Boolean {
        val regex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        return Pattern.compile(regex).matcher(match).matches()
    }

    // 获取对象在内存中的地址
    fun getObjectMemoryAddress(bean: Any?): String {
        if (bean == null) {return ""}
        val str = bean.toString()
        // 判断这个是否是Fragment
        if (bean is Fragment) {
            // For a Fragment, the text is cut before the first " (", if any, skipping the dot
            // trimming below.
            try {
                // 防止遇到（，截取字符串失败导致闪退
                val indexOf = str.indexOf(" (")
                if (indexOf >= 0) {return str.substring(0, indexOf)}
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 取最后一个.后面的部分
        val indexOf = str.lastIndexOf(".")
        if (indexOf > 0) {
            return str.substring(indexOf + 1, str.length)
        }
        return str
    }

}
