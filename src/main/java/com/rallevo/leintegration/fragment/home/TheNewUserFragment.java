/*
 * Shows the "My" tab: the signed-in user's points, name and avatar, plus a ten-entry grid whose
 * taps open pages or a support dialog. loadData runs initView and then initData, which builds the
 * grid, registers a receiver for the "loginStatusChanged" broadcast and sends the first user-info
 * query. That query, isLogining, is the one shared path for data: the first load, pull-to-refresh
 * and the broadcast all call it. Its reply sets loginStatus, which every later tap reads to choose
 * between the signed-in and signed-out actions.
 */
package com.rallevo.leintegration.fragment.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BeneficiaryActivity;
import com.rallevo.leintegration.activity.ExchangeActivity;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.MallActivity;
import com.rallevo.leintegration.activity.MallOrderActivity;
import com.rallevo.leintegration.activity.MyHistoryExerciseActivity;
import com.rallevo.leintegration.activity.NewLearnActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SettingActivity;
import com.rallevo.leintegration.adpter.UserGridAdapter;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.UserGridBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyScrollVListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Set;

public class TheNewUserFragment extends BaseLazyFragment {

    private CircleImageView head;
    private TextView phone;
    private TextView edit;
    private TextView total, available;
    private View view;
    private MyScrollVListView gridView;
    /**
     * Pairs of icon and label built in initData; their index order is the same order the click
     * handler switches on.
     */
    private ArrayList<UserGridBean> list;
    // 我的界面的GridView要显示的列表项图片
    private int[] img = {R.mipmap.list3, R.mipmap.list1, R.mipmap.icon_user_history_my, R.mipmap.list4, R.mipmap.icon_user_mall, R.mipmap.list7, R.mipmap.list5, R.mipmap.icon_user_benifit, R.mipmap.icon_kefu_online, R.mipmap.icon_setup};
    // 我的界面的GridView要显示的列表项文字
    private String[] title = {"账户", "已购课程", "已参加的比赛", "邀请好友", "抽奖区", "奖品管理", "兑换券", "受益人", "客服", "设置"};
    private Main3Activity activity;
    private LoginBean loginBean;
    /**
     * Counts consecutive ok_fail replies to isLogining; it is reset to zero on success and after
     * the request is given up.
     */
    private int userInfoRetryCount = 0;
    /**
     * Set only by a successful QueryUserInfo reply with result code 0; it starts false, so until
     * the first reply arrives every tap takes the signed-out branch.
     */
    private boolean loginStatus = false;
    private SwipeRefreshLayout refresh;
    /**
     * Kept as a field so onDestroy can unregister the same instance that boundReceiver registered.
     */
    private LoginModifyDynamic loginModifyDynamic;
    private IWXAPI msgApi;//微信api

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_the_new_user, null);
        return view;
    }

    @Override
    protected void loadData() {
        // initView must run first, because initData sets the adapter on gridView and starts a
        // request whose handler writes to refresh, total, available, phone and head.
        initView();
        initData();
    }

    private void initData() {
        // Every later use of activity depends on this cast, so it must come before boundReceiver
        // and the first request.
        activity = (Main3Activity) getActivity();
        // 通过AppId得到IWXAPI这个对象
        msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        boundReceiver();
        initNetWork();
        //设置我的界面GidView的适配器
        list = new ArrayList<>();
        // Bounded by img.length, with title read at the same index, so both arrays must keep the
        // same length and order as the click positions. For example, index 8 pairs
        // icon_kefu_online with "客服", and position 8 opens the support dialog.
        for (int i = 0; i < img.length; i++) {
            UserGridBean userGridBean = new UserGridBean();
            userGridBean.setImg(img[i]);
            userGridBean.setTitle(title[i]);
            list.add(userGridBean);
        }
        UserGridAdapter userGridAdapter = new UserGridAdapter(activity, list, R.layout.item_new_user_center);
        gridView.setAdapter(userGridAdapter);
    }

    /**
     * Listens for the "loginStatusChanged" action so a broadcast from elsewhere in the app
     * triggers a fresh query. An unregister is tried first; if it throws, the exception is logged,
     * and the finally block registers the receiver either way.
     */
    private void boundReceiver() {
        loginModifyDynamic = new LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
        // Priority only affects delivery order for ordered broadcasts.
        intentDynamicFilter.setPriority(3);
        try {
            activity.unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            activity.registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
    }

    private void initNetWork() {
        isLogining();
    }

    private void initView() {
        gridView = (MyScrollVListView) view.findViewById(R.id.user_gridview);
        phone = (TextView) view.findViewById(R.id.tv_user_info_num);
        total = (TextView) view.findViewById(R.id.tv_text_total);
        available = (TextView) view.findViewById(R.id.tv_text_avaiable);
        head = (CircleImageView) view.findViewById(R.id.user_head);
        edit = (TextView) view.findViewById(R.id.tv_user_info_edit);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_user);
        // Pull-to-refresh reruns the query. The handler clears the spinner on every outcome except
        // while a retry is in flight.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLogining();
            }
        });

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar or the name opens login only when signed out; when signed in
                // the tap does nothing.
                if (!loginStatus) {
                    startActivity(new Intent(activity, NewLoginActivity.class));
                }
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loginStatus) {
                    startActivity(new Intent(activity, NewLoginActivity.class));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (loginStatus) {
                    //已经登录
                    if (position == 0) {
                        //账户管理
                        Intent intent = new Intent(activity, BusinessUserInfo.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        //已购课程
                        Intent intent = new Intent(activity, NewLearnActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        //已参加的比赛
                        Intent intent = new Intent(activity, MyHistoryExerciseActivity.class);
                        startActivity(intent);
                    } else if (position == 3) {
                        Intent intent = new Intent(activity, InviteActivity.class);
                        startActivity(intent);
                    } else if (position == 4) {
                        Intent intent = new Intent(activity, MallActivity.class);
                        startActivity(intent);
                    } else if (position == 5) {
                        Intent intent = new Intent(activity, MallOrderActivity.class);
                        startActivity(intent);
                    } else if (position == 6) {
                        Intent intent = new Intent(activity, ExchangeActivity.class);
                        startActivity(intent);
                    } else if (position == 7) {
                        Intent intent = new Intent(activity, BeneficiaryActivity.class);
                        startActivity(intent);
                    } else if (position == 8) {
                        //客服
                        showDialogKeFu();
                    } else if (position == 9) {
                        //设置
                        Intent intent = new Intent(activity, SettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //未登录
                    switch (position) {
                        case 0:
                            //登陆
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 25);
                            break;
                        case 1:
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 1);
                            break;
                        case 2:
                            startActivity(new Intent(activity, NewLoginActivity.class));
                            break;
                        case 3:
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 11);
                            break;
                        case 4:
                            startActivity(new Intent(activity, MallActivity.class));
                            break;
                        case 5:
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 27);
                            break;
                        case 6:
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 31);
                            break;
                        case 7:
                            startActivity(new Intent(activity, NewLoginActivity.class));
                            break;
                        case 8:
                            showDialogKeFu();
                            break;
                        case 9:
                            //设置
                            startActivityForResult(new Intent(activity, NewLoginActivity.class), 0);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the support dialog from dialog_user_kefu with the ActionSheetDialogStyle theme;
     * touching outside the dialog closes it.
     */
    private void showDialogKeFu() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_user_kefu, null);
        Button resent = (Button) view.findViewById(R.id.bt_jump_toweixin);
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        resent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With WeChat present, the text is copied before WeChat opens so the user can
                // paste it there; otherwise a toast explains why nothing opened. The dialog is
                // dismissed in both cases.
                if (msgApi.isWXAppInstalled()){
                    // 复制客服账号并打开微信
                    copy();
                    msgApi.openWXApp();
                }else{
                    ToastUtil.showToast(activity,"您还未安装微信，请安装微信客户端");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces whatever is on the primary clipboard with a fixed plain-text value labelled "simple
     * text".
     */
    private void copy() {
        ClipboardManager clip=(ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", "service_account");
        clip.setPrimaryClip(clipData);
    }

    /**
     * Posts an empty JSON body to "QueryUserInfo" through OkHttpManager.sendLe and handles the
     * reply in a Handler created here. A no-argument Handler binds to the calling thread's looper,
     * so the view updates below run on that thread.
     */
    public void isLogining() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        OkHttpManager.sendLe(activity, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // A network error only stops the spinner: there is no retry or message, and
                    // the labels keep their previous values.
                    case OkHttpManager.ok_error:
                        refresh.setRefreshing(false);
                        break;
                    case OkHttpManager.ok_fail:
                        // Retries until the count passes 2. The first three failures raise it to
                        // 1, 2 and 3 and resend; the fourth sees 3 > 2, shows the toast and
                        // resets. That makes four requests in all before giving up.
                        if (userInfoRetryCount > 2) {
                            ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                            userInfoRetryCount = 0;
                            refresh.setRefreshing(false);
                        } else {
                            userInfoRetryCount++;
                            isLogining();
                        }
                        break;
                    case OkHttpManager.ok_success:
                        userInfoRetryCount = 0;
                        // msg.obj + "" turns the reply object into the string that fastjson
                        // parses.
                        loginBean = com.alibaba.fastjson.JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        // Only result code 0 counts as signed in; any other code leads to the
                        // dashed placeholders and the "登录/注册" label.
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                        } else {
                            loginStatus = false;
                        }
                        if (loginStatus) {
                            total.setText(loginBean.getTotalJfAmount() + "");
                            available.setText(loginBean.getJfAmount() + "");
                            // An empty fromThirdparty value shows the account name; otherwise the
                            // nickname is shown.
                            if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                                phone.setText(loginBean.getAccountName());
                            } else {
                                String nickName = loginBean.getNickName();
                                phone.setText(nickName + "" );
                            }
                            String headImgUrl = loginBean.getHeadImgUrl();
                            // A null or empty URL falls back to the default avatar infolist_03,
                            // which replaces any image loaded earlier.
                            if (!TextUtils.isEmpty(headImgUrl)) {
                                Glide.with(activity).load(headImgUrl).into(head);
                            } else {
                                head.setImageResource(R.mipmap.infolist_03);
                            }

                            // The push alias is set again after every signed-in reply, including
                            // each refresh.
                            setJiGuangAlias(loginBean.getUserId() + "");
                        } else {
                            //未登录
                            total.setText("------");
                            available.setText("------");
                            phone.setText("登录/注册");
                            head.setImageResource(R.mipmap.infolist_03);
                        }
                        refresh.setRefreshing(false);
                        break;

                }
            }
        });
    }

    /**
     * Skips empty ids. Otherwise it sets the JPush alias to "RELEASE_" followed by the id, with
     * tags passed as null.
     */
    private void setJiGuangAlias(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            JPushInterface.setAliasAndTags(activity,
                    "RELEASE_" + userId, null, mTagsCallback);
        }
    }

    /**
     * Passed to setAliasAndTags because a callback is required there; the code, alias and tags it
     * receives are not used.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };


    /**
     * Inner receiver, so onReceive can call the fragment's isLogining directly.
     */
    private class LoginModifyDynamic extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginStatusChanged")) {
                isLogining();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null if loadData never ran, since only boundReceiver creates the receiver.
        if (loginModifyDynamic != null) {
            activity.unregisterReceiver(loginModifyDynamic);
        }
    }
}
