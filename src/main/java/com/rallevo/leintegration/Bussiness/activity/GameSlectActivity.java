/*
 * Shows a menu of five game entries and, on a tap, starts the matching screen. Three entries open
 * their own activities directly. The domestic and international entries first save a game id to
 * shared preferences, which the order screens read to pick their market, and then open the same
 * primary screen with a different lableLog extra.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.util.SpUtils;

public class GameSlectActivity extends BaseActivity {

    @Bind(R.id.game_k_btn_r)
    RelativeLayout gameKBtn;//个人k线游戏的按钮
    @Bind(R.id.game_duobao_btn_r)
    RelativeLayout gameDuobaoBtn;//个人夺宝游戏的按钮
    @Bind(R.id.game_moni_btn_r)
    RelativeLayout gameMoniBtn;//个人模拟游戏的按钮

    @Bind(R.id.game_domestic_btn_r)
    RelativeLayout gameDomesticBtnR;//国内的按钮
    @Bind(R.id.game_intenational_btn_r)
    RelativeLayout gameIntenationalBtnR;//国际的按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each button in
        // the content view and fails if one is missing.
        setContentView(R.layout.activity_game_slect);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.game_k_btn_r, R.id.game_duobao_btn_r, R.id.game_moni_btn_r, R.id.game_domestic_btn_r,
            R.id.game_intenational_btn_r})
    public void onClick(View view) {

        // One handler serves every button, so a new button needs both its id in the @OnClick list
        // and a case here; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.game_k_btn_r:
                Intent intent=new Intent(GameSlectActivity.this, GameKTypeNewActivity.class);
                startActivity(intent);

                break;
            case R.id.game_duobao_btn_r:
                Intent intent2=new Intent(GameSlectActivity.this, GameDuoBaoActivity.class);
                startActivity(intent2);
                break;
            case R.id.game_moni_btn_r:
                Intent intent3=new Intent(GameSlectActivity.this, GameMoNiActivity.class);
                startActivity(intent3);
                break;
            case R.id.game_domestic_btn_r://国内按钮
                // The order queries send market FX for game id "3" and A1 for any other value, so
                // "2" gives A1. The id is stored rather than passed in the intent, so it stays set
                // for later screens until one of these buttons is tapped again.
                SpUtils.setString(GameSlectActivity.this, "gameId", "gameId", "2");
                Intent intent4 = new Intent(GameSlectActivity.this, PrimaryActivity.class);
                intent4.putExtra("lableLog","two");
                startActivity(intent4);
                break;
            case R.id.game_intenational_btn_r://国际按钮
                SpUtils.setString(GameSlectActivity.this, "gameId", "gameId", "3");
                Intent intent5 = new Intent(GameSlectActivity.this, PrimaryActivity.class);
                intent5.putExtra("lableLog","four");
                startActivity(intent5);
                break;
        }

    }
}
