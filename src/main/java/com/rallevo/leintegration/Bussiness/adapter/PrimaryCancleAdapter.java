/*
 * Lists pending orders in a ListView and lets the user withdraw one. Tapping a row animates its
 * action panel open or shut and closes the row tapped before it. The isOpen and isOver flags on
 * each bean are shared between the click listener and getView. Tapping the panel's cancel view
 * sends a signed withdraw request with OkHttp, whose callback runs off the main thread and posts
 * its result to the handler. On success the handler removes the withdrawn bean from the list and
 * refreshes the rows.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.CancelBeen;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PrimaryCancleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference from the caller, so a removal after a withdrawal also changes the caller's
     * list.
     */
    private ArrayList<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> beenList;
    private ListView listView;
    /**
     * Cancel view of the most recently tapped row, reassigned on each tap before its click
     * listener is set.
     */
    private TextView cancel;
    /**
     * True once any row has been tapped, meaning CheckPosition holds a row to close when another
     * one opens.
     */
    private boolean isFirstCheck = false;
    /**
     * CheckPosition is the index of the last tapped row. It is used to close that row when another
     * is opened.
     */
    private int CheckPosition;
    private Gson gson = new Gson();
    /**
     * Row chosen by the latest cancel tap and read by initNetWorkCancel.
     */
    private PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean clickBeen;
    /**
     * Contract whose code matches clickBeen, looked up in initNetWorkCancel to supply the market
     * field.
     */
    private ContractBeen.ContractsBean matchedContract;
    /**
     * Read once at construction; the value "3" selects four-decimal prices in getView.
     */
    private final String gameId;
    /**
     * Two places, so 3.14159 shows as 3.14 and 0.5 as 0.50.
     */
    private DecimalFormat df2 = new DecimalFormat("#0.00");//格式化小数
    /**
     * Four places, so 1.23456 shows as 1.2346.
     */
    private DecimalFormat df4 = new DecimalFormat("#0.0000");//格式化小数
    /**
     * Runs on the looper of the thread that created the adapter, so the network callback can
     * report back and change the list and views there. what 1 means success, with the withdrawn
     * bean in obj; what 2 means any failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is typed Object, so the remove call below uses remove(Object) rather
                    // than remove(int) and drops the bean that equals it, even if positions
                    // changed since the tap.
                    Toast.makeText(context, "撤单成功", Toast.LENGTH_SHORT).show();
                    //撤单成功后删除
                    beenList.remove(msg.obj);
                    //刷新页面
                    notifyDataSetChanged();
                    // Removal can shift positions, so the stored CheckPosition must not be used to
                    // close a row on the next open.
                    isFirstCheck = false;
                    break;
                case 2:
                    Toast.makeText(context, "撤单失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * beenList must be an ArrayList of order beans because it is cast and kept without a copy; the
     * row-tap listener is attached to listView here.
     */
    public PrimaryCancleAdapter(Context context, List beenList, ListView listView) {
        gameId = SpUtils.getString(context, "gameId", "gameId");
        this.context = context;
        this.listView = listView;
        this.beenList = (ArrayList<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean>) beenList;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                cancel = (TextView) view.findViewById(R.id.business_primary_cancle_item_cancle);
                // getItem returns null, so the tapped bean is read straight from beenList.
                final PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = PrimaryCancleAdapter.this.beenList.get(position);
                final LinearLayout ll = (LinearLayout) view.findViewById(R.id.business_primary_cancle_item_ll);
                // Reused on every animation frame to set the panel's height. The measure(0, 0)
                // call below passes UNSPECIFIED specs, so getMeasuredHeight gives the panel's full
                // content height.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
//                将View进行测量
                ll.measure(0, 0);
                // Opening needs the row shut and its last animation finished. Both branches
                // require isOver, so a tap during a running animation starts nothing and only
                // updates the stored position below.
                if (!orderListBean.isOpen && orderListBean.isOver) {
                    if (isFirstCheck) {
                        // Marks the previously tapped row shut. The redraw at animation start then
                        // hides its panel through getView, since that row's isOver is already
                        // true. If it is this same row, isOpen is set back to true just below.
                        PrimaryCancleAdapter.this.beenList.get(CheckPosition).isOpen = false;
                    }
                    orderListBean.isOver = false;
                    orderListBean.isOpen = true;
                    // Grows the height from 0 to the measured height over 300 ms; for a 120 px
                    // panel the values climb through numbers such as 40 and 80 and end at 120.
                    ValueAnimator va = ValueAnimator.ofInt(0, ll.getMeasuredHeight());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = ((Integer) animation.getAnimatedValue());
                            layoutParams.height = height;
                            ll.setLayoutParams(layoutParams);
                        }
                    });
                    va.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Redraws every row, so the old open row collapses while this row's
                            // panel is made visible.
                            notifyDataSetChanged();
                            ll.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Releases the gate, so this row can be tapped again.
                            orderListBean.isOver = true;
                            // If another row's tap marked this one shut while it was still
                            // opening, this redraw lets getView hide it.
                            if (!orderListBean.isOpen) notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    va.setDuration(300);
                    va.start();
                } else if (orderListBean.isOver && orderListBean.isOpen) {
                    orderListBean.isOver = false;
                    orderListBean.isOpen = false;
                    ValueAnimator va = ValueAnimator.ofInt(ll.getMeasuredHeight(), 0);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = ((Integer) animation.getAnimatedValue());
                            layoutParams.height = height;
                            ll.setLayoutParams(layoutParams);
                        }
                    });
                    va.setDuration(300);
                    va.start();
                    va.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the gate is released here. On the next redraw getView hides the
                            // panel, because isOver is then true and isOpen false.
                            orderListBean.isOver = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                // Recorded on every tap, including one that started no animation.
                isFirstCheck = true;
                CheckPosition = position;
