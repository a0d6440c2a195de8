/*
 * A confirmation dialog that closes one selected order by posting a signed ExchMakeOrder request
 * and reporting the result through toasts. The two-argument constructor builds the view, and then
 * setData must be called before the user confirms, because the confirm path reads the price, list,
 * position, adapter and activity that setData stores. On confirm, initNetWorkSell finds the cached
 * contract whose code matches the order, builds and signs the payload, and enqueues the request.
 * The OkHttp callback posts a message code to handler, which shows a toast and, on success,
 * removes the order from the shared list and asks the activity to reload.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.PrimaryEntryTradeActivity;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryOpenExpandableAdapter;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.ContractsSuccessBeen;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SellAllDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView cancel;
    private TextView sure;
    private TextView content;
    private String newPrice;
    private List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList;
    private int clickPosition;
    PrimaryEntryTradeActivity activity;
    private Gson gson = new Gson();
    private ContractBeen.ContractsBean contractsBean;
    private PrimaryOpenExpandableAdapter primaryOpenExpandableAdapter;
    private String gameId;

    /**
     * Unlike the two-argument constructor, this leaves context unset and inflates no view, so
     * cancel, sure and content stay null.
     */
    public SellAllDialog(Context context) {
        super(context, 0);
    }

    /**
     * initView must run first, because initData and initListenet use the TextViews it looks up.
     */
    public SellAllDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        initData();
        initListenet();
    }

    private void initListenet() {
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView() {
        // gameId is read once at construction and reused in both request payloads and in the key
        // of the cached contract list.
        gameId = SpUtils.getString(context, "gameId", "gameId");
        View view = View.inflate(context, R.layout.business_sellall, null);
        cancel = (TextView) view.findViewById(R.id.sell_cancel);
        sure = (TextView) view.findViewById(R.id.sell_sure);
        content = (TextView) view.findViewById(R.id.sellall_content);
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Sets the minimum width to four fifths of the screen width, for example 1080 - 1080 / 5 =
        // 864 pixels.
        view.setMinimumWidth(width - width / 5);
        setContentView(view);
    }

    private void initData() {
        content.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sell_cancel:
                dismiss();
                break;
            case R.id.sell_sure:
                // The request is asynchronous, so the broadcast and dismiss below run before any
                // response arrives; the outcome is shown later through handler.
                initNetWorkSell();
                Intent intent = new Intent();
                // The "refresh" broadcast is sent whether or not the close order later succeeds.
                intent.setAction("refresh");
                context.sendBroadcast(intent);
                dismiss();
                break;
        }
    }

    /**
     * Network callbacks run off this thread, so toasts and list changes are posted here. Codes 3,
     * 4, 5 and 7 are handled; others fall to default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // successBeen is assigned in onResponse before code 3 is sent, so it holds the
                    // server's reply when this runs.
                    Toast.makeText(context, successBeen.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, "平仓成功", Toast.LENGTH_SHORT).show();
                    // The list is the one passed to setData and is also the adapter's data, so
                    // removing the entry at clickPosition and then notifying updates the displayed
                    // rows.
                    childBeenList.remove(childBeenList.get(clickPosition));
                    primaryOpenExpandableAdapter.notifyDataSetChanged();
                    primaryOpenExpandableAdapter.isFirstClick = false;
                    // After a successful close, the activity reloads its account info and its
                    // holdings.
                    activity.initNetWorkInfo();
                    activity.initNetWorkHold();
                    break;
                case 7:
                    Toast.makeText(context, "非交易时间段", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(context, "平仓失败", Toast.LENGTH_SHORT).show();
                    break;
                // Codes 0, 1 and 2, which initNetWorkHold sends, end up here and are dropped.
                default:
                    break;
            }
        }
    };
    /**
     * Written on the OkHttp callback thread and read by handler on its own thread.
     */
    private ContractsSuccessBeen successBeen;

    private void initNetWorkSell() {
        // Contract.get(0) below needs at least one cached contract whose code matches the selected
        // order. Without one, nothing is sent.
        ContractBeen cachedContracts = gson.fromJson(SpUtils.getString(context, "Contract", "Contract" + gameId), ContractBeen.class);
        if (cachedContracts == null || cachedContracts.getContracts() == null) {
            return;
        }
        // Collects every cached contract whose code equals the selected order's code; only the
        // first match supplies the market and code sent below.
        List<ContractBeen.ContractsBean> Contract = new ArrayList<>();
        for (ContractBeen.ContractsBean bean : cachedContracts.getContracts()) {
            if (bean.getCode().equals(childBeenList.get(clickPosition).getCode())) {
                Contract.add(bean);
            }
        }
        if (Contract.isEmpty()) {
            return;
        }
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String secretKey = SpUtils.getString(context, "token", "secretKey");
        long timestamp = System.currentTimeMillis();
        String actionName = "ExchMakeOrder";


        // LinkedHashMap keeps insertion order, so the JSON key order is the same on every call,
        // and the signature below is computed over exactly that string.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        map.put("category", "1");
        map.put("market", Contract.get(0).getMarket());
        map.put("code", Contract.get(0).getCode());
        map.put("orderPrice", newPrice);
        map.put("orderQty",childBeenList.get(clickPosition).getDealQty());
        map.put("targetOrderNo", childBeenList.get(clickPosition).getOrderSeq());
        map.put("orderType", "0");
        // Sends the opposite side of the order: "1" becomes "2", and any other value becomes "1".
        map.put("buySellFlag", childBeenList.get(clickPosition).getBuySellFlag().equals("1") ? "2" : "1");
        map.put("openCloseFlag", "2");
        System.out.println(Contract.get(0).getMarket()+":"+Contract.get(0).getCode()+":"+newPrice+":"+childBeenList.get(clickPosition).getDealQty()+":号码"+childBeenList.get(clickPosition).getOrderSeq()+":");
        String payload = gson.toJson(map);
        // The signature hashes accessToken, actionName, payload, timestamp and secretKey
        // concatenated in that order; the form below posts the same payload and timestamp values
        // so the two can be matched.
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + timestamp + secretKey);

        // A new client is created for each request.
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", timestamp + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 5, not the hold query's 2: the close order failed
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both logging and
                // parsing.
                String json = response.body().string();
                System.out.println(json);
                successBeen = gson.fromJson(json, ContractsSuccessBeen.class);
                // A resultCode of 0 triggers the success path (code 4). Any other value triggers
                // code 3, which shows the server's message.
                if (successBeen.getResultCode() == 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Uses the same signing scheme as initNetWorkSell to post an ExchQueryOrder request with fixed
     * market, code and fetch size. The reply is mapped to code 7, 1 or 2, and the parsed bean is
     * attached to code 2.
     */
    private void initNetWorkHold() {
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String secretKey = SpUtils.getString(context, "token", "secretKey");
        long timestamp = System.currentTimeMillis();
        String actionName = "ExchQueryOrder";


        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        map.put("category", "1");
        map.put("market", "A1");
        map.put("code", "1");
        // The Chinese comment means "please enter 'H'".
        map.put("orderType", "H"); //请输入“H”
        map.put("startDate", "");
        map.put("endDate", "");
        map.put("targetID", "");
        map.put("fetchSize", "20");

        String payload = gson.toJson(map);
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + timestamp + secretKey);

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", timestamp + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Code 0 marks a network failure of the holdings query.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println("持仓查询" + json);
                PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json, PrimaryOpenChildLiseBeen.class);
                // The message is checked before resultCode, so a "非交易时间段" reply ("outside trading
                // hours") produces code 7 whatever its resultCode is.
                if (holderBean.getMessage().equals("非交易时间段")) {
                    handler.sendEmptyMessage(7);
                } else {
                    if (!holderBean.getResultCode().equals("0")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Message message = handler.obtainMessage();
                        message.obj = holderBean;
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * This needs the view built by the two-argument constructor, because it writes to content. The
     * list is kept by reference, and handler case 4 later removes the entry at position from that
     * same list.
     */
    public void setData(String newPrice, List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList, int position, PrimaryOpenExpandableAdapter primaryOpenExpandableAdapter, PrimaryEntryTradeActivity activity) {
        this.newPrice = newPrice;
        this.childBeenList = orderList;
        this.clickPosition = position;
        this.activity = activity;
        this.primaryOpenExpandableAdapter = primaryOpenExpandableAdapter;
        // The dialog text shows the selected order's deal quantity.
        content.setText(orderList.get(position).getDealQty());
    }
}
