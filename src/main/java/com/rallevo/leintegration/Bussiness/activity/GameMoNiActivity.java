/*
 * Shows the simulated trading game screen, with one tab and one page per tradable contract.
 * onCreate binds the views and runs initData. initData may show a first-entry dialog, then gets
 * the contract list from a cached JSON string or from queryContrack. Only a contract result code
 * of "0" leads on to queryGame. queryGame joins the contracts with the game info by id into the
 * shared title list, which feeds both the tabs and MyPagerAdapter, so tab order matches page
 * order. The fail and error branches of both request handlers show a short message and hide the
 * loading panel.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.GameMoniBean;
import com.rallevo.leintegration.Bussiness.been.TradeGameBean;
import com.rallevo.leintegration.Bussiness.fragment.GameMoniFragment;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyLazyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameMoNiActivity extends BaseActivity {

    /**
     * The generated binder fills these fields during ButterKnife.bind, so they stay
     * package-visible. They are null before that call and after the binder's unbind.
     */
    @Bind(R.id.game_moni_tablayout)
    TabLayout tab;
    @Bind(R.id.game_moni_viewpager)
    MyLazyViewPager vp;
    @Bind(R.id.loading_game_moni_home)
    LinearLayout loading;
    /**
     * Title-bar text that opens the rules page; it has no binding, so onCreate looks it up by
     * hand.
     */
    private TextView right;

    /**
     * Game entries in tab order, built by queryGame; the same list instance is handed to
     * MyPagerAdapter, so list positions are page indices.
     */
    private ArrayList<GameMoniBean> title;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Set from the cache or from the contract response; queryGame reads its contracts when its own
     * response arrives.
     */
    private ContractBeen contractBeen;
    private Gson gson;
    /**
     * Replaced in initData by the stored preference value.
     */
    private Boolean isfirstIn=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mo_ni);
        // Binding has to come before initData, which uses tab, vp and loading straight away.
        ButterKnife.bind(this);
        right = (TextView) findViewById(R.id.title_right);
        initData();
    }

    private void initData() {
        gson = new Gson();
        // 首次进入时显示提示弹窗
        isfirstIn = SpUtils.getBoolean(this, "gamek_first", "game_moni__first");
        // The stored flag stays true until one of the dialog's buttons is pressed with the
        // checkbox ticked.
        if (isfirstIn) {
            showFirstDialog();
        }
        // The cached response is written only by queryContrack after a result code of "0", so a
        // later launch can skip the contract request. If a cached response carries any other code,
        // neither request is made.
        String stringContract = SpUtils.getString(this, "contract_game", "contract_game");
        if (!TextUtils.isEmpty(stringContract)){
            contractBeen = gson.fromJson(stringContract, ContractBeen.class);
            if (contractBeen.getResultCode().equals("0")) {
                queryGame();
            }
        }else {
            queryContrack();
        }
        // 添加tabLayout 数据集合
        title = new ArrayList<>();
        // Swiping is turned off below, so tabs are the only way to change pages; each selection
        // moves the pager to the same index.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 设置viewpager 切换
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        /**
         *  不能让ViewPager左右滑动
         */
        vp.setScrollble(false);
        // Keeps one page on each side of the current one alive when switching.
        vp.setOffscreenPageLimit(1);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameMoNiActivity.this, GameKRuleActivity.class);
                // The rules screen reads the page address from the "ruleUrl" extra.
                intent.putExtra("ruleUrl","http://m.sample-trade.example/view/k/m-rules.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 展示信息弹窗
     */
    private void showFirstDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View firstDialog = View.inflate(this, R.layout.dialog_game_moni_first_in, null);
        TextView sure = (TextView) firstDialog.findViewById(R.id.game_k_sure);
        ImageView exit = (ImageView) firstDialog.findViewById(R.id.iv_game_k_exit);
        final CheckBox cb = (CheckBox) firstDialog.findViewById(R.id.cb_game_k);
        // Ticked by default, so closing the dialog without touching the box stops it from
        // appearing on later entries.
        cb.setChecked(true);
        dialog.setContentView(firstDialog);
        // With outside touches ignored and back presses consumed below, the two buttons are the
        // usual way to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back key events with no repeat count, so a single back press does not
                // dismiss the dialog; repeated events from a held key pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cb.isChecked();
                // An unticked box leaves the stored flag true, so the dialog shows again on the
                // next entry.
                if (checked) {
                    SpUtils.setBoolean(GameMoNiActivity.this, "gamek_first", "game_moni__first", false);
                }
                dialog.dismiss();
            }
        });
        /**
         * 关闭按钮
         */
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as the confirm button, so both close paths behave
                // identically.
                boolean checked = cb.isChecked();
                if (checked) {
                    SpUtils.setBoolean(GameMoNiActivity.this, "gamek_first", "game_moni__first", false);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the contracts for gameId "1". Codes 0 and -1 or a non-zero result code show a
     * message and hide the loading view.
     */
    private void queryContrack() {
        JSONObject json = new JSONObject();
        // Asks for the contracts of game "1"; the response gives the contract ids and names that
        // queryGame joins against.
        json.put("gameId", "1");
        OkHttpManager.sendLeOptional(this, json, "ExchQueryContract", "https://trade.sample-trade.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The message object is turned into text by string concatenation before it
                        // is parsed.
                        contractBeen = gson.fromJson(msg.obj + "", ContractBeen.class);
                        if (contractBeen.getResultCode().equals("0")) {
                            // Only a successful response is cached, and it is stored as the raw
                            // text, so initData can parse it the same way next time.
                            SpUtils.setString(GameMoNiActivity.this, "contract_game", "contract_game", msg.obj + "");
                            queryGame();
                        } else {
                            ToastUtil.showShort(GameMoNiActivity.this, "数据异常");
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(GameMoNiActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void queryGame() {
        JSONObject json = new JSONObject();
        // Sends an empty request body; the response lists trading game info for all games, which
        // is then matched by id.
        OkHttpManager.sendLeOptional(this, json, "QueryTradingGameInfo", "https://game.sample-trade.example/lejf-game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        TradeGameBean gameBean = null;
                        // Parse errors are logged, a message is shown and the loading view hidden.
                        try {
                            gameBean = gson.fromJson(msg.obj + "", TradeGameBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(GameMoNiActivity.this, "数据异常");
                            loading.setVisibility(View.GONE);
                            break;
                        }
                        // A non-zero result code or an empty game list adds no tabs; the loading
                        // panel is then hidden without a message.
                        int resultCode = gameBean.getResultCode();
                        if (resultCode == 0) {
                            List<TradeGameBean.TradingGameInfoListBean> tradingGameInfoList = gameBean.getTradingGameInfoList();
                            if (tradingGameInfoList != null && tradingGameInfoList.size() > 0) {
                                List<ContractBeen.ContractsBean> contracts = contractBeen.getContracts();
                                // The outer loop keeps contract order, and a contract is added
                                // once for each game entry with the same id. With contracts A, B
                                // and game info for B then A, title becomes [A, B], and the
                                // reverse below makes it [B, A]. The name comes from the contract
                                // and the remaining values from the game info.
                                for (ContractBeen.ContractsBean contract : contracts) {
                                    for (TradeGameBean.TradingGameInfoListBean tradingGameInfoListBean : tradingGameInfoList) {
                                        if (tradingGameInfoListBean.getId().equals(contract.getId())) {
                                            GameMoniBean moniBean = new GameMoniBean();
                                            moniBean.setName(contract.getName());
                                            moniBean.setId(contract.getId());
                                            moniBean.setGameId(tradingGameInfoListBean.getGameId());
                                            moniBean.setBet_list(tradingGameInfoListBean.getBet_list());
                                            moniBean.setMultiplier_list(tradingGameInfoListBean.getMultiplier_list());
                                            moniBean.setPrice_multi(tradingGameInfoListBean.getPrice_multiplier());
                                            title.add(moniBean);
                                        }
                                    }
                                }
                                Collections.reverse(title);
                                // Tab positions map straight to page indices, so every entry
                                // gets exactly one tab.
                                for (GameMoniBean bean : title) {
                                    String name = bean.getName();
                                    // Only these two names are shortened for the tab label; the
                                    // bean keeps its full name.
                                    if (TextUtils.equals(name, "mAu(T+D)")) {
                                        tab.addTab(tab.newTab().setText("mAu"));
                                    } else if (TextUtils.equals(name, "欧元兑美元")) {
                                        tab.addTab(tab.newTab().setText("EUR/USD"));
                                    } else {
                                        tab.addTab(tab.newTab().setText(name));
                                    }
                                }
                                // The adapter is created after the tabs are added, so the page
                                // count equals the tab count.
                                myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), title);
                                vp.setAdapter(myPagerAdapter);
                                // Jumps to the first page without a scroll animation.
                                vp.setCurrentItem(0, false);
                            }
                        }
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(GameMoNiActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(GameMoNiActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Creates one GameMoniFragment per game entry and passes that entry's values as arguments.
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<GameMoniBean> list;

        public MyPagerAdapter(FragmentManager fm, ArrayList<GameMoniBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = new GameMoniFragment();
            Bundle bundle = new Bundle();
            // The position is passed as text, so page 2 gets "2".
            bundle.putString("position", position + "");
            bundle.putString("gameId", list.get(position).getGameId());
            bundle.putString("id", list.get(position).getId());
            bundle.putIntegerArrayList("bet_list", list.get(position).getBet_list());
            bundle.putIntegerArrayList("mul_list", list.get(position).getMultiplier_list());
            bundle.putInt("price_multi", list.get(position).getPrice_multi());
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // Reads the size of the shared list each time it is called, so it always reflects the
            // current contents of title.
            return list.size();
        }
    }
}
