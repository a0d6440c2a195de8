/*
 * Shows the outcome of a finished K-line game. onCreate binds the views and styles the candle
 * chart, then initData reads the game settings from the intent. It renders the result passed in as
 * "endMsg", or asks the EndKlineGame service for it when none was passed. It then requests one
 * course recommendation and draws the candles stored in shared preferences. setResultUI fills
 * endBean, total_pl and total_pl_ratio, which the share sheet later reads, and queryRecommend
 * fills groupList, which list item clicks index into. Tapping replay starts a new game when the
 * stored points cover the entry score; the screen finishes either way.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.DataParseKGame;
import com.rallevo.leintegration.Bussiness.been.EndKlineBean;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CoursePlan;
import com.rallevo.leintegration.activity.SingleBuyActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.RecommendBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyScrollVListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameKResultActivity extends BaseActivity {
    Gson gson = new Gson();
    /**
     * Two fixed decimals with at least one integer digit, e.g. 3.456 becomes "3.46" and 0.5
     * becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    //图表数据
    private ArrayList<String> xVals;
    private CombinedData combinedData;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private ArrayList<CandleEntry> candleEntries;
    private CandleDataSet candleDataSet;
    private ArrayList<KLineBean> kLineDatas;
    private DataParseKGame mData;
    private XAxis xAxisK;
    private EndKlineBean endBean;
    /**
     * Both are read from the intent and handed back unchanged to the next game on replay.
     */
    private int position, multiplier;
    private String gameId, sessionId, gameType;
    /**
     * Points required to play again; defaults to 500 when the intent lacks it.
     */
    private int typeScore;
    /**
     * total_pl_ratio and total_pl are copied from endBean by setResultUI; until then they stay 0
     * and the share text reports 0.
     */
    private double total_pl_ratio;
    private int total_pl;
    /**
     * Sent as the "klineSeq" string in the end-game request; defaults to 1.
     */
    private int kline_seq;
    /**
     * Only the exact value "exercise" sends replay to ExerciseGameKActivity.
     */
    private String fromExercise;
    //推荐课程
    private List<RecommendBean.KnowledgeGroupListBean> groupList;
    @Bind(R.id.game_k_result_kline)
    CombinedChart kline;
    @Bind(R.id.tv_game_k_stock)
    TextView tvGameKStock;
    @Bind(R.id.tv_game_k_time)
    TextView tvGameKTime;
    @Bind(R.id.iv_game_k_result_back)
    ImageView ivGameKResultBack;
    @Bind(R.id.tv_game_k_result_ratio)
    TextView tvGameKResultRatio;
    @Bind(R.id.tv_game_k_result_score)
    TextView tvGameKResultScore;
    @Bind(R.id.tv_game_k_result_show)
    TextView tvGameKResultShow;
    @Bind(R.id.tv_game_k_again)
    TextView tvGameKAgain;
    @Bind(R.id.ll_game_k_bottom)
    LinearLayout llGameKBottom;
    @Bind(R.id.tv_game_k_share)
    TextView tvGameKShare;
    @Bind(R.id.lv_recommend)
    MyScrollVListView lvRecommend;
    @Bind(R.id.layout_recommend)
    AutoLinearLayout layoutRecommend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_kresult);
        // Must run before initchart and initData, because both use the bound views.
        ButterKnife.bind(this);
        // The chart is styled first so that setdataK, called at the end of initData, only has to
        // supply data.
        initchart();
        initData();
        initlistener();
    }

    private void initlistener() {
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in the adapter built from groupList, so it indexes the
                // same element.
                RecommendBean.KnowledgeGroupListBean groupListBean = groupList.get(position);
                // A group whose tags contain "XXJH" opens CoursePlan with its id and title. Any
                // other group opens SingleBuyActivity, which receives only the id, under the key
                // "groupID".
                if (groupListBean.getTagIDs().contains("XXJH")) {
                    String groupId = groupListBean.getId();
                    String title = groupListBean.getTitle();
                    Intent intent = new Intent(GameKResultActivity.this, CoursePlan.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GameKResultActivity.this, SingleBuyActivity.class);
                    String groupId = groupListBean.getId();
                    intent.putExtra("groupID", groupId);
                    startActivity(intent);
                }

            }
        });
    }

    //图表初始化设置
    private void initchart() {
        // Only a thin colored border frames the chart; the legend, axis lines, labels and grid
        // lines are all turned off below.
        kline.setDrawBorders(true);
        kline.setBorderWidth(1);
        kline.setBorderColor(getResources().getColor(R.color.game_K_line));
        kline.setDescription("");
        // With dragging and vertical scaling off, the candles stay fixed in place.
        kline.setDragEnabled(false);
        kline.setScaleYEnabled(false);

        Legend combinedchartLegend = kline.getLegend();
        combinedchartLegend.setEnabled(false);

        xAxisK = kline.getXAxis();
        xAxisK.setDrawLabels(false);//是否绘制x轴的值
        xAxisK.setDrawGridLines(false);//与chart横向对应的网格线
        xAxisK.setDrawAxisLine(false);//是否绘制x轴线

        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxisK.setDrawGridLines(false);
        xAxisK.setGridColor(Color.TRANSPARENT);//x轴网格线


        axisLeftK = kline.getAxisLeft();

        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(false);
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        axisLeftK.setDrawGridLines(false);
        axisLeftK.setGridColor(Color.TRANSPARENT);//y轴网格线

        axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        axisRightK = kline.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setGridColor(Color.TRANSPARENT);//y轴网格线


        // Zero top and bottom space lets the candle range fill the full chart height.
        axisLeftK.setSpaceTop(0);
        axisLeftK.setSpaceBottom(0);
        axisRightK.setSpaceBottom(0);
        axisRightK.setSpaceTop(0);

    }

    /**
     * Opens the share sheet. The title reports total_pl, and the title link, link and site link
     * all carry total_pl_ratio as zhangfu, total_pl as zhange, and the stored phone number as
     * username.
     */
    private void showShare() {

        OnekeyShare oks = new OnekeyShare();
        // Falls back to SpUtils' default when no phone number is stored.
        String phone = SpUtils.getString(GameKResultActivity.this, "phoneNum", "phone");
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("我通过乐积分的K线练习赚了" + total_pl + "积分");
        // 标题链接
        oks.setTitleUrl("http://m.app.example/view/kshare/kshare.html?zhangfu="
                + total_pl_ratio + "&zhange=" + total_pl + "&username=" + phone);

        // 分享文本
        oks.setText("一起来乐积分锻炼k线盘感吧");
        // 分享图片
        oks.setImageUrl("http://m.app.example/view/shareimg/icon_share_game_k.png");

        // 分享链接
        oks.setUrl("http://m.app.example/view/kshare/kshare.html?zhangfu="
                + total_pl_ratio + "&zhange=" + total_pl + "&username=" + phone);

        // 评论
        oks.setComment("");
        // 分享内容的网站名称
        oks.setSite("乐积分Lepoint");

        oks.setSiteUrl("http://m.app.example/view/kshare/kshare.html?zhangfu="
                + total_pl_ratio + "&zhange=" + total_pl + "&username=" + phone);

        // 启动分享GUI
        oks.show(this);
    }

    private void initData() {

        // The share button reads the current totals at click time, so a share made before the
        // result arrives sends zeros.
        tvGameKShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        mData = new DataParseKGame();

        Intent intent = getIntent();
        gameId = intent.getStringExtra("kline_gameId");
        sessionId = intent.getStringExtra("kline_sessionId");
        // Defaults apply when an extra is absent: multiplier 2, position 0, entry score 500 and
        // sequence 1.
        multiplier = intent.getIntExtra("multiplier", 2);
        position = intent.getIntExtra("position", 0);
        gameType = intent.getStringExtra("game_k_type");//类型
        typeScore = intent.getIntExtra("game_k_type_score", 500);
        kline_seq = intent.getIntExtra("kline_seq", 1);
        fromExercise = intent.getStringExtra("fromExercise");
        endBean = (EndKlineBean) intent.getSerializableExtra("endMsg");

        // A passed result is used only when its result code is 0. A null result or any other code
        // triggers the network request, which fills endBean later and calls setResultUI itself.
        if (endBean != null && endBean.getResultCode() == 0) {
            setResultUI();
        } else {
            EndKLine(sessionId, gameId);
        }

        // Runs right after the result step in both cases, without waiting for the end-game reply.
        queryRecommend();
        //获取kline数据
        String klineJson = SpUtils.getString(this, "sp_game_kline", "kline");
        //解析成K数据
        mData.parseKLineResult(klineJson);
        //设置K线
        setdataK();
    }

    /**
     * Asks for one knowledge group tagged "LK" at position "1". Only success messages are handled.
     * An empty or missing list, or a nonzero result code, hides the recommendation section; parse
     * errors are swallowed.
     */
    private void queryRecommend() {

        JSONObject json = new JSONObject();
        json.put("position", "1");
        json.put("tags", "LK");
        json.put("num", 1);
        // The Handler is created on the UI thread, so handleMessage, and with it every view change
        // below, runs on that thread.
        OkHttpManager.sendLe(this, json, "RecommendKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        //请求成功
                        try {
                            RecommendBean recommendBean = JSONObject.parseObject(msg.obj + "", RecommendBean.class);

                            if (recommendBean != null && recommendBean.getResultCode() == 0) {
                                groupList = recommendBean.getKnowledgeGroupList();
                                if (groupList == null || groupList.size() <= 0) {
                                    layoutRecommend.setVisibility(View.GONE);
                                    return;
                                }
                                lvRecommend.setAdapter(new RecommendAdapter(GameKResultActivity.this, groupList, R.layout.item_new_course_type_recommend));
                            } else {
                                layoutRecommend.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Binds each recommended group to a list row: cover image, title, purchase reward and price.
     */
    class RecommendAdapter extends CommAdapter<RecommendBean.KnowledgeGroupListBean> {
        private Context context;

        public RecommendAdapter(Context context, List<RecommendBean.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, RecommendBean.KnowledgeGroupListBean knowledgeGroupListBean, int option) {

            ImageView icon = holder.getView(R.id.iv_course_new_pre);
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);

            // Glide caches both the source and the resized image on disk and shows a placeholder
            // until the cover loads.
            Glide.with(context).load(knowledgeGroupListBean.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.yujiazai_bg).into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText("" + knowledgeGroupListBean.getBuyReward());
            // The price is divided by 100 to get yuan, e.g. 1990 shows as "¥19.9" and 2000 as
            // "¥20.0".
            price.setText("¥" + (knowledgeGroupListBean.getPrice() / 100f));

        }
    }

    /**
     * Builds one candle per K-line bar. The x index j always equals i, and the bar's date, as a
     * string, is the x label at that index. An empty list yields a chart with no candles.
     */
    private void setdataK() {
        kLineDatas = mData.getKLineDatas();
        int size = kLineDatas.size();
        // candle data set
        candleEntries = new ArrayList<>();
        xVals = new ArrayList<>();

        int j = 0;
        for (int i = 0; i < mData.getKLineDatas().size(); i++) {
            xVals.add(mData.getKLineDatas().get(i).date + "");
            // CandleEntry takes high and low as the shadow ends, followed by open and close.
            candleEntries.add(
                    new CandleEntry(j,
                            mData.getKLineDatas().get(i).high,
                            mData.getKLineDatas().get(i).low,
                            mData.getKLineDatas().get(i).open,
                            mData.getKLineDatas().get(i).close));
            j++;
        }

        // Values and highlighting are off, so the candles appear only as shapes, plotted against
        // the left axis.
        candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHighlightIndicators(false);//是否绘制显示highlight效果
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setColor(Color.RED);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData = new CandleData(xVals, candleDataSet);

        combinedData = new CombinedData(xVals);
        combinedData.setData(candleData);
        kline.setData(combinedData);
        // Zero offsets together with the zero axis spacing let the candles use the whole chart
        // area.
        kline.setViewPortOffsets(0, 0, 0, 0);//图表四周不留边距
        kline.invalidate();
    }

    /**
     * Posts gameId, sessionId and kline_seq to the EndKlineGame action at its own endpoint. A
     * failed request shows a network-error toast. On success the reply is parsed with Gson into
     * endBean, which is then shown and the login-status change is broadcast.
     */
    private void EndKLine(String sessionId, String gameId) {
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("sessionId", sessionId);
        json.put("klineSeq", "" + kline_seq);
        OkHttpManager.sendLeOptional(this, json, "EndKlineGame", "https://game.app.example/lejf-game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(GameKResultActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_success:
                        //请求成功
                        try {
                            // The result code is not checked on this path; any reply that parses
                            // is shown.
                            endBean = gson.fromJson(msg.obj + "", EndKlineBean.class);
                            setResultUI();
                            //通知登录状态变化
                            sendLoginBoard("loginStatusChanged");
                        } catch (Exception e) {
                            ToastUtil.showShort(GameKResultActivity.this, "网络异常，请稍后再试");
                        }
                        break;
                }
            }
        });


    }

    /**
     * Fills the header and result texts from endBean and saves the two totals for sharing. A ratio
     * of 0 or more counts as a win (red, "+" prefix, win image); a negative ratio counts as a loss
     * (green, no prefix).
     */
    private void setResultUI() {

        tvGameKStock.setText(endBean.getStockName() + "(" + endBean.getCode() + ")");
        tvGameKTime.setText(endBean.getMessage());
        total_pl_ratio = endBean.getTotal_PL_ratio();
        total_pl = endBean.getTotal_PL();
        tvGameKResultRatio.setText(df.format(total_pl_ratio) + "%");
        if (total_pl_ratio >= 0) {
            // Example win: ratio 3.456 and pl 120 show "3.46%" and "获得:  +120积分".
            tvGameKResultScore.setText("获得:  +" + total_pl + "积分");
            tvGameKResultScore.setTextColor(Color.parseColor("#e60012"));
            ivGameKResultBack.setImageResource(R.mipmap.back_game_k_win);
            tvGameKResultShow.setText("挑战成功");
            tvGameKResultShow.setTextColor(getResources().getColor(R.color.game_k_result_win));
        } else {
            ivGameKResultBack.setImageResource(R.mipmap.back_game_k_lose);
            // Example loss: ratio -2.5 and pl -120 show "-2.50%" and "获得:  -120积分", the minus
            // coming from the number itself.
            tvGameKResultScore.setText("获得:  " + total_pl + "积分");
            tvGameKResultScore.setTextColor(Color.parseColor("#168b00"));
            tvGameKResultShow.setText("含泪失败");
            tvGameKResultShow.setTextColor(getResources().getColor(R.color.game_k_result_lose));
        }
        // The bottom bar is revealed only once a result has been rendered.
        llGameKBottom.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.tv_game_k_again)
    public void onClick() {
        int login_jf = SpUtils.getInt(this, "sp_login_user", "login_jf");
        Intent intent;
        if(!TextUtils.isEmpty(fromExercise)&& TextUtils.equals(fromExercise,"exercise")){
            intent=new Intent(this, ExerciseGameKActivity.class);
        }else{
            intent = new Intent(this, GameForKActivity.class);
        }
        intent.putExtra("game_k_type", gameType);
        intent.putExtra("position", position);
        intent.putExtra("multiplier", multiplier);
        intent.putExtra("gameId", gameId);
        if (login_jf >= typeScore) {
            intent.putExtra("game_k_type_score", typeScore);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showShort(this, "您的积分不够，请尝试玩低积分游戏！");
            finish();
        }

    }

}
