package com.rallevo.leintegration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;

public class RegisterFragment extends Fragment implements View.OnFocusChangeListener,View.OnClickListener {
    private View view;
    private TextView notNow;
    private TextView tip;
    private EditText phone,code;
    private Button next;
    private TextView sendCode;//获取验证码
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against container. It is kept in the view field because initUI finds its
        // children through it.
        view=inflater.inflate(R.layout.frag_register,null);
        // Must run after view is assigned, since initUI calls view.findViewById.
        initUI();
        return view;
    }

    private void initUI() {
        next= (Button) view.findViewById(R.id.btn_next);
        phone= (EditText) view.findViewById(R.id.et_phone);
        code= (EditText) view.findViewById(R.id.et_yzm);
        sendCode= (TextView) view.findViewById(R.id.tv_send);
        notNow= (TextView)view.findViewById(R.id.not_now);
        tip= (TextView) view.findViewById(R.id.tv_tip);
        notNow.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        UIUtil.setDrawablePicMini(phone,0);
        UIUtil.setDrawablePicMini(code,0);
        phone.setOnFocusChangeListener(this);
        code.setOnFocusChangeListener(this);
        next.setOnClickListener(this);

    }

    /**
     * 发送广播
     * @param action
     */
    private void sendBoard(String action){
        // The intent is limited by setPackage to receivers inside this app. The extras hold the
        // field text at the moment of sending, so receivers always see the latest phone and code.
        Intent intent =new Intent();
        intent.setAction(action);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("phone",phone.getText().toString());
        intent.putExtra("code",code.getText().toString());
        getActivity().sendBroadcast(intent, null);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields share this listener and hasFocus is not checked. Moving focus from phone to
        // code therefore sends the broadcast on the loss and again on the gain.
        if(v.getId()==R.id.et_phone||v.getId()==R.id.et_yzm){
            sendBoard("toDoRegisterOrLogin");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                if(checkInfo()){
                    // The button is disabled and grayed before the request so repeated taps cannot
                    // send duplicate checks. handler2 re-enables it on rejection or on failure
                    // codes 0 and -1.
                    next.setClickable(false);
                    next.setBackgroundResource(R.drawable.btn_bg_gray2);
                    registerPart1(phone.getText().toString(),code.getText().toString());
                }
                break;
            case R.id.tv_send:
                // An empty or malformed number returns here before the countdown starts, so no
                // code request is sent.
                if(StringUtils.isEmpty(phone.getText().toString())||!StringUtils.checkPhone(phone.getText().toString())){
                    ToastUtil.showShort(getActivity(),"请输入有效的手机号码");
                    return;
                }
                // This gives a 60000 ms countdown with a 1000 ms tick, shown on the sendCode
                // label. A new counter is created on each accepted tap, and it starts before the
                // request, whatever the server later answers.
                TimeCountUtil timeCountUtil=new TimeCountUtil(getActivity(), 60000L,1000L,sendCode);
                timeCountUtil.start();
                sendCode(phone.getText().toString());
                break;
            case R.id.not_now:
                // Result 3333 tells the calling activity that the user skipped registration. The
                // second step's skip link returns the same value.
                getActivity().setResult(3333);
                getActivity().finish();
                break;
        }
    }
    /**
     * 检查输入框内容
     * @return
     */
    private boolean checkInfo() {
        // Only emptiness is checked here. The phone format is checked only on the send-code path.
        if(StringUtils.isEmpty(phone.getText().toString())||StringUtils.isEmpty(code.getText().toString())){
            ToastUtil.showShort(getActivity(),"内容不能为空");
            return false;
        }else {
            return true;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread. handleMessage can therefore touch views directly.
     */
    private Handler handler2 =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(getActivity(),"数据异常，请稍后重试！");
                    next.setClickable(true);
                    next.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    // Concatenating with an empty string turns msg.obj into its String form before
                    // JSON parsing.
                    String rs= ""+msg.obj;
                    BaseBean bean= JSONObject.parseObject(rs,BaseBean.class);
                    // On success, next stays disabled and gray, because the following step takes
                    // over the flow.
                    if(bean.getResultCode()==0){//验证码验证成功
                        //并跳转到注册第二步--密码填写
                        sendBoard("intoRegisterNext");
                    }else {
                        ToastUtil.showShort(getActivity(),bean.getMessage());
                        next.setClickable(true);
                        next.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(getActivity(),"提交失败");
                    next.setClickable(true);
                    next.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
            }
        }
    };

    /**
     * 注册第一步--填写手机号和验证码
     * @param  mPhone
     * @param  mCode
     */
    private void registerPart1(String mPhone,String mCode){
        JSONObject json=new JSONObject();
        json.put("mobile",mPhone);
        json.put("validCode",mCode);
        // The same Register action is posted with step 2 from RegisterPart2ragment, and the step
        // value separates the two calls.
        json.put("step",1);
        OkHttpManager.sendLe(getActivity(), json, "Register", handler2);
    }
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(getActivity(),"数据异常，请稍后重试！");
                    break;
                case OkHttpManager.ok_success:
                    String rs= ""+msg.obj;
                    CodeBean codeBean=JSONObject.parseObject(rs,CodeBean.class);
                    // With a count of 3, for example, the tip appears. Nothing in this class hides
                    // it again.
                    if(codeBean.getTodaySendCount()>=3){//3次后显示提示语
                        tip.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showShort(getActivity(),codeBean.getMessage());
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(getActivity(),"发送失败");
                    break;
            }
        }
    };
    /**
     * 发送验证码请求
     * @param mPhone
     */
    private void sendCode(String mPhone){
        JSONObject json=new JSONObject();
        json.put("mobile",mPhone);
        json.put("useType",1);
        // The send-code reply goes to handler, not handler2, so the button state is unaffected by
        // it.
        OkHttpManager.sendLe(getActivity(),json,"SendValidCodeSM",handler);
    }
}
