/*
 * Parses a URL string into its parts and an ordered map of decoded query parameters, lets callers
 * add, replace or remove parameters, and rebuilds an encoded URL. The constructor does all the
 * parsing. The getters read the parsed java.net.URL and return an empty string or -1 when parsing
 * failed. build() joins the stored scheme with the parsed user info, host, port and path, then
 * adds the current query map and fragment.
 */
package cn.dalvotix.libbase.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlHelper {

    /**
     * Raw input, returned unchanged by getOriUrl, and by build() whenever parsing failed.
     */
    private String mUrl;
    private String mProtocol;//保存url头, http或 https等

    /**
     * LinkedHashMap keeps the original parameter order on rebuild and appends added keys at the
     * end; it stays empty if the URL has no query or parsing fails.
     */
    private Map<String,String> mQueries = new LinkedHashMap<>();

    private URL mURL;

    private String ref;

    public UrlHelper(String url) {

        mUrl = url;

        // Empty input leaves mURL null, so build() returns the input as given.
        if(TextUtils.isEmpty(url)){
            return;
        }

        //http也是schema,  http 也符合scheme的规范(数字+字母+(加号或减号或点))
        URI uri;
        try{
            uri = URI.create(url);
            mProtocol = uri.getScheme();
        }catch (Exception e){
            return;
        }

        if(!TextUtils.isEmpty(mProtocol) && !"http".equals(mProtocol) && !"https".equals(mProtocol)){
            url = url.replaceFirst(mProtocol, "http");
        }

        try{
            mURL = new URL(url);
            String query = mURL.getQuery();
            // A malformed percent escape makes the decoder throw, and the catch below swallows it;
            // mURL then stays set while the queries stay empty.
            mQueries = getQueryMap(query);
            ref = mURL.getRef();
        }catch (Exception e){
            //解析失败，不作处理
        }

    }

    /**
     * Overrides the fragment that build() appends; null drops the "#" part.
     */
    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getOriUrl() {
        return mUrl;
    }

    public String getAuthority() {
        if(mURL != null) {
            return mURL.getAuthority();
        }
        return "";
    }

    public String getHost() {
        if(mURL != null) {
            return mURL.getHost();
        }
        return "";
    }

    public String getPath() {
        if(mURL != null) {
            return mURL.getPath();
        }
        return "";
    }

    public String getQuery() {
        if(mURL != null) {
            return mURL.getQuery();
        }
        return "";
    }

    public String getFile() {
        if(mURL != null) {
            return mURL.getFile();
        }
        return "";
    }
    public String getRef() {
        if(mURL != null) {
            return mURL.getRef();
        }
        return "";
    }

    public String getProtocol() {
        return mProtocol;
    }

    public int getPort() {
        if (mURL != null) {
            return mURL.getPort();
        }
        return -1;
    }

    public int getDefaultPort(){
        if (mURL != null) {
            return mURL.getDefaultPort();
        }
        return -1;
    }

    /**
     * 添加 要加的字段，如果已存在则不添加
     * @param params
     */
    public void addOrIgnoreQueries(Map<String,String> params) {
        if(params == null){
            return;
        }
        // Keys already present keep their values, so getFullUrl leaves the URL's existing
        // parameters untouched.
        for (String key : params.keySet()) {
            addOrIgnoreQuery(key,params.get(key));
        }
    }

    /**
     * 添加 要加的字段,如果已存在，则覆盖
     * @param params
     */
    public void addOrReplacequeries(Map<String,String> params){
        if(params == null){
            return;
        }
        for (String key : params.keySet()) {
            addOrReplaceQuery(key, params.get(key));
        }

    }

    /**
     * 添加单个字段，如果已存在则不添加
     * @param key
     * @param value
     */
    public void addOrIgnoreQuery(String key,String value){
        // Null keys are ignored; a null value is stored and later encoded as an empty string,
        // giving "key=".
        if(key == null){
            return;
        }
        if(!mQueries.containsKey(key)){
            mQueries.put(key, value);
        }
    }

    /**
     * 添加单个字段，如果已存在，则覆盖
     * @param key
     * @param value
     */
    public void addOrReplaceQuery(String key, String value){
        if(key == null){
            return;
        }
        mQueries.put(key, value);
    }

    public void removeQuery(String key) {
        if(mQueries.containsKey(key)) {
            mQueries.remove(key);
        }
    }

    /**
     *
     * @param key
     * @return 不存在的key返回null
     */
    public String getQueryParameter(String key) {
        return mQueries.get(key);
    }

    public boolean containsKey(String key){
        return mQueries.containsKey(key);
    }

    public String build() {
        return generateNewUrl();
    }

//*****static**************

    public static String getPath(String url){
        UrlHelper helper = new UrlHelper(url);
        return helper.getPath();
    }

    public static String getFullUrl(String url, Map<String,String> getParams){
        UrlHelper urlHelper = new UrlHelper(url);
        urlHelper.addOrIgnoreQueries(getParams);
        return urlHelper.build();
    }

//**************private

    //要进行encode，将key的所有字符串urlEncode进行转码
    private String urlEncode(String str){
        // Uses UTF-8 form encoding, so a space becomes "+" and "&" becomes "%26"; null encodes to
        // an empty string.
        if(str == null){
            return "";
        }
        String encodeString = str;
        try {
            encodeString = URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时返回原字符串
        }
        return encodeString;
    }

    /**
     * 生成新的url：原始url+ 拼装自动
     * @return
     */
    private String generateNewUrl(){
        if(mURL == null){
            return mUrl;
        }
        StringBuilder builder = new StringBuilder();
        //protocol + "://"
        builder.append(mProtocol + "://");

        //userinfo + "@"
        if(mURL.getUserInfo() != null){
            builder.append(mURL.getUserInfo() + "@");
        }

        //host
        builder.append(mURL.getHost());

        //port ":"
        int port = mURL.getPort();
        // getPort() is -1 when the URL names no port, so the colon is written only for an explicit
        // port.
        if(port > 0){
            builder.append(":");
            builder.append(port);
        }

        //path
        builder.append(mURL.getPath());

        //"?"
        String queries = generateEncodedqueries();
        if(queries != null && queries.length() > 0){
            builder.append("?");
            builder.append(queries);
        }

        //"#"
        if(ref != null){
            builder.append("#"+ref);
        }

        return builder.toString();
    }

    /**
     * 生成urlEncode后的参数
     * @return  key1=xx&key2=yy
     */
    private String generateEncodedqueries() {
        // Joins every parameter as encodedKey=encodedValue with "&" between them, in map order; an
        // empty map yields an empty string, and then no "?" is written.
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (String key : mQueries.keySet()) {
            if (isFirst) {
                isFirst = false;
            } else{
                sb.append("&");
            }
            sb.append(urlEncode(key) + "=" + urlEncode(mQueries.get(key)));
        }

        return sb.toString();
    }

    private Map<String, String> getQueryMap(String queryStr) {
        Map<String, String> queryMap = new LinkedHashMap<>();
        if (queryStr == null) {
            return queryMap;
        }
        // Each piece is split at its first "=" only, so "a=b=c" maps a to "b=c", a bare "flag"
        // maps to an empty value, and a repeated key keeps its last value. Decoding turns "+" into
        // a space.
        String[] kvArray = queryStr.split("&");
        String[] kvPair = null;
        for (String kv : kvArray) {
            kvPair = kv.split("=", 2);
            try {
                if (kvPair.length == 2) {
                    queryMap.put(URLDecoder.decode(kvPair[0], "UTF-8"), URLDecoder.decode(kvPair[1], "UTF-8"));
                } else if (kvPair.length == 1) {
                    queryMap.put(URLDecoder.decode(kvPair[0], "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return queryMap;
    }

    public Map<String,String> getQueryMap(){
        // Returns the live map itself, so changes made through it show up in build().
        return mQueries;
    }

    public Bundle getQueriesBundle() {
        // Copies each parameter into the bundle as a string extra under the same key.
        Bundle bundle = new Bundle();

        if (mQueries != null) {
            for (String key : mQueries.keySet()) {
                bundle.putString(key, mQueries.get(key));
            }
        }
       return bundle;
    }

}
