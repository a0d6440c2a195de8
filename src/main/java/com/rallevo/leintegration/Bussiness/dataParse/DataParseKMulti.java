/*
 * Converts price records into KLineBean candles (date, open, close, high, low, volume) for a
 * chart. Alongside them it keeps the largest volume seen and a map from candle position to date
 * label. parseKLine fills kDatas with all but the last 20 records of the reversed input and
 * kDatasAll with every record. parseKLineResult reads a JSON string through Gson into the same
 * candle shape and extends kDatas, with label keys matching kDatas positions across both calls.
 * The range getters derive a symmetric band from baseValue and permaxmin, and the static helpers
 * turn epoch seconds into text.
 */
package com.rallevo.leintegration.Bussiness.dataParse;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.FiveStockBean;
import com.rallevo.leintegration.Bussiness.been.StartKBean;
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

/**
 * Turns price history into KLineBean lists for charting. parseKLine resets volmax and xValuesLabel,
 * and parseKLineResult adds to them.
 */
public class DataParseKMulti {

    /**
     * Public, and read only by getSize, which throws NullPointerException until it is assigned.
     */
    public List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;
    private ArrayList<MinutesBean> datas = new ArrayList<MinutesBean>();
    private ArrayList<MinutesBean> datasTemp = new ArrayList<MinutesBean>();
    private ArrayList<KLineBean> kDatas = new ArrayList<KLineBean>();
    private ArrayList<KLineBean> kDatasAll = new ArrayList<KLineBean>();
    private SparseArray<String> xValuesLabel = new SparseArray<String>();
    private float baseValue;
    private float permaxmin;
    /**
     * Largest volume among candles added to kDatas; kDatasAll candles never contribute to it.
     */
    private float volmax;
    private float volmaxF;
    private int firstDay = 10;
    private ArrayList<String> xLabelList = new ArrayList<>();


    /**
     * 解析图表线
     */
    public void parseKLine(List<FiveStockBean.StockListBean> historyPrice) {
        kDatas.clear();
        kDatasAll.clear();
        volmax = 0;
        xValuesLabel.clear();
        ArrayList<KLineBean> item = new ArrayList<>();
        ArrayList<KLineBean> itemAll = new ArrayList<>();


        if (historyPrice != null) {
            // Reverses the caller's list in place, so the caller sees the new order, and a second
            // call on the same list flips it back.
            Collections.reverse(historyPrice);
            // Leaves the last 20 reversed records out of kDatas; for example, 50 records give
            // kDatas indices 0 to 29. With 20 or fewer records, size is zero or negative and the
            // loop does not run, so kDatas stays empty while kDatasAll still gets every record.
            int size = historyPrice.size() - 20;
            for (int i = 0; i < size; i++) {
                KLineBean kLineData = new KLineBean();
                item.add(kLineData);
                // Time is parsed as whole seconds. Non-numeric time or price text throws
                // NumberFormatException partway, leaving kDatas empty but volmax and the labels
                // partly updated.
                kLineData.date = simpleDateK(Long.parseLong(historyPrice.get(i).getTime()));
                kLineData.open = Float.parseFloat(historyPrice.get(i).getOpen());
                kLineData.close = Float.parseFloat(historyPrice.get(i).getClose());
                kLineData.high = Float.parseFloat(historyPrice.get(i).getHigh());
                kLineData.low = Float.parseFloat(historyPrice.get(i).getLow());
                kLineData.vol = Float.parseFloat(historyPrice.get(i).getVolume());
                volmax = Math.max(kLineData.vol, volmax);
                // Keys equal positions in kDatas, since both start at 0 and advance together.
                xValuesLabel.put(i, kLineData.date);

            }
        }
        kDatas.addAll(item);

        // Covers every record, including the last 20, with no volume or label tracking.
        if (historyPrice != null) {
            int size = historyPrice.size();
            for (int i = 0; i < size; i++) {
                KLineBean kLineData = new KLineBean();
                itemAll.add(kLineData);
                kLineData.date = simpleDateK(Long.parseLong(historyPrice.get(i).getTime()));
                kLineData.open = Float.parseFloat(historyPrice.get(i).getOpen());
                kLineData.close = Float.parseFloat(historyPrice.get(i).getClose());
                kLineData.high = Float.parseFloat(historyPrice.get(i).getHigh());
                kLineData.low = Float.parseFloat(historyPrice.get(i).getLow());
                kLineData.vol = Float.parseFloat(historyPrice.get(i).getVolume());

            }
        }
        kDatasAll.addAll(itemAll);

    }


