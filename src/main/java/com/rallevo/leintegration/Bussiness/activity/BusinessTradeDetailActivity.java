/*
 * Shows a list of trade records through TradeDetailAdapter, built from 20 identical hard-coded
 * rows with the same product, price, count, state and times.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.rallevo.leintegration.Bussiness.adapter.TradeDetailAdapter;
import com.rallevo.leintegration.Bussiness.been.TradeDetailBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessTradeDetailActivity extends BaseActivity {

    private ListView listView;
    /**
     * Backing list handed to the adapter in initData; it is filled before setAdapter so all 20
     * rows appear at once.
     */
    private List<TradeDetailBeen> beenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_reade_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.business_trade_detail_listview);
    }

    private void initData() {
        for(int x=0;x<20;x++){
            TradeDetailBeen been= new TradeDetailBeen();
            been.buyCount= "1";
            been.buyState="已买入";
            been.codeName= "大豆";
            been.price= "1870.0";
            been.time1="06.03";
            been.time2="09.23";
            beenList.add(been);
        }
        TradeDetailAdapter adapter = new TradeDetailAdapter(this,beenList);
        listView.setAdapter(adapter);
    }

    /**
     * No views on this screen take clicks.
     */
    private void initListener() {
    }
}
