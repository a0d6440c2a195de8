/*
 * Turns K-line JSON into KLineBean lists for charting. parseKLine resets both lists, reverses the
 * parsed entries, puts all but the last 20 into kDatas with x-axis date labels and every entry
 * into kDatasAll; parseKLineResult then appends the last 20 entries to kDatas, continuing the
 * label indexes. volmax tracks the largest volume added to kDatas, and the static helpers turn
 * second-based timestamps into date or time strings.
 */
package com.rallevo.leintegration.Bussiness.been;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.rallevo.leintegration.MAP.bean.DateBeen;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.bean.MinutesBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataParseKGame {
	private ArrayList<MinutesBean> datas = new ArrayList<MinutesBean>();
	private ArrayList<MinutesBean> datasTemp = new ArrayList<MinutesBean>();

	private ArrayList<KLineBean> kDatas = new ArrayList<KLineBean>();
	private ArrayList<KLineBean> kDatasAll = new ArrayList<KLineBean>();
	private SparseArray<String> xValuesLabel = new SparseArray<String>();
	private float permaxmin;// 分时最大值和基线的差值
	private float volmax; // K线图成交量的最大值
	private float volmaxF; // 分时图成交量的最大值
	private float baseValue; // 基线值
	public List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;
	private int firstDay = 10;
	private ArrayList<String> al = new ArrayList<String>();

	//把k线数据填入k线实体中(MPAndroidChart)
	public void parseKLine(String json) {
		kDatas.clear();
		kDatasAll.clear();
		ArrayList<KLineBean> kLineBeans = new ArrayList<KLineBean>();
		ArrayList<KLineBean> kLineBeansAll = new ArrayList<KLineBean>();

		Gson gson = new Gson();
		StartKBean startKBean = gson.fromJson(json, StartKBean.class);
		List<StartKBean.GameKLineDataBean> list = startKBean.getGameKLineData();

		if (list != null) {
			// Reversing happens in place on the list held by the parsed StartKBean, and both loops
			// below index into that flipped order.
			Collections.reverse(list);
		}
		//除最后20条以外的数据
		if (list != null) {
			// With fewer than 20 entries count is zero or negative and nothing is added; with 100
			// entries, indexes 0 to 79 go into kDatas with labels 0 to 79.
			int count = list.size()-20;

			for (int i = 0; i < count ; i++) {

				KLineBean kLineData = new KLineBean();

				kLineBeans.add(kLineData);
				kLineData.date = simpleDateK(Long.parseLong(list.get(i).getTime()));
				kLineData.open = Float.parseFloat(list.get(i).getOpen());
				kLineData.close = Float.parseFloat(list.get(i).getClose());
				kLineData.high = Float.parseFloat(list.get(i).getHigh());
				kLineData.low = Float.parseFloat(list.get(i).getLow());
				kLineData.vol = Float.parseFloat(list.get(i).getVolume());
				// volmax is not reset in this method, so it keeps the largest volume from earlier
				// calls on this instance as well.
				volmax = Math.max(kLineData.vol, volmax);
				xValuesLabel.put(i, kLineData.date);
			}
		}
		kDatas.addAll(kLineBeans);
		//全部数据
		if (list != null) {
			int count = list.size();

			for (int i = 0; i < count ; i++) {

				KLineBean kLineData = new KLineBean();

				kLineBeansAll.add(kLineData);
				kLineData.date = simpleDateK(Long.parseLong(list.get(i).getTime()));
				kLineData.open = Float.parseFloat(list.get(i).getOpen());
				kLineData.close = Float.parseFloat(list.get(i).getClose());
				kLineData.high = Float.parseFloat(list.get(i).getHigh());
				kLineData.low = Float.parseFloat(list.get(i).getLow());
				kLineData.vol = Float.parseFloat(list.get(i).getVolume());

			}
		}
		kDatasAll.addAll(kLineBeansAll);

	}

	public void parseKLineResult(String json){

		ArrayList<KLineBean> kLineBeans = new ArrayList<KLineBean>();

		Gson gson = new Gson();
		StartKBean startKBean = gson.fromJson(json, StartKBean.class);
		List<StartKBean.GameKLineDataBean> list = startKBean.getGameKLineData();

		if (list != null) {
			Collections.reverse(list);
		}
		//取最后20条数据
		if (list != null) {
			int count = list.size();
			// i runs from 20 down to 1, so count-i walks forward from count-20 to count-1; the
			// list must hold at least 20 entries or get throws IndexOutOfBoundsException.
			for (int i = 20; i >0 ; i--) {

				KLineBean kLineData = new KLineBean();
				kLineBeans.add(kLineData);
				kLineData.date = simpleDateK(Long.parseLong(list.get(count-i).getTime()));
				kLineData.open = Float.parseFloat(list.get(count-i).getOpen());
				kLineData.close = Float.parseFloat(list.get(count-i).getClose());
				kLineData.high = Float.parseFloat(list.get(count-i).getHigh());
				kLineData.low = Float.parseFloat(list.get(count-i).getLow());
				kLineData.vol = Float.parseFloat(list.get(count-i).getVolume());
				volmax = Math.max(kLineData.vol, volmax);
				// kDatas is not extended until after the loop, so this index is the position the
				// bean will take: with 80 beans already in kDatas, the new ones get labels 80 to
				// 99.
				xValuesLabel.put(kDatas.size() + kLineBeans.size() - 1, kLineData.date);
			}
		}
		kDatas.addAll(kLineBeans);
	}

	/**
	 * With baseValue 10 and permaxmin 0.5, getMin, getMax, getPercentMax and getPercentMin give
	 * 9.5, 10.5, 0.05 and -0.05; a baseValue of 0 makes the float division return infinity or NaN
	 * rather than throw.
	 */
	public float getMin() {
		return baseValue - permaxmin;
	}

	public float getMax() {
		return baseValue + permaxmin;
	}

	public float getPercentMax() {
		return permaxmin / baseValue;
	}

	public float getPercentMin() {
		return -getPercentMax();
	}

	public float getVolmax() {
		return volmax;
	}

	public float getVolmaxF() {
		return volmaxF;
	}

	public ArrayList<MinutesBean> getDatas() {
		return datas;
	}

	public ArrayList<MinutesBean> getDatasTemp() {
		return datasTemp;
	}

	public ArrayList<KLineBean> getKLineDatas() {
		return kDatas;
	}

	public ArrayList<KLineBean> getKLineDatasAll() {
		return kDatasAll;
	}

	public SparseArray<String> getXValuesLabel() {
		return xValuesLabel;
	}

	/**
	 * exchQueryHQFSResponse must be assigned first, since a null list throws NullPointerException
	 * here.
	 */
	public int getSize() {
		return exchQueryHQFSResponse.size();
	}

	/**
	 * 时间戳（秒）转日期字符串
	 *
	 * @param time
	 *            需要转化的时间戳
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String simpleDateK(long time) {
		String times;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The seconds value is multiplied by 1000 in long arithmetic and formatted as milliseconds
		// in the default time zone; 86400 gives 1970-01-02 in both UTC and Asia/Shanghai.
		times = sdf.format(Long.parseLong(1000 * time + ""));
		System.out.println("time" + times + ": " + time);
		return times;
	}

	/**
	 * 时间戳转字符串
	 *
	 * @param time
	 *            需要转化的时间戳
	 * @return 转换后的字符串
	 */
	public static String simpleDate(long time) {
		// These lines change the default time zone for the whole process, which also affects what
		// simpleDateK formats afterwards; with it set, a time of 0 gives 08:00.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(1000 * time));
	}

	/**
	 * 用BigDecimal重新格式化数字字符串
	 */
	public String formartNum(String num) {
		// new BigDecimal throws NumberFormatException for text that is not a number and keeps the
		// given scale, so 012.50 returns 12.50 while 0.0000001 returns 1E-7.
		BigDecimal bigDecimal = new BigDecimal(num);
		return bigDecimal.toString();
	}

}
