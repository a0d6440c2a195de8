/*
 * Settings screen that shows or hides its password and mobile-binding entries for the current
 * user. onCreate wires the views to onClick. isLogining then fetches QueryUserInfo and stores the
 * reply in loginBean and isSetting, which the pay-password entry later reads. The quit button asks
 * for confirmation before quitLogining sends Logout, broadcasts a login-status change and closes
 * the screen. onActivityResult sets isSetting when the password-creation screen returns success.
 */
package com.rallevo.leintegration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView setPayPWD, changePayPWD, changeLoginPWD, phone, changeLogin, attatch;
    private Button quit;
    private ImageView call;
    private TextView toAbout;
    private Intent intent;
    /**
     * True once the user has a trade password, either from QueryUserInfo or from a successful
     * creation result. It decides which screen the pay-password entry opens.
     */
    private boolean isSetting;
    /**
     * Set only by a QueryUserInfo response; onClick reads it for the pay-password entry.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setting);
        initUI();
        isLogining();
    }

    private void initUI() {
        setPayPWD = findViewById(R.id.tv_setting_pay_pwd);
        changePayPWD = findViewById(R.id.tv_change_pay_pwd);
        changeLoginPWD = findViewById(R.id.tv_change_login_pwd);
        changeLogin = findViewById(R.id.tv_change_login_pwd_title);
        attatch = findViewById(R.id.tv_show_attatch_mobile);

        toAbout = findViewById(R.id.tv_to_about);
        phone = findViewById(R.id.tv_setting_phone);
        phone.setText("000-00000000");
        quit = findViewById(R.id.btn_quit_login);
        call = findViewById(R.id.img_call);

        setPayPWD.setOnClickListener(this);
        changePayPWD.setOnClickListener(this);
        changeLoginPWD.setOnClickListener(this);
        toAbout.setOnClickListener(this);
        quit.setOnClickListener(this);
        call.setOnClickListener(this);
        attatch.setOnClickListener(this);
    }


    /**
     * Requests QueryUserInfo with an empty body and adjusts which entries are visible. A nonzero
     * result code leaves the layout as inflated.
     */
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(SettingActivity.this,"数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            isSetting = loginBean.isHasTradePassword();
                            // With a password, the set entry is relabelled as retrieve-password
                            // and the change entry is shown too. Without one, only the set entry
                            // is made visible and changePayPWD keeps its layout visibility.
                            if (isSetting) {
                                setPayPWD.setText("找回支付密码");
                                setPayPWD.setVisibility(View.VISIBLE);
                                changePayPWD.setVisibility(View.VISIBLE);
                            } else {
                                setPayPWD.setVisibility(View.VISIBLE);
                            }

                            // Without a mobile, both the change-login-password title and its entry
                            // are hidden.
                            if (!loginBean.isHasMobile()) {
                                changeLogin.setVisibility(View.GONE);
                                changeLoginPWD.setVisibility(View.GONE);
                            }
                            String fromThirdparty = loginBean.getFromThirdparty();
                            String mobile = loginBean.getMobile();
                            String securityMobile = loginBean.getSecurityMobile();
                            // The attach-mobile entry stays visible only for a third-party account
                            // that has a mobile or lacks a security mobile. Example:
                            // fromThirdparty set, securityMobile set and mobile empty hides it. An
                            // empty fromThirdparty hides it whatever the other two hold.
                            if (!TextUtils.isEmpty(fromThirdparty) && !TextUtils.isEmpty(securityMobile) && TextUtils.isEmpty(mobile)) {
                                attatch.setVisibility(View.GONE);
                            } else if (TextUtils.isEmpty(fromThirdparty)) {
                                attatch.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_setting_pay_pwd:
                // This branch reads loginBean, so it expects QueryUserInfo to have succeeded.
                // Without a password, the creation screen is chosen by whether the account has a
                // third-party origin. It is started as request 1 so that onActivityResult can
                // record success. With a password, the retrieval screen opens.
                if (!isSetting) {
                    if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                        intent = new Intent(this, CreatPayPWDActivity.class);
                    } else {
                        intent = new Intent(this, CreatePayPWD1Activity.class);
                    }
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this, ForgetPayPWDActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_change_pay_pwd:
                intent = new Intent(this, ChangePayPWDActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_change_login_pwd:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_show_attatch_mobile:
                intent = new Intent(this, AttatchMobileActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_to_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_quit_login:
                // Logout runs only from the positive button; the negative button or cancelling
                // just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否确认退出乐积分")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                quitLogining();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
        }
    }

    private void quitLogining() {
        JSONObject json = new JSONObject();
        // Logout is sent with an empty body. The server message is shown as a toast whatever the
        // result code.
        OkHttpManager.sendLe(this, json, "Logout", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(SettingActivity.this,"数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_success:
                        BaseBean bean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                        ToastUtil.showShort(SettingActivity.this, bean.getMessage());
                        // Only on success are loginStatusChanged sent through the inherited
                        // sendLoginBoard and the screen finished; otherwise the user stays here.
                        if (bean.getResultCode() == 0) {
                            sendLoginBoard("loginStatusChanged");
                            finish();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 8 counts as a created password. After it, tapping the entry
        // opens the retrieval screen; changePayPWD visibility is not touched here.
        if (requestCode == 1 && resultCode == 8) {
            isSetting = true;
            setPayPWD.setText("找回支付密码");
        }
    }
}
