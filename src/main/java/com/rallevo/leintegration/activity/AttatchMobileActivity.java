/*
 * Shows whether the user's account has a bound mobile number. onCreate binds the views and sends
 * an empty QueryUserInfo request through OkHttpManager.sendLe. When the parsed result code is 0,
 * it either puts the bound number into the number row and makes that row visible, or shows a tip
 * when no number comes back. Pressing back sets result code 111 for the caller.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class AttatchMobileActivity extends BaseActivity {

    @Bind(R.id.tv_mobile_attatch)
    TextView tvMobileAttatch;
    @Bind(R.id.all_attatch_mobile)
    AutoLinearLayout allAttatchMobile;
    private LoginBean loginBean;
    @Bind(R.id.tv_attatch_tip)
    TextView tvAttatchTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attatch_mobile);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        isLogining();
    }

    private void isLogining() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object, so only the action name picks the query.
        OkHttpManager.sendLe(this, jsonObject, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only fail and success are handled; other message codes, such as ok_error,
                    // pass with no feedback.
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(AttatchMobileActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        // The parsed bean is stored in the loginBean field, not just used locally.
                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        // A non-zero result code leaves both the tip and the number row as they
                        // were.
                        if (loginBean.getResultCode() == 0) {
                            String mobile = loginBean.getMobile();
                            // isEmpty treats null and "" the same way, so either one shows the
                            // tip.
                            if (TextUtils.isEmpty(mobile)) {
                                tvAttatchTip.setVisibility(View.VISIBLE);
                            } else {
                                tvMobileAttatch.setText("已绑定:" + mobile);
                                allAttatchMobile.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result must be set before the activity finishes for the caller to receive 111; super
        // still handles the back press itself.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
