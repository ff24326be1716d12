/*
 * Requests face verification data by POSTing a parameter object to a fixed endpoint through
 * WeOkHttp and handing the parsed GetAccessTokenResponse to the callback.
 */
package com.example.yh_flutter_faceverify.face;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取人脸识别accessToken
 *
 */

public class GetAccessToken {
    /**
     * body(param) gives the whole object to WeOkHttp to serialize, and execute reports the outcome
     * only through callback.
     */
    public static void requestExec(WeOkHttp weOkHttp,GetAccessTokenParam param, WeReq.Callback<GetAccessTokenResponse> callback) {
        weOkHttp.post("https://face-service.example/v1/faceBank/getFaceInfo")
                .body(param)
                .execute(callback);
    }

    public static class GetAccessTokenParam{
        public String code;
        public String idNo;
        public String name;
        public String userId;

        /**
         * Builds a JSON object string from the four fields, keyed by the field names.
         */
        public String toJson() {
            final Map<String, String> map = new HashMap<>();
            map.put("code", code);
            map.put("idNo", idNo);
            map.put("name", name);
            map.put("userId", userId);
            final JSONObject json = new JSONObject(map);
            return json.toString();
        }
    }

    /**
     * Serializable, so the whole response, including its nested result, can be passed along as one
     * value.
     */
    public static class GetAccessTokenResponse implements Serializable {
        public int code;
        public String message;

        public VoFaceInfo result;

        /**
         * Payload under result, holding the order number, face id, nonce and sign strings.
         */
        public static class VoFaceInfo implements Serializable {
            public String orderNo;

            public String faceId;

            public String nonce;

            public String sign;
        }
    }
}