    /**
     * 解析图表线
     */
    public void parseKLineResult(String result) {


        // Unlike parseKLine, this does not clear kDatas, so each call appends up to 20 more
        // entries. With fewer than 20 entries it takes all of them.
        ArrayList<KLineBean> item = new ArrayList<>();

        Gson gson = new Gson();
        StartKBean dateBean = gson.fromJson(result, StartKBean.class);
        List<StartKBean.GameKLineDataBean> historyPrice = dateBean.getGameKLineData();


        if (historyPrice != null) {
            // Reversed first, so the window below takes entries from the end of the reversed
            // order.
            Collections.reverse(historyPrice);
            int count = historyPrice.size();
            // takes up to the last 20 entries
            for (int i = Math.min(20, count); i > 0; i--) {
                KLineBean kLineData = new KLineBean();
                item.add(kLineData);
                // count - i climbs as i falls; with count 30, the loop reads indices 10 through 29
                // in order.
                kLineData.date = simpleDateK(Long.parseLong(historyPrice.get(count - i).getTime()));
                kLineData.open = Float.parseFloat(historyPrice.get(count - i).getOpen());
                kLineData.close = Float.parseFloat(historyPrice.get(count - i).getClose());
                kLineData.high = Float.parseFloat(historyPrice.get(count - i).getHigh());
                kLineData.low = Float.parseFloat(historyPrice.get(count - i).getLow());
                kLineData.vol = Float.parseFloat(historyPrice.get(count - i).getVolume());
                volmax = Math.max(kLineData.vol, volmax);
                // item already holds this candle, so the key is its future index in kDatas. With
                // 40 candles already present, the first new label goes under key 40.
                xValuesLabel.put(kDatas.size() + item.size() - 1, kLineData.date);

            }
        }
        kDatas.addAll(item);
    }


    public float getMin() {
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    /**
     * With baseValue 100 and permaxmin 5, getMin is 95, getMax is 105 and this returns 0.05. A
     * baseValue of 0 gives Infinity or NaN instead of an exception.
     */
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

    public int getSize() {
        return exchQueryHQFSResponse.size();
    }

    public static String simpleDateK(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplies seconds by 1000 to get milliseconds; the string round trip leaves the value
        // unchanged. The date uses the default time zone, which simpleDate can change.
        String times = sdf.format(Long.parseLong(time * 1000 + ""));
        // Prints every conversion to standard output.
        System.out.println("time" + times + ": " + time);
        return times;
    }
    public static  String simpleDate(long time){
        /** 将系统默认的时区修改为东八区时区 */
        System.setProperty("user.timezone", "Asia/Shanghai");
        // Changes the process-wide default time zone, not just this formatter's, so every later
        // default-zone format, simpleDateK included, uses it too.
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        // Keeps only hours and minutes; for example, 3600 seconds formats as 09:00 in this UTC+8
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time * 1000));
    }
    public String formartNum(String num) {
        // Throws NumberFormatException for non-numeric text. The result keeps the input's scale,
        // so "1.50" stays "1.50", and very small values switch to exponent form: "0.000000001"
        // becomes "1E-9".
        BigDecimal bigDecimal = new BigDecimal(num);


        return bigDecimal.toString();
    }


}
