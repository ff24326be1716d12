// Stand-in for the WMS back end: the in-memory state every route works on, loaded from the seed
// file (stubs/data/wms-seed.json). Each job module adds its own collections here as fields named
// like its seed section; Gson fills them from the seed.
package standin.wms;

import com.google.gson.Gson;

import java.io.Reader;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WmsState {

    /** Seconds an access token lives (AuthInfo.expiresin); the app refreshes 300 s before. */
    public int tokenExpiresIn = 7200;
    public List<User> users = new ArrayList<>();
    public List<Warehouse> warehouses = new ArrayList<>();
    /** All home menu entries in display order; each user lists the permissions it holds. */
    public List<Menu> menus = new ArrayList<>();
    /** Latest app version per package name (the update check's pkgname). */
    public Map<String, AppVersion> appVersions = new LinkedHashMap<>();

    /** The key pair whose public half is served for login password encryption. */
    public transient KeyPair loginKeys;
    public transient Map<String, Session> sessions = new HashMap<>();
    public transient Map<String, Session> refreshTokens = new HashMap<>();
    /** Log records received from the app's logger upload, oldest first. */
    public transient List<String> uploadedLogs = new ArrayList<>();

    public static class User {
        public String id;
        public String loginName;
        public String password;
        public String name;
        public List<String> warehouses = new ArrayList<>();
        public List<String> menus = new ArrayList<>();
        public List<String> buttons = new ArrayList<>();
    }

    /** Field names as the app's WarehouseBean reads them. */
    public static class Warehouse {
        public String id;
        public String code;
        public String name;
        public String address;
        public Long area;
        public Integer businessmodel;
        public String contact;
        public Boolean fpisputaway;
        public Boolean isautolpn;
        public Boolean isccloc;
        public Boolean isputawaytask;
        public String locabnormal;
        public String locback;
        public String loccross;
        public String locdock;
        public String locfrozen;
        public String locreceipt;
        public String phone;
        public String provincecode;
        public String rcfinishflag;
        public List<String> regions;
        public String volume;
        public Integer warehousetype;
        public Boolean isrequiredpo;
        public Boolean startworkshop;
        public Boolean freshobddefaultwrite;
        public Boolean batch;
        public Boolean isseeddeliveryhubaffirm;
        public Boolean isopenstorelpnreceive;
    }

    /** Field names as the app's HomeMenuBean reads them. */
    public static class Menu {
        public String permission;
        public String title;
    }

    /** Field names as the app's UpdateMsgBean reads them; the answer adds the package url. */
    public static class AppVersion {
        public String version;
        public String desc;
        public int force;
    }

    public static class Session {
        public String token;
        public String refreshToken;
        public User user;
        public long expiresAt;
    }

    public static WmsState load(Reader seed) {
        WmsState state = new Gson().fromJson(seed, WmsState.class);
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            state.loginKeys = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return state;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** The login public key as served and stored by the app: Base64 of the X.509 encoding. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(loginKeys.getPublic().getEncoded());
    }

    public User userByLoginName(String loginName) {
        for (User u : users) {
            if (u.loginName.equals(loginName)) return u;
        }
        return null;
    }

    public Warehouse warehouse(String id) {
        for (Warehouse w : warehouses) {
            if (w.id.equals(id)) return w;
        }
        return null;
    }

    /** Issues a new access token and refresh token for the user. */
    public Session newSession(User user) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.user = user;
        s.expiresAt = now() + tokenExpiresIn * 1000L;
        sessions.put(s.token, s);
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    public void endSession(Session s) {
        sessions.remove(s.token);
        refreshTokens.remove(s.refreshToken);
    }
}
