/*
 * Lays out a short string so it fills the width of maxsize characters by putting a placeholder
 * full-width character between each pair of characters. formatString builds the padded string.
 * formatText then stretches each placeholder horizontally and makes it transparent, so each one
 * shows as an even gap.
 */
package cn.dalvotix.libbase.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;

public class AlignedTextUtil {

    /**
     * 格式化字符串
     *
     * @param text 原字符串
     */
    private static String formatString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text);
        int length = text.length();
        // Walks backwards so each insert leaves lower indices unchanged; "ABC" gets inserts at 2
        // then 1, giving "A一B一C", and one character gets none.
        for (int i = length - 1; i > 0; i--) {
            // 每个字的中间插入一个占位全角字符
            sb.insert(i, "一");
        }
        return sb.toString();
    }

    /**
     * 文字两端对齐
     *
     * @param str     原字符串
     * @param maxsize 最大字数
     */
    public static SpannableStringBuilder formatText(String str, int maxsize) {
        if (TextUtils.isEmpty(str)) {
            return new SpannableStringBuilder("");
        }
        // Text already at or over maxsize comes back unchanged, with no spans.
        if (str.length() >= maxsize) {
            return new SpannableStringBuilder(str);
        }
        String formatString = formatString(str);
        SpannableStringBuilder ss = new SpannableStringBuilder(formatString);

        // 计算每一个占位全角字应该缩放至多大的比例
        float multiple = (float) (maxsize - str.length()) / (str.length() - 1);

        // Placeholders sit at every odd index 1, 3, ...; the bound stops before the final original
        // character.
        for (int i = 1; i < formatString.length() - 1; i += 2) {
            ss.setSpan(new ScaleXSpan(multiple), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 占位全角字前景色透明
            ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

}
