/*
 * Shows a grid screen of game rooms. On create it loads the layout, finds the grid, fills four
 * room titles and chains two network requests. The first asks for contract data for game "1". Only
 * when its result code is "0" does it save the raw response to shared preferences and send the
 * second request, which fetches trading game info and keeps the bet list of the first entry. Both
 * replies come back through Handlers, and each is parsed from msg.obj with the Gson instance that
 * initData creates.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.TradeGameBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;

import java.util.ArrayList;

public class GameMoniEntryActivity extends BaseActivity {
    private GridView gv;
    /**
     * Filled in initData with four room names, in order: novice, junior, intermediate, senior.
     */
    private ArrayList<String> title = new ArrayList<>();
    /**
     * Stays null until the second request returns a zero result code.
     */
    private ArrayList<Integer> bet_list;
    private Gson gson;
    /**
     * Holds the last parsed contract reply, written and read inside the first callback.
     */
    private ContractBeen contractBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_moni_entry);
        initView();
        initData();
    }

    private void initData() {
        // Must be created before queryContrack runs, because both callbacks parse with it.
        gson = new Gson();
        title.add("新手场");
        title.add("初级场");
        title.add("中级场");
        title.add("高级场");
        //请求游戏展示
        queryContrack();
    }

    private void initView() {
        gv = (GridView) findViewById(R.id.gv_game_moni_entry);
    }

    /**
     * Serves the given integer list as grid items, and each row's id is simply its position.
     */
    class GVAdapter extends BaseAdapter {
        private Context context;
        ArrayList<Integer> list;

        public GVAdapter(Context context, ArrayList<Integer> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView score;
        }
    }

    private void queryContrack(){
        JSONObject json = new JSONObject();
        json.put("gameId", "1");
        OkHttpManager.sendLeOptional(this, json, "ExchQueryContract", "https://trade.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only ok_success is handled; any other message code falls through the switch and
                // is ignored.
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Appending "" turns the payload object into the JSON string Gson reads.
                        contractBeen = gson.fromJson(msg.obj + "", ContractBeen.class);
                        // The second request starts only from here, so the two calls always run in
                        // sequence.
                        if (contractBeen.getResultCode().equals("0")) {
                            //储存到本地
                            SpUtils.setString(GameMoniEntryActivity.this, "contract_game", "contract_game", msg.obj + "");
                            //调用第二个接口
                            queryGame();
                        }
                        break;
                }
            }
        });
    }

    private void queryGame(){
        JSONObject json = new JSONObject();
        OkHttpManager.sendLeOptional(this, json, "QueryTradingGameInfo", "https://game.example/lejf-game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        TradeGameBean gameBean = gson.fromJson(msg.obj + "", TradeGameBean.class);
                        // This reply carries its result code as an int, while the contract reply's
                        // code is a string compared with "0".
                        int resultCode = gameBean.getResultCode();
                        if (resultCode == 0) {
                            // Only the first game entry's bet list is kept.
                            bet_list = gameBean.getTradingGameInfoList().get(0).getBet_list();
                        }
                        break;
                }
            }
        });
    }
}
