/*
 * Shows the user's point total and lets them redeem a recharge code. On creation it binds the
 * views and sends a QueryUserInfo request whose reply fills the total label. Tapping the next
 * button sends the trimmed code in a QueryRechargeCard request, and when the server accepts it,
 * opens an ExchangeDialog that receives this activity, the card data and the input field. Both
 * requests go through OkHttpManager.sendLe with a Handler that switches on the message's what:
 * ok_success, ok_error or ok_fail. The views must be bound before either request is sent, since
 * both handlers write to them.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.QueryRechargeCard;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.ExchangeDialog;

/**
 * 兑换页面
 */
public class ExchangeActivity extends BaseActivity {
    @Bind(R.id.tv_exchange_total)
    TextView tvExchangeTotal;
    @Bind(R.id.et_exchange_num)
    EditText etExchangeNum;
    @Bind(R.id.btn_exchange_next)
    Button btnExchangeNext;
    /**
     * Counts ok_fail replies to the user-info request. It is never reset, so it keeps growing
     * across every isLogin() call on this activity.
     */
    private int getDataCount2 = 0;
    /**
     * Last parsed user-info reply, overwritten by each successful QueryUserInfo response.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        isLogin();
    }

    /**
     * 查询用户信息并显示积分总数
     */
    public void isLogin() {
        // The request body is an empty JSON object; only the action name QueryUserInfo is passed
        // with it.
        JSONObject jsonObject = new JSONObject();
        OkHttpManager.sendLe(this, jsonObject, "QueryUserInfo",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case OkHttpManager.ok_success:
                                // msg.obj is concatenated into a string before parsing, so any
                                // payload object is parsed through its toString() text.
                                loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                                if (loginBean != null) {
                                    try {
                                        // Result code 0 shows the total followed by the points
                                        // suffix; any other code shows "---".
                                        if (loginBean.getResultCode() == 0) {
                                            tvExchangeTotal
                                                    .setText(loginBean.getTotalJfAmount() + "积分");
                                        } else {
                                            tvExchangeTotal.setText("---");
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                                break;
                            case OkHttpManager.ok_error:
                                ToastUtil.showShort(ExchangeActivity.this, "数据异常，请稍后重试！");
                                break;
                            case OkHttpManager.ok_fail:
                                // The toast needs more than two earlier failures. With the counter
                                // starting at 0, failures one to three stay silent, and the fourth
                                // and each later one shows it.
                                if (getDataCount2 > 2) {
                                    ToastUtil.showShort(ExchangeActivity.this, "数据异常，请稍后重试！");
                                }
                                getDataCount2++;
                                break;
                        }
                    }
                });
    }

    @OnClick(R.id.btn_exchange_next)
    public void onClick() {
        // Leading and trailing spaces are trimmed, so input made only of spaces counts as empty
        // and no request is sent.
        final String cardNo = etExchangeNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(this, "兑换码不能为空，请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cardNo", cardNo);
        // cardNo is final so the handler can pass ExchangeDialog the same code that was sent in
        // this request.
        OkHttpManager.sendLe(this, jsonObject, "QueryRechargeCard",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case OkHttpManager.ok_success:
                                try {
                                    QueryRechargeCard card = JSONObject.parseObject(msg.obj + "", QueryRechargeCard.class);
                                    if (card != null) {
                                        if (card.getResultCode() == 0) {
                                            final int jfAmount = card.getJfAmount();
                                            final QueryRechargeCard.KnowledgeGroupBean knowledgeGroup = card.getKnowledgeGroup();
                                            // A new dialog is built for each accepted code,
                                            // carrying the card's point amount and knowledge
                                            // group, the code, the input field and this activity.
                                            final ExchangeDialog exchangeDialog = new ExchangeDialog(ExchangeActivity.this, R.style.ActionSheetDialogStyle, ExchangeActivity.this, jfAmount, knowledgeGroup, cardNo, etExchangeNum);
                                            exchangeDialog.show();
                                        } else {
                                            // A non-zero result code shows the server's message
                                            // text instead of opening the dialog.
                                            Toast.makeText(ExchangeActivity.this, card.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case OkHttpManager.ok_fail:
                                Toast.makeText(ExchangeActivity.this, "数据请求异常", Toast.LENGTH_SHORT).show();
                                break;
                            case OkHttpManager.ok_error:
                                Toast.makeText(ExchangeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the three view fields back to null.
        ButterKnife.unbind(this);
    }
}
