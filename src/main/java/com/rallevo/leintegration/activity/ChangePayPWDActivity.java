/*
 * Lets the user change the payment password with the same layout and flow as the login-password
 * screen, but with its own title and request. Submit checks that both fields are filled, disables
 * the button and sends the old and new values as ModifyTradePassword. The handler finishes on
 * result code 0 and shows the server message on any other code. It retries on ok_fail and
 * re-enables the button on a non-zero code or ok_error.
 */
package com.rallevo.leintegration.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;
import com.rallevo.leintegration.view.TitleBar;

@SuppressLint("HandlerLeak")
public class ChangePayPWDActivity extends BaseActivity {



    private TitleBar titleBar;
    private EditText oldPwd, newPwd;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_pwd);
        initUI();
    }

    private void initUI() {

        titleBar = (TitleBar) findViewById(R.id.title1);
        // The layout aty_change_pwd is shared with the login-password screen, so the title is set
        // here to mark this as the payment screen.
        titleBar.setTextTitle("修改支付密码");
        oldPwd = (EditText) findViewById(R.id.et_old_pwd);
        newPwd = (EditText) findViewById(R.id.et_new_pwd);
        UIUtil.setDrawablePicMini(oldPwd, 0);
        UIUtil.setDrawablePicMini(newPwd, 0);
        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkInfo()) {
                    changePayPwd(oldPwd.getText().toString(), newPwd
                            .getText().toString());
                }
            }
        });
    }

    private boolean checkInfo() {

        // An empty old or new value stops the submit with a toast and sends nothing.
        if (StringUtils.isEmpty(oldPwd.getText().toString())
                || StringUtils.isEmpty(newPwd.getText().toString())) {
            ToastUtil.showShort(this, "内容不能为空");
            return false;
        }

        return true;
    }

    /**
     * 修改支付密码
     */
    private synchronized void changePayPwd(String oldValue, String newValue) {
        // The button stays unclickable from here until the handler re-enables it, so repeated taps
        // cannot queue several change requests.
        submit.setClickable(false);
        JSONObject json = new JSONObject();
        json.put("newTradePassword", newValue);
        json.put("oldTradePassword", oldValue);
        OkHttpManager.sendLe(this, json,
                "ModifyTradePassword", handler);
    }

    /**
     * 处理修改支付密码请求的结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case OkHttpManager.ok_success:
                    BaseBean bean = JSONObject.parseObject("" + msg.obj,
                            BaseBean.class);// 格式化数据
                    // resultCode 0 is the only success case. For example, a non-zero code shows
                    // bean.getMessage() and makes the button clickable so the user can try again.
                    if (bean.getResultCode() == 0) {
                        ToastUtil.showShort(ChangePayPWDActivity.this, "支付密码修改成功");
                        ChangePayPWDActivity.this.finish();
                    } else {
                        ToastUtil.showShort(ChangePayPWDActivity.this,
                                bean.getMessage());
                        submit.setClickable(true);
                    }
                    break;
                case OkHttpManager.ok_fail:
                    // The retry reads the fields again, so edits made while waiting go into the
                    // resent request.
                    changePayPwd(oldPwd.getText().toString(), newPwd.getText()
                            .toString());
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(ChangePayPWDActivity.this, "修改支付密码失败");
                    submit.setClickable(true);
                    break;
            }
        }
    };

}
