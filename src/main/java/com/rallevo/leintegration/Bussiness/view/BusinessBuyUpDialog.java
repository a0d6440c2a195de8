/*
 * Shows a quick-buy dialog where the user picks an order count and places a buy order over signed
 * HTTP calls. The caller sets a contract with setContractsBean and then calls setPrice, which asks
 * the server for the maximum buyable count and stores it in quantity. The step, fraction and
 * confirm buttons read quantity to fill the count field, and confirm sends the order and closes
 * the dialog. OkHttp callbacks run off the main thread and report through handler message codes.
 * On success a "refresh" broadcast goes out and the latest order list is fetched; its last entry
 * is appended to the list given in setAdapter.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryOpenExpandableAdapter;
import com.rallevo.leintegration.Bussiness.been.BigBean;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.ContractsSuccessBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.MyApplication;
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
import java.util.LinkedHashMap;
import java.util.List;

public class BusinessBuyUpDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Gson gson=new Gson();
    private String gameId;
    private ImageView business_quick_buy_add;
    private ImageView business_quick_buy_cut;
    private TextView business_quick_buy_cancel;
    private TextView business_quick_buy_sure;
    private TextView business_quick_buy_4;
    private TextView business_quick_buy_3;
    private TextView business_quick_buy_2;
    private TextView business_quick_buy_1;
    private EditText business_quick_buy_count;
    private ContractBeen.ContractsBean contractsBean;
    /**
     * Maximum buyable count as a decimal string from the max-quantity response. It stays null
     * until that response arrives, and every count button checks it first.
     */
    private String quantity;
    private TextView currentPrice;
    /**
     * Order price passed through unchanged as orderPrice in both the max-quantity and order
     * payloads.
     */
    private String price;
    /**
     * Written by the order callback before message 4 is sent, so case 4 can read the server's
     * message.
     */
    private ContractsSuccessBeen successBeen;

    /**
     * List owned by the caller through setAdapter; message 5 appends one order to it.
     */
    List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList;
    private PrimaryOpenExpandableAdapter primaryOpenExpandableAdapter;
    /**
     * Order list from the latest order query, replaced on each response and read by message 5.
     */
    private List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList;
    String flag;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the dialog.
     * Network callbacks use message codes to move their results onto that thread: 0 for
     * max-quantity failure, 3 for order success, 4 for the server message, 5 to append an order, 6
     * for order failure and 7 for outside trading hours.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Toast.makeText(context,"查询最大仓数失败",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context,"下单成功",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.setAction("refresh");
                    intent.putExtra("refresh","refresh");
                    context.sendBroadcast(intent);
                    initNetWorkHold();
                    break;
                case 4:
                    Toast.makeText(context,successBeen.getMessage(),Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Appends only the newest order, the last element of orderList, instead of
                    // replacing the list. It does nothing until setAdapter has supplied both the
                    // list and the adapter.
                    if (childBeenList !=null&&primaryOpenExpandableAdapter!=null&&orderList.size()>0) {
                        childBeenList.add( orderList.get(orderList.size()-1));
                        primaryOpenExpandableAdapter.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    Toast.makeText(context,"下单失败",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(context,"非交易时间段",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Only calls the base Dialog; context, gameId and the views are set up by the two-argument
     * constructor.
     */
    public BusinessBuyUpDialog(Context context) {
        super(context, 0);
    }
    public BusinessBuyUpDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        // gameId is read once here and goes into every request payload.
        gameId = SpUtils.getString(context, "gameId", "gameId");
        // Views must exist before initData and initListenet attach their listeners to them.
        initView();
        initData();
        initListenet();
    }
    private void initListenet() {
        business_quick_buy_add.setOnClickListener(this);
        business_quick_buy_cut.setOnClickListener(this);
        business_quick_buy_cancel.setOnClickListener(this);
        business_quick_buy_sure.setOnClickListener(this);
        business_quick_buy_4.setOnClickListener(this);
        business_quick_buy_3.setOnClickListener(this);
        business_quick_buy_2.setOnClickListener(this);
        business_quick_buy_1.setOnClickListener(this);
        business_quick_buy_count.setOnClickListener(this);

    }

    private void initView() {
        View view = View.inflate(context, R.layout.business_quick_buy, null);
        business_quick_buy_add = ((ImageView) view.findViewById(R.id.business_quick_buy_add));
        business_quick_buy_cut = ((ImageView) view.findViewById(R.id.business_quick_buy_cut));
        business_quick_buy_cancel = ((TextView) view.findViewById(R.id.business_quick_buy_cancel));
        business_quick_buy_sure = ((TextView) view.findViewById(R.id.business_quick_buy_sure));
        business_quick_buy_4 = ((TextView) view.findViewById(R.id.business_quick_buy_4));
        business_quick_buy_3 = ((TextView) view.findViewById(R.id.business_quick_buy_3));
        business_quick_buy_2 = ((TextView) view.findViewById(R.id.business_quick_buy_2));
        business_quick_buy_1 = ((TextView) view.findViewById(R.id.business_quick_buy_1));
        business_quick_buy_count=((EditText)view.findViewById(R.id.business_quick_sell_count));
        currentPrice=((TextView)view.findViewById(R.id.business_quick_buy_currentPrice));
        //得到窗口管理者
        WindowManager manager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        //拿到屏幕对象
        Display display = manager.getDefaultDisplay();
        //拿到宽高
        int width = display.getWidth();
        int height = display.getHeight();
        //通过设置,布局的最小宽度,来使对话框适配
        view.setMinimumWidth(width - width/5);

        setContentView(view);
        // Puts the cursor after any existing text in the count field.
        business_quick_buy_count.setSelection(business_quick_buy_count.getText().length());
    }
    private void initData() {
        business_quick_buy_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)){
                    // Resetting to "1" fires this watcher again, but "1" matches the digit
                    // pattern, so the loop ends there.
                    if (!s.toString().matches("[0-9]+")){
                        business_quick_buy_count.setText("1");
                        Toast.makeText(MyApplication.getContext(),"输入不符合规范，清重新输入",Toast.LENGTH_SHORT).show();
                    }else {
                        if (!TextUtils.isEmpty(quantity)){
                            // Counts above the maximum only raise a toast; the text is left
                            // as typed.
                            if (Integer.parseInt(s.toString())>Integer.parseInt(quantity)){
                                Toast.makeText(MyApplication.getContext(),"下单数不能大于最大仓数",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                    }

                }

            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.business_quick_buy_cut:
                // An empty field is treated as 0 so the parse below does not fail, and the value
                // never goes below 0.
                if (TextUtils.isEmpty(business_quick_buy_count.getText())){
                    business_quick_buy_count.setText("0");
                }
                if (!TextUtils.isEmpty(quantity)){
                    if (Integer.parseInt( business_quick_buy_count.getText().toString())>0){
                        business_quick_buy_count.setText(Integer.parseInt(business_quick_buy_count.getText().toString())-1+"");
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.business_quick_buy_add:
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可买仓数不足",Toast.LENGTH_SHORT).show();
                    }else {
                        if (TextUtils.isEmpty(business_quick_buy_count.getText())){
                            business_quick_buy_count.setText("1");
                        }else {
                            // Adds one, then the clamp below caps it at quantity; for example,
                            // quantity "5" and count 5 give 6, which becomes 5.
                            business_quick_buy_count.setText(Integer.parseInt(business_quick_buy_count.getText().toString())+1+"");
                        }
                        if (Integer.parseInt( business_quick_buy_count.getText().toString())>Integer.parseInt(quantity)){
                            business_quick_buy_count.setText(quantity);
                        }
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.business_quick_buy_4:
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可买仓数不足",Toast.LENGTH_SHORT).show();
                        business_quick_buy_count.setText("0");
                    }else {
                        // Uses integer division, so quantity 10 gives 2 here, 3 for the third
                        // button and 5 for the half button.
                        business_quick_buy_count.setText(Integer.parseInt(quantity)/4+"");
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.business_quick_buy_3:
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可买仓数不足",Toast.LENGTH_SHORT).show();
                        business_quick_buy_count.setText("0");
                    }else {
                        business_quick_buy_count.setText(Integer.parseInt(quantity)/3+"");
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.business_quick_buy_2:
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可买仓数不足",Toast.LENGTH_SHORT).show();
                        business_quick_buy_count.setText("0");
                    }else {
                        business_quick_buy_count.setText(Integer.parseInt(quantity)/2+"");
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.business_quick_buy_1:
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可买仓数不足",Toast.LENGTH_SHORT).show();
                        business_quick_buy_count.setText("0");
                    }else {
                        business_quick_buy_count.setText(quantity+"");
                    }
                }else {
                    Toast.makeText(context,"请重新点击买入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.business_quick_buy_cancel:
                dismiss();
                break;
            case R.id.business_quick_buy_sure://点击确认去买开
                // Blocks the order only when quantity is exactly "0"; an unknown quantity still
                // lets the order go out.
                if (!TextUtils.isEmpty(quantity)) {
                    if (quantity.equals("0")){
                        Toast.makeText(context,"可购买仓数为0，不能下单",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                initNetWorkBuy();
                // The dialog closes right after the order is sent, so the result toast and refresh
                // come from the handler after dismissal.
                dismiss();
                break;

        }

    }
    /**
     * Queries the maximum buyable count for the current contract at price. Only a success response
     * updates quantity; other outcomes show a toast.
     */
    private void initNetWorkBig() {
        if (contractsBean==null){
            Toast.makeText(context,"服务器出错",Toast.LENGTH_SHORT).show();
            return;
        }
        String accessToken = SpUtils.getString(context,"token","accessToken");
        String secretKey = SpUtils.getString(context, "token", "secretKey");
        String url = "https://trade.example/api";
        long timestamp = System.currentTimeMillis();
        String actionName = "ExchQueryMaxTradeQty";
        LinkedHashMap<String,String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("gameId",gameId);
        linkedHashMap.put("market",contractsBean.getMarket());

        linkedHashMap.put("code",contractsBean.getCode());
        System.out.println(contractsBean.getCode());
        linkedHashMap.put("orderPrice",price);

        // LinkedHashMap keeps insertion order, so the JSON key order is fixed. The same payload
        // string is both signed and sent.
        String payload = gson.toJson(linkedHashMap);
        // The signature is StringUtils.encryptToSHA over accessToken, actionName, payload,
        // timestamp and secretKey joined in that order. The server therefore needs the same
        // timestamp field to check it.
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + timestamp + secretKey);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload",payload)
                .add("timestamp",timestamp+"")
                .add("accessToken",accessToken)
                .add("actionName",actionName)
                .add("sign",sign)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println(json);
                final BigBean bigBean = gson.fromJson(json,BigBean.class);
                // The message text is checked before resultCode, so an out-of-hours reply shows
                // toast 7 even when its code is non-zero.
                if (bigBean.getMessage().equals("非交易时间段")){
                    handler.sendEmptyMessage(7);
                }else if (!bigBean.getResultCode().equals("0")) {
                    handler.sendEmptyMessage(0);
                    return;
                }else {
                    // Written on the OkHttp callback thread and read later by click handlers on
                    // the main thread.
                    quantity = bigBean.getQuantity();
                }
            }
        });
    }
    /**
     * Places the order with the count text as it is at click time. It uses the same signing scheme
     * and endpoint as the max-quantity query.
     */
    private void initNetWorkBuy(){
        if (contractsBean==null){
            Toast.makeText(context,"服务器出错",Toast.LENGTH_SHORT).show();
            return;
        }
        String accessToken = SpUtils.getString(context,"token","accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        String url = "https://trade.example/api";
        long timestamp = System.currentTimeMillis();
        String actionName = "ExchMakeOrder";
        LinkedHashMap<String,String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("gameId",gameId);
        linkedHashMap.put("category","1");
        linkedHashMap.put("market",contractsBean.getMarket());
        linkedHashMap.put("code",contractsBean.getCode());
        linkedHashMap.put("orderPrice",price);
        // Sent as raw text, so it may be empty or larger than quantity if the user typed that.
        linkedHashMap.put("orderQty",business_quick_buy_count.getText().toString());
        linkedHashMap.put("orderType","0");
        linkedHashMap.put("buySellFlag","1");
        linkedHashMap.put("openCloseFlag","1");
        String payload = gson.toJson(linkedHashMap);
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + timestamp + key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload",payload)
                .add("timestamp",timestamp+"")
                .add("accessToken",accessToken)
                .add("actionName",actionName)
                .add("sign",sign)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println(json);
                 successBeen = gson.fromJson(json,ContractsSuccessBeen.class);
                // Here resultCode is compared as an int. Code 0 leads to the success path, -4
                // shows the server's own message, and any other code shows an order failure.
                if (successBeen.getResultCode() == 0) {
                    handler.sendEmptyMessage(3);
                }else if (successBeen.getResultCode() == -4) {
                    handler.sendEmptyMessage(4);
                }else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }
    //点击下单刷新
    public void initNetWorkHold() {
        String accessToken = SpUtils.getString(context,"token","accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        String url = "https://trade.example/api";
        long timestamp = System.currentTimeMillis();
        String actionName = "ExchQueryOrder";
        LinkedHashMap<String,String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("gameId",gameId);
        linkedHashMap.put("category","1");
        linkedHashMap.put("market","A1");
        linkedHashMap.put("code","1");
        linkedHashMap.put("orderType","H");
        linkedHashMap.put("startDate","");
        linkedHashMap.put("endDate","");
        linkedHashMap.put("targetID","");
        linkedHashMap.put("fetchSize","20");
        String payload = gson.toJson(linkedHashMap);
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + timestamp + key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload",payload)
                .add("timestamp",timestamp+"")
                .add("accessToken",accessToken)
                .add("actionName",actionName)
                .add("sign",sign)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            private PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean;
            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println("持仓查询"+json);
                PrimaryOpenChildLiseBeen holderBean=gson.fromJson(json,PrimaryOpenChildLiseBeen.class);

                // Takes only the first category from the response.
                categoryListBean=holderBean.getCategoryList().get(0);

                orderList = categoryListBean.getOrderList();
                handler.sendEmptyMessage(5);//刷新
            }
        });


    }

    /**
     * Must be called before setPrice, because the query it starts needs the contract's market and
     * code.
     */
    public void setContractsBean(ContractBeen.ContractsBean contractsBean) {
        this.contractsBean = contractsBean;
    }

    public void setPrice(String price) {
        this.price = price;
        // The label always shows the market-price text, whatever price was given.
        currentPrice.setText("市价");
        // Each call starts a new max-quantity query, and quantity keeps its old value until the
        // new reply arrives.
        initNetWorkBig();
    }

    /**
     * Supplies the list and adapter that message 5 updates after a successful order.
     */
    public void setAdapter(PrimaryOpenExpandableAdapter primaryOpenExpandableAdapter, List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList, String flag) {
        this.primaryOpenExpandableAdapter = primaryOpenExpandableAdapter;
        this.childBeenList=childBeenList;
        this.flag=flag;
    }
}
