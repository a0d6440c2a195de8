package com.rallevo.leintegration.account;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.rallevo.leintegration.AppTest;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests read besides the screens: the stand-in's SMS codes and the device's session. */
abstract class AccountTest extends AppTest {

    /** Taps the view and lets the main thread run what the tap posted (ButterKnife takes taps again then). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last code that the stand-in's SMS service sent to the phone. */
    String smsCode(String mobile) {
        JSONArray codes = backend.state.list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (mobile.equals(codes.getJSONObject(i).getString("mobile"))) {
                return codes.getJSONObject(i).getString("code");
            }
        }
        throw new AssertionError("no code sent to " + mobile);
    }

    /** The user logged in on the app's token, or null. */
    String sessionUser() {
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", "");
        return backend.session(token).userId;
    }
}