//                网络请求，撤单
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured by this tap, so the bean is looked up when
                        // the cancel view is clicked.
                        clickBeen = PrimaryCancleAdapter.this.beenList.get(position);
                        initNetWorkCancel();
                    }
                });

            }
        });
    }

    @Override
    public int getCount() {
        return beenList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers read rows from beenList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean been = beenList.get(position);
        PrimaryCancleHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_primary_cancle_item, null);
            viewHolder = new PrimaryCancleHolder();
            viewHolder.ll = ((LinearLayout) convertView.findViewById(R.id.business_primary_cancle_item_ll));
            viewHolder.time1 = (TextView) convertView.findViewById(R.id.business_primary_cancle_item_time);
            viewHolder.buyCount = (TextView) convertView.findViewById(R.id.business_primary_cancle_item_buyCount);
            viewHolder.buyState = (TextView) convertView.findViewById(R.id.business_primary_cancle_item_buyState);
            viewHolder.codeName = (TextView) convertView.findViewById(R.id.bbusiness_primary_cancle_item_codeName);
            viewHolder.price = (TextView) convertView.findViewById(R.id.business_primary_cancle_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PrimaryCancleHolder) convertView.getTag();
        }
        //设置数据
        viewHolder.time1.setText(been.getOrderSeq());
        viewHolder.buyCount.setText(been.getDealQty());
        // Every row in this list is a pending order, so the state text is fixed.
        viewHolder.buyState.setText("挂单");
        viewHolder.codeName.setText(been.getName());
        // gameId "3" shows four decimals and any other value shows two. getOrderPrice must hold
        // numeric text, because parseDouble throws otherwise.
        if (TextUtils.equals(gameId, "3")) {
            viewHolder.price.setText(df4.format(Double.parseDouble(been.getOrderPrice())));
        } else {
            viewHolder.price.setText(df2.format(Double.parseDouble(been.getOrderPrice())));
        }
        // While a row is collapsing both flags are false, so neither branch runs and the panel's
        // visibility is left alone, which keeps the running animation from being cut short.
        if (been.isOpen) {
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else if (been.isOver && !been.isOpen) {
            viewHolder.ll.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds and sends the withdraw request for clickBeen. The contract list is read from SpUtils
     * as JSON to find the market for the order's code, and the request is signed over the exact
     * payload string that is sent.
     */
    private void initNetWorkCancel() {
        final String ContractJson = SpUtils.getString(context, "Contract", "Contract" + gameId);
        ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
        List<ContractBeen.ContractsBean> contracts = contractBeen.getContracts();
        matchedContract = null;
        // Captured now because clickBeen may change with a later tap before the response arrives;
        // the success message carries this exact bean.
        final PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean withdrawnBeen = clickBeen;


        // The loop does not break, so if several contracts share the code the last one wins.
        for (int x = 0; x < contracts.size(); x++) {
            if (contracts.get(x).getCode().equals(clickBeen.getCode())) {
                System.out.println(contracts.get(x).getCode());
                matchedContract = contracts.get(x);
            }
        }
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        long time = System.currentTimeMillis();
        final String actionName = "ExchWithdrawOrder";
        // LinkedHashMap keeps insertion order, so the JSON fields come out as gameId, category,
        // market, orderSeq, and that same string is both signed and sent.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        map.put("category", "2");
        map.put("market", matchedContract.getMarket());
        map.put("orderSeq", clickBeen.getOrderSeq());
        String payload = gson.toJson(map);
        // The signature input is the plain concatenation of accessToken, actionName, payload, the
        // millisecond time and secretKey, in that order. The same time value is sent as the
        // timestamp field.
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);

        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder().add("payload", payload)
                .add("timestamp", time + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign).build();
        Request request = new Request.Builder().url("https://trade.example/api").post(body).build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread, so results go through the handler and do not
        // touch the list or views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String json = response.body().string();
                    System.out.println(json);
                    CancelBeen cancelBeen = gson.fromJson(json, CancelBeen.class);
                    // resultCode 0 is the only success. Any other code, an I/O error while reading
                    // the body, or a runtime exception from Gson parsing is reported as what 2.
                    if (cancelBeen.getResultCode()==0){
                        handler.obtainMessage(1, withdrawnBeen).sendToTarget();
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException | RuntimeException e) {
                    handler.sendEmptyMessage(2);
                }

            }
        });
    }


    /**
     * Caches a row's views in the convertView tag, so recycled rows skip findViewById.
     */
    class PrimaryCancleHolder {
        public TextView time1;
        public TextView buyCount;
        public TextView buyState;
        public TextView codeName;
        public TextView price;
        public LinearLayout ll;

    }

}
