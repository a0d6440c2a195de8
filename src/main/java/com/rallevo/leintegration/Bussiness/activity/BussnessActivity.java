/*
 * Entry screen with three tappable sections that lead to the trading screens. Two of them store a
 * gameId in preferences and then open PrimaryActivity with a lableLog extra. The third opens
 * GameSlectActivity and leaves the stored gameId unchanged.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.util.SpUtils;

/**
 * 这里是三行类行的界面，要注意保存的参数
 */

public class BussnessActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout business_height,business_primary,business_foreign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bussness);
        initView();
        initData();
    }

    private void initView() {
        business_height = (RelativeLayout) findViewById(R.id.business_height);
        business_primary = (RelativeLayout) findViewById(R.id.business_primary);
        business_foreign = (RelativeLayout) findViewById(R.id.business_foreign);
    }

    private void initData() {
        business_height.setOnClickListener(this);
        business_primary.setOnClickListener(this);
        business_foreign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // No gameId is written on this path, so the next screen sees whatever value was stored
            // before.
            case R.id.business_primary:
                Intent intent = new Intent(BussnessActivity.this, GameSlectActivity.class);
                startActivity(intent);
                break;
            case R.id.business_height:
                // gameId is written before startActivity because the trading screens read it from
                // the same preference key (BusinessDetailSellActivity reads it in initView). This
                // section stores "2" with lableLog "two"; the foreign section stores "3" with
                // "four".
                SpUtils.setString(this,"gameId","gameId","2");
                // Reuses the intent variable declared in the first case. All switch cases share
                // one scope, so it is declared once and only reassigned here.
                intent = new Intent(this, PrimaryActivity.class);
                intent.putExtra("lableLog","two");
                startActivity(intent);
                break;
            case R.id.business_foreign:
                SpUtils.setString(this,"gameId","gameId","3");
                intent = new Intent(this, PrimaryActivity.class);
                intent.putExtra("lableLog","four");
                startActivity(intent);
                break;
        }
    }
}
