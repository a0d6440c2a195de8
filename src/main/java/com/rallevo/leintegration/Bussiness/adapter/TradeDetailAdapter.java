/*
 * Binds TradeDetailBeen records to rows of an AdapterView. getCount reports the size of the held
 * list, and getView builds each row from the business_trade_detail_item layout, caches its six
 * TextViews in a TradeDetailHolder stored as the view's tag, then copies the record's six fields
 * into them.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.been.TradeDetailBeen;
import com.rallevo.leintegration.R;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TradeDetailBeen> beenList;

	public TradeDetailAdapter(Context context, List<TradeDetailBeen> beenList) {
		super();
		this.context = context;
		// The list passed in must really be an ArrayList or this cast throws ClassCastException;
		// the adapter keeps the caller's list object itself, so later changes to it appear the
		// next time rows are drawn.
		this.beenList = (ArrayList<TradeDetailBeen>) beenList;
	}

	@Override
	public int getCount() {
		return beenList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// position must be within the held list, since get throws IndexOutOfBoundsException
		// otherwise.
		TradeDetailBeen been = beenList.get(position);
		TradeDetailHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once; otherwise the holder saved in the tag is reused and findViewById
		// is not repeated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.business_trade_detail_item, null);
			holder = new TradeDetailHolder();
			holder.buyCount = (TextView) convertView.findViewById(R.id.business_trade_detail_item_buyCount);
			holder.buyState = (TextView) convertView.findViewById(R.id.business_trade_detail_item_buyState);
			holder.codeName = (TextView) convertView.findViewById(R.id.business_trade_detail_item_codeName);
			holder.price = (TextView) convertView.findViewById(R.id.business_trade_detail_item_price);
			holder.time1 = (TextView) convertView.findViewById(R.id.business_trade_detail_item_time);
			holder.time2 = (TextView) convertView.findViewById(R.id.business_trade_detail_item_time1);
			convertView.setTag(holder);
		} else {
			holder = (TradeDetailHolder) convertView.getTag();
		}
		// All six views are written on every call because a recycled row still shows the text of
		// the record it held before.
		holder.time1.setText(been.time1);
		holder.time2.setText(been.time2);
		holder.buyState.setText(been.buyState);
		holder.codeName.setText(been.codeName);
		holder.price.setText(been.price);
		holder.buyCount.setText(been.buyCount);

		return convertView;
	}

	class TradeDetailHolder {

		public TextView time1;
		public TextView time2;
		public TextView buyState;
		public TextView codeName;
		public TextView price;
		public TextView buyCount;

	}

}
