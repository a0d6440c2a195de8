/*
 * Builds the user page: a grid of seven entries from the parallel img and title arrays, point and
 * account labels filled by a QueryUserInfo request, and a broadcast receiver that repeats that
 * request whenever "loginStatusChanged" arrives. The request result sets loginStatus, which every
 * click handler checks. Logged-in taps open their screen directly, while most logged-out taps open
 * LoginActivity with a request code that onActivityResult maps back to the intended screen.
 * initFunction runs initView before initData, so the text views exist before the first query fills
 * them, and initData assigns activity before the receiver and the query use it.
 */
package com.rallevo.leintegration.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.activity.GameSlectActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.ExchangeActivity;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.LoginActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.MallOrderActivity;
import com.rallevo.leintegration.activity.NewLearnActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SettingActivity;
import com.rallevo.leintegration.adpter.UserGridAdapter;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.UserGridBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewUserFragment extends BaseFragment {
    private View view;

    private Main3Activity activity;

    private MyGridView gridView;

    /**
     * Icons and labels are paired by index. The loop in initData walks img.length, so title needs
     * at least as many entries as img; there are seven of each, and the last two icons are the
     * same.
     */
    private int[] img = new int[]{
            R.mipmap.list1,R.mipmap.list2,R.mipmap.list3,
            R.mipmap.list4,R.mipmap.list5,R.mipmap.list6,R.mipmap.list6};

    private String[] title =  new String[]{"已购课程","模拟交易专区","积分账户","邀请好友","奖品管理","设置","登录开发"};

    private ArrayList<UserGridBean> list;

    /**
     * Counts failed QueryUserInfo attempts. It is only ever incremented, so the retry limit covers
     * every query this fragment makes, including ones the broadcast triggers.
     */
    private int userInfoRetryCount  = 0;

    private LoginBean loginBean;

    /**
     * False until a QueryUserInfo reply has result code 0; the click handlers use it to choose
     * between opening a screen and asking for login.
     */
    private boolean loginStatus = false;

    private TextView phone,total, available;

    private CircleImageView head;

    private LinearLayout coin_exchange;

    private LoginModifyDynamic loginModifyDynamic;

    @Override
    public View makeView() {


        view = View.inflate(getActivity(), R.layout.frag_new_user, null);
        return view;
    }

    @Override
    public void initFunction() {
        initView();
        initData();
    }

    private void initData() {
        // Must be set before boundReceiver and initNetWork, which register with and send through
        // activity; the click listeners from initView also read it, but only when tapped.
        activity = (Main3Activity) getActivity();
        boundReceiver();
        initNetWork();
        list = new ArrayList<UserGridBean>();
        for (int i =0;i<img.length;i++) {
            UserGridBean userGridBean = new UserGridBean();
            userGridBean.setImg(img[i]);
            userGridBean.setTitle(title[i]);
            list.add(userGridBean);
        }
        UserGridAdapter userGridAdapter = new UserGridAdapter(activity,list,R.layout.item_uset_grid);
        gridView.setAdapter(userGridAdapter);
    }

    /* 注册登录状态变化的广播，收到后重新查询用户信息*/
    private void boundReceiver() {
        loginModifyDynamic = new NewUserFragment.LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter(
                "loginStatusChanged");
        // Priority only orders delivery of ordered broadcasts among receivers for this action.
        intentDynamicFilter.setPriority(3);
        // unregisterReceiver throws IllegalArgumentException for an instance that is not
        // registered; the exception is logged, and the finally block registers the new receiver
        // regardless.
        try {
            activity.unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver",e.getMessage());
        } finally {
            // 注册广播
            activity.registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }

    }

    /**
     * 根据token查询用户积分信息
     */

    private void initNetWork() {
        isLogining();
    }


    private void initView() {

        gridView = (MyGridView) view.findViewById(R.id.user_gridview);
        phone = (TextView) view.findViewById(R.id.tv_user_info_num);
        total = (TextView) view.findViewById(R.id.tv_text_total);
        available = (TextView) view.findViewById(R.id.tv_text_avaiable);
        head = (CircleImageView) view.findViewById(R.id.user_head);
        coin_exchange = (LinearLayout) view.findViewById(R.id.ll_coin_exchange);
        coin_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginStatus) {
                    Intent intent = new Intent(activity, ExchangeActivity.class);
                    startActivity(intent);
                }else {
                    // Request 31 makes onActivityResult open ExchangeActivity once login returns
                    // with result code 0.
                    startActivityForResult(new Intent(activity, LoginActivity.class), 31);
                }

            }
        });

        //点击头像和手机号码登录
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-out tap reacts, and it starts login without a request code, so
                // onActivityResult takes no action for it.
                if (!loginStatus) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginStatus) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 当处于未登录状态时，如果点击gridview的子条目，就跳转到登陆页
                 */
                if (loginStatus) {
                 if (position == 0) {
                        //已购课程
                        Intent intent = new Intent(activity, NewLearnActivity.class);
                        startActivity(intent);
                    }else if(position == 1){
                        //模拟交易专区
                        Intent intent = new Intent(activity, GameSlectActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        //积分明细
                        Intent intent = new Intent(activity, BusinessUserInfo.class);
                        startActivity(intent);
                    } else if (position == 3) {
                        //邀请好友
                        Intent intent = new Intent(activity, InviteActivity.class);
                        startActivity(intent);
                    } else if (position == 4) {
                        //奖品管理
                        Intent intent = new Intent(activity, MallOrderActivity.class);
                        startActivity(intent);
                    } else if (position == 5) {
                        //设置
                        Intent intent = new Intent(activity, SettingActivity.class);
                        startActivity(intent);
                    } else if (position == 6) {
                     //登录开发
                        Intent intent = new Intent(activity, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }  else {
                    // Positions 1 and 6 open their screens without login. The rest start
                    // LoginActivity with request codes 25, 1, 11, 27 and 0 for positions 0, 2, 3,
                    // 4 and 5. For example, position 3 uses 11, and onActivityResult then opens
                    // InviteActivity.
                    switch (position) {
                        case 0:
                            startActivityForResult(new Intent(activity, LoginActivity.class), 25);
                            break;
                        case 1:
                            startActivity(new Intent(activity, GameSlectActivity.class));
                            break;
                        case 2:
                            startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                            break;
                        case 3:
                            startActivityForResult(new Intent(activity, LoginActivity.class), 11);
                            break;
                        case 4:
                            startActivityForResult(new Intent(activity, LoginActivity.class), 27);
                            break;
                        case 5:
                            startActivityForResult(new Intent(activity, LoginActivity.class), 0);
                            break;
                        case 6:
                            startActivity(new Intent(activity, NewLoginActivity.class));
                            break;
                    }

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Only result code 0 is acted on, and the request code names the screen the tap wanted.
        // For example, 25 from grid position 0 opens NewLearnActivity, and 31 from the exchange
        // row opens ExchangeActivity. Codes not listed do nothing.
        if (resultCode == 0) {
            if (requestCode == 0){
                //设置页面
                intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }else if (requestCode == 1) {
                //积分明细
                intent = new Intent(activity, BusinessUserInfo.class);
                startActivity(intent);
            } else if (requestCode == 11) {
                //邀请好友
                intent = new Intent(activity, InviteActivity.class);
                startActivity(intent);
            } else if (requestCode == 25) {
                //已购课程
                intent = new Intent(activity, NewLearnActivity.class);
                startActivity(intent);
            } else if (requestCode == 27) {
                //奖品兑换
                intent = new Intent(activity, MallOrderActivity.class);
                startActivity(intent);
            } else if (requestCode == 31) {
                //快捷兑换
                intent = new Intent(activity, ExchangeActivity.class);
                startActivity(intent);
            }
        }
    }

    /*
      * 查询用户信息.如果未登录 ,就将其恢复为默认状态
      * */

    public void isLogining() {
        // An empty JSON body is sent. The reply is handled by msg.what: ok_fail retries,
        // ok_success parses msg.obj, and other values are ignored.
        JSONObject json = new JSONObject();

        // new Handler() binds to the calling thread's Looper, so isLogining has to be called from
        // a thread that has one. Here it is called from initData, the receiver's onReceive and the
        // handler itself.
        OkHttpManager.sendLe(activity, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:

                        // Retries happen while the count is 0, 1 or 2, which allows up to four
                        // requests. At the fourth failure the count is 3, and a toast is shown
                        // instead of retrying.
                        if (userInfoRetryCount > 2) {
                            ToastUtil.showShort(activity,"数据异常，请稍后重试！");
                            break;
                        }
                        userInfoRetryCount++;
                        isLogining();
                        break;
                    case OkHttpManager.ok_success:
                        // msg.obj is turned into a string and parsed with fastjson. Result code 0
                        // counts as logged in and shows total points, available points and the
                        // account name. Any other code resets the labels to placeholders and
                        // loginStatus to false.
                        loginBean = JSONObject.parseObject(msg.obj + "",LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            total.setText(loginBean.getTotalJfAmount()+"");
                            available.setText(loginBean.getJfAmount()+"");
                            phone.setText(loginBean.getAccountName());
                        }else {
                            loginStatus = false;
                            total.setText("------");
                            available.setText("------");
                            phone.setText("登录/注册");
                        }

                        break;
                }
            }
        });
    }

    /**
     * 当广播通知登录状态变化时，重新查询用户信息并修改ui
     */

    private class LoginModifyDynamic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered in boundReceiver for this action. onReceive runs on the
            // main thread, so isLogining can create its Handler there.
            if (intent.getAction().equals("loginStatusChanged")) {
                isLogining();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        if (loginModifyDynamic != null) {
            // loginModifyDynamic is null only if initData never ran; otherwise the receiver
            // registered in boundReceiver is removed here.
            activity.unregisterReceiver(loginModifyDynamic);
        }
    }
}
