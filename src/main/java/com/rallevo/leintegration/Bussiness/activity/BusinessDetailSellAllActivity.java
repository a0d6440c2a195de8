/*
 * Shows 20 identical hard-coded position rows in a list, with a footer that holds a price-state
 * label and a price view. Tapping the price-state label opens a BusinessDetailSellAllDialog, and
 * getStatePrice returns the footer's price view to callers.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.adapter.BusinessDetailSellAllAdapter;
import com.rallevo.leintegration.Bussiness.been.DetailSellAllBeen;
import com.rallevo.leintegration.Bussiness.scroll.cascade.activity.BusinessDetailSellAllDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

import java.util.ArrayList;

/**
 * 全仓下单界面
 */

public class BusinessDetailSellAllActivity extends BaseActivity implements View.OnClickListener{

    private TextView priceState,price2;
    private View footView;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_sell_all);
        initView();
        initData();
        initListener();
    }

    /**
     * Rows shown by BusinessDetailSellAllAdapter; initData fills them before the adapter is
     * attached.
     */
    private ArrayList<DetailSellAllBeen> beenList = new ArrayList<>();
    private void initView() {
        // The footer is inflated on its own, so its views have to be looked up through footView
        // and not through the activity's layout.
        footView = View.inflate(this, R.layout.activity_business_detail_sell_all_foot, null);
        priceState = (TextView) footView.findViewById(R.id.business_detail_sell_all_priceState);
        price2 = (TextView) footView.findViewById(R.id.business_detail_sell_all_price2);
        System.out.println(priceState+"........"+price2);
        listView = (ListView) findViewById(R.id.business_detail_sell_all_listView);
    }

    private void initData() {
        for (int x = 0; x < 20; x++) {
            DetailSellAllBeen been = new DetailSellAllBeen();
            been.buyConut = "1";
            been.codeName = "大豆";
            been.isCheck = false;
            been.price1 = "1870.00";
            been.time1 = "6.03";
            been.time2 = "9.23";
            beenList.add(been);
        }
        BusinessDetailSellAllAdapter adapter = new BusinessDetailSellAllAdapter(this, beenList);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        priceState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.business_detail_sell_all_priceState:
                // A new dialog is built on each tap rather than kept in a field.
                BusinessDetailSellAllDialog dialog = new BusinessDetailSellAllDialog(this,R.style.ActionSheetDialogStyle);
                dialog.show();
                break;
        }
    }
    /**
     * Returns the footer's second price view rather than the priceState label.
     */
    public TextView getStatePrice(){
        return price2;
    }
}
