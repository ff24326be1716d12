package cn.dalvotix.logger.core.printer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.core.adapter.LogAdapter;
import cn.dalvotix.logger.internal.LogType;

/**
 * 打印接口
 *
 */
public interface Printer {

    /**
     * Provides a tag for one-off logging for one time usage inside a method/class.
     * <p>Note: This tag will not be reused.</p>
     *
     * @param tag to be added as a one-off tag
     * @return the printer instance with the one-off tag added
     */
    Printer tag(@Nullable String tag);

    /**
     * @param type type
     */
    Printer type(@Nullable LogType type);

    /**
     * Log at verbose level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void v(@NonNull String message, @Nullable Object... args);

    /**
     * Log at debug level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void d(@NonNull String message, @Nullable Object... args);

    /**
     * Log at debug level.
     *
     * @param object to be logged
     */
    void d(@Nullable Object object);

    /**
     * Log at error level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void e(@NonNull String message, @Nullable Object... args);

    /**
     * Log at error level.
     *
     * @param throwable to be logged
     * @param message   to be logged. This String can contain format
     *                  specifiers. {@link Formatter}
     * @param args      the list of arguments passed to the formatter. If there are
     *                  more arguments than required by {@code format},
     *                  additional arguments are ignored.
     */
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    /**
     * Log at warn level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void w(@NonNull String message, @Nullable Object... args);

    /**
     * Log at info level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void i(@NonNull String message, @Nullable Object... args);

    /**
     * Log at assert level.
     *
     * @param message to be logged. This String can contain format
     *                specifiers. {@link Formatter}
     * @param args    the list of arguments passed to the formatter. If there are
     *                more arguments than required by {@code format},
     *                additional arguments are ignored.
     */
    void wtf(@NonNull String message, @Nullable Object... args);

    /**
     * Formats the given json content and print it
     *
     * @param json the json content
     */
    void json(@Nullable String json);

    /**
     * Formats the given xml content and print it
     *
     * @param xml the xml content
     */
    void xml(@Nullable String xml);

    /**
     * Log a message.
     *
     * @param priority  is the priority of log
     * @param tag       is a tag of log
     * @param message   is a message of log
     * @param throwable is an optional throwable to log
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Clear all the adapters for the logger. This can be done when any adapter is no longer
     * needed.
     */
    void clearLogAdapters();

    /**
     * Add a log adapter.
     *
     * @param adapter is a LogAdapter
     */
    void addAdapter(@NonNull LogAdapter adapter);

}
