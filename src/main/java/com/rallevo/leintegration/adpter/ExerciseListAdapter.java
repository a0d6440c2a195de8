/*
 * Binds each contest entry to a list row and turns its pair of status codes into the action
 * button's label, colour and clickability. A tap first checks the saved login flag. Logged-out
 * users go to the login screen through the hosting activity. Logged-in users either sign up, which
 * needs a points check and then a confirmation dialog, or enter the contest screen chosen by topic
 * number. Sign-up posts the contest id through OkHttpManager. On a zero result code it marks the
 * bean as applied, rebinds that row and tells the activity the login state changed.
 */
package com.rallevo.leintegration.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.Bussiness.activity.ExerciseGameKActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.ExerciseActivity;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.ExerciseListBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * The context passed in must be an ExerciseActivity, because the constructor casts it and sign-up
 * and login depend on that activity.
 */
public class ExerciseListAdapter extends CommonAdapter<ExerciseListBean.AwordContestBean> {
    private Context context;
    /**
     * Same object as context, typed so the adapter can call startActivityForResult and
     * sendLoginBoard on it.
     */
    private ExerciseActivity activity;

    public ExerciseListAdapter(Context context, int layoutId, List<ExerciseListBean.AwordContestBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        // Throws ClassCastException if the adapter is built with any other kind of Context.
        activity = (ExerciseActivity) context;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ExerciseListBean.AwordContestBean bean, final int position) {
        // Concatenating with an empty string means a null title shows as the text "null" instead
        // of reaching setText as null.
        holder.setText(R.id.tv_title_exercise_list, "" + bean.getTitle());
        holder.setText(R.id.tv_time_exercise_list, "时间：" + bean.getBeginDate());
        holder.setText(R.id.tv_type_exercise_list, bean.getContestTarget());
        holder.setText(R.id.tv_people_need_exercise_list, "最低开赛人次：" + bean.getPartakeMin() + "人");
        holder.setText(R.id.tv_time_last_exercise_list, "周期:" + bean.getContestPeriod());
        ImageView icon = holder.getView(R.id.icon_exercise_list);
        // Any exception while starting the cover load is swallowed, so the rest of the row still
        // binds.
        try {
            Glide.with(context).load(bean.getImageUri())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .into(icon);
        } catch (Exception e) {
        }
        // Copied into final locals so the anonymous click listener below can read them at click
        // time.
        final int limitJf = bean.getLimitJf();
        final String topicNo = bean.getTopicNo();
        holder.setText(R.id.tv_request_exercise_list, "要求：最低" + limitJf + "积分");
        String contestStatus = bean.getContestStatus();
        final String applyStatus = bean.getApplyStatus();
        // Starts false, so any status code not matched below leaves the button with no action on
        // click.
        boolean clicktag = false;
        // contestStatus, and applyStatus inside the nested switches, must be non-null, because
        // switching on a null String throws NullPointerException.
        switch (contestStatus) {
            // Before the contest starts, only applyStatus "0" gives a clickable sign-up button.
            // The codes "1" to "3" show grey, inert labels.
            case "0"://未开赛
                switch (applyStatus) {
                    case "0":
                        holder.setText(R.id.tv_sign_exercise_list, "报名");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.parseColor("#fc9400"));
                        clicktag = true;
                        break;
                    case "1":
                        holder.setText(R.id.tv_sign_exercise_list, "比赛未开始");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                        clicktag = false;
                        break;
                    case "2":
                        holder.setText(R.id.tv_sign_exercise_list, "报名未开始");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                        clicktag = false;
                        break;
                    case "3":
                        holder.setText(R.id.tv_sign_exercise_list, "报名已截止");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                        clicktag = false;
                        break;
                }
                break;
            // While the contest runs, both "0" (sign up) and "1" (enter) are clickable. For
            // example, contestStatus "1" with applyStatus "1" gives the enter label and clicktag
            // true, which is the only path to the game screens.
            case "1"://开赛中
                switch (applyStatus) {
                    case "0":
                        holder.setText(R.id.tv_sign_exercise_list, "报名");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.parseColor("#fc9400"));
                        clicktag = true;
                        break;
                    case "1":
                        holder.setText(R.id.tv_sign_exercise_list, "进入比赛");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.parseColor("#fc9400"));
                        clicktag = true;
                        break;
                    case "2":
                        holder.setText(R.id.tv_sign_exercise_list, "报名未开始");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                        clicktag = false;
                        break;
                    case "3":
                        holder.setText(R.id.tv_sign_exercise_list, "报名已截止");
                        holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                        clicktag = false;
                        break;
                }
                break;
            // Paused and ended contests ignore applyStatus and always show a grey, inert button.
            case "2"://已暂停
                holder.setText(R.id.tv_sign_exercise_list, "比赛已暂停");
                holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                clicktag = false;
                break;
            case "3"://已结束
                holder.setText(R.id.tv_sign_exercise_list, "比赛已结束");
                holder.setBackgroundColor(R.id.tv_sign_exercise_list, Color.GRAY);
                clicktag = false;
                break;
        }
        final String contestId = bean.getContestId();
        // clicktag is reassigned in the switches, so a final copy is needed for the listener to
        // capture it.
        final boolean finalClicktag = clicktag;
        holder.setOnClickListener(R.id.tv_sign_exercise_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read when the button is tapped rather than at bind time, so a
                // login made after this row was drawn still counts.
                Boolean loginStatus = SpUtils.getBoolean(context, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // If the row was bound as not clickable, a logged-in tap does nothing.
                    if (finalClicktag) {
                        // applyStatus "0" means sign up. Any other value that got past
                        // finalClicktag can only be "1" during a running contest, which means
                        // enter.
                        if (TextUtils.equals(applyStatus, "0")) {
                            int login_jf = SpUtils.getInt(context, "sp_login_user", "login_jf");
                            // The saved points must be at least the contest minimum. For example,
                            // 100 points against limitJf 100 opens the sign-up dialog, while 50
                            // against 100 opens the not-enough dialog.
                            if (login_jf >= limitJf) {//积分足够，进行报名
                                showSignDialog(contestId, position, bean);
                            } else {
                                //积分不足
                                showNotEnough();
                            }
                        } else {//不等于“0”的情况下，就进比赛
                            // An empty or null topicNo, or any value other than "1" or "2", makes
                            // the tap do nothing.
                            if (!TextUtils.isEmpty(topicNo)) {
                                if (TextUtils.equals(topicNo, "1")) {
                                    // Topic "1" hands over the game id through shared preferences
                                    // before starting PrimaryActivity, whereas topic "2" passes it
                                    // as an intent extra.
                                    SpUtils.setString(context, "gameId", "gameId", bean.getGameId());
                                    context.startActivity(new Intent(context, PrimaryActivity.class));
                                }else if(TextUtils.equals(topicNo, "2")){//K线训练
                                    Intent intent = new Intent(context, ExerciseGameKActivity.class);
                                    intent.putExtra("gameId",bean.getGameId());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    // The login result comes back to ExerciseActivity's onActivityResult with
                    // request code 100.
                    activity.startActivityForResult(new Intent(context, NewLoginActivity.class), 100);
                }
            }

        });

    }


    /**
     * Shows a confirmation with the contest title. Confirming dismisses the dialog and then calls
     * requestSign with the same id, position and bean; cancelling only dismisses it.
     */
    private void showSignDialog(final String contestId, final int position, final ExerciseListBean.AwordContestBean bean) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(context, R.layout.dialog_sign_exercise, null);
        TextView content = inflate.findViewById(R.id.tv_content_sign_exercise);
        TextView sure = inflate.findViewById(R.id.tv_exercise_sign_sure);
        TextView cancle = inflate.findViewById(R.id.tv_exercise_sign_cancle);
        content.setText("您即将报名" + bean.getTitle() + ",是否报名?");
        dialog.setContentView(inflate);
        dialog.show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestSign(contestId, position, bean);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the sign-up dialog layout with a points-shortage message. Confirming opens
     * NewEasyBuyActivity so the user can buy courses to earn points.
     */
    private void showNotEnough() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(context, R.layout.dialog_sign_exercise, null);
        TextView content = inflate.findViewById(R.id.tv_content_sign_exercise);
        TextView sure = inflate.findViewById(R.id.tv_exercise_sign_sure);
        TextView cancle = inflate.findViewById(R.id.tv_exercise_sign_cancle);
        content.setText("您的积分不足，购买课程获取积分!");
        dialog.setContentView(inflate);
        dialog.show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, NewEasyBuyActivity.class));
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the contest id under the key "awordContestId" with the action name
     * "AwordContestApply". The outcome arrives as a Handler message whose what field is one of
     * OkHttpManager's ok_ codes.
     */
    private void requestSign(String contestId, final int position, final ExerciseListBean.AwordContestBean bean) {
        JSONObject json = new JSONObject();
        json.put("awordContestId", contestId);
        // The no-argument Handler binds to the calling thread's Looper. This call comes from a
        // click listener, so the replies are handled on the UI thread, where touching views and
        // toasts is allowed.
        OkHttpManager.sendLe(context, json, "AwordContestApply", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A failure and an error, handled further down, both show the same generic
                    // data-error toast.
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(context, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            // Parse exceptions from a malformed reply are caught below and
                            // ignored, so no toast is shown in that case.
                            BaseBean baseBean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                            // A result code of 0 means success; any other code only shows the
                            // server's message.
                            if (baseBean != null && baseBean.getResultCode() == 0) {
                                // Updating the bean in place avoids reloading the list. With
                                // applyStatus "1", the rebind shows "not started" or "enter
                                // contest" depending on contestStatus.
                                bean.setApplyStatus("1");
                                notifyItemChanged(position, bean);
                                // Asks the activity to send its "loginStatusChanged" notification
                                // after a successful sign-up.
                                activity.sendLoginBoard("loginStatusChanged");
                                ToastUtil.showToast(context, "" + baseBean.getMessage());
                            } else {
                                if (baseBean != null) {
                                    ToastUtil.showToast(context, "" + baseBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(context, "数据异常");
                        break;
                }
            }
        });
    }
}
