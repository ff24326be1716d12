/*
 * Collects static helpers for toasts, snackbars and a permission dialog, keyboard and focus
 * control, numeric-string trimming and rounding, dates, pixel conversion, coloured spans and
 * pinyin. Date parsing goes through the strict stringToDate, and date formatting through
 * msecToFromatDate, which builds a new China-locale formatter on each call. The zero-trimming
 * helpers all funnel into stripZeros, each with its own fallback for null and non-numeric input.
 */
package cn.dalvotix.libbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.dalvotix.libbase.YHWMSApplication;

/**
 * 界面工具: 提示, 键盘, 焦点, 数字和日期格式, 拼音.
 * 日期输入和显示默认是 8 位 yyyyMMdd.
 */
public class UiUtil {
    private static final String DATE = "yyyyMMdd";
    private static final String DATE_TIME = "yyyyMMddHHmmss";
    /**
     * Covers the ideograph range U+4E00 to U+9FA5; punctuation and other CJK blocks don't match.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static void showToast(CharSequence text) {
        ToastUtil.showToast(text);
    }

    public static void showToast(int resId) {
        // The resource id is resolved through the application instance, so no activity context is
        // needed.
        ToastUtil.showToast(YHWMSApplication.getInstance().getString(resId));
    }

    public static void showSnackBar(Activity activity, String text) {
        // Anchors the snackbar to the activity's content frame, so the activity must already have
        // its content set.
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    public static void showPermissionWarningDialog(Context context) {
        // A null context shows nothing; the dialog has only an OK button, which closes it.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("缺少必要的权限, 请在系统设置中打开")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** 数字字符串去掉末尾的 0 (如 "12.50" -> "12.5", "3.00" -> "3"); 不是数字时原样返回. */
    public static String centToYuanDeleteZeroString(String number) {
        // Null becomes "0", and text that is not a number comes back as given.
        return stripZeros(number, number == null ? "0" : number);
    }

    public static String centToDeleteZeroString(String number) {
        // Gives the same result as centToYuanDeleteZeroString for every input; the value is not
        // scaled.
        return stripZeros(number, number == null ? "0" : number);
    }

    /** 数量显示: 去掉末尾的 0; null 或不是数字时返回 null. */
    public static String detailNum(String number) {
        return stripZeros(number, null);
    }

    /** 数量显示: 去掉末尾的 0; null 或不是数字时显示 "-". */
    public static String detailNumNullForLine(String number) {
        return stripZeros(number, "-");
    }

