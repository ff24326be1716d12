// Stand-in for the WMS back end: an answer with code != 0 and a message, as the app's envelope
// (ResBaseModel / BaseDataModel: code, message, now, data) carries errors.
package standin.wms;

public class ApiError extends Exception {
    // Codes as the app's StatusCode names them.
    public static final int BAD_PARAMETER = 40001;
    public static final int INVALID_ACCESS_TOKEN = 41000;
    public static final int INVALID_REFRESH_TOKEN = 41001;
    public static final int MEMBER_NOT_LOGGED = 41002;
    public static final int MEMBER_NOT_FOUND = 41003;
    public static final int AUTH_FAILED = 42001;
    public static final int TOKEN_EXPIRED = 390007;
    public static final int NEED_LOGIN_WAREHOUSE = 118000401;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
