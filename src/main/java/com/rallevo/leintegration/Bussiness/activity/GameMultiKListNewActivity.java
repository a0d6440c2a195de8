/*
 * Shows the bet levels of a multi-player game as a horizontal list, together with the user's
 * points and avatar, a recommended product with its sales progress, and a rotating feed of top
 * wins. onCreate binds the views, then runs initView, initData and initListener in that order;
 * initData starts three independent requests for the product, the user info and the game list, and
 * their Handlers, created on the main thread, fill the views when replies arrive. The game-list
 * reply fills bet_list, which the item-click handler indexes by position to check stored points
 * before opening a join dialog that launches MultiKNewActivity. A broadcast receiver re-queries
 * user info on a login-status change and is unregistered in onDestroy.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.Bussiness.adapter.CritRankAdapter;
import com.rallevo.leintegration.Bussiness.adapter.MultiKNewAdapter;
import com.rallevo.leintegration.Bussiness.been.FiveCritRankBean;
import com.rallevo.leintegration.Bussiness.been.FiveGameDBBean;
import com.rallevo.leintegration.Bussiness.been.MulGameInfoBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.BitMapUtil;
import com.rallevo.leintegration.util.ClickUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameMultiKListNewActivity extends BaseActivity {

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
    @Bind(R.id.vflp_game_k_multi)
    ViewFlipper flipper;
    @Bind(R.id.rl_five_game_list_login)
    AutoRelativeLayout rl_login;
    @Bind(R.id.iv_five_game_db)
    ImageView ivFiveGameDb;
    @Bind(R.id.tv_title_five_game_db)
    TextView tvTitleFiveGameDb;
    @Bind(R.id.pb_five_game_db)
    ProgressBar pbFiveGameDb;
    @Bind(R.id.tv_five_game_db)
    TextView tvFiveGameDb;//夺宝
    @Bind(R.id.arl_five_game_db)
    AutoRelativeLayout arlFiveGameDb;
    @Bind(R.id.tv_five_game_db_rest)
    TextView tvFiveGameDbRest;
    @Bind(R.id.iv_five_game_recycle_roll_tag)
    ImageView ivFiveGameRecycleRollTag;
    @Bind(R.id.activity_game_multi_k)
    AutoLinearLayout activityGameMultiK;
    @Bind(R.id.tv_five_game_db_price)
    TextView tvFiveGameDbPrice;
    @Bind(R.id.iv_five_game_title)
    TitleBar titleBar;

    /**
     * Backing list of the adapter; the same instance is later filled from bet_list, so
     * notifyDataSetChanged sees the new items.
     */
    private ArrayList<Integer> game_list;
    /**
     * Bet amounts from the game-list reply; null until that reply succeeds, and indexed by adapter
     * position in the click handler and join dialog.
     */
    private List<Integer> bet_list;
    /**
     * Game id from the game-list reply, passed on to MultiKNewActivity.
     */
    private String gameId;
    /**
     * Latest parsed user-info reply; a result code of 0 is what onClick and the join dialog treat
     * as logged in.
     */
    private LoginBean loginBean;
    /**
     * Null until the product request succeeds; the product button does nothing while it is null.
     */
    private FiveGameDBBean.RecommendProductBean recommendProduct;
    /**
     * Kept in a field so the scroll listener can ask it for the first visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    private MultiKNewAdapter multiKAdapter;
    /**
     * Stays null if registration never got this far, and onDestroy unregisters only when it is
     * set.
     */
    private LoginModifyDynamic loginModifyDynamic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_multi_k_new);
        // Must follow setContentView, since the binder looks views up in the layout just set.
        ButterKnife.bind(this);


        initView();

        initData();

        // Runs after initData because it attaches a listener to multiKAdapter, which initData
        // creates.
        initListener();
    }

    private void initView() {
        // The title bar's right image is reached through its child id and opens NewEasyBuyActivity
        // when tapped.
        ImageView rightImg = (ImageView) titleBar.findViewById(R.id.img_right);
        rightImg.setImageResource(R.mipmap.icon_jifengou);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMultiKListNewActivity.this,NewEasyBuyActivity.class));
            }
        });
    }

    private void initListener() {
        multiKAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Points and login state come from shared preferences, not from loginBean.
                int totalJfAmount = SpUtils.getInt(GameMultiKListNewActivity.this, "sp_login_user", "login_jf");
                Boolean loginStatus = SpUtils.getBoolean(GameMultiKListNewActivity.this, "sp_login_status", "loginStatus");
                // The Boolean is unboxed here; a logged-out user is sent to login with request
                // code 101, the same code the login area uses.
                if(loginStatus){
                    Integer betAccount = bet_list.get(position);
                    // Example: with 300 stored points and bet_list [200, 500], position 0 passes
                    // (300 >= 200) and opens the join dialog, while position 1 opens the
                    // not-enough dialog.
                    if(totalJfAmount>=betAccount){
                        showSignDialog(position);
                    }else {
                        showNotEnough();
                    }
                }else {
                    Intent intent = new Intent(GameMultiKListNewActivity.this, NewLoginActivity.class);
                    GameMultiKListNewActivity.this.startActivityForResult(intent, 101);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Toggles the roll hint image as the horizontal list scrolls, with any exception from the
        // lookup swallowed.
        listGameMultiK.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try{

                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // The hint shows only while the first item is attached and has moved no more
                    // than 200 px off the left edge: a left of -150 keeps it VISIBLE, -250 hides
                    // it, and any later first position hides it.
                    if(firstVisibleItemPosition==0){
                        View childAt = recyclerView.getChildAt(firstVisibleItemPosition);
                        if(childAt.getLeft()<-200){
                            ivFiveGameRecycleRollTag.setVisibility(View.GONE);
                        }else {
                            ivFiveGameRecycleRollTag.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ivFiveGameRecycleRollTag.setVisibility(View.GONE);
                    }

                }catch (Exception e){

                }

            }
        });
    }
    /**
     * 参赛dialog
     */
    private void showSignDialog(int position) {
        // Builds the join dialog for the chosen bet level; the two labels are set per position and
        // the join button starts the game.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(this, R.layout.dialog_score_sign_game_new, null);

        TextView exit = (TextView) inflate.findViewById(R.id.icon_exit_five_game_new);
        //最大暴击积分
        TextView crit = (TextView) inflate.findViewById(R.id.tv_game_multi_in_crit_new);
        TextView type = (TextView) inflate.findViewById(R.id.tv_game_five_type_crit_new);
        TextView in = (TextView) inflate.findViewById(R.id.btn_five_game_in);

        // Labels are chosen by position 0 to 3, not by the bet amount; any other position keeps
        // the layout's own text.
        switch (position) {
            case 0:
                crit.setText("最大暴击20000积分");
                type.setText("200积分暴击赛");
                break;
            case 1:
                crit.setText("最大暴击50000积分");
                type.setText("500积分暴击赛");
                break;
            case 2:
                crit.setText("最大暴击100000积分");
                type.setText("1000积分暴击赛");
                break;
            case 3:
                crit.setText("最大暴击200000积分");
                type.setText("2000积分暴击赛");
                break;
        }
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Passes the mobile only when loginBean marks the user logged in, plus gameId, the
        // position as bet_seq and the bet amount, and starts the game with request code 100 before
        // closing the dialog.
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(GameMultiKListNewActivity.this, MultiKNewActivity.class);
                    if(loginBean!=null && loginBean.getResultCode()==0){
                        intent.putExtra("mobile", loginBean.getMobile());
                    }
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("bet_seq", position);
                    intent.putExtra("bet", (Serializable) bet_list.get(position));
                    GameMultiKListNewActivity.this.startActivityForResult(intent, 100);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * 积分不足dialog
     */
    private void showNotEnough() {
        // Shown when stored points are below the chosen bet; cancel only closes it, while confirm
        // opens NewEasyBuyActivity and then closes it.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(this, R.layout.dialog_score_not_enough_game_new, null);

        TextView cancel = (TextView) inflate.findViewById(R.id.tv_five_game_dialog_cancle);
        TextView sure = (TextView) inflate.findViewById(R.id.tv_five_game_dialog_sure);


        dialog.setContentView(inflate);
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
                startActivity(new Intent(GameMultiKListNewActivity.this, NewEasyBuyActivity.class));
                dialog.dismiss();
            }
        });
    }


    /**
     * 暴击榜dialog
     */
    private void showRankDialog() {
        // Shows the ranking dialog at once; its list stays empty until critRank's reply sets an
        // adapter.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(this, R.layout.dialog_game_multi_rank_new, null);

        TextView exit = (TextView) inflate.findViewById(R.id.btn_game_multi_game_rank_exit_new);
        RecyclerView recycle = (RecyclerView) inflate.findViewById(R.id.crit_rank_recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // The list's size does not depend on its contents, so the RecyclerView can skip relayout
        // when its contents change.
        recycle.setHasFixedSize(true);

        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        //请求列表

        critRank(recycle);

        dialog.show();


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Starts the product request first, since it does not depend on the list or adapter set up
     * below.
     */
    private void initData() {
        //请求夺宝
        queryDB();

        game_list = new ArrayList<>();

        // Horizontal layout manager, also read by the scroll listener to find the first visible
        // item.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        listGameMultiK.setLayoutManager(linearLayoutManager);
        listGameMultiK.setHasFixedSize(true);

        // The adapter is built on the still-empty game_list; queryGameList fills it later.
        multiKAdapter = new MultiKNewAdapter(this, R.layout.item_game_k_multi_five_new, game_list);

        listGameMultiK.setAdapter(multiKAdapter);

        // The receiver is registered before the first user-info request, so a login change from
        // here on triggers a refresh.
        bindReceiver();
        //登录请求
        QueryLogin();
        //游戏请求
        queryGameList();

    }
    /**
     * 夺宝
     */
    private void queryDB() {
        // The request body is an empty JSON object; this call names its endpoint explicitly,
        // unlike QueryLogin.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLeOptional(this, json, "RecommendProduct", "https://xyx.game-host.example/lejf-game-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Error and failure are ignored here, so the product panel is made visible
                    // only on a successful reply.
                    case OkHttpManager.ok_error:

                        break;

                    case OkHttpManager.ok_fail:


                        break;
                    case OkHttpManager.ok_success:
                        try {

                            FiveGameDBBean dbBean = JSONObject.parseObject("" + msg.obj, FiveGameDBBean.class);
                            if (dbBean != null && dbBean.getResultCode() == 0) {
                                recommendProduct = dbBean.getRecommendProduct();


                                Glide.with(GameMultiKListNewActivity.this).load(recommendProduct.getHeadImage())
                                        .bitmapTransform(new RoundedCornersTransformation(BitMapUtil.context, 20, 0, RoundedCornersTransformation.CornerType.ALL))
                                        .placeholder(R.mipmap.yujiazai_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivFiveGameDb);
                                tvTitleFiveGameDb.setText("" + recommendProduct.getProductName());

                                // Remaining count is price minus purchases: a price of 100 with 37
                                // bought shows 63 remaining, and the bar gets max 100 and progress
                                // 37.
                                int restCount = recommendProduct.getProductPrice() - recommendProduct.getCurrentBuyCount();
                                tvFiveGameDbRest.setText("剩余次数：" + restCount + "次");
                                pbFiveGameDb.setMax(recommendProduct.getProductPrice());
                                pbFiveGameDb.setProgress(recommendProduct.getCurrentBuyCount());
                                tvFiveGameDbPrice.setText("单次价格:" + recommendProduct.getSinglePoint() + "积分");
                                arlFiveGameDb.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {

                        }
                        break;

                }
            }
        });
    }
    /**
     * Registers the receiver for the loginStatusChanged action; the priority only matters for
     * ordered broadcasts, and any exception is swallowed.
     */
    private void bindReceiver() {
        try {
            loginModifyDynamic = new LoginModifyDynamic();
            IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
            intentDynamicFilter.setPriority(3);
            registerReceiver(loginModifyDynamic, intentDynamicFilter);
        } catch (Exception e) {

        }
    }
    /**
     * Single click entry for the three views the binder wires up, told apart by view id.
     */
    @OnClick({R.id.rl_five_game_list_login, R.id.tv_game_k_multi_rank, R.id.tv_five_game_db})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_five_game_list_login:
                // The login area acts only when loginBean is missing or its result code is not 0,
                // so a logged-in tap does nothing.
                if (loginBean == null || loginBean.getResultCode() != 0) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivityForResult(intent, 101);//标识码 未登录为101
                }
                break;
            case R.id.tv_game_k_multi_rank:

                // The ranking dialog opens only when ClickUtil.isFastClick returns true.
                if (ClickUtil.isFastClick()) {
                    showRankDialog();
                }
                break;
            case R.id.tv_five_game_db://夺宝
                if (recommendProduct != null) {
                    // The product id is sent as a String extra.
                    int productId = recommendProduct.getSpellbuyProductId();
                    Intent intent = new Intent(this, GameDuoBaoActivity.class);
                    intent.putExtra("spellbuyProductId", productId + "");
                    startActivity(intent);
                }
                break;
        }

    }
    /**
     * 查询登录信息
     */
    private void QueryLogin() {
        // Fetches the current user's info; every reply overwrites loginBean, so a non-zero result
        // code makes later clicks treat the user as logged out.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:

                        ToastUtil.showShort(GameMultiKListNewActivity.this, "数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(GameMultiKListNewActivity.this, "数据异常，请稍后重试！");


                        break;
                    case OkHttpManager.ok_success:

                        try {
                            loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                            if (loginBean != null && loginBean.getResultCode() == 0) {
                                //修改UI 积分、头像、昵称
                                tvGameKMultiScore.setText("" + loginBean.getTotalJfAmount());
                                String nickName = loginBean.getNickName();
                                String accountName = loginBean.getAccountName();
                                String fromThirdparty = loginBean.getFromThirdparty();
                                // An empty third-party field shows the account name; otherwise the
                                // nickname is shown.
                                if (TextUtils.isEmpty(fromThirdparty)) {
                                    tvGameKMultiNickname.setText("" + accountName);
                                } else {
                                    tvGameKMultiNickname.setText("" + nickName);
                                }

                                String headImgUrl = loginBean.getHeadImgUrl();
                                // The avatar is loaded only for a non-empty URL; otherwise the
                                // current image is kept.
                                if (!TextUtils.isEmpty(headImgUrl)) {
                                    Glide.with(GameMultiKListNewActivity.this).load(headImgUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.mipmap.infolist_03)
                                            .into(civGameKMultiHead);
                                }

                            } else {
                                // A non-zero result code resets the header to the logged-out
                                // placeholders.
                                tvGameKMultiNickname.setText("登录/注册");
                                tvGameKMultiScore.setText("--");
                                civGameKMultiHead.setImageResource(R.mipmap.infolist_03);
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(GameMultiKListNewActivity.this, "数据异常，请稍后重试！");

                        }
                        break;

                }

            }
        });
    }

    /**
     * 请求游戏列表
     */
    private void queryGameList() {
        JSONObject json = new JSONObject();
        // Requests the bet levels and the top-ranking list for this game type.
        OkHttpManager.sendLeOptional(this, json, "FivePlayerQueryGameInfo", "https://game.game-host.example/lejf-game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:

                        ToastUtil.showToast(GameMultiKListNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(GameMultiKListNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {

                            MulGameInfoBean mulGameInfoBean = JSONObject.parseObject("" + msg.obj, MulGameInfoBean.class);
                            if (mulGameInfoBean != null && mulGameInfoBean.getResultCode() == 0) {
                                MulGameInfoBean.KlineGameInfoBean klineGameInfo = mulGameInfoBean.getKlineGameInfo();
                                List<MulGameInfoBean.GetRankingTopFourBean> getRankingTopFour = mulGameInfoBean.getGetRankingTopFour();
                                if (klineGameInfo != null) {
                                    gameId = klineGameInfo.getGameId();
                                    bet_list = klineGameInfo.getBet_list();

                                    // game_list receives the bet amounts in order, so each adapter
                                    // position matches its bet_list index.
                                    if (bet_list != null && bet_list.size() > 0) {
                                        game_list.addAll(bet_list);
                                        multiKAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Each ranking entry becomes one child view of the flipper.
                                if (getRankingTopFour != null && getRankingTopFour.size() > 0) {
                                    for (MulGameInfoBean.GetRankingTopFourBean bean : getRankingTopFour) {
                                        View inflate = View.inflate(MyApplication.getContext(), R.layout.item_home_viewflipper, null);
                                        TextView content = (TextView) inflate.findViewById(R.id.tv_content_viewfliooer);
                                        String mobile = bean.getMobile();
                                        String s_moblie = "";
                                        // 隐藏手机号中间四位
                                        try {
                                            // Masks digits 4 to 7: "12345678901" becomes "123" +
                                            // "****" + "8901"; a 7-character value gives
                                            // "123****", and a shorter one throws and is shown
                                            // unmasked.
                                            String bf = mobile.substring(0, 3);
                                            String ef = mobile.substring(7, mobile.length());
                                            s_moblie = bf + "****" + ef;
                                        } catch (Exception e) {
                                            s_moblie = mobile;
                                        }

                                        content.setText("恭喜用户" + s_moblie + "在暴击赛中获取" + bean.getCritScore() + "积分");

                                        flipper.addView(inflate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(GameMultiKListNewActivity.this, "数据异常");

                        }
                        break;

                }

            }
        });
    }


    /**
     * 请求暴击榜
     */
    private void critRank(final RecyclerView recyclerView) {
        // Loads the ranking list into the dialog's RecyclerView; a new adapter is set only when
        // the reply holds at least one user.
        JSONObject json = new JSONObject();

        OkHttpManager.sendLeOptional(this, json, "FivePlayerStrickRanking", "https://game.game-host.example/lejf-game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(GameMultiKListNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(GameMultiKListNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            FiveCritRankBean fiveCritRankBean = JSONObject.parseObject("" + msg.obj, FiveCritRankBean.class);

                            if (fiveCritRankBean != null && fiveCritRankBean.getResultCode() == 0) {
                                List<FiveCritRankBean.GameUserlistBean> gameUserlist = fiveCritRankBean.getGameUserlist();
                                if(gameUserlist!=null && gameUserlist.size()>0){

                                    CritRankAdapter critRankAdapter = new CritRankAdapter(GameMultiKListNewActivity.this, R.layout.item_first_crit_rank_layout_new, gameUserlist);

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
        // Unregisters only when the receiver was created, matching bindReceiver's registration.
        if (loginModifyDynamic != null) {
            unregisterReceiver(loginModifyDynamic);
        }
    }

    /**
     * Listens for login-status changes while this activity exists.
     */
    private class LoginModifyDynamic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Re-queries user info so the header, score and loginBean reflect the new login state.
            if (intent.getAction().equals("loginStatusChanged")) {

                //登录请求
                QueryLogin();
            }

        }
    }
}
