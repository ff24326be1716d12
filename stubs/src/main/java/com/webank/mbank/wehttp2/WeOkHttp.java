// Stand-in for WeBank's WeHttp com.webank.mbank.wehttp2.WeOkHttp (not served by any registry):
// makes the requests of the face-verify service client.
package com.webank.mbank.wehttp2;

public class WeOkHttp {

    public BodyReq post(String url) {
        return new BodyReq(url);
    }
}
