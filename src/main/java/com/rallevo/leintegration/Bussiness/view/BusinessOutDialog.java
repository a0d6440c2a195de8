/*
 * Runs a dialog that exchanges points out of the trading account for the current game. The
 * constructor reads gameId, builds the view, sets the input mode and starts an account query; its
 * reply reaches the handler as message 1, which shows limitedPoint and stores price. While the
 * user types, a watcher previews the converted amount and clears any entry above limitedPoint.
 * Confirm checks the entry against price, then posts a signed ExchOutPoint request. Its callbacks
 * post messages 0 or 3 to the handler, which shows a toast and, on success, refreshes whichever
 * activities were attached.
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
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryEntryTradeActivity;
import com.rallevo.leintegration.Bussiness.been.Inbeen;
import com.rallevo.leintegration.Bussiness.been.infoBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.LoginBean;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class BusinessOutDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView business_out_cancel, business_out_sure;
    private EditText editIn;
    private TextView totalJfAmount;
    private infoBeen infoBeen;
    private String gameId;
    /**
     * "#0.00" always gives two decimals and at least one integer digit, e.g. 0.5 becomes "0.50".
     */
    private DecimalFormat df2 = new DecimalFormat("#0.00");
    private String price;
    private EditText password;
    private TextView profitAndLossSum, totalAccount, availableAccount, initMargin, transferPoint;
    PrimaryEntryTradeActivity activity;
    PrimaryActivity activityother;

    private LoginBean loginBean;
    private RelativeLayout rl_business_out_money;
    private TextView business_out_money;
    private TextView money_type;
    private String currencyCode;
    private double exchRate;


    /**
     * Created without a Looper argument, so it binds to the thread that builds the dialog; the
     * OkHttp callbacks run elsewhere and post here to touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: the attached activities re-query their data, and a "loginStatusChanged"
                // broadcast goes to any other listeners.
                case 0:
                    Toast.makeText(context, "兑出成功", Toast.LENGTH_SHORT).show();
                    if (activity != null) {
                        activity.initNetWorkInfo();
                        activity.initNetWorkHold();
                    }
                    if (activityother != null) {
                        activityother.initNetWorkInfo();
                    }
                    context.sendBroadcast(new Intent("loginStatusChanged"));
                    break;
                // The info reply is already in infoBeen; its result code is parsed here, so a
                // non-numeric code would throw on this thread.
                case 1:
                    int resultCodeinfo = Integer.parseInt(infoBeen.getResultCode());
                    if (0 == resultCodeinfo) {
                        // The figure shown is limitedPoint from setLimitedPoint, not from the
                        // reply; a negative value shows "0".
                        if (limitedPoint >= 0) {

                            totalJfAmount.setText(df2.format(limitedPoint));
                        } else {
                            totalJfAmount.setText("0");
                        }
                        // BigDecimal gives plain digits, e.g. "1E+3" becomes "1000", so the
                        // Double.parseDouble check in onClick reads a normal number.
                        price = new BigDecimal(infoBeen.getTotalAccount()).toPlainString();

                    } else {
                        Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 3:
                    Toast.makeText(context, "兑出失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Builds no view and leaves context null; only the styled constructors set up the dialog.
     */
    public BusinessOutDialog(Context context) {
        super(context, 0);
    }

    /**
     * Leaves currencyCode null and exchRate 0, so the preview and the gameId "3" point value come
     * out as 0.
     */
    public BusinessOutDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        gameId = SpUtils.getString(context, "gameId", "gameId");
        // initView must run first, because initData and initListenet use the views it finds.
        initView();
        initData();
        initListenet();
    }
    public BusinessOutDialog(Context context, int style,String currencyCode,double exchRate) {
        super(context, style);
        this.context = context;
        this.currencyCode=currencyCode;
        this.exchRate=exchRate;
        gameId = SpUtils.getString(context, "gameId", "gameId");
        initView();
        initData();
        initListenet();
    }
    private void initView() {
        View view = View.inflate(context, R.layout.business_out, null);
        money_type = (TextView) view.findViewById(R.id.money_type);
        business_out_cancel = (TextView) view.findViewById(R.id.business_out_cancel);
        business_out_sure = (TextView) view.findViewById(R.id.business_out_sure);
        totalJfAmount = (TextView) view.findViewById(R.id.business_out_totalJfAmount);
        editIn = (EditText) view.findViewById(R.id.business_out_editIn);
        rl_business_out_money = (RelativeLayout) view.findViewById(R.id.rl_business_out_usa);
        business_out_money = (TextView) view.findViewById(R.id.business_out_editIn_money);


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        // Four-fifths of the screen width, e.g. 1080 - 216 = 864 px.
        view.setMinimumWidth(width - width / 5);
        setContentView(view);
    }

    private void initData() {
        // For gameId "3" the layout's own input type stands and the converted-amount row is shown;
        // other games accept digits only, so the entry is a whole point count.
        if (TextUtils.equals(gameId, "3")) {
            rl_business_out_money.setVisibility(View.VISIBLE);
            money_type.setText("兑出美元");
        } else {
            rl_business_out_money.setVisibility(View.GONE);
            editIn.setHint("请输入积分换出数量");
            editIn.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        // The query is asynchronous, so price stays null until its reply is handled.
        initNetWorkInfo();
    }

    private void initListenet() {
        business_out_cancel.setOnClickListener(this);
        business_out_sure.setOnClickListener(this);
        editIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "." is caught before parsing because Float.parseFloat(".") throws.
                if (TextUtils.isEmpty(s.toString())) {
                    business_out_money.setText("");
                } else if (TextUtils.equals(".", s.toString())) {
                    business_out_money.setText("");
                } else if (Float.parseFloat(s.toString()) > limitedPoint) {
                    Toast.makeText(context, "已超出资产值，请重新输入", Toast.LENGTH_SHORT).show();
                    // Clearing the text fires this watcher again with an empty string, which also
                    // blanks the preview.
                    editIn.setText("");
                    business_out_money.setText("");
                } else {
                    // The cast truncates toward zero, e.g. 12.5 × 6.8 = 85.0 shows "85积分".
                    business_out_money.setText((int) (Double.parseDouble(s.toString()) * exchRate) + "积分");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_out_cancel:
                dismiss();
                break;
            case R.id.business_out_sure:
                // A lone "." is no count either, as the preview above treats it.
                if (TextUtils.isEmpty(editIn.getText().toString()) || TextUtils.equals(".", editIn.getText().toString())) {
                    Toast.makeText(context, "数量不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(gameId, "3")) {
                    // Reads the points back out of the preview, e.g. "85积分" splits to ["85"].
                    String[] split = business_out_money.getText().toString().split("积分");
                    // A preview of "0积分" gives 0 and is refused here.
                    if (Double.parseDouble(split[0]) * (exchRate * 10) < 1) {
                        Toast.makeText(context, "不足1积分不能兑换哦！！！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // price is null until the account reply arrives, so confirming before then, or
                // after a failed query, is refused.
                if (price == null || Double.parseDouble(editIn.getText().toString()) > Double.parseDouble(price)) {
                    Toast.makeText(context, "兑入积分不能大于可用资产", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request reads editIn before dismiss; its reply arrives later through the
                // handler, which outlives the dismissed dialog.
                initNetWork();
                dismiss();
                break;
        }
    }

    /**
     * Shared between the watcher, which uses it as the cap, and handler case 1, which shows it.
     */
    private float limitedPoint;

    private void initNetWork() {

        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String secretKey = SpUtils.getString(context, "token", "secretKey");
        long currentTimeMillis = System.currentTimeMillis();
        String action = "ExchOutPoint";
        Gson gson = new Gson();
        // Insertion order fixes the JSON key order, so the payload string is stable.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        // For gameId "3" the converted, truncated point count is sent; other games send the
        // digit-only entry as typed.
        int point = (int) (Double.parseDouble(editIn.getText().toString()) * exchRate);
        if (TextUtils.equals(gameId, "3")) {
            map.put("point", point + "");
        } else {
            map.put("point", editIn.getText().toString());
        }
        map.put("currencyCode", currencyCode);
        map.put("money",editIn.getText().toString());
        String payload = gson.toJson(map);

        // The sign covers the exact payload and timestamp strings that go into the form below.
        String sign = StringUtils.encryptToSHA(accessToken + action + payload + currentTimeMillis + secretKey);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", currentTimeMillis + "")
                .add("accessToken", accessToken)
                .add("actionName", action)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Runs off the main thread, so the failure toast goes through the handler
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept in json.
                String json = response.body().string();
                System.out.println(json);
                Gson gson = new Gson();
                Inbeen inbeen = gson.fromJson(json, Inbeen.class);
                // Result codes other than 0 and -1001 post no message.
                if (inbeen.getResultCode()==0) {
                    handler.sendEmptyMessage(0);
                } else if (inbeen.getResultCode()==-1001) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    public void setLimitedPoint(float limitedPoint) {
        // A zero value is ignored, e.g. setting 50 and then 0 leaves 50.
        if (limitedPoint != 0.00f) {
            this.limitedPoint = limitedPoint;
        }
    }

    /**
     * Signed like initNetWork, but with gameId as the only payload field; on failure it only
     * prints, so price stays null.
     */
    private void initNetWorkInfo() {
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String secretKey = SpUtils.getString(context, "token", "secretKey");
        long currentTimeMillis = System.currentTimeMillis();
        String action = "ExchQueryAccountInfo";
        Gson gson = new Gson();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        String payload = gson.toJson(map);

        String sign = StringUtils.encryptToSHA(accessToken + action + payload + currentTimeMillis + secretKey);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", currentTimeMillis + "")
                .add("accessToken", accessToken)
                .add("actionName", action)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(requestBody)
                .build();


        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("信息查询失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                Gson gson = new Gson();
                // infoBeen is set on the OkHttp thread before message 1 is sent, so the handler
                // reads the new reply.
                infoBeen = gson.fromJson(json, com.rallevo.leintegration.Bussiness.been.infoBeen.class);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Optional; when set, this activity reloads its info and holdings after a successful exchange.
     */
    public void setContext(PrimaryEntryTradeActivity activity) {
        this.activity = activity;
    }
    /**
     * Optional; when set, this activity reloads only its info after a successful exchange.
     */
    public void setContextother(PrimaryActivity activity) {
        activityother = activity;
    }

}
