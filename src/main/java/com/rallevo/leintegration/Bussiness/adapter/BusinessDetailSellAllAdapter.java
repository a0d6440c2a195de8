/*
 * Binds a list of DetailSellAllBeen records to the rows of a BaseAdapter list. getCount takes its
 * size from the held list. getView inflates the item layout only when no row is offered for reuse,
 * caches the five text views and the check box in a holder stored as the row's tag, then copies
 * the record's two times, price, count, code name and check flag into it. The list is held by
 * reference, not copied.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.been.DetailSellAllBeen;
import com.rallevo.leintegration.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailSellAllAdapter extends BaseAdapter {

	private ArrayList<DetailSellAllBeen> beenList;
	private Context context;
	
	public BusinessDetailSellAllAdapter(Context context,List<DetailSellAllBeen> list){
		this.context = context;
		// The list the caller passes in must really be an ArrayList, or this cast throws.
		this.beenList = (ArrayList<DetailSellAllBeen>) list;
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
		BusinessDetailSellAllHolder holder = null;
		// The record is read before the view branch so that new rows and reused rows bind the same
		// data.
		DetailSellAllBeen been = beenList.get(position);
		// A null convertView means there is no row to reuse, so the layout is inflated and each
		// child view is looked up once; later calls get them back through the tag.
		if(convertView == null){
			holder = new BusinessDetailSellAllHolder();
			convertView = View.inflate(context, R.layout.activity_business_detail_sell_all_item, null);
			holder.time1 = (TextView) convertView.findViewById(R.id.business_detail_sell_all_time1);
			holder.time2 = (TextView) convertView.findViewById(R.id.business_detail_sell_all_time2);
			holder.price1 = (TextView) convertView.findViewById(R.id.business_detail_sell_all_price1);
			holder.buyCount = (TextView) convertView.findViewById(R.id.business_detail_sell_all_buyConut);
			holder.codeName = (TextView) convertView.findViewById(R.id.business_detail_sell_all_codeName);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.business_detail_sell_all_check);
			convertView.setTag(holder);
		}else{
			holder = (BusinessDetailSellAllHolder) convertView.getTag();
		}
		
		holder.time1.setText(been.time1);
		holder.time2.setText(been.time2);
		holder.buyCount.setText(been.buyConut);
		holder.price1.setText(been.price1);
		holder.codeName.setText(been.codeName);
		
		// The check state is written in both branches because a reused row still carries the
		// previous record's state.
		if(been.isCheck){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		
		return convertView;
	}

	/**
	 * Holds one row's looked-up child views so that rebinding the row skips findViewById.
	 */
	class BusinessDetailSellAllHolder{
		public TextView time1;
		public TextView time2;
		public TextView price1;
		public TextView buyCount;
		public TextView codeName;
		public CheckBox checkBox;
	}
}
