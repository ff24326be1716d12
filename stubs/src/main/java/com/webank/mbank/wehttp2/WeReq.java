// Stand-in for WeBank's WeHttp com.webank.mbank.wehttp2.WeReq (not served by any registry): a
// request and the callback that gets its outcome.
package com.webank.mbank.wehttp2;

import java.io.IOException;

public interface WeReq {

    <T> void execute(Callback<T> callback);

    interface Callback<T> {
        void onStart(WeReq request);

        void onFailed(WeReq request, int code, String msg, IOException e);

        void onSuccess(WeReq request, T result);

        void onFinish();
    }
}
