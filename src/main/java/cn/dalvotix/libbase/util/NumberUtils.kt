/*
 * Cleans up typed number strings for display and checks partial entries. formatInputNumber(String)
 * trims the text, pads a bare leading or trailing point with zero, runs it through
 * UiUtil.centToYuanDeleteZeroString and parses it to BigDecimal. It then hands the value to the
 * BigDecimal overload, which formats it in US locale, drops the grouping commas and passes it
 * through the same UiUtil call again.
 */
package cn.dalvotix.libbase.util

import android.text.TextUtils
import cn.dalvotix.libbase.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

object NumberUtils {
    val POINT=    "."
    val ZERO =    "0"
    val COMMA=    ","
    val NULL=     ""

    fun formatInputNumber(num: String): String {
        var number=num
        var result=NULL
        if (TextUtils.isEmpty(number)) {
            return ZERO
        }
        // Trimming drops every character up to and including space, so control characters go too.
        number = number.trim { it <= ' ' }
        // Example: ".5" becomes "0.5" and "3." becomes "3.0" before parsing.
        if (number.startsWith(POINT)) {
            number = ZERO + number
        }
        if (number.endsWith(POINT)) {
            number = number + ZERO
        }
        try {
            // Any exception, such as text that BigDecimal cannot parse, returns the empty starting
            // result.
            result= formatInputNumber(BigDecimal(UiUtil.centToYuanDeleteZeroString(number)))
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        } finally {
        }
        return result
    }

    /**
     * Only exactly "-" and "-." are rejected with a toast; every other string, non-numeric ones
     * included, returns true.
     */
    fun simpleValidNum(num: String): Boolean{
        return when(num){
            "-."-> {
                UiUtil.showToast(R.string.invalid_num)
                return false
            }
            "-"-> {
                UiUtil.showToast(R.string.invalid_num)
                return false
            }
            else->{
                return true
            }
        }
    }

    fun formatInputNumber(number: BigDecimal): String {
        var result=NULL
        try {
            // The US-locale format adds grouping and rounds to at most three fraction digits.
            // Splitting on COMMA and rejoining removes the grouping, so 1234567.5 becomes
            // "1234567.5".
            result = NumberFormat.getInstance(Locale.US).format(number)
            val list = result.split(COMMA)
            if (list != null) {
                result = NULL
                list.map {
                    result += it //List中的逗号全部去掉了
                }
            }
            result = UiUtil.centToYuanDeleteZeroString(result)
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        } finally {
        }
        return result
    }

    /**
     * 判断数字字符串是否大于2位小数
     */
    fun numberMore2Dot(number: String):Boolean{
        // Counts the characters after the first point: "1.234" gives 5-1-1=3, so true; "1.23"
        // gives 2, so false.
        var indexOf=number.indexOf(".")
        if(indexOf!= -1&&number.length-1-indexOf>2){
            return true
        }
        return false
    }

    /**
     * 判断是否含有小数点
     */
    fun numberHasDot(number: String):Boolean{
        var indexOf=number.indexOf(".")
        if(indexOf!= -1){
            return true
        }
        return false
    }
}
