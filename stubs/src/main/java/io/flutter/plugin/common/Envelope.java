// Stand-in for the Flutter engine's method codec envelopes (not served by any registry): the
// success or error reply of a method call or stream event, and the copying of values that the
// engine's standard codec does when a value crosses between native code and Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Envelope {
    final boolean success;
    final Object result;
    final String errorCode;
    final String errorMessage;
    final Object errorDetails;

    private Envelope(boolean success, Object result, String errorCode, String errorMessage, Object errorDetails) {
        this.success = success;
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }

    static Envelope success(Object result) {
        return new Envelope(true, copy(result), null, null, null);
    }

    static Envelope error(String errorCode, String errorMessage, Object errorDetails) {
        return new Envelope(false, null, errorCode, errorMessage, copy(errorDetails));
    }

    /** Maps and lists arrive on the other side as new HashMap / ArrayList, as the standard codec decodes them. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(copy(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
