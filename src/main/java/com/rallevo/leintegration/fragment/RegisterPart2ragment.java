/*
 * Runs the second registration step, which collects a password and an optional invite code. Submit
 * posts step 2 of Register with the phone and code from LoginActivity, and handler reads the
 * reply. Result 0 broadcasts "intoRegisterNext" with the password. Result 1 means the invite code
 * does not exist, and a dialog opens: confirming resubmits with isInvite false, while re-entering
 * re-enables submit. The isInvite flag is shared by onClick, the dialog callback and register.
 */
package com.rallevo.leintegration.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.rallevo.leintegration.activity.LoginActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;

public class RegisterPart2ragment extends Fragment implements  View.OnClickListener {
    private View view;
    private TextView notNow;
    private Button submit;
    private EditText pwd,invite;
    /**
     * When true, the invite code is sent and the server is asked to check it. The dialog's
     * confirm button and a submit with an empty invite field set it back to false.
     */
    private boolean isInvite=false;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still open.
     */
    private AlertDialog alertDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.frag_register_part2,null);
        initUI();
        return view;
    }

    private void initUI() {
        pwd= (EditText) view.findViewById(R.id.et_pwd);

        invite=(EditText)view.findViewById(R.id.et_yqm);
        notNow= (TextView) view.findViewById(R.id.tv_see_before);
        submit= (Button) view.findViewById(R.id.btn_submit);
        notNow.setOnClickListener(this);
        submit.setOnClickListener(this);
        UIUtil.setDrawablePicMini(pwd,0);
        UIUtil.setDrawablePicMini(invite,0);

    }

    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(getActivity(),"数据异常，请稍后重试！");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    String rs= ""+msg.obj;
                    BaseBean bean= JSONObject.parseObject(rs,BaseBean.class);
                    // On success, submit stays disabled, since the broadcast moves the flow on.
                    if(bean.getResultCode()==0){//注册成功
                        sendBoard("intoRegisterNext");
                    }else if(bean.getResultCode()==1){//邀请码不存在

                        // Confirming sends a second request without the invite check. Submit stays
                        // disabled and gray between the two requests because the button is never
                        // re-enabled on this path.
                        alertDialog=new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您输入的邀请码不存在，是否继续注册？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isInvite=false;
                                register(LoginActivity.getPhone(),LoginActivity.getCode(),pwd.getText().toString(),isInvite);
                            }
                        }).setNegativeButton("重新填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submit.setClickable(true);
                                submit.setBackgroundResource(R.drawable.btn_bg_king);
                            }
                        }).show();

                    }else {
                        ToastUtil.showShort(getActivity(),bean.getMessage());
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(getActivity(),"提交失败");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
            }
        }
    };

    /**
     * 注册第二步 - 邀请码验证
     * @param mPhone
     * @param mCode
     * @param mPwd
     * @param isInvite
     */
    private synchronized void register(String mPhone, String mCode, String mPwd, boolean isInvite){
        // Disabled again here because the dialog's confirm path calls register directly, skipping
        // onClick. The gray background set in onClick is still in place then.
        submit.setClickable(false);
        JSONObject json=new JSONObject();
        json.put("mobile",mPhone);
        json.put("step",2);
        json.put("password",mPwd);
        json.put("validCode",mCode);
        // checkFromUserCode is always sent, but fromUserCode is added only when it is true. An
        // empty invite field therefore never reaches the server.
        json.put("checkFromUserCode",isInvite);
        if(isInvite){
            json.put("fromUserCode",invite.getText().toString());
        }
        OkHttpManager.sendLe(getActivity(), json, "Register", handler);
    }
    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                if(checkInfo()){
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                    // An empty invite field clears isInvite, and a filled one sets it.
                    isInvite=!StringUtils.isEmpty(invite.getText().toString());
                    register(LoginActivity.getPhone(),LoginActivity.getCode(),pwd.getText().toString(),isInvite);

                }
                break;
            case R.id.tv_see_before://暂不注册
                // Result 3333 is the same skip result the first step's not-now link returns.
                getActivity().setResult(3333);
                getActivity().finish();
                break;
        }
    }
    /**
     * 检查输入框内容
     *
     * @return
     */
    private boolean checkInfo() {
        // Only the password is required, because the invite code is optional.
        if(StringUtils.isEmpty(pwd.getText().toString())){
            ToastUtil.showShort(getActivity(),"密码不能为空");
            return false;
        }else {
            return true;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the fragment is destroyed is dismissed here, so it does not
        // outlive the fragment.
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /**
     * 发送广播
     * @param action
     */
    private void sendBoard(String action){
        Intent intent =new Intent();
        intent.setAction(action);
        intent.setPackage(getActivity().getPackageName());
        // Only the password travels in this broadcast. Phone and code are read through
        // LoginActivity instead.
        intent.putExtra("pwd",pwd.getText().toString());
        getActivity().sendBroadcast(intent, null);
    }
}
