/*
 * Converts between production and expiration dates, given as yyyyMMdd strings and a shelf life in
 * days, and checks a date against today. Both conversions parse with the one shared formatter,
 * shift the day of month on a Calendar and format the result back. Both checks compare dates as
 * plain numbers. Instances come only through the lazily created companion singleton, because the
 * constructor is private.
 */
package cn.dalvotix.libbase.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ExpirationDateConvertUtil private constructor() {
    private val simpleDateFormat = SimpleDateFormat("yyyyMMdd")

    /**
     * 保质期转生产日期
     *
     * @param dateString yyyyMMdd
     * @param dayString unit day
     */
    fun getProducedDate(dateString: String, dayString: String): String {
        // Empty inputs give an empty string instead of a date, and a non-numeric day count makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(dayString)) {
            return ""
        }

        val day = Integer.parseInt(dayString)
        val date = simpleDateFormat.parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Subtracting past the start of the month leaves an out-of-range day, which the default
        // lenient Calendar rolls back into earlier months; for example, day 5 minus 10 days
        // becomes day -5 and lands five days before the last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - day)
        val resultDate = calendar.time
        return simpleDateFormat.format(resultDate)

    }

    /**
     * 生产日期转失效日期
     *
     * @param dateString yyyyMMdd
     * @param dayString unit day
     */
    fun getExpirationDate(dateString: String, dayString: String): String {
        if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(dayString)) {
            return ""
        }

        val day = Integer.parseInt(dayString)
        val date = simpleDateFormat.parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = date
        // This uses the same rollover as getProducedDate, but forward: a sum past the month's
        // length carries into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day)
        val resultDate = calendar.time
        return simpleDateFormat.format(resultDate)

    }

    /**
     * 检查生产日期是否合理
     * @param dateString yyyyMMdd
     */
    fun checkProducedDateIsValid(dateString: String): Boolean {
        if (TextUtils.isEmpty(dateString)) {
            return false
        }
        val currentDate = Date()
        val currentDateString = simpleDateFormat.format(currentDate)
        // yyyyMMdd has fixed-width fields from year down to day, so numeric order matches date
        // order, and a production date up to and including today passes.
        val currentDateLong = java.lang.Long.parseLong(currentDateString)
        val dateLong = java.lang.Long.parseLong(dateString)
        return dateLong <= currentDateLong

    }

    /**
     * 检查失效日期是否合理
     * Expiration date compared to current date
     * @param dateString yyyyMMdd
     */
    fun checkExpirationDateIsValid(dateString: String): Boolean {

        if (TextUtils.isEmpty(dateString)) {
            return false
        }

        val currentDate = Date()
        val currentDateString = simpleDateFormat.format(currentDate)
        val currentDateLong = java.lang.Long.parseLong(currentDateString)
        val dateLong = java.lang.Long.parseLong(dateString)
        // Today itself counts as not yet expired.
        return dateLong >= currentDateLong

    }

    companion object {

        /**
         * get instance of ExpirationDateConvertUtil
         */
        val instance: ExpirationDateConvertUtil by lazy { ExpirationDateConvertUtil() }
    }

}
