// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). A billing stand-in that always
// answers unpaid: there is no WeChat app on this machine, so isWXAppInstalled() is false and the app
// takes its "not installed" path; sendReq only records the request and returns false, and no payment
// is ever reported. Only code among the tests may set wxAppInstalled (nothing in src/main does), to
// reach the sendReq path; it still never pays.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    static boolean wxAppInstalled;
    /** Payment requests handed over, oldest first. */
    static final List<PayReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean openWXApp() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                synchronized (sentRequests) {
                    sentRequests.add(req);
                }
                return false;
            }
        };
    }
}
