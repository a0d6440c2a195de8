/*
 * Turns Gson-parsed JSON quote responses into minute-chart points (MinutesBean) and K-line candles
 * (KLineBean), and tracks the scale values the charts read back. parseMinutes merges repeated
 * polls into tempResponse, using the first row's time as a key, and then rebuilds datas from it;
 * newParseMinut instead appends only the rows newer than a given timestamp. Both minute paths
 * share baseValue, permaxmin and volmaxF, which getMin, getMax and the percent getters derive
 * from. parseKLine and newParseKline append candles to kDatas and raise volmax, and parseKLine
 * also adds a live candle whose date depends on the weekday, the hour, gameId and Category. kDatas
 * keeps growing across calls until clearKData runs.
 */
package com.rallevo.leintegration.Bussiness.dataParse;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.MAP.bean.DateBeen;
import com.rallevo.leintegration.MAP.bean.KDateBeen;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.bean.MinutesBean;
import com.rallevo.leintegration.util.TimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataParseMoNi {

    /**
     * Set by every minute parse, and by parseMinutes after trimming, so it can hold fewer rows
     * than the JSON had; getSize reads it.
     */
    public List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;
    private float baseValue;        // 基础值
    /**
     * Largest absolute distance of any minute price from baseValue; it is never reset, so the
     * chart range only widens across calls.
     */
    private float permaxmin;
    /**
     * Largest candle volume seen by either K-line parser, including the live candle; clearKData
     * does not reset it.
     */
    private float volmax;
    /**
     * Largest minute volume (cjnum) seen by either minute parser; never reset here.
     */
    private float volmaxF;
    private String stockExchange;   //交易所
    private int increasingColor, decreasingColor;
    /**
     * Rebuilt from scratch by parseMinutes but only appended to by newParseMinut.
     */
    private ArrayList<MinutesBean> datas = new ArrayList<>();
    /**
     * Receives every point added to datas, and nothing here ever clears it.
     */
    private ArrayList<MinutesBean> datasTemp = new ArrayList<>();
    private ArrayList<KLineBean> kDatas = new ArrayList<>();
    private String code = "sz002081";
    private SparseArray<String> dayLabels;
    private SparseArray<String> xValuesLabel = new SparseArray<>();
    private int firstDay = 10;
    private ArrayList<String> dateList = new ArrayList<>();
    private long timeLog;   // 保存一个时间戳，用于和最新的数据对比.
    /**
     * Minute rows accumulated across parseMinutes polls, with the response's first row already
     * removed.
     */
    private List<DateBeen.ExchQueryHQFSResponseBean> tempResponse = new ArrayList<>();
    /**
     * Kept as a field, so a failed weekday lookup in parseKLine reuses the previous value.
     */
    int dayOfWeek = 0;
    private String gameId;
    /**
     * Compared with equals in parseKLine whenever gameId is not "3", so it must be non-null in
     * that case.
     */
    private String Category;

    public DataParseMoNi(String gameId,String Category) {
        this.gameId=gameId;
        this.Category=Category;
    }

    public void parseMinutes(String json, String timeStamp) {
        // 仅校验时间戳格式，非法时抛出异常
        Long.parseLong(timeStamp);
        // Clearing first keeps datas index i-2 equal to the previous point in the loop below.
        datas.clear();
        Gson gson = new Gson();
        DateBeen dateBeen = gson.fromJson(json, DateBeen.class);
        exchQueryHQFSResponse = dateBeen.getExchQueryHQFSResponse();
        if (exchQueryHQFSResponse.size() > 0) {
            String time = exchQueryHQFSResponse.get(0).getTime();
            long timeTemp = Long.parseLong(time);
            // Same first-row time as the last reset means this poll continues the stored series; a
            // different time starts a new one.
            if (timeLog == timeTemp) {
                int size = exchQueryHQFSResponse.size();
                int storedSize = tempResponse.size();
                // When either list has fewer than two rows, tempResponse is left unchanged and the
                // old data is redrawn.
                if (size >= 2 && storedSize >= 2) {
                    String firstNewTime = exchQueryHQFSResponse.get(1).getTime();
                    String firstStoredTime = tempResponse.get(0).getTime();
                    // 判断一下是否需要添加第一条数据.
                    if (!TextUtils.equals(firstNewTime, firstStoredTime)) {
                        exchQueryHQFSResponse.remove(0);
                        //如果和末尾第一条数据相同，需要拼接数据.
                        DateBeen.ExchQueryHQFSResponseBean exchQueryHQFSResponseBean = tempResponse.get(tempResponse.size() - 1);
                        // Example: stored times 100..105 and new rows [T,103,104,105,106] give
                        // 103≠100, so T is dropped, 105 is found at index 2, and only 106 is
                        // appended.
                        String lastStoredTime = exchQueryHQFSResponseBean.getTime();
                        // Keeps the response after the row whose time equals the last stored time.
                        // If no row matches, the whole response is appended.
                        for (int j = 0; j < exchQueryHQFSResponse.size(); j++) {
                            if (exchQueryHQFSResponse.get(j).getTime().equals(lastStoredTime)) {
                                exchQueryHQFSResponse = exchQueryHQFSResponse.subList(j + 1, exchQueryHQFSResponse.size());
                                break;
                            }
                        }
                        tempResponse.addAll(exchQueryHQFSResponse);
                    } else {
                        // A matching first time means the poll restarts at the same row, so the
                        // stored rows are replaced wholesale instead of merged.
                        tempResponse.clear();
                        exchQueryHQFSResponse.remove(0);
                        // 复制分时数据到另外一个集合
                        tempResponse.addAll(exchQueryHQFSResponse);
                    }
                }
            } else {
                // A new key resets the cache, so only this response's rows, minus the first, are
                // kept.
                timeLog = timeTemp;
                tempResponse.clear();
                exchQueryHQFSResponse.remove(0);
                tempResponse.addAll(exchQueryHQFSResponse);
            }
        }

        if (tempResponse.size() > 1) {
            try {
                // Index 0 of tempResponse is skipped, and the base price comes from index 1. With
                // fewer than two stored rows this block is skipped, leaving datas empty.
                baseValue = Float.parseFloat(tempResponse.get(1).getCurrentPrice());
                int count = tempResponse.size();
                // Points are built from tempResponse index 1 onward, so datas.get(i - 2) is the
                // point from the previous pass.
                for (int i = 1; i < count; i++) {
                    MinutesBean minutesData = new MinutesBean();
                    minutesData.time = tempResponse.get(i).getTime();
                    if(tempResponse.get(i)!=null){
                        minutesData.cjprice = Float.parseFloat(tempResponse.get(i).getPrice());
                    }
                    if (i != 1) {
                        if(tempResponse.get(i)!=null) {
                            // 交易量 成交额
                            BigDecimal bd = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            // Integer.parseInt rejects a fractional or oversized volume; the
                            // exception is caught below, which ends the loop with datas only
                            // partly filled.
                            minutesData.cjnum = Integer.parseInt(bd.toPlainString());
                            // 平均价格
                            minutesData.avprice = Float.parseFloat(tempResponse.get(i).getAvgPrice());
                        }
                        float volume = minutesData.cjnum;
                        float amount = minutesData.cjprice * volume;
                        // total is a running turnover: the previous point's total plus price ×
                        // volume, e.g. 100 + 10.5 × 20 = 310.
                        minutesData.total = datas.get(i - 2).total + amount;
                    } else {
                        if(tempResponse.get(i)!=null){
                            BigDecimal bd = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            minutesData.cjnum = Integer.parseInt(bd.toPlainString());
                        }
                        // The first point has no earlier average, so its own price serves as the
                        // average and its turnover starts the running total.
                        minutesData.avprice = minutesData.cjprice;
                        minutesData.total = minutesData.cjnum * minutesData.cjprice;
                    }
                    minutesData.cha = minutesData.cjprice - baseValue;
                    // per is a fraction, not a percent: price 10.5 against base 10 gives cha 0.5
                    // and per 0.05.
                    minutesData.per = minutesData.cha / baseValue;
                    double cha = minutesData.cjprice - baseValue;
                    if (Math.abs(cha) > permaxmin) {
                        permaxmin = (float) Math.abs(cha);
                    }
                    volmaxF = Math.max(minutesData.cjnum, volmaxF);
                    datas.add(minutesData);
                    // Because datasTemp is never cleared, repeated polls add the same rows to it
                    // again.
                    datasTemp.add(minutesData);
                }
                if (permaxmin == 0) {
                    // A flat series would give a zero-height range, so a ±2% band is used instead,
                    // e.g. base 50 gives permaxmin 1 and a range of 49 to 51.
                    permaxmin = baseValue * 0.02f;
                }
            } catch (Exception e) {
                System.out.println("数据异常");
            }
        }
    }
    /**
     *  将分时数据转换为统一的格式
     */
    public void newParseMinut(String json, String timeStamp){
        // An empty or null timeStamp means no filter, and every row from index 1 on is converted;
        // otherwise only newer rows are kept, so repeated calls can extend datas incrementally.
        long timeFirst=0;
        if(!TextUtils.isEmpty(timeStamp)){
            timeFirst = Long.parseLong(timeStamp);
        }
        Gson gson = new Gson();
        DateBeen dateBeen = gson.fromJson(json, DateBeen.class);
        exchQueryHQFSResponse = dateBeen.getExchQueryHQFSResponse();
        // A single-row response fails the get(1) below; the catch prints a message and nothing is
        // added.
        if(exchQueryHQFSResponse!=null&&exchQueryHQFSResponse.size()>0){
            try {
                baseValue = Float.parseFloat(exchQueryHQFSResponse.get(1).getCurrentPrice());
                int count = exchQueryHQFSResponse.size();

                for (int i = 1; i < count; i++) {
                    MinutesBean minutesData = new MinutesBean();
                    String time1 = exchQueryHQFSResponse.get(i).getTime();
                    long currentTime = Long.parseLong(time1);
                    // The comparison is strict: with timeStamp "1000", a row at 1000 is skipped
                    // and one at 1001 is added.
                    if(TextUtils.isEmpty(timeStamp) || currentTime>timeFirst){
                        minutesData.time = time1;
                        if(exchQueryHQFSResponse.get(i)!=null){
                            minutesData.cjprice = Float.parseFloat(exchQueryHQFSResponse.get(i).getPrice());
                        }
                        if (i != 1) {
                            if(exchQueryHQFSResponse.get(i)!=null) {
                                // 交易量 成交额
                                BigDecimal bd = new BigDecimal(exchQueryHQFSResponse.get(i).getCurrentColume());
                                minutesData.cjnum = Integer.parseInt(bd.toPlainString());
                                // 平均价格
                                minutesData.avprice = Float.parseFloat(exchQueryHQFSResponse.get(i).getAvgPrice());
                            }
                            float volume = minutesData.cjnum;
                            float amount = minutesData.cjprice * volume;
                            // Unlike parseMinutes, this takes the last existing point, so the
                            // running total continues across calls and starts at 0 on an empty
                            // list.
                            minutesData.total = (datas.isEmpty() ? 0 : datas.get(datas.size() - 1).total) + amount;
                           } else {
                            if(exchQueryHQFSResponse.get(i)!=null){
                                BigDecimal bd = new BigDecimal(exchQueryHQFSResponse.get(i).getCurrentColume());
                                minutesData.cjnum = Integer.parseInt(bd.toPlainString());
                            }
                            minutesData.avprice = minutesData.cjprice;
                            // This resets total even when earlier calls already filled datas,
                            // because row 1 is treated as the series start.
                            minutesData.total = minutesData.cjnum * minutesData.cjprice;
                        }
                        minutesData.cha = minutesData.cjprice - baseValue;
                        minutesData.per = minutesData.cha / baseValue;
                        double cha = minutesData.cjprice - baseValue;
                        if (Math.abs(cha) > permaxmin) {
                            permaxmin = (float) Math.abs(cha);
                        }
                        volmaxF = Math.max(minutesData.cjnum, volmaxF);
                        datas.add(minutesData);
                        datasTemp.add(minutesData);
                    }
                }
                if (permaxmin == 0) {
                    permaxmin = baseValue * 0.02f;
                }
            } catch (Exception e) {
                System.out.println("数据异常");
            }
        }
    }

    /**
     *  解析k线数据
     */
    public void newParseKline(String json){
        // Builds candles in response order, labelled by clock time, and appends them to kDatas
        // without any live candle.
        ArrayList<KLineBean> kLineBeans = new ArrayList<>();
        Gson gson = new Gson();
        KDateBeen dateBean = gson.fromJson(json, KDateBeen.class);
        List<KDateBeen.ExchQueryKLineResponseBean> list = dateBean.getExchQueryKLineResponse();
        if(list!=null){
            int count = list.size();
            for (int i = 0; i < count; i++) {
                KLineBean kLineData = new KLineBean();
                kLineBeans.add(kLineData);
                // Row times are seconds; simpleDateTime multiplies them to milliseconds and
                // formats HH:mm in the default time zone.
                kLineData.date = simpleDateTime(Long.parseLong(list.get(i).getTime()));
                kLineData.open = Float.parseFloat(list.get(i).getOpen());
                kLineData.close = Float.parseFloat(list.get(i).getClose());
                kLineData.high = Float.parseFloat(list.get(i).getHigh());
                kLineData.low = Float.parseFloat(list.get(i).getLow());
                kLineData.vol = Float.parseFloat(list.get(i).getVolume());
                volmax = Math.max(kLineData.vol, volmax);
                // Label keys restart at 0 on every call while kDatas is appended to, so labels
                // line up with kDatas only after clearKData.
                xValuesLabel.put(i, kLineData.date);
            }
        }
        kDatas.addAll(kLineBeans);
    }

    /**
     *  解析k线的数据.
     */
    public void parseKLine(String json, PrimaryChildBeen.ExchQueryHQListResponseBean mybeen) {
        // Builds day candles from the response, adds one live candle from mybeen when it is
        // non-null, and appends all of them to kDatas.
        ArrayList<KLineBean> kLineBeans = new ArrayList<>();
        Gson gson = new Gson();
        KDateBeen dateBean = gson.fromJson(json, KDateBeen.class);
        List<KDateBeen.ExchQueryKLineResponseBean> list = dateBean.getExchQueryKLineResponse();
        if(list!= null) {
            // Reverses the Gson list in place, so candles and label keys follow the reversed
            // response order.
            Collections.reverse(list);
            int count = list.size();
            for (int i = 0; i < count; i++) {
                KLineBean kLineData = new KLineBean();
                kLineBeans.add(kLineData);
                kLineData.date = simpleDateK(Long.parseLong(list.get(i).getTime()));
                kLineData.open = Float.parseFloat(list.get(i).getOpen());
                kLineData.close = Float.parseFloat(list.get(i).getClose());
                kLineData.high = Float.parseFloat(list.get(i).getHigh());
                kLineData.low = Float.parseFloat(list.get(i).getLow());
                kLineData.vol = Float.parseFloat(list.get(i).getVolume());
                volmax = Math.max(kLineData.vol, volmax);
                xValuesLabel.put(i, kLineData.date);
            }
        }
        // 当前时间
        //    当前的日期:周几
        KLineBean kLineDataLast = new KLineBean();
        // Hour in the default time zone; simpleDate changes that zone process-wide, which shifts
        // this value too.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String currentTime = TimeUtils.getCurrentTime();
        try {
            // If dayForWeek throws, dayOfWeek keeps the value from the previous call, 0 at first.
            dayOfWeek = TimeUtils.dayForWeek(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 根据周几和当前小时确定最后一根K线的日期
        if(TextUtils.equals(gameId,"3")){
            // Weekday values of 5 and above, with an hour cutoff of 5, pick today or a date one or
            // two days back for the live candle.
            if (dayOfWeek >= 5) {
                if (hour >= 5) {
                    if(mybeen!=null){
                        if(dayOfWeek==5){
                            // Each date goes milliseconds → seconds (divide by 1000) → string →
                            // long, and simpleDateK multiplies by 1000 again; 24*60*60*1000 =
                            // 86,400,000 ms is one day.
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-2*24*60*60*1000)/1000+""));
                        }
                    }
                } else {
                    if(mybeen!=null){
                        if(dayOfWeek==5){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-24*60*60*1000)/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-2*24*60*60*1000)/1000+""));
                        }
                    }
                }
            } else {
                if(mybeen!=null){
                    if (dayOfWeek == 1) {
                        if (hour >= 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else {
                            // Weekday 1 before hour 5 goes back three days, 259,200,000 ms, which
                            // still fits in an int before it is added to the long.
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 3*24*60*60*1000) / 1000 + ""));
                        }
                    } else {
                        if(hour >= 5){
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-24*60*60*1000) / 1000+""));
                        }
                    }
                }
            }
        }else if(Category.equals("DC") || Category.equals("SC") ){
            // DC and SC move the date forward once the hour reaches 21, by up to three days for
            // weekday 5; a gameId and Category matching no branch leaves the live candle without a
            // date.
            if (dayOfWeek >= 5) {
                if(hour >= 21){
                    if(mybeen!=null){
                        if(dayOfWeek==5){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+3*24*60*60*1000)/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+2*24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                        }
                    }
                } else {
                    if(mybeen!=null){
                        if(dayOfWeek==5){
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+2*24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                        }
                    }
                }
            } else {
                if(mybeen!=null){
                    if(hour >= 21){
                        kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                    }else {
                        kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000+""));
                    }
                }
            }
        }else if(Category.equals("SG")){
            // SG follows the same forward-shifting rules as DC and SC, but its cutoff hour is 20.
            if (dayOfWeek >= 5) {
                if(hour>= 20){
                    if(mybeen!=null) {
                        if(dayOfWeek==5){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+3*24*60*60*1000)/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+2*24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                        }
                    }
                } else {
                    if(mybeen!=null) {
                        if(dayOfWeek==5){
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000+""));
                        }else if(dayOfWeek==6){
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+2*24*60*60*1000)/1000+""));
                        }else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                        }
                    }
                }
            } else {
                if(mybeen!=null){
                    if(hour>= 20){
                        kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis()+24*60*60*1000)/1000+""));
                    }else {
                        kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000+""));
                    }
                }
            }
        }
        // The live candle takes open, high, low and volume from the quote and its close from
        // getNewX; these parses are outside any try, so bad values throw to the caller.
        if(mybeen!=null){
            kLineDataLast.open = Float.parseFloat(mybeen.getOpen());
            kLineDataLast.close = Float.parseFloat(mybeen.getNewX());
            kLineDataLast.high = Float.parseFloat(mybeen.getHigh());
            kLineDataLast.low = Float.parseFloat(mybeen.getLow());
            kLineDataLast.vol = Float.parseFloat(mybeen.getVolume());
           volmax = Math.max(kLineDataLast.vol, volmax);
        }

        if(mybeen!=null){
            // Added after the reversed history, so the live candle is always the last element of
            // this batch.
            kLineBeans.add(kLineDataLast);
        }
        // Appends rather than replaces; callers use clearKData first to avoid duplicated candles.
        kDatas.addAll(kLineBeans);
    }

    public float getMin() {
        // The range is symmetric around baseValue, e.g. base 10 and permaxmin 0.5 give 9.5 to
        // 10.5.
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    public float getPercentMax() {
        // Float division: base 10 and permaxmin 0.5 give 0.05; a zero baseValue yields Infinity or
        // NaN rather than an exception.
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


    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }


    public int getSize() {
        // Counts the last stored response, which parseMinutes may have trimmed; it throws if no
        // minute parse has set the list.
        return exchQueryHQFSResponse.size();
    }


    /**
     *   格式化时间(2018-06-16)
     */
    public static String simpleDateK(long time) {
        // Takes seconds and formats the date in the JVM default time zone; DateFormat.format
        // accepts the Long as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(Long.parseLong(1000L * time + ""));
    }

    /**
     *   格式化时间(HH:mm)
     */
    public static String simpleDateTime(long time) {
        // Same seconds-to-milliseconds conversion as simpleDateK, giving a 24-hour HH:mm string.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(Long.parseLong(1000L * time + ""));
    }

    public static String simpleDate(long time) {
        // Sets the process-wide default zone to Asia/Shanghai, so later default-zone formatters
        // and Calendar reads, including those in parseKLine, use it too.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm"); //12小时进制是hh
        return format.format(new Date(time * 1000));
    }


    /*
    转换类型
     */
    public String formartNum(String num) {
        // BigDecimal keeps the input's scale, so "1.50" stays "1.50", while "1E3" comes back as
        // "1E+3"; non-numeric text throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.toString();
    }

    public void clearKData() {
        // Only the candles are cleared; xValuesLabel and volmax keep their earlier values.
        kDatas.clear();
    }
}
