/*
 * Builds the option list of one quiz question inside a list row, rebuilding the row's RadioGroup
 * children on every bind. A question whose type is "1" gets one RadioButton per option, and any
 * other type gets one CheckBox per option, with the title marked as single or multiple choice. The
 * answerStatus flag switches every row between two modes. In answering mode, a listener swaps
 * between the pushed and default icon as the user checks. In result mode, right options and
 * wrongly chosen options get their own icons and no listener is attached.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.SchoolDetailBean;
import com.rallevo.leintegration.util.CommonUtil;

import java.util.List;

/*
  * <p>描述：问题布局渲染
  * 什么上单选 什么是多选 根据type 1：单选 其他：多选
  * <p/>
  */
public class QuestionAdapter extends CommAdapter<SchoolDetailBean.QuestionListBean> {
    /**
     * Used for every resource lookup and to create the option buttons.
     */
    Context context;
    /**
     * Starts as false, so rows begin in answering mode. It is read at bind time, so a change shows
     * only on rows bound after it.
     */
    boolean answerStatus;

    public QuestionAdapter(Context context, List<SchoolDetailBean.QuestionListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    public void setAnswerStatus(boolean status) {
        this.answerStatus = status;
    }

    @Override
    public void convert(ViewHolder holder, SchoolDetailBean.QuestionListBean questionListBean, int option) {
        TextView name = holder.getView(R.id.tv_question_name);
        RadioGroup group = holder.getView(R.id.rg_questions);
        // The row view is reused, so options left from the question previously bound here are
        // cleared before new ones are added.
        group.removeAllViews();
        group.setClickable(true);
        // Each bind loads its own four icons, which all option buttons of this row then share.
        final Drawable drawableDefault = context.getResources().getDrawable(R.drawable.schoolselect);
        final Drawable drawablePushed = context.getResources().getDrawable(R.drawable.schoolselect_push);
        final Drawable drawableRight = context.getResources().getDrawable(R.drawable.schoolselect_right);
        final Drawable drawableWrong = context.getResources().getDrawable(R.drawable.schoolselect_wrong);

        // Compound drawables are drawn only with explicit bounds. Each icon spans (1,1) to
        // title_height on both axes, so a 48 px dimension gives a 47 by 47 px square.
        drawableDefault.setBounds(1, 1, context.getResources().getDimensionPixelSize(R.dimen.title_height), context.getResources().getDimensionPixelSize(R.dimen.title_height));
        drawablePushed.setBounds(1, 1, context.getResources().getDimensionPixelSize(R.dimen.title_height), context.getResources().getDimensionPixelSize(R.dimen.title_height));
        drawableRight.setBounds(1, 1, context.getResources().getDimensionPixelSize(R.dimen.title_height), context.getResources().getDimensionPixelSize(R.dimen.title_height));
        drawableWrong.setBounds(1, 1, context.getResources().getDimensionPixelSize(R.dimen.title_height), context.getResources().getDimensionPixelSize(R.dimen.title_height));

        // Type must be non-null. "1" selects single choice and every other value selects multiple
        // choice.
        if (questionListBean.getType().equals("1")) {
            name.setText(questionListBean.getTitle() + "（单选）");
            for (int i = 0; i < questionListBean.getOptionList().size(); i++) {
                final RadioButton tempButton = new RadioButton(context);
                // The id matches the option's index in getOptionList, from 0 to size minus 1.
                tempButton.setId(i);
                // A transparent drawable replaces the standard check mark, so the left compound
                // icon is the only visible marker of state.
                tempButton.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
                tempButton.setCompoundDrawables(drawableDefault, null, null, null);

                // A right option shows the right icon even if the user skipped it. A wrong option
                // shows the wrong icon only when the user checked it, and otherwise keeps the
                // default icon.
                if (answerStatus) {//答题显示对错
                    if (questionListBean.getOptionList().get(i).isRight()) {
                        tempButton.setCompoundDrawables(drawableRight, null, null, null);
                    } else if (questionListBean.getOptionList().get(i).isUserChecked()) {
                        tempButton.setCompoundDrawables(drawableWrong, null, null, null);
                    }
                } else {
                    // The icon follows the check state. When RadioGroup unchecks the previous
                    // button, this listener fires on that button and restores its default icon.
                    tempButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                tempButton.setCompoundDrawables(drawablePushed, null, null, null);
                            } else {
                                tempButton.setCompoundDrawables(drawableDefault, null, null, null);
                            }
                        }
                    });
                }

                // The later setCompoundDrawablePadding(15) replaces this dip-based value, so icon
                // and text end up 15 px apart. The 20 px top padding spaces the options
                // vertically.
                tempButton.setCompoundDrawablePadding(CommonUtil.dip2px(context, 10));//设置图片和文字间的距离
                tempButton.setPadding(0, 20, 0, 0);
                tempButton.setCompoundDrawablePadding(15);//设置图片和文字间的距离
                tempButton.setText(questionListBean.getOptionList().get(i).getContent());
                tempButton.setTextColor(context.getResources().getColor(R.color.gray_6));
                // question_size is read as a pixel size, so the unit is COMPLEX_UNIT_PX to keep it
                // from being scaled again.
                tempButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.question_size));
                group.addView(tempButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            name.setText(questionListBean.getTitle() + "（多选）");
            // The check boxes sit in the same RadioGroup, but the group enforces a single checked
            // child only among RadioButtons, so any number of these can be checked together.
            for (int i = 0; i < questionListBean.getOptionList().size(); i++) {
                final CheckBox tempButton = new CheckBox(context);
                tempButton.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
                tempButton.setCompoundDrawables(drawableDefault, null, null, null);

                if (answerStatus) {//答题显示对错
                    if (questionListBean.getOptionList().get(i).isRight()) {
                        tempButton.setCompoundDrawables(drawableRight, null, null, null);
                    } else if (questionListBean.getOptionList().get(i).isUserChecked()) {
                        tempButton.setCompoundDrawables(drawableWrong, null, null, null);
                    }
                } else {
                    tempButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                tempButton.setCompoundDrawables(drawablePushed, null, null, null);
                            } else {
                                tempButton.setCompoundDrawables(drawableDefault, null, null, null);
                            }
                        }
                    });
                }

                tempButton.setCompoundDrawablePadding(CommonUtil.dip2px(context, 15));
                tempButton.setPadding(0, 20, 0, 0);
                tempButton.setCompoundDrawablePadding(15);//设置图片和文字间的距离
                tempButton.setText(questionListBean.getOptionList().get(i).getContent());
                tempButton.setTextColor(context.getResources().getColor(R.color.gray_6));
                tempButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.question_size));
                // The user's saved choice is restored after the listener is attached. In answering
                // mode this fires the listener and shows the pushed icon, while in result mode the
                // right or wrong icon stays.
                if (questionListBean.getOptionList().get(i).isUserChecked()) {
                    tempButton.setChecked(true);
                }
                group.addView(tempButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

}
