/*
 * Joins a list of strings into one text, with one item per line.
 */
package cn.dalvotix.logger.util;

import java.util.List;

public class Utils {

    /**
     * One item per line, in list order.
     */
    public static String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            // A separator goes before each item except when nothing has been written yet, so there
            // is no trailing newline; for example, ["", "a"] gives "a".
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
