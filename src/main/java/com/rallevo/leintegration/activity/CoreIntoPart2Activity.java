/*
 * Runs a screen that moves points into or out of a channel, with the direction set by the "action"
 * extra (1 is in, anything else is out). On start it reads the extras, binds views and queries the
 * channel; the first channel entry in the reply fills the labels and sets the in/out permission
 * flags. A text watcher turns each amount typed into a computed figure in canDo. On submit the
 * amount is checked; an in-transfer either asks for an SMS code in a dialog or transfers at once,
 * and an out-transfer first checks the user's balance and trade password, then asks for the
 * password and sends the request. The fields bean, messageCode and dialog are shared by these
 * steps, so each step relies on the one before having set them.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.CoreChannelBean;
import com.rallevo.leintegration.bean.CoreDoBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.DialogCode;
import com.rallevo.leintegration.view.DialogPayPWD;
import com.rallevo.leintegration.view.HeadDialog;
import com.rallevo.leintegration.view.TitleBar;

public class CoreIntoPart2Activity extends BaseActivity {

    private TitleBar titleBar;
    private EditText coreNum;
    /**
     * Points at the input of whichever dialog opened last: the code field in the SMS dialog or the
     * password field in the password dialog. inputCore and outputCore read their text from it.
     */
    private EditText messageCode;
    private Button submit;
    private TextView tv_core_tip2;
    /**
     * Holds the most recent dialog so the close buttons and onDestroy can dismiss it; each new
     * dialog replaces the reference.
     */
    private HeadDialog dialog;
    /**
     * Set from the "id" extra; sent with every channel request.
     */
    private String channelId;
    /**
     * Set from the "action" extra; 1 selects transfer in, and any other value, including 0 when
     * there are no extras, selects transfer out.
     */
    private int type;
    /**
     * Filled only by a successful getData reply; every later request and calculation reads
     * getChannelList().get(0) from it.
     */
    private CoreChannelBean bean;
    private TextView name;//积分类型名称
    private TextView bili;//兑换比例
    private TextView sxf;//手续费
    private ImageView logo;//logo
    /**
     * Holds the amount worked out by the text watcher; the password dialog shows this text and
     * isLogining parses it to compare against the balance.
     */
    private TextView canDo;
    /**
     * Both start false and only the one for the current direction is set by getData, so until that
     * reply arrives submit only shows the cannot-transfer toast.
     */
    private boolean inAble,outAble;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_into_part2);
        // initUI must run first because getData sends the type and channelId that initUI reads
        // from the extras.
        initUI();
        getData();
    }

    /**
     * Sends QueryLejfChannel with the direction and channel id; only the fail and success message
     * codes are handled, so any other code is ignored and the labels stay as the layout set them.
     */
    private void getData() {
        JSONObject json = new JSONObject();
        json.put("useType",type);
        json.put("channelId",channelId);
        OkHttpManager.sendLe(this, json, "QueryLejfChannel", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoreIntoPart2Activity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        bean = JSONObject.parseObject(msg.obj + "", CoreChannelBean.class);
                        Log.e("CoreChannelBean", msg.obj + "");
                        // A nonzero result code leaves bean set but the labels and flags
                        // untouched.
                        if (bean.getResultCode() == 0) {
                            name.setText(bean.getChannelList().get(0).getJfType().getName());
                            bili.setText("100积分="+ bean.getChannelList().get(0).getJfType().getExchangeAmount()+"乐积分");
                            if(type==1){
                                // The rate is a fraction turned into a whole percent by
                                // truncation, so 0.125 gives 12.5 and shows "12%".
                                sxf.setText((int)(bean.getChannelList().get(0).getJfType().getInRate()*100)+"%");
                                inAble = bean.getChannelList().get(0).getJfType().isInAble();
                            }else{
                                sxf.setText((int)(bean.getChannelList().get(0).getJfType().getOutRate()*100)+"%");
                                outAble = bean.getChannelList().get(0).getJfType().isOutAble();
                            }
                            ImageLoader.getInstance().displayImage(bean.getChannelList().get(0).getLogo(), logo);
                        }
                        break;
                }
            }

        });
    }

    private void initUI() {
        titleBar = (TitleBar) findViewById(R.id.title1);
        coreNum = (EditText) findViewById(R.id.et_core_num);
        tv_core_tip2 =(TextView)findViewById(R.id.tv_normal5);
        submit = (Button) findViewById(R.id.btn_submit);
        // With no extras, channelId stays null and the titles and hints stay as laid out in the
        // layout file.
        if(getIntent().getExtras()!=null){
            channelId = getIntent().getExtras().getString("id");
            type = getIntent().getExtras().getInt("action");
            if(type==1){
                titleBar.setTextTitle("积分转入");
                tv_core_tip2.setText("转入：");
                coreNum.setHint("转入金额为100的整数倍");
            }else {
                titleBar.setTextTitle("积分转出");
                submit.setText("确定转出");
                tv_core_tip2.setText("转出：");
                coreNum.setHint("转出金额为100的整数倍");
            }
        }
        // The watcher is attached before any channel data arrives; it does nothing until bean is
        // non-null.
        coreNum.addTextChangedListener(new EditChangedListener());
        name = (TextView)findViewById(R.id.tv_core_type_title);
        bili = (TextView)findViewById(R.id.tv_core_type_note);
        sxf = (TextView)findViewById(R.id.tv_core_tip);
        canDo = (TextView)findViewById(R.id.tv_core_all);
        logo = (ImageView)findViewById(R.id.img_core_logo);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                try{
                    if(StringUtils.isEmpty(coreNum.getText().toString())||Long.parseLong(coreNum.getText().toString())%100!=0){
                        ToastUtil.showShort(CoreIntoPart2Activity.this,"请输入100倍数数量的积分");
                        return;
                    }
                    if(Long.parseLong(coreNum.getText().toString())<=0){
                        ToastUtil.showShort(CoreIntoPart2Activity.this,"操作积分必须大于0");
                        return;
                    }
                    if(Long.parseLong(coreNum.getText().toString())>999900){
                        ToastUtil.showShort(CoreIntoPart2Activity.this,"操作积分数过大");
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showShort(CoreIntoPart2Activity.this,"请输入100倍数数量的积分");
                    return;
                }
                if(type==1){
                   if(!inAble){
                       ToastUtil.showShort(CoreIntoPart2Activity.this,"该积分不可转入");
                   }else{
                       // When the channel requires a check on transfer in, a code is requested
                       // first and the transfer waits for the code dialog; otherwise the transfer
                       // goes out without a validCode.
                       if(!bean.getChannelList().get(0).getJfType().isNoCheckWhenIn()){
                           sendCode();
                       }else{
                           inputCore(false);
                       }
                   }
                }else{
                   if(!outAble){
                       ToastUtil.showShort(CoreIntoPart2Activity.this,"该积分不可转出");
                   }else{
                       // Transfer out goes through the user-info query, which checks the balance
                       // and trade password before any dialog appears.
                       isLogining();
                   }
                }
            }
        });

    }

    /**
     * 密码弹框
     */
    private synchronized void showPWDDialog(){
        // Shows the password dialog with canDo's text as the amount to pay, and rebinds
        // messageCode to its password field.
        dialog = DialogPayPWD.showDialog(CoreIntoPart2Activity.this);
        Button submit = (Button) dialog.findViewById(R.id.btn_submit);
        TextView textView = (TextView)dialog.findViewById(R.id.tv_need_pay);
        textView.setText(canDo.getText().toString());
        messageCode = (EditText) dialog.findViewById(R.id.et_pwd);
        ImageView close = (ImageView)dialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(messageCode.getText().toString())) {
                    ToastUtil.showShort(CoreIntoPart2Activity.this, "请输入支付密码");
                } else {
                    // outputCore reads the password from messageCode while building its request,
                    // so dismissing the dialog afterward does not lose the value.
                    outputCore();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private synchronized void sendCode() {
        // Requests an SMS code for the first channel account's name and mobile; useType is fixed
        // at 2, and this method is reached only from the transfer-in path.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountName",bean.getChannelList().get(0).getAccount().getAccountName());
        jsonObject.put("channelId",channelId);
        jsonObject.put("mobile",bean.getChannelList().get(0).getAccount().getMobile());
        jsonObject.put("useType", 2);
        OkHttpManager.sendLe(this, jsonObject, "SendChannelValidCodeSM", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoreIntoPart2Activity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        BaseBean bean = JSONObject.parseObject(msg.obj + "", BaseBean.class);
                        // The code dialog opens only after the server confirms the code was sent;
                        // a nonzero result shows the failure toast instead.
                        if (bean.getResultCode() == 0) {
                            ToastUtil.showShort(CoreIntoPart2Activity.this, "验证码已发送");
                            dialog = DialogCode.showDialog(CoreIntoPart2Activity.this);
                            Button submit = (Button) dialog.findViewById(R.id.btn_submit);
                            ImageView close = (ImageView)dialog.findViewById(R.id.img_close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            messageCode = (EditText) dialog.findViewById(R.id.et_pwd);
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtils.isEmpty(messageCode.getText().toString())) {
                                        ToastUtil.showShort(CoreIntoPart2Activity.this, "请输入验证码");
                                    } else {
                                        // Passing true makes inputCore attach the code typed here
                                        // as validCode.
                                        inputCore(true);
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }else{
                            ToastUtil.showShort(CoreIntoPart2Activity.this, "验证码发送失败");
                        }
                        break;
                    // Unlike getData, this request also reports the error code, which gets the
                    // same toast as a nonzero result.
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(CoreIntoPart2Activity.this,"验证码发送失败");
                        break;
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 判断是否登陆
     */
    private void isLogining() {
        // Sends QueryUserInfo with an empty body and acts on the reply; besides the submit path,
        // the error branches of inputCore and outputCore call it again.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoreIntoPart2Activity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        LoginBean loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        // For transfer in, reached from inputCore's error branch, a successful
                        // reply does nothing further here.
                        if (loginBean.getResultCode() == 0 && type != 1) {
                            // The balance must cover the amount shown in canDo: with jfAmount 500
                            // and canDo "420" the flow goes on; with canDo "520" the low-balance
                            // toast appears.
                            if(loginBean.getJfAmount()>= Long.parseLong(canDo.getText().toString())){
                                if (!loginBean.isHasTradePassword()) {
                                    // Request code 0 is the one onActivityResult checks before
                                    // opening the password dialog.
                                    startActivityForResult(new Intent(CoreIntoPart2Activity.this, CreatPayPWDActivity.class), 0);
                                } else {
                                    showPWDDialog();
                                }
                            }else{
                                ToastUtil.showShort(CoreIntoPart2Activity.this, "您的可用积分不足！");
                            }
                        } else if (loginBean.getResultCode() != 0) {
                            ToastUtil.showShort(CoreIntoPart2Activity.this, "登录状态异常，请重新登录再试");
                        }
                        break;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password dialog opens only when the create-password screen reports success (8).
        if (resultCode == 8 && requestCode == 0) {
            showPWDDialog();
        }
    }


    /**
     * 转入核心
     */
    private synchronized void inputCore(boolean isNeedCode) {
        // The button is disabled and relabelled before the request so repeated taps cannot send a
        // second transfer; each failure branch below turns it back on.
        submit.setClickable(false);
        submit.setText("操作中...");
        JSONObject json = new JSONObject();
        json.put("accountName",bean.getChannelList().get(0).getAccount().getAccountName());
        // The amount is sent as the raw field text that the click handler checked.
        json.put("amount",coreNum.getText().toString());
        json.put("channelId",channelId);
        json.put("jfTypeCode",bean.getChannelList().get(0).getJfType().getCode());
        // validCode is added only on the SMS path; the no-check path sends none.
        if(isNeedCode){
            json.put("validCode",messageCode.getText().toString());
        }
        OkHttpManager.sendLe(this, json, "TransferInLejfChannel", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoreIntoPart2Activity.this, "数据异常，请稍后重试！");
                        submit.setText("重新转入");
                        submit.setClickable(true);
                        break;
                    case OkHttpManager.ok_success:
                        // This local bean shadows the channel field, so the field keeps the
                        // channel data for a retry.
                        CoreDoBean bean = JSONObject.parseObject(msg.obj + "", CoreDoBean.class);
                        if (bean.getResultCode() == 0) {
                            ToastUtil.showShort(CoreIntoPart2Activity.this, "转入成功");
                            // On success the screen closes with finish after signalling the
                            // login-state change.
                            sendLoginBoard("loginStatusChanged");
                            submit.setText("成功");
                            finish();
                        } else {
                            submit.setText("重新转入");
                            submit.setClickable(true);
                            ToastUtil.showShort(CoreIntoPart2Activity.this, bean.getMessage());
                        }
                        break;
                    // On -1 the user info is re-queried and the login-change broadcast is sent.
                    // The button is turned back on for a retry.
                    case OkHttpManager.ok_error:
                        isLogining();
                        sendLoginBoard("loginStatusChanged");
                        submit.setText("重新转入");
                        submit.setClickable(true);
                        break;
                }
            }
        });
    }

    /**
     * 转出核心
     */
    private synchronized void outputCore() {
        // Builds the same request as inputCore, but with the dialog's text sent as tradePassword
        // instead of a validCode.
        JSONObject json = new JSONObject();
        json.put("accountName",bean.getChannelList().get(0).getAccount().getAccountName());
        json.put("amount",coreNum.getText().toString());
        json.put("channelId",channelId);
        json.put("jfTypeCode",bean.getChannelList().get(0).getJfType().getCode());
        json.put("tradePassword",messageCode.getText().toString());
        OkHttpManager.sendLe(this, json, "TransferOutLejfChannel", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoreIntoPart2Activity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        CoreDoBean bean = JSONObject.parseObject(msg.obj + "", CoreDoBean.class);
                        if (bean.getResultCode() == 0) {
                            ToastUtil.showShort(CoreIntoPart2Activity.this, "转出成功");
                            submit.setText("成功");
                            sendLoginBoard("loginStatusChanged");
                            finish();
                        } else {
                            // A nonzero result shows the server's message and restores the button
                            // for another try.
                            submit.setText("重新转出");
                            submit.setClickable(true);
                            ToastUtil.showShort(CoreIntoPart2Activity.this, bean.getMessage());
                        }
                        break;
                    case OkHttpManager.ok_error:
                        isLogining();
                        sendLoginBoard("loginStatusChanged");
                        submit.setText("重新转出");
                        submit.setClickable(true);
                        break;
                }
            }
        });
    }
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
            // The figure is recomputed only when channel data is loaded and the text is a
            // non-empty multiple of 100; in every other case canDo keeps its previous value.
            if(bean!=null && !StringUtils.isEmpty(s.toString())&& Long.parseLong(s.toString())%100==0){
                if(type==1){
                    // For transfer in the fee is subtracted: with 500 typed, an exchange amount of
                    // 80 and an inRate of 0.05, 5 × 80 = 400, the fee is 20 after truncation, and
                    // the result is 380.
                    canDo.setText((Long.parseLong(s.toString())/100 * bean.getChannelList().get(0).getJfType().getExchangeAmount()-(long)(Long.parseLong(s.toString())/100 * bean.getChannelList().get(0).getJfType().getExchangeAmount()* bean.getChannelList().get(0).getJfType().getInRate()))+"");
                }else{
                    // For transfer out the fee is added: the same 500 with an outRate of 0.05
                    // gives 400 + 20 = 420, which isLogining later compares against the balance.
                    canDo.setText((Long.parseLong(s.toString())/100 * bean.getChannelList().get(0).getJfType().getExchangeAmount()+(long)(Long.parseLong(s.toString())/100 * bean.getChannelList().get(0).getJfType().getExchangeAmount()* bean.getChannelList().get(0).getJfType().getOutRate()))+"");
                }
            }
            } catch (NumberFormatException e) {
                // Text that is not a whole number in the long range leaves the previous value.
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
