/*
 * Fills each order row with the goods name, count, total paid, goods image and a shipping line.
 * Status "2" shows the express company and the tracking number. Every other status shows a fixed
 * awaiting-shipment text.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.CoreOrderBean;

import java.util.List;

public class CoreOrderAdapter extends CommAdapter<CoreOrderBean.OrderListBean> {

    Context context;

    public CoreOrderAdapter(Context context, List<CoreOrderBean.OrderListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, CoreOrderBean.OrderListBean orderListBean, int option) {
        TextView name = holder.getView(R.id.title);
        TextView tv_num = holder.getView(R.id.tv_num);
        TextView tv_kd_name = holder.getView(R.id.tv_kd_name);
        TextView tv_core_num = holder.getView(R.id.tv_core_num);
        TextView kd = holder.getView(R.id.kd_name);
        ImageView img_logo = holder.getView(R.id.img_logo);
        name.setText(orderListBean.getGoodsName());
        // Appending an empty string turns the numbers into text, because setText with an int would
        // be read as a string resource id.
        tv_num.setText(orderListBean.getGoodsCount() + "");
        tv_core_num.setText(orderListBean.getTotalPay() + "");
        // getStatus() must not return null here, since equals is called on it.
        if (orderListBean.getStatus().equals("2")) {
            kd.setText(orderListBean.getExpressCompany() + "：");
            tv_kd_name.setText(orderListBean.getExpressNo());
        } else {
            kd.setText("发货状态：");
            tv_kd_name.setText("等待发货");
        }
        // No DisplayImageOptions are passed, so this load uses the ImageLoader's default options.
        ImageLoader.getInstance().displayImage(orderListBean.getGoodsImage(), img_logo);

    }
}
