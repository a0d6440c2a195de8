/*
 * Shows a phone-and-password login form inside LoginActivity and, after a successful login, routes
 * the user on according to flags held by that activity. initUI copies those flags and wires up the
 * views. A tap on the login button checks both fields, and doLogin then sends them as JSON through
 * OkHttpManager.sendLe, passing handler to take the reply. On result code 0 the handler stores the
 * phone number, sets a JPush alias, sends broadcasts and events, starts the follow-up screens and
 * finishes the activity.
 */
package com.rallevo.leintegration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.GameSlectActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BuyClassActivity;
import com.rallevo.leintegration.activity.ForgetPasswordActivity;
import com.rallevo.leintegration.activity.FreeCourseActivity;
import com.rallevo.leintegration.activity.LoginActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.MainMallEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;
import com.rallevo.leintegration.view.EasyProgress;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own focus and click listener; initUI registers it on the two inputs and the three
 * tappable texts.
 */
public class LoginFragment extends Fragment implements View.OnFocusChangeListener,View.OnClickListener {
    private EditText phone,pwd ;
    private TextView forget;
    private EasyProgress progress;
    private TextView notNow;
    private TextView login;
    private View view ;
    /**
     * These five values are copied once from the host in initUI, while the handler reads
     * detailCourseActivity and notify_primary straight from the activity.
     */
    private String gameId;
    private LoginActivity activity;
    private String coursePosition;
    private String freeCourse;
    private String notify_course_buy;
    private String id;
    private String mallId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_login,null);

        // initUI must run after view is set, because it looks up every widget through it.
        initUI();
        return view;
    }

    private void initUI() {

        // The cast fails if any other activity hosts this fragment.
        activity = (LoginActivity) getActivity();
        mallId = activity.mallId;
        gameId = activity.gameId;
        coursePosition = activity.coursePosition;
        freeCourse = activity.freeCourse;
        notify_course_buy = activity.notify_course_buy;

        phone = (EditText) view.findViewById(R.id.et_phone);
        pwd = (EditText) view.findViewById(R.id.et_pwd);
        UIUtil.setDrawablePicMini(phone, 0);
        UIUtil.setDrawablePicMini(pwd, 0);
        phone.setOnFocusChangeListener(this);
        pwd.setOnFocusChangeListener(this);
        forget = (TextView) view.findViewById(R.id.tv_forget_pwd);

        progress = (EasyProgress) view.findViewById(R.id.img_loading);

        notNow = (TextView) view.findViewById(R.id.not_now);
        login = (TextView) view.findViewById(R.id.btn_login);

        forget.setOnClickListener(this);
        notNow.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * Sends an action-only broadcast with no receiver permission, so any receiver registered for
     * that action gets it.
     */
    private void sendBoard(String type){
        Intent intent = new Intent();
        intent.setAction(type);
        getActivity().sendBroadcast(intent,null);
    }
    /**
     * 输入框焦点变化时发送广播
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Either field sends the same broadcast whether it gains or loses focus, since hasFocus is
        // not checked.
        switch (v.getId()) {
            case R.id.et_phone:
            case R.id.et_pwd:
                sendBoard("toDoRegisterOrLogin");
                break;
        }
    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            // 登录按钮点击
            case R.id.btn_login:
                // Phone is checked before password, so with both empty only the phone toast shows;
                // doLogin runs only when both pass.
                if (StringUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "账号不能为空！");
                } else if (StringUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "密码不能为空！");
                } else {
                    doLogin();
                }
                break;

            // 忘记密码点击
            case R.id.tv_forget_pwd:
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.not_now:
                // Result code 222 lets the caller tell a skipped login from a successful one,
                // which sets 0.
                getActivity().setResult(222);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    // 登录到服务器
    private void doLogin() {

        //不让重复点击
        login.setClickable(false);
        //显示进度条
        progress.setVisibility(View.VISIBLE);
        // The login button was just made unclickable to block duplicate requests; each of the
        // three reply branches in handler makes it clickable again.
        JSONObject json = new JSONObject();
        json.put("mobile", phone.getText().toString());
        json.put("password", pwd.getText().toString());
        OkHttpManager.sendLe(getActivity(), json, "Login", handler);
    }

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };
    private void setJiGuangAlias(String phone){
        // An empty phone skips the alias; otherwise the phone gets a RELEASE_ prefix, e.g. 12345
        // becomes RELEASE_12345.
        if (!TextUtils.isEmpty(phone)) {
            JPushInterface.setAliasAndTags(activity, "RELEASE_" + phone, null, mTagsCallback);// 设置别名
        }
    }

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, so replies are
     * handled on the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops replies that arrive after the fragment has left its activity, since every
            // branch needs getActivity().
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case OkHttpManager.ok_success:
                    // msg.obj is turned into a string and parsed as LoginBean; the server's
                    // message is shown whatever the result code.
                    LoginBean bean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                    Log.e("loginInfo",msg.obj + "");
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                    // Only result code 0 counts as success; any other code leaves the form open
                    // with the button clickable again for another try.
                    if(bean.getResultCode() == 0){
                        // The phone is read from the field again at reply time, both for the saved
                        // number and for the alias.
                        SpUtils.setString(activity,"phoneNum","phone",phone.getText().toString());//保存登录账号
                        setJiGuangAlias(phone.getText().toString());
                        sendLoginBoard("loginStatusChanged");
                        getActivity().setResult(0);
                        EventBus.getDefault().post(new MainMallEvent(mallId));
                        // These follow-up steps are separate ifs, so several can fire: gameId 2
                        // with a coursePosition set starts both PrimaryActivity and
                        // BuyClassActivity.
                        if(!TextUtils.isEmpty(gameId)){
                            Intent intent;
                            // gameId 1 opens GameSlectActivity without saving it; any other
                            // non-empty id, e.g. 3, is saved first and then opens PrimaryActivity.
                            if(TextUtils.equals(gameId,"1")){
                                intent = new Intent(activity,GameSlectActivity.class);
                            }else {
                                SpUtils.setString(activity,"gameId","gameId",gameId);
                                 intent = new Intent(activity,PrimaryActivity.class);
                            }
                            activity.startActivity(intent);
                        }
                        if(!TextUtils.isEmpty(coursePosition)){
                            Intent intent = new Intent(activity,BuyClassActivity.class);
                            intent.putExtra("coursePosition",coursePosition);
                            activity.startActivity(intent);
                        }
                        if(TextUtils.equals("FreeCourse",freeCourse)){
                            Intent intent = new Intent(activity,FreeCourseActivity.class);
                            activity.startActivity(intent);
                        }
                        // Posts the same tag back as the event id, with an empty flushCar.
                        if(TextUtils.equals(notify_course_buy,"NOTIFYCOURSEBUYACTIVITY")){
                            EventBus.getDefault().post(new CourseBuyActivityEvent("NOTIFYCOURSEBUYACTIVITY",""));
                        }
                        if (TextUtils.equals(activity.detailCourseActivity,"DetailCourseActivity")){
                            EventBus.getDefault().post(new CourseBuyActivityEvent(activity.detailCourseActivity,""));
                        }
                        if(TextUtils.equals(activity.notify_primary,"notify_primary")){
                            Intent intent = new Intent();
                            intent.setAction("refresh");
                            intent.putExtra("refresh","refresh");
                            activity.sendBroadcast(intent);
                        }
                        // finish only schedules the close, so the spinner and button updates below
                        // still run on live views.
                        getActivity().finish();
                    }
                    //讓进度条消除
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    //登录按钮可以重复点击
                    login.setClickable(true);
                    break;
                case OkHttpManager.ok_fail:
                    // Code 0 shows a toast, then hides the spinner and enables the button again.
                    ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    login.setClickable(true);
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(getActivity(), "登录失败");
                    //讓进度条消除
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    //登录按钮可以重复点击
                    login.setClickable(true);
                    break;
            }
        }

        ;
    };

    private void sendLoginBoard(String action) {//发送登录状态广播
        Intent intent = new Intent();
        intent.setAction(action);
        getActivity().sendBroadcast(intent,null);
    }
}
