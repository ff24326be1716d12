// Stand-in for the WMS back end: the account paths (login public key, login, token refresh,
// the user's warehouses, home menus, button permissions, app update check and its package, logger
// upload).
package standin.wms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

public class AccountRoutes implements Routes {

    /** The app id the home menu request names (HomePresenter: {app: "WMS_PDA"}). */
    private static final String MENU_APP = "WMS_PDA";
    /** Where the update package of a version (?pkgname) is downloaded from. */
    private static final String PACKAGE_PATH = "/app-version-rest/package";

    /** Field names as the app's AuthInfo reads them. */
    static class AuthInfo {
        String token;
        String userid;
        String refreshtoken;
        int expiresin;
    }

    /** Field name as the app's BaseBtnPermissionBean reads it. */
    static class BtnPermission {
        boolean authdecision;
    }

    @Override
    public void register(WmsServer s) {
        s.open("POST", "/api/auth-hub/user/publickey", this::publicKey);
        s.open("POST", "/api/auth-hub/user/login", this::login);
        s.open("POST", "/api/auth-hub/user/refreshtoken", this::refreshToken);
        s.post("/api/wms-mst-center/warehouse/userwarehouselist", this::warehouseList);
        s.post("/api/auth-hub/auth/menus", this::menus);
        s.post("/api/auth-hub/auth/checkauthpda", this::checkAuth);
        s.open("GET", "/app-version-rest/appversion", this::appVersion);
        s.open("GET", PACKAGE_PATH, this::appPackage);
        s.open("POST", "/log_zip", this::uploadLog);
        s.open("GET", "/time", this::time);
    }

    /** PublicKeyService: data is the Base64 X.509 public key the app stores as PUBLIC_KEY. */
    private Object publicKey(Call call) {
        return call.state.publicKeyBase64();
    }

    /** MemberLoginPresenter: {loginname, password}, the password RSA-encrypted and Base64 encoded. */
    private Object login(Call call) throws ApiError {
        String loginName = call.required("loginname");
        String encrypted = call.required("password");
        WmsState.User user = call.state.userByLoginName(loginName);
        if (user == null) {
            throw new ApiError(ApiError.MEMBER_NOT_FOUND, "用户不存在");
        }
        if (!user.password.equals(decryptPassword(call.state, encrypted))) {
            throw new ApiError(ApiError.AUTH_FAILED, "用户名或密码错误");
        }
        return authInfo(call.state, call.state.newSession(user));
    }

    /** AuthManager: {refreshtoken}; the old tokens are replaced by new ones. */
    private Object refreshToken(Call call) throws ApiError {
        String refresh = call.required("refreshtoken");
        WmsState.Session old = call.state.refreshTokens.get(refresh);
        if (old == null) {
            throw new ApiError(ApiError.INVALID_REFRESH_TOKEN, "刷新令牌无效，请重新登录");
        }
        call.state.endSession(old);
        return authInfo(call.state, call.state.newSession(old.user));
    }

    /** ActivityCheckWarehouse / WareHouseProxy: the warehouses the user may work in. */
    private Object warehouseList(Call call) {
        List<WmsState.Warehouse> list = new ArrayList<>();
        for (String id : call.user().warehouses) {
            WmsState.Warehouse w = call.state.warehouse(id);
            if (w != null) list.add(w);
        }
        return list;
    }

    /** HomePresenter: the user's menu entries of the named app, in menu order. */
    private Object menus(Call call) throws ApiError {
        String app = call.required("app");
        List<WmsState.Menu> list = new ArrayList<>();
        if (MENU_APP.equals(app)) {
            for (WmsState.Menu m : call.state.menus) {
                if (call.user().menus.contains(m.permission)) list.add(m);
            }
        }
        return list;
    }

    /** BaseBtnPermissionUtil: {app, auth} -> whether the user holds the button permission. */
    private Object checkAuth(Call call) throws ApiError {
        call.required("app");
        BtnPermission p = new BtnPermission();
        p.authdecision = call.user().buttons.contains(call.required("auth"));
        return p;
    }

    /**
     * SettingPresenter.checkUpdate: GET ?pkgname -> the latest version of that package (UpdateMsgBean),
     * its url on this server as the app reached it (the Host it asked).
     */
    private Object appVersion(Call call) throws ApiError {
        String pkg = call.query.get("pkgname");
        WmsState.AppVersion v = version(call, pkg);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", v.version);
        m.put("desc", v.desc);
        m.put("url", "http://" + call.header("Host") + PACKAGE_PATH + "?pkgname=" + pkg);
        m.put("force", v.force);
        return m;
    }

    /** UpdateBottomDialog's download: GET ?pkgname -> the package of the latest version (a few bytes). */
    private Object appPackage(Call call) throws ApiError {
        String pkg = call.query.get("pkgname");
        WmsState.AppVersion v = version(call, pkg);
        byte[] bytes = ("stand-in package " + pkg + " " + v.version + "\n").getBytes(StandardCharsets.UTF_8);
        return new WmsServer.Raw("application/vnd.android.package-archive", bytes);
    }

    private static WmsState.AppVersion version(Call call, String pkg) throws ApiError {
        WmsState.AppVersion v = pkg == null ? null : call.state.appVersions.get(pkg);
        if (v == null) {
            throw new ApiError(ApiError.BAD_PARAMETER, "未找到应用版本信息: " + pkg);
        }
        return v;
    }

    /** LogSendCenter: gzip-compressed, newline-separated JSON records; each is kept. */
    private Object uploadLog(Call call) throws ApiError {
        byte[] raw = call.rawBody;
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = gunzip(raw);
        }
        for (String line : new String(raw, StandardCharsets.UTF_8).split("\n")) {
            if (!line.trim().isEmpty()) call.state.uploadedLogs.add(line);
        }
        return null;
    }

    /** SyncTimeHelper: only the envelope's now is read. */
    private Object time(Call call) {
        return null;
    }

    private static AuthInfo authInfo(WmsState state, WmsState.Session s) {
        AuthInfo a = new AuthInfo();
        a.token = s.token;
        a.userid = s.user.id;
        a.refreshtoken = s.refreshToken;
        a.expiresin = state.tokenExpiresIn;
        return a;
    }

    /** RSA/ECB/PKCS1Padding with the served key pair; Base64 may carry line breaks (Base64.DEFAULT). */
    private static String decryptPassword(WmsState state, String encrypted) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, state.loginKeys.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(ApiError.AUTH_FAILED, "密码解密失败，请更新登录公钥");
        }
    }

    private static byte[] gunzip(byte[] data) throws ApiError {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "日志数据解压失败");
        }
    }
}