    public static String subZeroAndDot(String number) {
        if (number == null) {
            return null;
        }
        // Only strings with a dot after the first character are changed: "12.500" becomes "12.5",
        // "3.00" becomes "3." and then "3", while "100" and ".50" stay as they are.
        if (number.indexOf('.') > 0) {
            number = number.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return number;
    }

    /** 保留两位小数 (四舍五入); 不是数字时原样返回. */
    public static String keepTwoDecimalPlaces(String number) {
        try {
            // Rounds half-up to two places, so "2.345" gives "2.35" and "7" gives "7.00". Null or
            // non-numeric input comes back unchanged.
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Null and non-numeric text return fallback, any zero returns "0", and other values lose
     * trailing zeros without exponent notation.
     */
    private static String stripZeros(String number, String fallback) {
        if (number == null) {
            return fallback;
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            if (value.signum() == 0) {
                // Zero at any scale, such as "0.000" or "-0", is answered directly as "0".
                return "0";
            }
            // toPlainString undoes the exponent that stripTrailingZeros can produce: "100" strips
            // to 1E+2 and prints as "100", and "12.50" gives "12.5".
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String deleteLastComma(String text) {
        // Removes one trailing comma only, so "a,b,," becomes "a,b,".
        if (text != null && text.endsWith(",")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    public static boolean checkStringContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** 汉字转成小写全拼, 其他字符转小写保留. */
    public static String getLowerCasePinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // For a non-Chinese character the library returns null, and the lowercased
                // character below is used instead.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            // A character with several readings uses the first reading returned.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return builder.toString();
    }

    /** 首字的拼音首字母 (大写); 不是汉字时取首字符的大写. */
    public static String getPinYinFirstUpperCase(String text) {
        String pinyin = getLowerCasePinYin(text);
        // Takes the first letter of the whole converted string: "张三" becomes "zhangsan" and yields
        // "Z". Null or empty input gives "".
        return pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // and adding 0.5 then truncating gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static float px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity so the user's font-size setting is included, with the same rounding
        // as dip2px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void requestViewFocus(View view) {
        if (view != null) {
            // The view must be focusable in touch mode for requestFocus to work on views such as
            // layouts while the user is touching the screen.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static void requestKeyBroad(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view.
        // SHOW_IMPLICIT lets the system decline when the user did not explicitly ask.
        requestViewFocus(view);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeKeyBroad(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** type 1: 整数; 2: 小数. */
    public static void setEditInoutNumberType(EditText editText, int type) {
        if (editText == null) {
            return;
        }
        // Any type other than 2, including 1, allows whole numbers only.
        if (type == 2) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public static void setEditKeyStyle(EditText editText) {
        if (editText != null) {
            // Single line is needed so Enter sends the search action instead of inserting a
            // newline.
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setSingleLine(true);
        }
    }

    /** 从 start 到结尾的文字放大 size 倍并标红 (用于突出编码的后几位). */
    public static SpannableString setRelativeSizeSpanRed(float size, int start, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // start is clamped to 0..length: with "ABC123" and start 3, "123" is styled; a negative
        // start styles everything, and a start past the end styles nothing.
        int from = Math.max(0, Math.min(start, span.length()));
        span.setSpan(new RelativeSizeSpan(size), from, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), from, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString setForegroundColorSpan(int color, int start, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int from = Math.max(0, Math.min(start, span.length()));
        span.setSpan(new ForegroundColorSpan(color), from, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String msecToFromatDate(long msec, String pattern) {
        // Builds a new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(msec));
    }

    /** 日期 yyyy{separator}MM{separator}dd. */
    public static String msecToFromatDate(Context context, long msec, String separator) {
        return msecToFromatDate(msec, "yyyy" + separator + "MM" + separator + "dd");
    }

    public static String currentDate(Context context) {
        return msecToFromatDate(System.currentTimeMillis(), DATE);
    }

    public static String currentDateTime(Context context) {
        return msecToFromatDate(System.currentTimeMillis(), DATE_TIME);
    }

    public static String yesterdayDate(Context context) {
        // Formats the instant exactly 24 hours before now in the default time zone.
        return msecToFromatDate(System.currentTimeMillis() - 24L * 3600 * 1000, DATE);
    }

    public static String yesterdayDateTime(Context context) {
        return msecToFromatDate(System.currentTimeMillis() - 24L * 3600 * 1000, DATE_TIME);
    }

    /** pattern 为空时按 yyyyMMdd 解析; 解析失败返回 0. */
    public static long formatDateStringToLong(String date, String pattern) {
        Date parsed = stringToDate(date, TextUtils.isEmpty(pattern) ? DATE : pattern);
        // A failed parse and a date that parses to the epoch instant both give 0.
        return parsed == null ? 0 : parsed.getTime();
    }

    public static Date stringToDate(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields instead of rolling them over. A null date
            // or pattern also ends in the catch and returns null.
            format.setLenient(false);
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /** 日期 (yyyyMMdd) 晚于今天时返回 true. */
    public static boolean checkDateMoreThanToday(String date) {
        Date parsed = stringToDate(date, DATE);
        if (parsed == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        // A parsed date is midnight at its start, so any later date falls after now. Today's
        // midnight is before now, and the string comparison excludes today as well.
        return parsed.after(today.getTime()) && !msecToFromatDate(parsed.getTime(), DATE).equals(currentDate(null));
    }

    public static void startSchema(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows the start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // When no app handles the URI, the exception's message is shown as a toast instead.
            showToast(e.getMessage());
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
