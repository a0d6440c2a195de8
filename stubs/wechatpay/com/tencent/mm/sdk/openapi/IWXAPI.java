// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK): the calls the app makes on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean openWXApp();

    boolean sendReq(PayReq req);
}
