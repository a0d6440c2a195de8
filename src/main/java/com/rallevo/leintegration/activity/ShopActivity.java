/*
 * Goods-detail and redemption screen. onCreate loads the goods through QueryShopGoods and the
 * user's points through QueryUserInfo in parallel. Both handlers compare needCodes with haveCode
 * and grey out submit when the points fall short. A submit first collects order fields from an
 * ActionSheetDialog into json2. checkInfoForSubmit then either routes through the create-password
 * screen or opens the pay-password dialog, and bindInfo sends CreateShopOrder. On success a
 * loginStatusChanged broadcast is sent and the order list replaces this screen.
 */
package com.rallevo.leintegration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.OrderBean;
import com.rallevo.leintegration.bean.ShopGoodsBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.ActionSheetDialog;
import com.rallevo.leintegration.view.DialogPayPWD;
import com.rallevo.leintegration.view.HeadDialog;
import com.rallevo.leintegration.view.ProgressWebView;

public class ShopActivity extends BaseActivity {
    private ImageView banner;
    private TextView needCore;
    private TextView title;
    private Button submit;
    ActionSheetDialog sheetDialog;
    private String id;
    private ShopGoodsBean bean;
    HeadDialog dialog;//提示输入密码
    /**
     * Order request body. It stays null until the action sheet is submitted and then persists, so
     * later taps skip the sheet and reuse the same fields and goodsId.
     */
    JSONObject json2;
    private EditText messageCode;//支付密码输入框
    private DisplayImageOptions displayImageOptions;
    /**
     * True only after a QueryUserInfo reply with result code 0; every submit path does nothing
     * while it is false.
     */
    private boolean loginStatus;
    LoginBean loginBean;
    private ProgressWebView detail;
    /**
     * Both start at 0 and are filled by separate responses, so only the reply that arrives second
     * sees both real values.
     */
    private int haveCode;//目前有的积分
    private int needCodes;//需要兑换的积分
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_shop);
        // Images are cached neither in memory nor on disk, and RGB_565 decodes them at two bytes
        // per pixel.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        initUI();
        initData();//获取商品详情
        isLogining(false);
    }

    private void initData() {
        JSONObject json = new JSONObject();
        json.put("goodsId", id);
        OkHttpManager.sendLe(this, json, "QueryShopGoods", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ShopActivity.this, "数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_success:
                        bean = JSONObject.parseObject("" + msg.obj, ShopGoodsBean.class);
                        if (bean.getResultCode() == 0) {
                            ImageLoader.getInstance().displayImage(bean.getGoods().getImage(), banner, displayImageOptions);
                            needCore.setText(bean.getGoods().getPrice() + "");
                            needCodes = bean.getGoods().getPrice();//需要＊＊积分
                            // Runs independently of isLogining. If the points reply is already in,
                            // this disables submit when the price exceeds the points. Example:
                            // price 500 with points 300 greys the button out; price 300 with
                            // points 500 leaves it unchanged.
                            if (loginStatus && needCodes > haveCode) {
                                submit.setClickable(false);
                                submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                            }
                            title.setText(bean.getGoods().getName());
                        }
                        break;
                }
            }
        });
    }

    private void initUI() {
        // id is read here because initData, called after initUI, sends it as goodsId and the web
        // page path uses it; with no extras it stays null.
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
        }
        submit = findViewById(R.id.btn_submit);
        banner = findViewById(R.id.img_banner);
        needCore = findViewById(R.id.tv_how_much);
        title = findViewById(R.id.tv_what_name);
        detail = findViewById(R.id.good_detail);
        detail.initWebView();
        detail.loadUrl("https://shop.example/shop-goods/" + id);
        // Both specs are UNSPECIFIED with size 0, so the web view is measured at its own desired
        // size with no limit.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        detail.measure(w,h);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the action sheet. Once json2 holds the sheet's values, later
                // taps go straight to the password check. Nothing happens while loginStatus is
                // false.
                if (json2 != null) { //调用校验信息，支付密码
                    if (loginStatus) {
                        checkInfoForSubmit();
                    }
                } else {
                    if (loginStatus) {
                        showSheetDialog();//弹出对话框
                    }
                }
            }
        });
    }

    public void showSheetDialog() {
        // 弹出选择器
        sheetDialog = new ActionSheetDialog(this).builder();
        sheetDialog.setCanceledOnTouchOutside(true).setDoSubmit(new ActionSheetDialog.OnSubmit() {
            @Override
            public void onClick(int which) {
                // The sheet's values become the order body, with goodsId added from the intent
                // extra.
                json2 = sheetDialog.getValues();
                json2.put("goodsId", id);
                checkInfoForSubmit();
            }
        }).show();
    }

    private void checkInfoForSubmit() {
        if (loginStatus) {
            // Without a trade password, creation starts with request 0, and onActivityResult
            // refreshes the user info on return and continues to payment on success.
            if (!loginBean.isHasTradePassword()) {
                startActivityForResult(new Intent(this, CreatPayPWDActivity.class), 0);
            } else {
                doSubmit();
            }
        }
    }

    /**
     * flag is true only when returning from a successful password creation. Then, if submit is
     * still clickable after the points check, the flow continues into checkInfoForSubmit.
     */
    private void isLogining(final boolean flag) {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ShopActivity.this, "数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            haveCode = loginBean.getJfAmount();
                            // Example: needCodes 500 and haveCode 300 shows a shortfall of 200 and
                            // disables submit. If the goods reply has not arrived yet, needCodes
                            // is still 0, so this branch enables submit and leaves the next
                            // comparison to initData.
                            if (needCodes > haveCode) {
                                Log.e("需要的和有的", needCodes + ":" + haveCode);
                                // An exception from building or showing the dialog is only
                                // printed, and the button state below is still applied.
                                try {
                                    alertDialog = new AlertDialog.Builder(ShopActivity.this)
                                            .setTitle("提示")
                                            .setMessage("您还差" + (needCodes - haveCode) + "可用积分才能兑换，快去进行模拟交易吧")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                submit.setClickable(false);
                                submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                            } else {
                                submit.setClickable(true);
                                submit.setBackgroundResource(R.drawable.btn_bg_king);
                            }
                            if (flag) {
                                if (submit.isClickable()) {
                                    checkInfoForSubmit();
                                }
                            }
                        } else {
                            // Any nonzero result code counts as not logged in: submit is disabled
                            // and loginStatus blocks every submit path.
                            loginStatus = false;
                            //提示请先登录获取积分后在购买
                            try {
                                alertDialog = new AlertDialog.Builder(ShopActivity.this)
                                        .setTitle("提示")
                                        .setMessage("请先进入学堂答题赢取积分后再来换购")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            submit.setClickable(false);
                            submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                        }

                        break;
                }
            }
        });        //先检查登录状况，积分是否足够
    }

    private synchronized void doSubmit() {
        // bean is null until QueryShopGoods succeeds, so a submit before then only shows the error
        // toast.
        if (bean == null) {
            ToastUtil.showShort(ShopActivity.this, "数据异常，请稍后重试！");
            return;
        }
        // The pay-password dialog shows the goods price. Closing it drops the typed password
        // without sending anything.
        dialog = DialogPayPWD.showDialog(ShopActivity.this);
        Button dialogSubmit = (Button) dialog.findViewById(R.id.btn_submit);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_need_pay);
        textView.setText(bean.getGoods().getPrice() + "");
        messageCode = (EditText) dialog.findViewById(R.id.et_pwd);
        ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password keeps the dialog open. Otherwise the order is sent and the
                // dialog closed at once, before any reply arrives.
                if (StringUtils.isEmpty(messageCode.getText().toString())) {
                    ToastUtil.showShort(ShopActivity.this, "请输入支付密码");
                } else {
                    bindInfo();
                    dialog.dismiss();
                }
            }
        });
    }

    private synchronized void bindInfo() {//提交兑换订单
        // json2 is reused across attempts, so each retry overwrites the previous tradePassword.
        json2.put("tradePassword", messageCode.getText().toString());
        OkHttpManager.sendLe(this, json2, "CreateShopOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ShopActivity.this, "数据异常，请稍后重试！");
                        break;

                    // ok_error refreshes the user info with flag false, so the submit flow does
                    // not continue, and broadcasts a login-status change.
                    case OkHttpManager.ok_error:
                        isLogining(false);
                        sendLoginBoard("loginStatusChanged");
                        break;

                    case OkHttpManager.ok_success:
                        OrderBean orderBean = JSONObject.parseObject("" + msg.obj, OrderBean.class);
                        ToastUtil.showShort(ShopActivity.this, orderBean.getMessage());
                        // The server message is shown for any result. Only code 0 broadcasts the
                        // change, closes this screen and opens the order list.
                        if (orderBean.getResultCode() == 0) {//跳转到我的订单
                            sendLoginBoard("loginStatusChanged");
                            finish();
                            startActivity(new Intent(ShopActivity.this, CoreOrderActivity.class));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so it is not left attached to the destroyed window.
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user info is refreshed whenever the create-password screen returns. Only its
        // success result (8) continues into the payment dialog.
        if (requestCode == 0) {
            isLogining(resultCode == 8);
        }
    }



}
