/*
 * Adds a beneficiary by mobile number. onCreate inflates the layout, binds the views and shows the
 * rule text passed in the "benifitRule" intent extra. The button sends the typed number as
 * {"mobile": ...} through OkHttpManager.sendLe with the action "AddBeneficiary", and an anonymous
 * Handler gets the outcome in msg.what. On result code 0 it posts BenifitEvent(true) on the
 * default EventBus, clears the input and shows a success dialog. The shared handler field closes
 * that dialog two seconds later.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.event.BenifitEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class AddBeneficiaryActivity extends BaseActivity {

    @Bind(R.id.title_benifit)
    TitleBar titleBenifit;
    @Bind(R.id.et_benifit_add)
    EditText etBenifitAdd;
    @Bind(R.id.bt_benifit_add)
    Button btBenifitAdd;
    @Bind(R.id.tv_tule_benifit_add)
    TextView rule;
    private String benifitRule;
    /**
     * Used only to schedule the dismissal of the success dialog.
     */
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
          benifitRule= getIntent().getStringExtra("benifitRule");
        // With a missing or empty extra, the layout's own text for the rule view stays.
        if (!TextUtils.isEmpty(benifitRule)){
            rule.setText(benifitRule);
        }
    }

    @OnClick(R.id.bt_benifit_add)
    public void onClick() {
        bindBenift();
    }

    private void bindBenift() {
        JSONObject jsonObject=new JSONObject();
        // The text is sent as typed, with no format check here, so the server decides whether the
        // number is valid.
        jsonObject.put("mobile",etBenifitAdd.getText().toString());
        // msg.what selects error, fail or success; on success msg.obj is turned into a string and
        // parsed as the response JSON.
        OkHttpManager.sendLe(this, jsonObject, "AddBeneficiary", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(AddBeneficiaryActivity.this,"数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(AddBeneficiaryActivity.this,"数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            // Any parse or bean failure drops into the catch, which shows the same
                            // toast as a transport error.
                            BaseBean baseBean= JSONObject.parseObject(msg.obj+"",BaseBean.class);
                            if (baseBean!=null){
                                // Result code 0 counts as success; any other code shows the
                                // server's message text instead.
                                if (baseBean.getResultCode()==0){
                                    // Subscribers to BenifitEvent are told that the add succeeded
                                    // before the dialog opens.
                                    EventBus.getDefault().post(new BenifitEvent(true));
                                    ShowDialog();
                                    etBenifitAdd.setText("");
                                }else {
                                    ToastUtil.showToast(AddBeneficiaryActivity.this,""+baseBean.getMessage());
                                }
                            }
                        }catch (Exception e){
                            ToastUtil.showToast(AddBeneficiaryActivity.this,"数据异常");

                        }
                        break;
                }
            }
        });
    }
    private void ShowDialog(){
        final Dialog alertDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v=View.inflate(this,R.layout.dialog_add_benifit_success,null);
        alertDialog.setContentView(v);
        alertDialog.show();
        // The dialog closes after 2000 ms with no user action needed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        },2000);
    }
}
