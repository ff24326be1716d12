// Stand-in for WeBank's WeHttp com.webank.mbank.wehttp2.BodyReq (not served by any registry): a
// request with a body. The face-verify service it talks to is not part of this build, so
// execute reports a failure to the callback.
package com.webank.mbank.wehttp2;

import java.io.IOException;

public class BodyReq implements WeReq {
    private final String url;
    private Object body;

    BodyReq(String url) {
        this.url = url;
    }

    public BodyReq body(Object body) {
        this.body = body;
        return this;
    }

    @Override
    public <T> void execute(Callback<T> callback) {
        String msg = "The face-verify service is not available in this build: " + url;
        callback.onStart(this);
        callback.onFailed(this, -1, msg, new IOException(msg));
        callback.onFinish();
    }
}
