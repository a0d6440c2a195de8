/*
 * Confirmation dialog for redeeming a code. onCreate inflates the layout at four fifths of screen
 * width, fills the description from the points amount and the optional course, and wires the
 * buttons. Confirming posts the code as a "CardRecharge" request through OkHttpManager.sendLe. The
 * reply handler shows the server message; on success it also clears the caller's input field, has
 * the activity recheck login and broadcast the change, and then opens a second dialog for a
 * redeemed course. The dialog dismisses itself as soon as the request is sent, so the reply is
 * handled after it has closed.
 */
package com.rallevo.leintegration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.ExchangeActivity;
import com.rallevo.leintegration.activity.NewLearnActivity;
import com.rallevo.leintegration.bean.CardRecharge;
import com.rallevo.leintegration.bean.QueryRechargeCard;
import com.rallevo.leintegration.http.OkHttpManager;

public class ExchangeDialog extends Dialog {

    private LinearLayout ll_account;
    private LinearLayout ll_knowledge;
    private TextView exchange_num;
    private TextView exchange_knowledge;
    private TextView tv_exchange;
    private TextView cancle;
    private TextView sure;
    private ExchangeActivity activity;
    private Context mContext;
    private View view;
    private EditText edit_num;
    /**
     * Points the code grants; 0 means none, which drops points from the description.
     */
    private int jfAmout;
    private String cardNo;//兑换码
    /**
     * Course the code grants, or null when it grants none; it also gates the follow-up dialog.
     */
    private QueryRechargeCard.KnowledgeGroupBean knowledgeGroupBean;

    /**
     * edti_num is the activity's code input, cleared only after a successful redemption.
     */
    public ExchangeDialog(Context context, int theme, ExchangeActivity activity, int jfAmout, QueryRechargeCard.KnowledgeGroupBean knowledgeGroupBean, String cardNo, EditText edti_num) {
        super(context, theme);
        mContext = context;
        this.activity = activity;
        this.jfAmout = jfAmout;
        this.cardNo = cardNo;
        edit_num = edti_num;
        this.knowledgeGroupBean = knowledgeGroupBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout file's size params are not applied and the
        // minimum width below sets the size.
        view = View.inflate(mContext, R.layout.business_user_exchange, null);
        //获取屏幕的宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        display.getHeight();
        // Integer arithmetic: a 1080 px wide screen gives 1080 - 216 = 864 px, four fifths of it.
        view.setMinimumWidth(screenWidth - screenWidth / 5);
        // initView must run first because initData and initListener use the views it binds.
        initView();
        initData();
        initListener();
        setContentView(view);
    }

    private void initListener() {
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        /*
        发送兑换数据
         */
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body holds only the redemption code. The Handler below takes the
                // looper of the click thread, which is the main thread, so the reply and its UI
                // updates run there.
                JSONObject js = new JSONObject();
                try {
                    js.put("cardNo", cardNo);
                    // Reply codes: ok_success carries the response body, ok_error is a failed call or
                    // an unreadable reply, ok_fail an expired token (a new one is being fetched).
                    OkHttpManager.sendLe(mContext, js, "CardRecharge", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case OkHttpManager.ok_success:
                                    // The body string is parsed into CardRecharge; a null result
                                    // shows nothing.
                                    CardRecharge cardRecharge = JSONObject.parseObject(msg.obj + "", CardRecharge.class);
                                    if (cardRecharge != null) {
                                        // Result code 0 is success; any other code only shows the
                                        // server's message.
                                        if (cardRecharge.getResultCode() == 0) {
                                            Toast.makeText(mContext, cardRecharge.getMessage(), Toast.LENGTH_SHORT).show();
                                            edit_num.setText("");
                                            // The activity rechecks login state and then
                                            // broadcasts the change; both happen only on success.
                                            activity.isLogin();
                                            //发送广播
                                            activity.sendLoginBoard("loginStatusChanged");
                                            if (knowledgeGroupBean != null) {
                                                showDialog();
                                            }
                                        } else {
                                            Toast.makeText(mContext, cardRecharge.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case OkHttpManager.ok_error:
                                    //网络错误
                                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case OkHttpManager.ok_fail:
                                    //其他错误
                                    Toast.makeText(mContext, "数据请求异常", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs right after the request is queued, and also after a JSONException, so
                // the dialog is already closed when the reply arrives; the handler keeps mContext
                // and activity to use then.
                dismiss();
            }
        });
    }

    /*
    课程兑换成功提示
     */
    private void showDialog() {
        // Only called with a non-null course, whose name the tip text includes.
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View view = View.inflate(mContext, R.layout.business_user_exchange_part2, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_exchange_tip);
        TextView tv_cancel = (TextView) view.findViewById(R.id.exchange_user_part_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.exchange_user_part_sure);
        tv_tip.setText("您的课程“" + knowledgeGroupBean.getName() + "”兑换成功,请到已购课程查看");
        dialog.setContentView(view);
        dialog.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts NewLearnActivity from mContext and then closes the prompt;
                // cancelling only closes it.
                Intent intent = new Intent(mContext, NewLearnActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        // The amount is shown even when it is 0.
        exchange_num.setText("" + jfAmout);
        // Chooses among three texts: points and course, course only, or points only. For example,
        // jfAmout 50 with a course gives the combined text. With neither, the layout's own text
        // stays.
        if (knowledgeGroupBean != null && jfAmout != 0) {
            tv_exchange.setText("您的兑换码可以兑换" + jfAmout + "积分和“" + knowledgeGroupBean.getName() + "”课程");
        } else if (knowledgeGroupBean != null) {
            tv_exchange.setText("您的兑换码可以兑换“" + knowledgeGroupBean.getName() + "”课程");
        } else if (jfAmout != 0) {
            tv_exchange.setText("您的兑换码可以兑换" + jfAmout + "积分");
        }
    }

    /**
     * Binds the children of the inflated view, so it needs onCreate's inflate first.
     */
    private void initView() {
        exchange_num = (TextView) view.findViewById(R.id.tv_exchang_num);
        exchange_knowledge = (TextView) view.findViewById(R.id.tv_exchang_knowledge);
        tv_exchange = (TextView) view.findViewById(R.id.tv_exchange);
        ll_knowledge = (LinearLayout) view.findViewById(R.id.ll_knowledge);
        ll_account = (LinearLayout) view.findViewById(R.id.ll_account);
        cancle = (TextView) view.findViewById(R.id.exchange_user_cancel);
        sure = (TextView) view.findViewById(R.id.exchange_user_sure);
    }
}
