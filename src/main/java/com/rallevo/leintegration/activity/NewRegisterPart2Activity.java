/*
 * Runs the second step of registration. It takes the phone and code passed in by
 * NewRegisterActivity and combines them with a password and an optional invite code from the user.
 * Submitting sends step 2 to the "Register" call via OkHttpManager.sendLe. The reply goes to
 * handler, which either moves on to NewLoginActivity, reports an error, or asks in a dialog
 * whether to continue without the invite code. The submit view stays disabled from submit until a
 * result or a dialog choice restores it. On the success path it stays disabled.
 */
package com.rallevo.leintegration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.EasyProgress;
import com.zhy.autolayout.AutoLinearLayout;

public class NewRegisterPart2Activity extends BaseActivity {

    @Bind(R.id.et_login_pwd)
    EditText pwd;
    @Bind(R.id.et_login_invite)
    EditText invite;
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.img_loading)
    EasyProgress imgLoading;
    @Bind(R.id.icon_login_qq)
    ImageView iconLoginQq;
    @Bind(R.id.icon_login_wexin)
    ImageView iconLoginWexin;
    @Bind(R.id.activity_new_login)
    AutoLinearLayout activityNewLogin;

    /**
     * Filled once in initData from the launching intent; both are null if the extras are absent.
     */
    private String phoneString, codeString;
    /**
     * Set at submit from whether the invite field is non-empty. The dialog's confirm button also
     * clears it.
     */
    private boolean isInvite = false;
    /**
     * Held so onDestroy can dismiss the dialog if it is still showing.
     */
    private AlertDialog alertDialog;

    /**
     * Binding has to precede initData and initListener, since initListener attaches a watcher to
     * the bound pwd field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_part2);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password selects the active background; this changes only the
                // look, not whether submit can be clicked.
                if (s.toString().length() > 0) {
                    submit.setBackgroundResource(R.drawable.btn_bg_gray_dologin);
                } else {
                    submit.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                }
            }
        });
    }

    /**
     * Reads the "phone" and "code" extras that NewRegisterActivity puts on the intent.
     */
    private void initData() {
        Intent intent = getIntent();
        phoneString = intent.getStringExtra("phone");
        codeString = intent.getStringExtra("code");
    }

    /**
     * Only btn_submit acts; the QQ and WeChat icons are matched and ignored.
     */
    @OnClick({R.id.btn_submit, R.id.icon_login_qq, R.id.icon_login_wexin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_login_qq:
                break;
            case R.id.icon_login_wexin:
                break;
            case R.id.btn_submit:
                if (checkInfo()) {
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                    // Leading or trailing text counts, so any non-empty invite field makes this
                    // true.
                    isInvite = !StringUtils.isEmpty(invite.getText().toString());
                    register(phoneString, codeString,
                            pwd.getText().toString(), isInvite);
                }
                break;
        }
    }

    /**
     * Only the password is checked; an empty invite field is allowed.
     */
    private boolean checkInfo() {
        boolean result = false;
        if (StringUtils.isEmpty(pwd.getText().toString())) {
            result = false;
            ToastUtil.showShort(this, "密码不能为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Disables submit itself because the dialog's confirm button calls this directly without going
     * through onClick.
     */
    private synchronized void register(String phone, String code, String pwd, boolean flag) {
        submit.setClickable(false);
        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        json.put("step", 2);
        json.put("password", pwd);
        json.put("validCode", code);
        // checkFromUserCode carries the flag; fromUserCode is added only when it is true. The
        // confirm-button retry therefore sends no invite code at all.
        json.put("checkFromUserCode", flag);
        if (flag) {
            json.put("fromUserCode", invite.getText().toString());
        }
        OkHttpManager.sendLe(this, json, "Register", handler);
    }

    /**
     * Only ok_error, ok_fail and ok_success are handled. On ok_success, resultCode 0, 1 and any
     * other value each take a separate branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(NewRegisterPart2Activity.this, "提交失败");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(NewRegisterPart2Activity.this, "数据异常，请稍后重试！");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    // msg.obj is turned into a String by concatenation before fastjson parses it.
                    BaseBean baseBean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                    if (0 == baseBean.getResultCode()) {
                        // sendLoginBoard from BaseActivity is called with "intoRegisterNext"
                        // before the success toast and the move to NewLoginActivity.
                        sendLoginBoard("intoRegisterNext");
                        ToastUtil.showShort(NewRegisterPart2Activity.this, "注册成功");
                        Intent intent = new Intent(NewRegisterPart2Activity.this, NewLoginActivity.class);
                        startActivity(intent);
                    } else if (1 == baseBean.getResultCode()) {
                        // The entered invite code does not exist: continue without it, or let the user re-enter it
                        alertDialog = new AlertDialog.Builder(NewRegisterPart2Activity.this)
                                .setTitle("提示")
                                .setMessage("您输入的邀请码不存在，是否继续注册？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismisses, then resubmits with isInvite cleared, so the
                                        // same phone, code and current password go out without the
                                        // invite code.
                                        dialog.dismiss();
                                        isInvite = false;
                                        register(phoneString, codeString, pwd.getText().toString(), isInvite);
                                    }
                                }).setNegativeButton("重新填写", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Returns control to the form so the user can edit the
                                        // invite field and submit again.
                                        dialog.dismiss();
                                        submit.setClickable(true);
                                        submit.setBackgroundResource(R.drawable.btn_bg_king);
                                    }
                                }).show();
                    } else {
                        // Any result code other than 0 or 1 shows the server's message and
                        // restores the button.
                        ToastUtil.showShort(NewRegisterPart2Activity.this, baseBean.getMessage());
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
            }
        }
    };

    /**
     * A dialog still showing when its activity is destroyed would leak its window, so it is
     * dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
