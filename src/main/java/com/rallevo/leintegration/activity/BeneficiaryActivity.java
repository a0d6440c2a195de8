/*
 * Shows the user's beneficiaries as a list of phone numbers, along with the user's score balance
 * and a rule text, and lets the user add, delete or transfer score to a beneficiary. Every server
 * call goes through OkHttpManager.sendLe with a command name, a JSON body and a Handler. The
 * Handler receives ok_error, ok_fail or ok_success, and on success the payload is parsed with
 * fastjson into a bean whose result code 0 means success. Several fields are shared between the
 * request handlers and the list adapter's click listeners: the adapter, the rule text, the loaded
 * user bean and the open transfer dialog. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so NotifyBenifit can refresh the screen after another screen posts a
 * BenifitEvent.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.BenifitListBean;
import com.rallevo.leintegration.bean.BenifitRuleBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.event.BenifitEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is filled by three independent requests started in initData. Each request reports
 * back through its own Handler and updates its own views.
 */
public class BeneficiaryActivity extends BaseActivity {


    /**
     * The six view fields below are assigned by the generated ViewBinder when ButterKnife.bind
     * runs. They stay package-visible for that reason.
     */
    @Bind(R.id.title_benifit)
    TitleBar titleBenifit;
    @Bind(R.id.tv_score_transform)
    TextView tvScoreTransform;
    @Bind(R.id.lv_benifit)
    ListView lvBenifit;
    @Bind(R.id.empty_tv_benifit)
    TextView empty;
    @Bind(R.id.loading_benifit_list)
    ProgressBar loading;
    @Bind(R.id.tv_benifit_rule)
    TextView rule;
    /**
     * Holds the most recently opened transfer dialog. transformScore dismisses whatever dialog
     * this field points to when the server reply arrives.
     */
    private Dialog dialogTransform;
    private ImageView icon_right;
    private LoginBean loginBean;
    private BenifitAdapter benifitAdapter;
    /**
     * The shown code never adds to this list. It backs the adapter both before the first load and
     * when the server answers -4.
     */
    private List<String> emptyList = new ArrayList<>();
    /**
     * Set by queryRule on success. Used both for the rule label and as the "benifitRule" extra
     * passed to AddBeneficiaryActivity.
     */
    private String ruleIntr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary);
        // Must come after setContentView, because the binder looks the ids up in the activity's
        // content view. Must also come before initView, which dereferences titleBenifit.
        ButterKnife.bind(this);
        // Registering here lets NotifyBenifit receive BenifitEvent posts for as long as the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        // The right-hand icon is a child view of the TitleBar, found by id and turned into the
        // "add beneficiary" button.
        icon_right = (ImageView) titleBenifit.findViewById(R.id.img_right);
        icon_right.setImageResource(R.mipmap.icon_plug);
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeneficiaryActivity.this, AddBeneficiaryActivity.class);
                // If queryRule has not succeeded yet, the intent is sent without the rule extra.
                if (!TextUtils.isEmpty(ruleIntr)) {
                    intent.putExtra("benifitRule", ruleIntr);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Starting with an empty adapter makes the empty view visible until queryBenifit replaces
        // the adapter.
        benifitAdapter = new BenifitAdapter(this, emptyList);
        lvBenifit.setAdapter(benifitAdapter);
        // The ListView shows the empty TextView whenever the adapter's getCount returns 0.
        lvBenifit.setEmptyView(empty);
        isLogining();
        queryBenifit();
        queryRule();
    }

    /**
     * Requests QueryUserInfo with an empty body. On result code 0 it stores the bean and shows its
     * jfAmount as the score balance. It is called again after a transfer and after a BenifitEvent
     * so the balance stays current.
     */
    public void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            tvScoreTransform.setText(loginBean.getJfAmount() + "");
                        } else {
                            ToastUtil.showToast(BeneficiaryActivity.this, "" + loginBean.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Loads the beneficiary list with an empty body and installs a new adapter for the result.
     * deleteBenifit and NotifyBenifit call it again to reload the list from the server.
     */
    private void queryBenifit() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryBeneficiary", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        // Every outcome, errors included, hides the progress bar and shows the
                        // list, so the screen never stays in the loading state.
                        loading.setVisibility(View.GONE);
                        lvBenifit.setVisibility(View.VISIBLE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);
                        lvBenifit.setVisibility(View.VISIBLE);
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            BenifitListBean benifitListBean = JSONObject.parseObject("" + msg.obj, BenifitListBean.class);
                            if (benifitListBean != null) {
                                if (benifitListBean.getResultCode() == 0) {
                                    List<String> beneficiaries = benifitListBean.getBeneficiaries();
                                    // A fresh adapter wraps the list returned by the server. If
                                    // that list is null, getCount returns 0 and the empty view
                                    // appears.
                                    benifitAdapter = new BenifitAdapter(BeneficiaryActivity.this, beneficiaries);
                                    lvBenifit.setAdapter(benifitAdapter);
                                } else if (benifitListBean.getResultCode() == -4) {
                                    benifitAdapter = new BenifitAdapter(BeneficiaryActivity.this, emptyList);
                                    lvBenifit.setAdapter(benifitAdapter);
                                } else {
                                    ToastUtil.showToast(BeneficiaryActivity.this, "" + benifitListBean.getMessage());
                                }
                            }
                        } catch (Exception e) {

                        }
                        loading.setVisibility(View.GONE);
                        lvBenifit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Loads the rule text with QueryBeneficiaryConfig. Only result code 0 changes anything; other
     * codes and parse errors leave the rule label and ruleIntr as they were.
     */
    private void queryRule() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryBeneficiaryConfig", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            BenifitRuleBean benifitRuleBean = JSONObject.parseObject("" + msg.obj, BenifitRuleBean.class);
                            if (benifitRuleBean != null) {
                                if (benifitRuleBean.getResultCode() == 0) {
                                    ruleIntr = benifitRuleBean.getRuleIntr();
                                    rule.setText(ruleIntr);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends a score transfer to one beneficiary, identified by mobile, with the amount and trade
     * password from the dialog. The caller disables confirm before calling. Every reply path here
     * makes it clickable again, so the user can retry.
     */
    private void transformScore(final String mobile, long amount, String tradePassword, final Button confirm) {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("amount", amount);
        json.put("tradePassword", tradePassword);
        OkHttpManager.sendLe(this, json, "UserTransferReward", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            // Re-enabled before parsing, so the button is restored even if parsing
                            // throws.
                            confirm.setClickable(true);
                            BaseBean baseBean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                            if (baseBean != null) {
                                // On success the balance is reloaded, the loginStatusChanged
                                // broadcast is sent through the inherited sendLoginBoard, the
                                // dialog is closed, and the server's message is shown.
                                if (baseBean.getResultCode() == 0) {
                                    isLogining();
                                    sendLoginBoard("loginStatusChanged");
                                    dialogTransform.dismiss();
                                    ToastUtil.showToast(BeneficiaryActivity.this, "" + baseBean.getMessage());
                                } else if (baseBean.getResultCode() == -4) {
                                    if (TextUtils.equals(baseBean.getMessage(), "用户未设置支付密码")) {
                                        ToastUtil.showToast(BeneficiaryActivity.this, "您尚未设置支付密码");
                                        dialogTransform.dismiss();
                                    } else {
                                        ToastUtil.showToast(BeneficiaryActivity.this, "" + baseBean.getMessage());
                                    }
                                } else {
                                    ToastUtil.showToast(BeneficiaryActivity.this, "" + baseBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Asks the server to remove the beneficiary with this mobile. The adapter's delete
     * confirmation calls it. The list is not edited locally; on result code 0 it is reloaded
     * through queryBenifit.
     */
    public void deleteBenifit(String mobile) {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        OkHttpManager.sendLe(this, json, "DeleteBeneficiary", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BeneficiaryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            BaseBean baseBean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                            if (baseBean != null) {
                                if (baseBean.getResultCode() == 0) {
                                    queryBenifit();
                                } else {
                                    ToastUtil.showToast(BeneficiaryActivity.this, "" + baseBean.getMessage());
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    // Called when a BenifitEvent is posted
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyBenifit(BenifitEvent event) {
        // Only events with addTag set trigger a refresh: balance, list, and the loginStatusChanged
        // broadcast.
        if (event.addTag) {
            isLogining();
            queryBenifit();
            sendLoginBoard("loginStatusChanged");
        }
    }

    /**
     * Non-static inner class, so its click listeners can set dialogTransform and call
     * transformScore and deleteBenifit on the activity. It keeps the reference to the list it is
     * given, not a copy.
     */
    class BenifitAdapter extends BaseAdapter {
        private Context context;
        private List<String> mDatas;

        public BenifitAdapter(Context context, List<String> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView falls back to its empty view.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because the rows are plain strings.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once, and their child views are cached in a ViewHolder stored
            // as the tag. Recycled rows read the holder back and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.itme_benifit, null);
                holder = new ViewHolder();
                holder.delete = (Button) convertView.findViewById(R.id.bt_benifit_delete);
                holder.transform = (Button) convertView.findViewById(R.id.bt_benifit_transform);
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_benifit_phone);
                convertView.setTag(holder);
                // Applied only when a row is first inflated. Recycled rows keep the sizes already
                // set.
                AutoUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(mDatas.get(position));
            // Listeners are replaced on every getView call, so a recycled row's buttons act on the
            // position it currently shows.
            holder.transform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and stores it in the activity field. That is
                    // why transformScore can dismiss it later.
                    dialogTransform = new Dialog(context, R.style.ActionSheetDialogStyle);
                    View inflate = View.inflate(context, R.layout.dialog_benifit_transform, null);
                    final EditText score = (EditText) inflate.findViewById(R.id.et_benifit_score);
                    final EditText pw = (EditText) inflate.findViewById(R.id.et_benifit_password);
                    final Button confirm = (Button) inflate.findViewById(R.id.bt_benifit_confirm);
                    dialogTransform.setContentView(inflate);
                    dialogTransform.show();

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the score and the password must be non-empty before anything is
                            // parsed.
                            if (TextUtils.isEmpty(score.getText().toString()) || TextUtils.isEmpty(pw.getText().toString())) {
                                ToastUtil.showToast(context, "不能为空");
                                return;
                            }
                            long amount;
                            try {
                                // The score must be a whole number: "100" gives 100, while "12a"
                                // or "1.5" throws NumberFormatException and only a toast is shown.
                                amount = Long.parseLong(score.getText().toString());
                            } catch (NumberFormatException e) {
                                ToastUtil.showToast(context, "输入有误");
                                return;
                            }
                            // Disabling the button blocks duplicate submissions until
                            // transformScore's handler re-enables it.
                            confirm.setClickable(false);
                            //请求数据
                            transformScore(mDatas.get(position), amount, pw.getText().toString(), confirm);
                        }
                    });
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete confirmation is a local dialog. Both buttons dismiss it, and only
                    // "sure" sends the request.
                    final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                    View inflate = View.inflate(context, R.layout.dialog_delete_benifit, null);
                    TextView content = (TextView) inflate.findViewById(R.id.tv_benifit_del_content);
                    TextView sure = (TextView) inflate.findViewById(R.id.tv_benifit_del_sure);
                    TextView cancle = (TextView) inflate.findViewById(R.id.tv_benifit_del_cancle);

                    // The confirmation text names the phone number shown in this row.
                    content.setText("将用户" + mDatas.get(position) + "从您的受益人列表中移除，您确定么？");
                    dialog.setContentView(inflate);
                    dialog.show();
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request is sent. The row disappears
                            // only after the server confirms and the list is reloaded.
                            dialog.dismiss();
                            deleteBenifit(mDatas.get(position));
                        }
                    });

                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            return convertView;
        }

        /**
         * Caches a row's phone label and its two buttons so recycled rows can be refilled without
         * looking the views up again.
         */
        private class ViewHolder {

            TextView mTextView;
            Button delete, transform;
        }
    }
}
