package cn.dalvotix.logger.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogUtils {

    /**
     * Log files are named logs_<millis>.txt; the number orders them.
     */
    private static final Pattern LOG_FILE = Pattern.compile("logs_(\\d+)\\.txt");

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Number of the newest log file in folder; 0 when there is none.
     */
    public static long getMaxLogFileNum(File folder) {
        long max = 0;
        for (long num : getLogFileNums(folder)) {
            max = Math.max(max, num);
        }
        return max;
    }

    /**
     * Number of the oldest log file in folder; 0 when there is none.
     */
    public static long getMinLogFileNum(File folder) {
        long min = 0;
        for (long num : getLogFileNums(folder)) {
            if (min == 0 || num < min) {
                min = num;
            }
        }
        return min;
    }

    /**
     * Smallest log file number above current; current itself when there is none.
     */
    public static long getNextFileTs(long current, File folder) {
        long next = current;
        for (long num : getLogFileNums(folder)) {
            if (num > current && (next == current || num < next)) {
                next = num;
            }
        }
        return next;
    }

    private static long[] getLogFileNums(File folder) {
        String[] names = folder == null ? null : folder.list();
        if (names == null) {
            return new long[0];
        }
        long[] nums = new long[names.length];
        int count = 0;
        for (String name : names) {
            Matcher matcher = LOG_FILE.matcher(name);
            if (matcher.matches()) {
                try {
                    nums[count++] = Long.parseLong(matcher.group(1));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        long[] result = new long[count];
        System.arraycopy(nums, 0, result, 0, count);
        return result;
    }
}
