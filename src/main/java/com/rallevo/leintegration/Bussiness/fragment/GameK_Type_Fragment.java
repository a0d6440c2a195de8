/*
 * Shows one page of a game-level picker: four level images and a quick-start image that open the
 * game screen with a stake, a multiplier and a game id taken from a server reply. makeView and
 * loadData override the base fragment's hooks. loadData reads the page position, swaps images on
 * pages other than the first, and sends the request; the reply handler keeps only the list entry
 * at that position. onClick combines those fields with the stored login flag and point balance, so
 * a tap made before a good reply only shows a wait toast.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.GameForKActivity;
import com.rallevo.leintegration.Bussiness.been.KGameBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GameK_Type_Fragment extends BaseLazyFragment {


    /**
     * ButterKnife sets these in onCreateView and nulls them in onDestroyView, so they are null
     * outside that window.
     */
    @Bind(R.id.iv_game_k_first_type)
    GifImageView first;
    @Bind(R.id.iv_game_k_second_type)
    GifImageView second;
    @Bind(R.id.iv_game_k_third_type)
    GifImageView thirde;
    @Bind(R.id.iv_game_k_four_type)
    GifImageView fouth;
    @Bind(R.id.giv_game_k_fast_start)
    GifImageView start;
    @Bind(R.id.grid_gamek_type)
    GridView gridview;

    /**
     * Point balance, read again from preferences on every tap rather than kept current between
     * taps.
     */
    private int totalJfAmount;


    /**
     * Page index from the "position" argument; it picks both the image set and the entry of the
     * server list.
     */
    private int position;
    private String gameId;
    private Gson gson = new Gson();
    /**
     * Filled only by a successful reply. Index i, from 0 to 3, holds the stake for level image
     * i+1, and the same index of multiplier is sent with it.
     */
    private List<Integer> bet_list;
    private List<Integer> multiplier;


    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_game_k_type_item, null);

        return view;
    }

    @Override
    protected void loadData() {
        // getInt returns 0 when the key is absent, which selects the first page's images and list
        // entry.
        position = getArguments().getInt("position");

        // Every page except the first uses the alternate images
        if (!TextUtils.equals(position+"","0") ){
            // Only these three images change; the first level image and quick start keep their
            // layout images on every page.
            second.setImageResource(R.mipmap.second_game_k_2);
            thirde.setImageResource(R.mipmap.third_game_k_2);
            fouth.setImageResource(R.mipmap.fouth_game_k_2);
        }

        // Runs after the image swap, and its reply arrives later on the handler, so the bet fields
        // stay null until then.
        QueryGameKLine();
    }

    private void QueryGameKLine() {
        JSONObject job = new JSONObject();
        // The request body is an empty JSON object. The no-argument Handler is tied to the calling
        // thread's looper, so handleMessage runs on that thread.
        OkHttpManager.sendLeOptional(getActivity(), job, "QueryKlineGameInfo", "https://game.example/game-security-api/api", new Handler() {
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    // A failure only shows a retry toast, and the bet fields keep whatever they
                    // held before.
                    case OkHttpManager.ok_fail:

                        ToastUtil.showShort(getActivity(), "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_success:

                        // msg.obj is turned into text by concatenation, so a null obj becomes the
                        // text "null", which Gson parses to null and the next check skips.
                        KGameBean kGameBean = gson.fromJson("" + msg.obj, KGameBean.class);
                        if (kGameBean != null) {
                            // Only result code 0 counts as success; any other code leaves the
                            // fields unset, so taps keep showing the wait toast.
                            if (kGameBean.getResultCode() == 0) {
                                List<KGameBean.KLineGameInfoListBean> InfoList = kGameBean.getKLineGameInfoList();
                                
                                // The list is indexed by this page's position, so page 2 uses the
                                // third entry; an entry with no game id leaves all three fields
                                // untouched.
                                if (InfoList.get(position).getGameId() != null) {
                                    gameId = InfoList.get(position).getGameId();
                                    bet_list = InfoList.get(position).getBet_list();
                                    multiplier = InfoList.get(position).getMultiplier_list();
                                }

                            }

                        }


                        break;
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class builds the view tree makes the @Bind fields point into that
        // tree.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown nulls the same six fields that the ViewBinder's unbind
        // clears.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_game_k_first_type, R.id.iv_game_k_second_type, R.id.iv_game_k_third_type, R.id.iv_game_k_four_type, R.id.giv_game_k_fast_start})
    public void onClick(View view) {

        // Read once per tap, before the switch, so each branch compares against the current stored
        // balance.
        totalJfAmount = SpUtils.getInt(getActivity(), "sp_login_user", "login_jf");
        switch (view.getId()) {
            case R.id.iv_game_k_first_type:

                // A user who is not logged in is sent to the login screen, and points and stakes
                // are not checked.
                Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // A null or empty list means no successful reply has been stored yet, so only
                    // a wait toast is shown.
                    if (bet_list != null && bet_list.size() > 0) {
                        // For example, a balance of 50 against a stake of 100 shows the
                        // not-enough-points toast and starts nothing.
                        if (totalJfAmount >= bet_list.get(0)) {
                            Intent intent = new Intent(getActivity(), GameForKActivity.class);
                            // The extras are the type string matching the tapped level index, the
                            // stake and multiplier at that index, the game id and the page
                            // position, all handed to GameForKActivity.
                            intent.putExtra("game_k_type", "0");
                            intent.putExtra("game_k_type_score", bet_list.get(0));
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("multiplier", multiplier.get(0));
                            intent.putExtra("position",position);
                            startActivity(intent);
                            // Every branch stores "0" here, whichever level was tapped.
                            SpUtils.setString(getActivity(), "sp_game_k_type", "game_k_type", "0");
                        } else {
                            ToastUtil.showShort(getActivity(), "你的积分不够，请购买课程获取积分！");
                        }
                    } else {

                        Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);

                }

                break;
            case R.id.iv_game_k_second_type:
                Boolean loginStatus2 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (loginStatus2) {

                    if (bet_list != null && bet_list.size() > 0) {
                        // Same flow as the first level, using index 1 of bet_list and multiplier.
                        if (totalJfAmount >= bet_list.get(1)) {
                            Intent intent = new Intent(getActivity(), GameForKActivity.class);
                            intent.putExtra("game_k_type", "1");
                            intent.putExtra("game_k_type_score", bet_list.get(1));
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("multiplier", multiplier.get(1));
                            intent.putExtra("position",position);
                            startActivity(intent);
                            SpUtils.setString(getActivity(), "sp_game_k_type", "game_k_type", "0");
                        } else {
                            ToastUtil.showShort(getActivity(), "你的积分不够，请购买课程获取积分！");
                        }
                    } else {

                        Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.iv_game_k_third_type:
                Boolean loginStatus3 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (loginStatus3) {

                    if (bet_list != null && bet_list.size() > 0) {
                        // Same flow again, with index 2 and type "2".
                        if (totalJfAmount >= bet_list.get(2)) {
                            Intent intent = new Intent(getActivity(), GameForKActivity.class);
                            intent.putExtra("game_k_type", "2");
                            intent.putExtra("game_k_type_score", bet_list.get(2));
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("multiplier", multiplier.get(2));
                            intent.putExtra("position",position);
                            startActivity(intent);
                            SpUtils.setString(getActivity(), "sp_game_k_type", "game_k_type", "0");
                        } else {
                            ToastUtil.showShort(getActivity(), "你的积分不够，请购买课程获取积分！");
                        }
                    } else {

                        Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);

                }


                break;
            case R.id.iv_game_k_four_type:
                Boolean loginStatus4 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");

                if (loginStatus4) {

                    if (bet_list != null && bet_list.size() > 0) {
                        // Same flow again, with index 3 and type "3".
                        if (totalJfAmount >= bet_list.get(3)) {
                            Intent intent = new Intent(getActivity(), GameForKActivity.class);
                            intent.putExtra("game_k_type", "3");
                            intent.putExtra("game_k_type_score", bet_list.get(3));
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("multiplier", multiplier.get(3));
                            intent.putExtra("position",position);
                            startActivity(intent);
                            SpUtils.setString(getActivity(), "sp_game_k_type", "game_k_type", "0");
                        } else {
                            ToastUtil.showShort(getActivity(), "你的积分不够，请购买课程获取积分！");
                        }
                    } else {

                        Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.giv_game_k_fast_start:
                Boolean loginStatus5 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (loginStatus5) {

                    if (bet_list != null && bet_list.size() > 0) {
                        // Quick start repeats the first level exactly: stake and multiplier at
                        // index 0 and type "0".
                        if (totalJfAmount >= bet_list.get(0)) {
                            Intent intent = new Intent(getActivity(), GameForKActivity.class);
                            intent.putExtra("game_k_type", "0");
                            intent.putExtra("game_k_type_score", bet_list.get(0));
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("multiplier", multiplier.get(0));
                            intent.putExtra("position",position);
                            startActivity(intent);
                            SpUtils.setString(getActivity(), "sp_game_k_type", "game_k_type", "0");
                        } else {

                            ToastUtil.showShort(getActivity(), "你的积分不够，请购买课程获取积分！");
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


}
