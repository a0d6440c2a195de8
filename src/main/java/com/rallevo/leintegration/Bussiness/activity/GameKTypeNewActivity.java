/*
 * Shows a K-line game lobby as a pager with one page per game returned by a server query, plus
 * three title images that follow the current page. onCreate binds the views and calls initData.
 * initData sends the query, attaches the page listener and may show a first-visit dialog. When a
 * success response arrives, MyPagerAdapter builds one GameK_Type_Fragment_new per entry, passing
 * its game id, bet list and multiplier list, and the loading overlay is hidden. Tab buttons and
 * swipes both keep exactly one title visible for pages 0 to 2.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.KGameBean;
import com.rallevo.leintegration.Bussiness.fragment.GameK_Type_Fragment_new;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.LazyViewPager;
import com.rallevo.leintegration.view.MyLazyViewPager;

import java.util.List;

public class GameKTypeNewActivity extends BaseActivity {

    @Bind(R.id.game_k_title1)
    ImageView title1;
    @Bind(R.id.game_k_title2)
    ImageView title2;

    @Bind(R.id.game_k_title3)
    ImageView title3;
    @Bind(R.id.game_k_vp)
    MyLazyViewPager gameKVp;
    @Bind(R.id.activity_game_ktype_new)
    LinearLayout activityGameKtypeNew;
    @Bind(R.id.game_bt1)
    View gameBt1;
    @Bind(R.id.game_bt2)
    View gameBt2;
    @Bind(R.id.game_bt13)
    View gameBt13;
    @Bind(R.id.tv_game_k_rule)
    TextView tvGameKRule;
    @Bind(R.id.tv_go_easy_buy)
    ImageView tvGoEasyBuy;
    @Bind(R.id.loading_game_K_home)
    LinearLayout loading;
    /**
     * Turns the response body text into a KGameBean.
     */
    private Gson gson = new Gson();
    /**
     * Set only by a success response with result code 0. The adapter keeps its own reference to
     * the same list.
     */
    private List<KGameBean.KLineGameInfoListBean> infoList;
    /**
     * Overwritten in initData by the stored "gamek_first" flag before it is read.
     */
    private Boolean isfirstIn = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_ktype_new);
        ButterKnife.bind(this);
        // Runs after bind, because it uses gameKVp straight away.
        initData();


    }

    private void initData() {
        // The request is only sent here. Its reply is handled later through the Handler, so the
        // pager has no adapter until then.
        QueryGameKLine();
        gameKVp.setOnPageChangeListener(new MyPageChangeListener());
        // The dialog appears on each creation while this stored flag is true. Only closing the
        // dialog with its checkbox ticked sets it to false.
        isfirstIn = SpUtils.getBoolean(this, "gamek_first","gamek_first");
       if (isfirstIn){
           showFirstDialog();
       }



    }

    private void showFirstDialog() {
        // The dialog uses a custom style and layout, with a confirm text, an exit icon and a
        // "don't show again" style checkbox.
        final Dialog dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        View view = View.inflate(this,R.layout.dialog_game_k_first_in,null);
        TextView sure = (TextView) view.findViewById(R.id.game_k_sure);
        ImageView exit = (ImageView) view.findViewById(R.id.iv_game_k_exit);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_game_k);
        dialog.setContentView(view);
        // Combined with the key listener below, this means only the confirm or exit control can
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events with repeat count 0 are consumed, so Back does not dismiss the
                // dialog. Other keys return false and are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }

            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm and exit behave the same. The first-visit flag is cleared only if the
                // box is ticked; otherwise the dialog returns next time.
                boolean checked = cb.isChecked();
                if (checked){
                    SpUtils.setBoolean(GameKTypeNewActivity.this,"gamek_first","gamek_first",false);
                }
                dialog.dismiss();

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cb.isChecked();
                if (checked){
                    SpUtils.setBoolean(GameKTypeNewActivity.this,"gamek_first","gamek_first",false);
                }
                dialog.dismiss();
            }
        });





    }

    /**
     * tv_game_k_rule is listed here but has no case, so its clicks reach default and change
     * nothing.
     */
    @OnClick({R.id.tv_go_easy_buy, R.id.game_bt1, R.id.game_bt2, R.id.game_bt13, R.id.tv_game_k_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_easy_buy:
                Intent intent = new Intent(this, NewEasyBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.game_bt1:
                // Titles are set directly here, and again by MyPageChangeListener when the pager
                // reports a selection. Both paths leave one title visible.
                gameKVp.setCurrentItem(0);
               title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.GONE);
                title3.setVisibility(View.GONE);
                break;
            case R.id.game_bt2:
                gameKVp.setCurrentItem(1);
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                break;
            case R.id.game_bt13:
                gameKVp.setCurrentItem(2);
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
                title3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A FragmentPagerAdapter calls getItem only for positions that have no fragment in the manager
     * yet. Each call builds a fresh fragment whose arguments come from that list entry.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        List<KGameBean.KLineGameInfoListBean> infoList;

        public MyPagerAdapter(FragmentManager fm, List<KGameBean.KLineGameInfoListBean> infoList) {
            super(fm);
            this.infoList = infoList;

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = new GameK_Type_Fragment_new();
            Bundle bundle = new Bundle();
            // Argument keys are "position", "gameId", "bet_list" and "multi_list". The fragment
            // reads them under these exact names.
            bundle.putInt("position", position);
            bundle.putString("gameId", infoList.get(position).getGameId());
            bundle.putIntegerArrayList("bet_list", infoList.get(position).getBet_list());
            bundle.putIntegerArrayList("multi_list", infoList.get(position).getMultiplier_list());
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // Yields the list size, so an empty list gives a pager with zero pages.
            return infoList.size() != 0 ? infoList.size() : 0;
        }

    }

    /**
     * Maps pager positions 0, 1 and 2 to the three title images. Any other position leaves the
     * titles as they are.
     */
    class MyPageChangeListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    title1.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);
                    break;
                case 1:

                    title1.setVisibility(View.GONE);
                    title2.setVisibility(View.VISIBLE);
                    title3.setVisibility(View.GONE);
                    break;
                case 2:

                    title1.setVisibility(View.GONE);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Sends {"contest":"0"} under the method name "QueryKlineGameInfo". The reply comes back as a
     * Message whose what is ok_error, ok_fail or ok_success and whose obj carries the body.
     */
    private void QueryGameKLine() {
        JSONObject json = new JSONObject();
        json.put("contest", "0");
        // The Handler is created on the main thread, so handleMessage runs there and may touch
        // views directly.
        OkHttpManager.sendLeOptional(this, json, "QueryKlineGameInfo", "https://game.example/game-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Error and failure show the same toast and leave the loading overlay visible.
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(GameKTypeNewActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(GameKTypeNewActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_success:
                        // Concatenating with "" turns the body into a String. Gson returns null
                        // for a JSON null body, which the next check covers.
                        KGameBean kGameBean = gson.fromJson("" + msg.obj, KGameBean.class);
                        // Result code 0 means success. Any other code, or a null bean, silently
                        // keeps the overlay and sets no adapter.
                        if (kGameBean != null && kGameBean.getResultCode() == 0) {
                            infoList = kGameBean.getKLineGameInfoList();
                            MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), infoList);
                            gameKVp.setAdapter(adapter);
                            // With a limit of 3, every page in a lobby of three stays alive. From
                            // page 0, pages 1 and 2 both fall within the limit, so swiping does
                            // not rebuild their fragments.
                            gameKVp.setOffscreenPageLimit(3);
                            loading.setVisibility(View.GONE);
                        }
                            break;
                    default:
                        break;
                }

            }
        });

    }
}
