/*
 * Takes a message, formats it when arguments are given, attaches the tag and type pending on the
 * calling thread, then passes the result to each registered adapter that accepts it. The
 * v/d/i/w/e/wtf methods all funnel into the private log, which reads the pending tag and calls the
 * public log, which reads the pending type. json and xml re-indent their input and log it at
 * DEBUG, or log an error when it cannot be parsed. YLog registers the logcat adapter first and the
 * disk adapter second, and they run in that order.
 */
package cn.dalvotix.logger.core.printer;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.core.adapter.LogAdapter;
import cn.dalvotix.logger.internal.LogType;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Printer that hands each log to its adapters. tag and type apply to the next log made on the
 * same thread only; without a type the log is LOGCAT (console only).
 */
public class LoggerPrinter implements Printer {

    private static final int JSON_INDENT = 2;

    /**
     * Both pending values are per-thread, so a tag or type set on one thread never reaches another
     * thread's log, and each is cleared by the next log on that thread.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<LogType> localType = new ThreadLocal<>();
    /**
     * The copy-on-write list lets an adapter be added while another call is looping over the
     * adapters, without disturbing that loop.
     */
    private final List<LogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    @Override
    public Printer tag(@Nullable String tag) {
        // A null tag leaves any earlier pending tag in place rather than clearing it.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public Printer type(@Nullable LogType type) {
        if (type != null) {
            localType.set(type);
        }
        return this;
    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(@Nullable Object object) {
        // String.valueOf turns a null object into the text "null", so this call never gets the
        // empty-message placeholder.
        log(Log.DEBUG, null, String.valueOf(object));
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            if (json.startsWith("{")) {
                // Re-indented with 2 spaces, so {"a":1} is logged over three lines.
                d(new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            // Text that starts with neither { nor [ is rejected without being parsed.
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(@Nullable String xml) {
        if (TextUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This namespaced output property sets a 2-space indent on transformers that support
            // it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Adds a line break after the first '>', so the element after the XML declaration
            // starts on a new line.
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (Exception e) {
            e("Invalid xml");
        }
    }

    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        LogType type = localType.get();
        // The type is read and removed together, so it applies to this log only; the next untyped
        // log on this thread becomes LOGCAT again.
        localType.remove();
        if (type == null) {
            type = LogType.LOGCAT;
        }
        // When both a message and a throwable are present, the stack trace follows the message
        // after " : ".
        if (throwable != null && message != null) {
            message += " : " + Log.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = Log.getStackTraceString(throwable);
        }
        // Empty or null text is replaced by a placeholder, so an adapter never receives an empty
        // message.
        if (TextUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag, type)) {
                adapter.log(priority, tag, message, type);
            }
        }
    }

    @Override
    public void clearLogAdapters() {
        logAdapters.clear();
    }

    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        logAdapters.add(adapter);
    }

    /**
     * The tag is consumed here, while the public log takes its tag as an argument; both methods
     * lock the same object, and that lock is reentrant. String.format runs only when arguments
     * exist, so a message such as "100%" with no arguments is logged as written.
     */
    private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        String tag = localTag.get();
        localTag.remove();
        String message = (args == null || args.length == 0) ? msg : String.format(msg, args);
        log(priority, tag, message, throwable);
    }
}
