/*
 * Lets a user pick one of four K-line game tiers, each gated by a stored login flag and a stored
 * point balance, and can also open a rules page. onCreate inflates the layout and binds the views,
 * which routes every listed click to onClick. onClick first reloads the balance. For each tier, a
 * logged-out user is sent to NewLoginActivity. A logged-in user with enough points starts
 * GameForKActivity with a type string and the required score, and that type is saved. Anyone else
 * gets a toast. No points are deducted in this class.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;

import pl.droidsonroids.gif.GifImageView;

public class GameKTypeActivity extends BaseActivity {
    @Bind(R.id.iv_game_k_first_type)
    ImageView ivGameKFirstType;
    @Bind(R.id.iv_game_k_second_type)
    ImageView ivGameKSecondType;
    @Bind(R.id.iv_game_k_third_type)//游戏k页面:K线游戏 第三个
    ImageView ivGameKThirdType;
    @Bind(R.id.iv_game_k_four_type)//游戏页面:K线游戏入口，第四个
    ImageView ivGameKFourType;
    @Bind(R.id.iv_game_k_fast_start)
    ImageView ivGameKFastStart;
    @Bind(R.id.tv_game_k_rule)
    TextView tvGameKRule;
    @Bind(R.id.giv_game_k_fast_start)
    GifImageView givGameKFastStart;
    /**
     * Reloaded from SpUtils at the start of every click, so it holds the value stored at that
     * moment rather than one cached at creation.
     */
    private int totalJfAmount;
    private LoginBean loginBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_ktype);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }
    @OnClick({R.id.iv_game_k_first_type, R.id.iv_game_k_second_type, R.id.iv_game_k_third_type,
            R.id.iv_game_k_four_type, R.id.iv_game_k_fast_start, R.id.tv_game_k_rule,R.id.giv_game_k_fast_start})
    public void onClick(View view) {
        // Read before the switch, so it also runs for the rules link, where it is not used.
        totalJfAmount = SpUtils.getInt(GameKTypeActivity.this, "sp_login_user", "login_jf");
        switch (view.getId()) {
            case R.id.tv_game_k_rule:
                // The rules screen gets its page address as the "ruleUrl" extra.
                Intent intent1 = new Intent(GameKTypeActivity.this, GameKRuleActivity.class);
                intent1.putExtra("ruleUrl","http://m.game-rules.example/view/k/k-rules.html");
                startActivity(intent1);
                break;
            // Tier table: first 500 points type "0", second 1000 type "1", third 2000 type "2",
            // fourth 5000 type "3". For example, a balance of 1200 opens the first and second
            // tiers but gets the toast for the third and fourth.
            case R.id.iv_game_k_first_type://第一个
                Boolean loginStatus1 = SpUtils.getBoolean(GameKTypeActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus1) {//true:已登录
                    // The comparison is >=, so a balance of exactly 500 qualifies.
                    if (totalJfAmount >= 500) {
                        Intent intent = new Intent(GameKTypeActivity.this, GameForKActivity.class);
                        intent.putExtra("game_k_type", "0");
                        intent.putExtra("game_k_type_score", 500);
                        startActivity(intent);
                        // The same type string goes both into the intent extra and into the
                        // "sp_game_k_type" store under "game_k_type".
                        SpUtils.setString(GameKTypeActivity.this, "sp_game_k_type", "game_k_type", "0");

                    } else {
                        // Only the first tier's message points the user to buying a course. The
                        // higher tiers suggest playing a lower tier instead.
                        ToastUtil.showShort(this, "你的积分不够，请购买课程获取积分！");
                    }

                } else {
                    // When not logged in, the login screen opens without checking points.
                    Intent intent = new Intent(GameKTypeActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_game_k_second_type:
                Boolean loginStatus2 = SpUtils.getBoolean(GameKTypeActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus2) {//true:已登录
                    // Second tier: needs at least 1000 points and sends type "1" with score 1000.
                    if (totalJfAmount >= 1000) {
                        Intent intent = new Intent(GameKTypeActivity.this, GameForKActivity.class);
                        intent.putExtra("game_k_type", "1");
                        intent.putExtra("game_k_type_score", 1000);
                        startActivity(intent);
                        SpUtils.setString(GameKTypeActivity.this, "sp_game_k_type", "game_k_type", "1");
                    } else {
                        ToastUtil.showShort(this, "你的积分不够，请玩低积分场次吧！");
                    }
                } else {
                    Intent intent = new Intent(GameKTypeActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.iv_game_k_third_type:
                Boolean loginStatus3 = SpUtils.getBoolean(GameKTypeActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus3) {//true:已登录
                    // Third tier: needs 2000 points. A balance of 1999 falls to the toast.
                    if (totalJfAmount >= 2000) {
                        Intent intent = new Intent(GameKTypeActivity.this, GameForKActivity.class);
                        intent.putExtra("game_k_type", "2");
                        intent.putExtra("game_k_type_score", 2000);
                        startActivity(intent);
                        SpUtils.setString(GameKTypeActivity.this, "sp_game_k_type", "game_k_type", "2");
                    } else {
                        ToastUtil.showShort(this, "你的积分不够，请玩低积分场次吧！");
                    }
                } else {
                    Intent intent = new Intent(GameKTypeActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_game_k_four_type:
                Boolean loginStatus4 = SpUtils.getBoolean(GameKTypeActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus4) {//true:已登录
                    // Fourth tier: the highest threshold, 5000 points, sending type "3".
                    if (totalJfAmount >= 5000) {
                        Intent intent4 = new Intent(GameKTypeActivity.this, GameForKActivity.class);
                        intent4.putExtra("game_k_type", "3");
                        intent4.putExtra("game_k_type_score", 5000);
                        startActivity(intent4);
                        SpUtils.setString(GameKTypeActivity.this, "sp_game_k_type", "game_k_type", "3");

                    } else {
                        ToastUtil.showShort(this, "你的积分不够，请玩低积分场次吧！");
                    }


                } else {
                    Intent intent = new Intent(GameKTypeActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // The GIF fast start works exactly like the second tier, with 1000 points and type
            // "1". The iv_game_k_fast_start id has no case of its own, so its clicks reach default
            // and do nothing.
            case R.id.giv_game_k_fast_start://游戏首页快速开始
                Boolean loginStatus5 = SpUtils.getBoolean(GameKTypeActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus5) {//true:已登录
                    if (totalJfAmount >= 1000) {
                        Intent intent5 = new Intent(GameKTypeActivity.this, GameForKActivity.class);
                        intent5.putExtra("game_k_type", "1");
                        intent5.putExtra("game_k_type_score", 1000);
                        startActivity(intent5);
                        SpUtils.setString(GameKTypeActivity.this, "sp_game_k_type", "game_k_type", "1");
                    } else {
                        ToastUtil.showShort(this, "你的积分不够，请玩低积分场次吧！");
                    }
                } else {
                    Intent intent = new Intent(GameKTypeActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Any other id, including iv_game_k_fast_start, leaves the screen unchanged.
            default:
                break;

        }
    }
}
