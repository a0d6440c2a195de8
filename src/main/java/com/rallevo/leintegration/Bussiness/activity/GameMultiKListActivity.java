/*
 * Shows a two-column grid of multiplayer game entry tiers, a header with the user's points, name
 * and avatar, and a scrolling ticker of recent top scores, all filled from server queries started
 * in onCreate. The tiers and their bet amounts come from one game-info response, and bet_list is
 * copied into game_list, the adapter's backing list, so an item's position indexes both. Tapping a
 * tier checks the stored login flag and stored points against that position's bet. It then opens a
 * sign-up dialog that starts MultiKActivity, a top-up prompt, or the login screen. A broadcast
 * receiver registered in initData and removed in onDestroy re-runs the user query whenever the
 * login status changes.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.Bussiness.adapter.CritRankAdapter;
import com.rallevo.leintegration.Bussiness.adapter.MultiKAdapter;
import com.rallevo.leintegration.Bussiness.been.FiveCritRankBean;
import com.rallevo.leintegration.Bussiness.been.MulGameInfoBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ClickUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameMultiKListActivity extends BaseActivity {

    @Bind(R.id.iv_game_k_buy)
    ImageView ivGameKBuy;
    @Bind(R.id.iv_game_k_back)
    ImageView ivGameKBack;
    @Bind(R.id.civ_game_k_multi_head)
    CircleImageView civGameKMultiHead;
    @Bind(R.id.tv_game_k_multi_nickname)
    TextView tvGameKMultiNickname;
    @Bind(R.id.tv_game_k_multi_score)
    TextView tvGameKMultiScore;
    @Bind(R.id.list_game_multi_k)
    RecyclerView listGameMultiK;
    @Bind(R.id.tv_game_k_multi_rank)
    TextView tvGameKMultiRank;
    /**
     * Backing list handed to MultiKAdapter. It is filled only by appending bet_list's entries
     * after the game query succeeds, so it starts empty and no tier can be tapped before bet_list
     * is set.
     */
    private ArrayList<Integer> game_list;
    @Bind(R.id.vflp_game_k_multi)
    ViewFlipper flipper;
    @Bind(R.id.rl_five_game_list_login)
    AutoRelativeLayout rl_login;
    @Bind(R.id.activity_game_multi_k)
    AutoLinearLayout activityGameMultiK;
    /**
     * gameId and bet_list stay null until queryGameList's success branch assigns them, and both
     * are forwarded to MultiKActivity from the sign-up dialog.
     */
    private String gameId;
    private List<Integer> bet_list;
    /**
     * Holds the last parsed QueryUserInfo response; it is null until the first success, and a
     * resultCode of 0 is what this class reads as logged in.
     */
    private LoginBean loginBean;
    private MultiKAdapter multiKAdapter;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that bindReceiver
     * registered.
     */
    private LoginModifyDynamic loginModifyDynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // ButterKnife.bind must follow setContentView so the bound ids exist. initData must run
        // before initListener because the listener is set on the adapter created in initData.
        setContentView(R.layout.activity_game_multi_k);
        ButterKnife.bind(this);
        initData();
        initListener();

    }

    private void initListener() {
        multiKAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Login state and points are read through SpUtils at tap time rather than taken
                // from loginBean.
                int totalJfAmount = SpUtils.getInt(GameMultiKListActivity.this, "sp_login_user", "login_jf");
                Boolean loginStatus = SpUtils.getBoolean(GameMultiKListActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // 将积分与选择报名的积分进行匹配
                    Integer betAccount = bet_list.get(position);
                    // For example, 600 stored points on a tier whose bet is 500 opens the sign-up
                    // dialog, while 300 points on the same tier opens the top-up prompt; an equal
                    // amount counts as enough.
                    if (totalJfAmount >= betAccount) {
                        showSignDialog(position);
                    } else {
                        //提示余额不足
                        showNotEnough();
                    }

                } else {
                    // Request code 101 matches the one used by the header's login view.
                    Intent intent = new Intent(GameMultiKListActivity.this, NewLoginActivity.class);
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    //显示报名dialog
    private void showSignDialog(final int position) {
        // Builds a sign-up dialog for one tier. The images and title are chosen by position alone,
        // not from the bet amount, and positions above 3 keep whatever the layout defines.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_score_sign_game, null);
        ImageView exit = (ImageView) view.findViewById(R.id.iv_game_multi_in_exit);
        ImageView crit = (ImageView) view.findViewById(R.id.iv_game_multi_in_crit);
        TextView type = (TextView) view.findViewById(R.id.tv_game_five_type_crit);
        ImageView in = (ImageView) view.findViewById(R.id.btn_game_multi_in);
        switch (position) {
            case 0:
                crit.setImageResource(R.mipmap.number_game_multi_crit_dialog1);
                in.setImageResource(R.mipmap.btn_game_sign_score_1);
                type.setText("200积分暴击赛");
                break;
            case 1:
                crit.setImageResource(R.mipmap.number_game_multi_crit_dialog2);
                in.setImageResource(R.mipmap.btn_game_sign_score_2);
                type.setText("500积分暴击赛");
                break;
            case 2:
                crit.setImageResource(R.mipmap.number_game_multi_crit_dialog3);
                in.setImageResource(R.mipmap.btn_game_sign_score_3);
                type.setText("1000积分暴击赛");
                break;
            case 3:
                crit.setImageResource(R.mipmap.number_game_multi_crit_dialog4);
                in.setImageResource(R.mipmap.btn_game_sign_score_4);
                type.setText("2000积分暴击赛");
                break;
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(GameMultiKListActivity.this, MultiKActivity.class);
                    // The mobile extra is added only for a logged-in user (resultCode 0). gameId,
                    // the tier position as bet_seq and that tier's bet amount are passed in every
                    // case, and the cast selects the Serializable overload of putExtra for the
                    // Integer.
                    if (GameMultiKListActivity.this.loginBean != null && GameMultiKListActivity.this.loginBean.getResultCode() == 0) {
                        intent.putExtra("mobile", GameMultiKListActivity.this.loginBean.getMobile());
                    }
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("bet_seq", position);
                    intent.putExtra("bet", (Serializable) bet_list.get(position));
                    // Request code 100 identifies the game launch, and the dialog closes only
                    // after startActivityForResult returns without throwing.
                    startActivityForResult(intent, 100);
                    dialog.dismiss();
                } catch (Exception e) {

                }

            }
        });
    }

    //显示余额不足
    private void showNotEnough() {
        // Shown when stored points fall below the chosen bet. Confirming opens the purchase screen
        // and closes the dialog, while cancel only closes it.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_score_not_enough_game, null);
        ImageView cancel = (ImageView) view.findViewById(R.id.iv_game_dialog_cancle);
        ImageView sure = (ImageView) view.findViewById(R.id.iv_game_dialog_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMultiKListActivity.this, NewEasyBuyActivity.class));
                dialog.dismiss();
            }
        });
    }

    //显示积分排行dialog
    private void showRankDialog() {
        // The rank list starts empty because critRank only fires the request. Its handler attaches
        // an adapter later, possibly after the dialog is already visible.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_game_multi_rank, null);
        ImageView exit = (ImageView) view.findViewById(R.id.btn_game_multi_game_rank_exit);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.crit_rank_recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        critRank(recycle);
        dialog.show();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        // game_list is passed to the adapter here, and queryGameList later appends to it and calls
        // notifyDataSetChanged instead of creating a new adapter.
        game_list = new ArrayList<>();
        //设置布局管理器
        listGameMultiK.setLayoutManager(new GridLayoutManager(this, 2));
        listGameMultiK.setHasFixedSize(true);
        multiKAdapter = new MultiKAdapter(this, R.layout.item_game_k_multi_five, game_list);
        listGameMultiK.setAdapter(multiKAdapter);
        // Both queries are asynchronous, and their handlers fill the header, grid and ticker when
        // the responses arrive, in either order.
        bindReceiver();
        // 查询用户余额
        QueryLogin();
        // 查询游戏列表
        queryGameList();

    }

    private void bindReceiver() {
        try {
            loginModifyDynamic = new LoginModifyDynamic();
            // Only broadcasts with this exact action reach the receiver, and the priority matters
            // only for ordered broadcasts.
            IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
            intentDynamicFilter.setPriority(3);
            registerReceiver(loginModifyDynamic, intentDynamicFilter);
        } catch (Exception e) {

        }
    }

    /**
     * Reached through the click listeners set up at bind time for these four ids. The buy view
     * opens the purchase screen and back finishes the activity.
     */
    @OnClick({R.id.iv_game_k_buy, R.id.iv_game_k_back, R.id.rl_five_game_list_login, R.id.tv_game_k_multi_rank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_game_k_buy:
                // 积分购买
                Intent intent = new Intent(this, NewEasyBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_game_k_back:
                // 退出
                finish();
                break;
            case R.id.rl_five_game_list_login:
                // When the parsed response has a resultCode other than 0, the header opens the
                // login screen. While loginBean is still null, or the user is logged in, the tap
                // does nothing.
                if (loginBean != null) {
                    if (loginBean.getResultCode() != 0) {
                        intent = new Intent(this, NewLoginActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            case R.id.tv_game_k_multi_rank:
                if (ClickUtil.isFastClick()) {
                    showRankDialog();
                }
                break;
        }
    }

    private void QueryLogin() {
        JSONObject json = new JSONObject();
        // The Handler is created on the main thread without an explicit Looper, so handleMessage
        // runs on the main thread and may update the views directly.
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail://错误
                        ToastUtil.showShort(GameMultiKListActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error://网络异常
                        ToastUtil.showShort(GameMultiKListActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success://成功
                        try {
                            // msg.obj is turned into text by concatenation before parsing. A
                            // resultCode of 0 is read as logged in, and any other code or a null
                            // parse result resets the header to the logged-out state.
                            loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                            //判断用户是否登录
                            if (loginBean != null && loginBean.getResultCode() == 0) {
                                //用户已登录
                                tvGameKMultiScore.setText("" + loginBean.getTotalJfAmount());
                                //判断是否是第三方登录
                                String nickName = loginBean.getNickName();
                                String accountName = loginBean.getAccountName();
                                String fromThirdparty = loginBean.getFromThirdparty();
                                //根据是否为空，判断登录方式
                                if (TextUtils.isEmpty(fromThirdparty)) {
                                    tvGameKMultiNickname.setText("" + accountName);
                                } else {
                                    tvGameKMultiNickname.setText("" + nickName);
                                }

                                //头像
                                String headImgUrl = loginBean.getHeadImgUrl();
                                // With no avatar URL the current image is left as is. Glide shows
                                // the placeholder while loading and caches both source and resized
                                // images on disk.
                                if (!TextUtils.isEmpty(headImgUrl)) {
                                    Glide.with(GameMultiKListActivity.this).load(headImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.infolist_03).into(civGameKMultiHead);
                                }
                            } else {
                                //用户未登录
                                tvGameKMultiNickname.setText("登录/注册");
                                tvGameKMultiScore.setText("--");
                                civGameKMultiHead.setImageResource(R.mipmap.infolist_03);
                            }
                        } catch (Exception E) {

                        }
                        break;
                }
            }
        });
    }


    /**
     * 查询游戏列表
     */
    private void queryGameList() {
        JSONObject json = new JSONObject();
        // Uses the same handler pattern as the user query. Success with resultCode 0 yields the
        // game id, the bet amounts that drive the grid, and the ranking entries for the ticker.
        OkHttpManager.sendLeOptional(this, json, "FivePlayerQueryGameInfo", "https://game-api.example/api",new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail://错误
                        ToastUtil.showToast(GameMultiKListActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_error://网络异常
                        ToastUtil.showToast(GameMultiKListActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success://成功
                        try {
                            MulGameInfoBean mulGameInfoBean = JSONObject.parseObject(msg.obj + "", MulGameInfoBean.class);
                            if (mulGameInfoBean != null && mulGameInfoBean.getResultCode() == 0) {
                                MulGameInfoBean.KlineGameInfoBean klineGameInfo = mulGameInfoBean.getKlineGameInfo();//游戏信息
                                List<MulGameInfoBean.GetRankingTopFourBean> getRankingTopFour = mulGameInfoBean.getGetRankingTopFour();//滚动积分排行
                                if (klineGameInfo != null) {
                                    gameId = klineGameInfo.getGameId();//游戏id
                                    // bet_list is stored even when empty, but the grid only gains
                                    // items when it holds at least one entry.
                                    bet_list = klineGameInfo.getBet_list();//报名限制
                                    if (bet_list != null && bet_list.size() > 0) {
                                        //将报名限制赋值给游戏列表
                                        game_list.addAll(bet_list);
                                        multiKAdapter.notifyDataSetChanged();
                                    }
                                }
                                ///滚动积分排行
                                if (getRankingTopFour != null && getRankingTopFour.size() > 0) {
                                    for (MulGameInfoBean.GetRankingTopFourBean bean : getRankingTopFour) {
                                        // One ticker row is inflated per ranking entry and
                                        // appended to the flipper.
                                        View view = View.inflate(MyApplication.getContext(), R.layout.item_home_viewflipper, null);
                                        TextView content = (TextView) view.findViewById(R.id.tv_content_viewfliooer);
                                        //设置显示内容
                                        String mobile = bean.getMobile();
                                        String newMobile;
                                        try {
                                            // Masks the fourth to seventh characters, so
                                            // 13800001111 becomes 138****1111. A number shorter
                                            // than 7 characters makes substring throw, and the
                                            // number is then shown as received.
                                            newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                                        } catch (Exception e) {
                                            newMobile = mobile;
                                        }
                                        content.setText("恭喜用户" + newMobile + "在暴击赛中获取" + bean.getCritScore() + "积分");
                                        flipper.addView(view);
                                    }

                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    //积分排行
    private void critRank(final RecyclerView recyclerView) {
        JSONObject json = new JSONObject();
        // The adapter is attached only when the list is non-empty. On failure or an empty list the
        // dialog's list stays blank, and only the failure codes show a toast.
        OkHttpManager.sendLeOptional(this, json, "FivePlayerStrickRanking", "https://game-api.example/api",new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail://错误
                        ToastUtil.showToast(GameMultiKListActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_error://网络异常
                        ToastUtil.showToast(GameMultiKListActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success://成功
                        try {
                            FiveCritRankBean fiveCritRankBean = JSONObject.parseObject(msg.obj + "", FiveCritRankBean.class);
                            if (fiveCritRankBean != null && fiveCritRankBean.getResultCode() == 0) {
                                List<FiveCritRankBean.GameUserlistBean> gameUserlist = fiveCritRankBean.getGameUserlist();
                                if (gameUserlist != null && gameUserlist.size() > 0) {
                                    CritRankAdapter critRankAdapter = new CritRankAdapter(GameMultiKListActivity.this, R.layout.item_first_crit_rank_layout, gameUserlist);
                                    recyclerView.setAdapter(critRankAdapter);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in bindReceiver so it is not kept past the activity's
        // lifetime.
        if (loginModifyDynamic != null) {
            unregisterReceiver(loginModifyDynamic);
        }
    }

    //自定义广播
    private class LoginModifyDynamic extends BroadcastReceiver {
        /**
         * As a non-static inner class the receiver can call QueryLogin on the enclosing activity,
         * so each matching broadcast re-queries the user and refreshes the header.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginStatusChanged")) {
                QueryLogin();
            }
        }
    }
}
