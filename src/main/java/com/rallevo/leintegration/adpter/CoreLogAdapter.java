/*
 * Fills each usage-record row with a relative day label, a time or date, the signed amount and the
 * title. The record's date and the current time are both formatted as MM-dd and compared. The
 * checks run in order: today, then tomorrow, then yesterday. If none matches, the row falls back
 * to a weekday label built by TimeUtils.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.CoreLogBean;
import com.rallevo.leintegration.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CoreLogAdapter extends CommAdapter<CoreLogBean.JfUseRecordListBean> {

    Context context;
    /**
     * The formatters are shared by all rows. The MM-dd form is the key for matching days, and
     * HH:mm is the time shown for today, tomorrow and yesterday.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

    public CoreLogAdapter(Context context, List<CoreLogBean.JfUseRecordListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, CoreLogBean.JfUseRecordListBean jfUseRecordListBean, int option) {
        TextView day = holder.getView(R.id.tv_log_day);
        TextView time = holder.getView(R.id.tv_log_time);
        TextView doSome = holder.getView(R.id.tv_log_do);
        TextView body = holder.getView(R.id.tv_log_body);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(jfUseRecordListBean.getUseDate());
        calendar.add(Calendar.DATE, 1); //把日期往后增加一天.整数往后推,负数往前移动
        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTime(jfUseRecordListBean.getUseDate());
        calendar2.add(Calendar.DATE, -1); //把日期往前移动一天
        if (sdf1.format(System.currentTimeMillis()).equals(sdf1.format(jfUseRecordListBean.getUseDate()))) {
            day.setText("今天");
            time.setText(sdf2.format(jfUseRecordListBean.getUseDate()));
        } else if (sdf1.format(calendar2.getTime()).equals(sdf1.format(System.currentTimeMillis()))) {
            day.setText("明天");
            time.setText(sdf2.format(jfUseRecordListBean.getUseDate()));
        } else if (sdf1.format(calendar.getTime()).equals(sdf1.format(System.currentTimeMillis()))) {
            day.setText("昨天");
            time.setText(sdf2.format(jfUseRecordListBean.getUseDate()));
        } else {
            // Any other date shows the weekday label and the MM-dd date instead of a clock time.
            // If TimeUtils throws, the exception is printed and this row's day and time are not
            // updated.
            try {
                day.setText("周"+TimeUtils.dayForWeek(jfUseRecordListBean.getUseDate()));
                time.setText(sdf1.format(jfUseRecordListBean.getUseDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero and positive amounts get an explicit plus sign, so 5 shows as +5 and 0 as +0, while
        // -3 keeps its own minus.
        if (jfUseRecordListBean.getAmount() >= 0) {
            doSome.setText("+" + jfUseRecordListBean.getAmount());
        } else {
            doSome.setText("" + jfUseRecordListBean.getAmount());
        }

        body.setText(jfUseRecordListBean.getTitle());


    }
}
