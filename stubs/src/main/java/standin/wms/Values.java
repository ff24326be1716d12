// Stand-in for the WMS back end: the small helpers several route classes share (request values,
// paging, answer maps, quantities as text). A route class with a helper of the same name that
// answers differently (another message, other null handling) keeps its own and does not import
// this one.
package standin.wms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    // ---------------------------------------------------------------- request values

    /** The body's warehouseid when sent, checked against the header's warehouse. */
    static String warehouseOf(Call call) throws ApiError {
        String wh = call.warehouse().id;
        String body = call.str("warehouseid");
        if (!isEmpty(body) && !body.equals(wh)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "仓库" + body + "与当前仓库不一致");
        }
        return wh;
    }

    /** A required number of the body ("参数KEY不是数字" when it is not one). */
    static BigDecimal number(Call call, String key) throws ApiError {
        return number(call.required(key), key);
    }

    static BigDecimal number(String v, String key) throws ApiError {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "不是数字");
        }
    }

    static BigDecimal positive(Call call, String key) throws ApiError {
        BigDecimal d = number(call, key);
        if (d.signum() <= 0) throw new ApiError(ApiError.BAD_PARAMETER, "数量必须大于0");
        return d;
    }

    static int intParam(Call call, String key, int def) throws ApiError {
        String v = call.str(key);
        if (isEmpty(v)) return def;
        try {
            int i = new BigDecimal(v).intValue();
            return i > 0 ? i : def;
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "不是数字");
        }
    }

    static int intOf(Call call, String key) throws ApiError {
        try {
            return new BigDecimal(call.required(key)).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "格式错误");
        }
    }

    /** A required quantity of the body ("数量格式错误: TEXT" when it is not a number). */
    static BigDecimal decimal(Call call, String key) throws ApiError {
        return parse(call.required(key));
    }

    static BigDecimal parse(String text) throws ApiError {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "数量格式错误: " + text);
        }
    }

    // ---------------------------------------------------------------- paging

    /** Page index (from 1) of the list, size rows a page. */
    static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.min((index - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** One page of rows: {total, pageindex, pagesize, totalpage, rows}. */
    static Object page(Call call, List<Object> all, int defaultSize) throws ApiError {
        int index = call.str("pageindex") == null ? 1 : Math.max(1, intOf(call, "pageindex"));
        int size = call.str("pagesize") == null ? defaultSize : Math.max(1, intOf(call, "pagesize"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("pageindex", index);
        m.put("pagesize", size);
        m.put("totalpage", totalPages(all.size(), size));
        m.put("rows", page(all, index, size));
        return m;
    }

    static int totalPages(int total, int size) {
        return (total + size - 1) / size;
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> result(int result) {
        return map("result", result);
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** A quantity as plain text without trailing zeros; null for null. */
    static String num(BigDecimal d) {
        return d == null ? null : d.stripTrailingZeros().toPlainString();
    }

    static BigDecimal orZero(BigDecimal d) {
        return d == null ? BigDecimal.ZERO : d;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The name of the user with the id, or the id when there is no such user. */
    static String userName(Call call, String id) {
        for (WmsState.User u : call.state.users) if (u.id.equals(id)) return u.name;
        return id;
    }
}
