/*
 * Static helpers send HTTP requests with OkHttp and report each result to an Android Handler as a
 * Message code. One blocking variant returns the body directly instead. The sendLe family posts a
 * signed form built from the accessToken and secretKey stored in the "token" SharedPreferences. A
 * resultCode of "-1" makes them call getToken, which fetches fresh credentials into those same
 * preferences in the background; the caller has to send again for the new pair to be used. send
 * uses a separate head/body scheme signed with MD5. Every call builds its own OkHttpClient, and
 * the asynchronous callbacks run on OkHttp's worker threads, so each Handler delivers results on
 * its own looper.
 */
package com.rallevo.leintegration.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.TokenBean;
import com.rallevo.leintegration.request.ApiRequest;
import com.rallevo.leintegration.request.ApiRequestLe;
import com.rallevo.leintegration.util.CommonUtil;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.socks.library.KLog;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManager {
    /**
     * Message.what codes. ok_success carries the response body in obj. ok_fail (resultCode "-1",
     * token refresh started), ok_error (transport failure, non-2xx status or unparsable body,
     * depending on the method) and ok_neterror (no connectivity at call time) are sent with no
     * obj.
     */
    public static final int ok_fail = 0, ok_success = 1, ok_error = -1, ok_neterror = 2, ok_timeout = -2;

    /**
     * Asynchronous GET. An I/O failure or a non-2xx status sends ok_error with no body, and a 2xx
     * status sends ok_success with the body string as obj.
     */
    public static void OKdoGet(String url, final Handler han) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                han.sendEmptyMessage(ok_error);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the body fully and closes it, and this happens before the status
                // test, so failed responses are consumed too.
                String resultStr = response.body().string();
                if (!response.isSuccessful()) {
                    han.sendEmptyMessage(ok_error);
                    return;
                }
                Message msg = new Message();
                msg.what = ok_success;
                msg.obj = resultStr;
                han.sendMessage(msg);

            }
        });
    }

    /**
     * Same reporting as OKdoGet, but posts the caller's form. builder.build() runs here, so fields
     * added to the builder afterwards are not sent.
     */
    public static void OKdoPost(String url, final Handler han, com.squareup.okhttp.FormEncodingBuilder builder) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                han.sendEmptyMessage(ok_error);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resultStr = response.body().string();
                if (!response.isSuccessful()) {
                    han.sendEmptyMessage(ok_error);
                    return;
                }
                Message msg = new Message();
                msg.what = ok_success;
                msg.obj = resultStr;
                han.sendMessage(msg);

            }
        });
    }

    /**
     * Like OKdoPost, but the caller picks the success and error codes, so several requests can
     * share one Handler and still be told apart.
     */
    public static void OKdoPostWithCode(String url, final Handler han, com.squareup.okhttp.FormEncodingBuilder builder, final int success, final int error) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                han.sendEmptyMessage(error);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resultStr = response.body().string();
                if (!response.isSuccessful()) {
                    han.sendEmptyMessage(error);
                    return;
                }
                Message msg = new Message();
                msg.what = success;
                msg.obj = resultStr;
                han.sendMessage(msg);

            }
        });
    }

    /**
     * Signs and posts an action to the app API endpoint with 15 s connect and write timeouts and a
     * 30 s read timeout. With no network it toasts and sends ok_neterror synchronously, on the
     * calling thread, before returning. Otherwise the reply is classified asynchronously: an HTML
     * page or unparsable JSON gives ok_error, a resultCode of "-1" gives ok_fail plus a token
     * refresh, and anything else gives ok_success with the body.
     */
    public static void sendLe(final Context context, JSONObject json, String action, final Handler handler) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // The preferences are read on every call, so credentials written by getToken are picked up
        // by the next request. Missing entries default to "" and the request is still sent.
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("accessToken", "");
        String key = sp.getString("secretKey", "");
        ApiRequestLe request = new ApiRequestLe(action, token, json.toJSONString());
        request.setTimestamp(System.currentTimeMillis());
        // The sign is the SHA of accessToken + actionName + payload + timestamp + secretKey, in
        // that order. For example, token "t", action "a", payload "{}", timestamp 1000 and key "k"
        // hash the string "ta{}1000k". The timestamp is fixed before signing and the same getters
        // feed the form below, so the signed and sent values match.
        String sign = StringUtils.encryptToSHA(request.getAccessToken() + request.getActionName() + request.getPayload() + request.getTimestamp() + key);
        KLog.e("提交参数：", json.toString());
        RequestBody formBody = new FormEncodingBuilder()
                .add("accessToken", request.getAccessToken())
                .add("actionName", request.getActionName())
                .add("payload", request.getPayload())
                .add("timestamp", request.getTimestamp() + "")
                .add("sign", sign)
                .build();
        Request httpRequest = new Request.Builder().url("https://app.example/api").post(formBody).build();
        // Connectivity is checked only after the request is built. On failure the caller's handler
        // gets ok_neterror at once and nothing is enqueued.
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil.showShort(context, R.string.no_net);
            handler.sendEmptyMessage(ok_neterror);
        } else {
            // Catches anything thrown while enqueuing, which surfaces as a toast plus ok_error on
            // the calling thread.
            try {
                Call call = client.newCall(httpRequest);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(ok_error);
                        return;
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String resultStr = response.body().string();
                        KLog.e("获取数据：", resultStr);
                        String code = null;
                        try {
                            // A body starting with an HTML title tag is treated as an error page
                            // rather than JSON.
                            if (resultStr.startsWith("<html><head><title>")) {
                                handler.sendEmptyMessage(ok_error);
                                return;
                            } else {
                                // Parse failures, and any exception from reading the field, land
                                // in the catch below and give ok_error.
                                code = JSONObject.parseObject(resultStr).getString("resultCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ok_error);
                            return;
                        }
                        Message msg = new Message();
                        // Only the exact string "-1" triggers the refresh. The refresh is
                        // asynchronous and this request is not resent, so the caller gets ok_fail
                        // without a body. A missing resultCode or any other value counts as
                        // ok_success, and the caller must check resultCode inside the body itself.
                        if (code != null && code.equals("-1")) {
                              getToken(context);
                            msg.what = ok_fail;
                        } else {
                            msg.what = ok_success;
                            msg.obj = resultStr;
                        }
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                ToastUtil.showShort(context, "系统故障，请稍后重试！");
                handler.sendEmptyMessage(ok_error);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same signing, timeouts and reply handling as sendLe, but posts to the pay API endpoint and
     * logs through android.util.Log.
     */
    public static void sendLePay(final Context context, JSONObject json, String action, final Handler handler) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("accessToken", "");
        String key = sp.getString("secretKey", "");
        ApiRequestLe request = new ApiRequestLe(action, token, json.toJSONString());
        request.setTimestamp(System.currentTimeMillis());
        String sign = StringUtils.encryptToSHA(request.getAccessToken() + request.getActionName() + request.getPayload() + request.getTimestamp() + key);
        Log.e("提交参数：", json.toString());
        RequestBody formBody = new FormEncodingBuilder()
                .add("accessToken", request.getAccessToken())
                .add("actionName", request.getActionName())
                .add("payload", request.getPayload())
                .add("timestamp", request.getTimestamp() + "")
                .add("sign", sign)
                .build();
        Request httpRequest = new Request.Builder().url("https://pay.example/pay-api/api").post(formBody).build();
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil.showShort(context, R.string.no_net);
            handler.sendEmptyMessage(ok_neterror);
        } else {
            try {
                Call call = client.newCall(httpRequest);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(ok_error);
                        return;
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String resultStr = response.body().string();
                        Log.e("获取数据：", resultStr);
                        String code = null;
                        try {
                            if (resultStr.startsWith("<html><head><title>")) {
                                handler.sendEmptyMessage(ok_error);
                                return;
                            } else {
                                code = JSONObject.parseObject(resultStr).getString("resultCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ok_error);
                            return;
                        }
                        Message msg = new Message();
                        // A "-1" from the pay endpoint still refreshes the shared credentials
                        // through getToken, which uses the app token endpoint.
                        if (code != null && code.equals("-1")) {
                              getToken(context);
                            msg.what = ok_fail;
                        } else {
                            msg.what = ok_success;
                            msg.obj = resultStr;
                        }
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                ToastUtil.showShort(context, "系统故障，请稍后重试！");
                handler.sendEmptyMessage(ok_error);
                e.printStackTrace();
            }
        }
    }
    /**
     * Same as sendLe, but posts to a URL given by the caller.
     */
    public static void sendLeOptional(final Context context, JSONObject json, String action,String URL, final Handler handler) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("accessToken", "");
        String key = sp.getString("secretKey", "");
        ApiRequestLe request = new ApiRequestLe(action, token, json.toJSONString());
        request.setTimestamp(System.currentTimeMillis());
        String sign = StringUtils.encryptToSHA(request.getAccessToken() + request.getActionName() + request.getPayload() + request.getTimestamp() + key);
        Log.e("提交参数：", json.toString());
        RequestBody formBody = new FormEncodingBuilder()
                .add("accessToken", request.getAccessToken())
                .add("actionName", request.getActionName())
                .add("payload", request.getPayload())
                .add("timestamp", request.getTimestamp() + "")
                .add("sign", sign)
                .build();
        Request httpRequest = new Request.Builder().url(URL).post(formBody).build();
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil.showShort(context, R.string.no_net);
            handler.sendEmptyMessage(ok_neterror);
        } else {
            try {
                Call call = client.newCall(httpRequest);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(ok_error);
                        return;
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        String resultStr = response.body().string();
                        Log.e("获取数据：", resultStr);
                        String code = null;
                        try {
                            if (resultStr.startsWith("<html><head><title>")) {
                                handler.sendEmptyMessage(ok_error);
                                return;
                            } else {
                                code = JSONObject.parseObject(resultStr).getString("resultCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ok_error);
                            return;
                        }
                        Message msg = new Message();
                        if (code != null && code.equals("-1")) {
                            getToken(context);
                            msg.what = ok_fail;
                        } else {
                            msg.what = ok_success;
                            msg.obj = resultStr;
                        }
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                ToastUtil.showShort(context, "系统故障，请稍后重试！");
                handler.sendEmptyMessage(ok_error);
                e.printStackTrace();
            }
        }
    }
    /**
     * Blocking variant of sendLe for the app API endpoint, using the client's default timeouts. It
     * runs the call on the calling thread, so on Android it cannot be used from the main thread.
     * It returns null when there is no network or on an I/O failure, and otherwise returns the raw
     * body without checking the status or resultCode and without a token refresh.
     */
    public static String sendOnLe(Context context, JSONObject json, String action) {
        OkHttpClient client = new OkHttpClient();
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("accessToken", "");
        String key = sp.getString("secretKey", "");
        ApiRequestLe request = new ApiRequestLe(action, token, json.toJSONString());
        request.setTimestamp(System.currentTimeMillis());
        String sign = StringUtils.encryptToSHA(request.getAccessToken() + request.getActionName() + request.getPayload() + request.getTimestamp() + key);
        Log.e("sign", sign);
        RequestBody formBody = new FormEncodingBuilder()
                .add("accessToken", request.getAccessToken())
                .add("actionName", request.getActionName())
                .add("payload", request.getPayload())
                .add("timestamp", request.getTimestamp() + "")
                .add("sign", sign)
                .build();
        Request httpRequest = new Request.Builder().url("https://app.example/api").post(formBody).build();
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil.showShort(context, R.string.no_net);
            return null;
        }
        try {
            Response response = client.newCall(httpRequest).execute();
            // The body is returned for non-2xx statuses as well.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fire-and-forget credential refresh. It posts mobileType "2", plus mobileId when a device id
     * is available, and stores the returned accessToken and secretKey. Every failure path returns
     * silently, so the stored pair is then left as it was and no handler is told.
     */
    public static void getToken(final Context context) {
        final String deviceId = DeviceUtils.getIMEI(context);
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("mobileType", "2");
        // A null or empty device id leaves the mobileId field out entirely.
        if (!TextUtils.isEmpty(deviceId)) {
            builder.add("mobileId", deviceId);
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://app.example/get-access-token")
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resultStr = response.body().string();
                // an HTML page is not a token response
                if (resultStr.startsWith("<html><head><title>")) {
                    return;
                }

                TokenBean bean;
                try {
                    bean = JSONObject.parseObject(resultStr, TokenBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // A null result leaves the stored credentials untouched.
                if (bean == null) {
                    return;
                }
                SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Both values are written in one editor and committed synchronously on the OkHttp
                // thread, so a later sendLe call reads them as a pair.
                editor.putString("accessToken", bean.getAccessToken());
                editor.putString("secretKey", bean.getSecretKey());
                editor.commit();
            }
        });
    }

    /**
     * Older request scheme: wraps the JSON in an ApiRequest head/body pair and posts both as JSON
     * strings with an MD5 sign. Unlike sendLe, it sets no timeouts, and every response, whatever
     * its status or content, is passed on as ok_success with its body. Only an I/O failure gives
     * ok_error.
     */
    public static void send(final Context context, JSONObject json, String action, final Handler handler, int status) {
        OkHttpClient client = new OkHttpClient();
        ApiRequest request = new ApiRequest(action, "android", json, "1.0");
        request.getHead().setClientKey("android");
        // The timestamp has to be set before the head is serialized, so that it is part of headmsg
        // and therefore of the sign.
        request.getHead().setTimestamp(System.currentTimeMillis());
        String bodymsg = JSON.toJSONString(request.getBody());
        Log.e("bodymsg", bodymsg);
        String headmsg = JSON.toJSONString(request.getHead());
        Log.e("headmsg", headmsg);
        // The sign is the MD5 of "android" + "android" + headmsg + bodymsg. For example, headmsg
        // "{h}" and bodymsg "{b}" hash "androidandroid{h}{b}". The strings are signed exactly as
        // they are sent in the form.
        String sign = StringUtils.getMD5("android" + "android" + headmsg + bodymsg);
        Log.e("sign", sign);
        RequestBody formBody = new FormEncodingBuilder()
                .add("bodymsg", bodymsg)
                .add("headmsg", headmsg)
                .add("sign", sign)
                .build();
        Request httpRequest = new Request.Builder().url("https://app.example/api").post(formBody).build();
        // With no network the caller gets ok_neterror synchronously and the early return skips the
        // call.
        if (!CommonUtil.hasNetwork(context)) {
            ToastUtil.showShort(context, R.string.no_net);
            handler.sendEmptyMessage(ok_neterror);
            return;
        }
        Call call = client.newCall(httpRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(ok_error);
                return;
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resultStr = response.body().string();

                Message msg = new Message();
                msg.what = ok_success;
                msg.obj = resultStr;
                handler.sendMessage(msg);
            }
        });
    }
}
