/*
 * Turns JSON market responses into chart data: parseMinutes builds per-minute points into datas
 * and datasTemp and widens the price range around baseValue, while parseKLine appends daily bars
 * to kDatas with x-axis labels and an optional extra bar built from a quote bean. Minute responses
 * are kept in tempResponse between calls, keyed by the time of their first entry in timeLog, so
 * repeated polls either extend or replace one series. Only datas and tempResponse are ever
 * cleared; datasTemp, kDatas, xValuesLabel, volmax, volmaxF and permaxmin keep growing across
 * calls. The range getters mean something only after parseMinutes has set baseValue.
 */
package com.rallevo.leintegration.MAP.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.util.TimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataParse {

    /**
     * Cleared at the start of each parseMinutes, so index k holds the point built from buffered
     * entry k+1; the running total relies on that.
     */
    private ArrayList<MinutesBean> datas = new ArrayList<>();
    /**
     * Never cleared here, so it collects the points of every parseMinutes call, including minutes
     * already added before.
     */
    private ArrayList<MinutesBean> datasTemp = new ArrayList<>();
    private ArrayList<KLineBean> kDatas = new ArrayList<>();
    /**
     * Reference price taken from buffered entry 1; every point's cha and per are measured against
     * it.
     */
    private float baseValue;
    private String code = "sz002081";
    private float volmax;
    private float volmaxF;
    /**
     * Largest absolute distance of any point's price from baseValue; it is never reset, so a later
     * calmer series keeps the earlier, wider range.
     */
    private float permaxmin;
    /**
     * Maps a bar's index in kDatas to its date label; the extra bar from the quote bean gets none.
     */
    private SparseArray<String> xValuesLabel = new SparseArray<>();
    private SparseArray<String> dayLabels;
    private int increasingColor;
    private int decreasingColor;
    private int firstDay = 10;
    private ArrayList<String> al = new ArrayList<>();
    public List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;
    /**
     * Entry 0 of this buffer never becomes a point, because the point loop starts at index 1.
     */
    private List<DateBeen.ExchQueryHQFSResponseBean> tempResponse = new ArrayList<>();
    private String stockExchange;
    /**
     * Starts at 0, so the first non-empty response takes the replace branch unless its key is 0.
     */
    private long timeLog;
    private String gameId;
    private String Category;

    /**
     * gameId and Category are read only by parseKLine, to choose the date of the extra bar.
     */
    public DataParse(String gameId, String Category) {
        this.gameId = gameId;
        this.Category = Category;
    }

    public void parseMinutes(String data){

        datas.clear();
        Gson gson = new Gson();
        DateBeen dateBeen = gson.fromJson(data, DateBeen.class);
        exchQueryHQFSResponse = dateBeen.getExchQueryHQFSResponse();
        // On an empty response the buffer is left as it is and the points are rebuilt from it.
        if (exchQueryHQFSResponse.size() > 0) {
            String time = exchQueryHQFSResponse.get(0).getTime();
            long keyTime = Long.parseLong(time);
            if (timeLog == keyTime) {
                int size = exchQueryHQFSResponse.size();
                int bufferedSize = tempResponse.size();
                // If either list has fewer than two entries, neither branch runs and the buffer is
                // kept unchanged.
                if (size >= 2 && bufferedSize >= 2) {

                    String firstNewTime = exchQueryHQFSResponse.get(1).getTime();
                    // Buffered entry 0 was element 1 of the earlier response, so both sides
                    // compare the same position.
                    String firstBufferedTime = tempResponse.get(0).getTime();

                    // A different second time means the response is a newer window. It is trimmed
                    // to start after the last buffered time and then appended. Otherwise the buffer
                    // is replaced.
                    if (!TextUtils.equals(firstNewTime, firstBufferedTime)) {

                        exchQueryHQFSResponse.remove(0);

                        DateBeen.ExchQueryHQFSResponseBean exchQueryHQFSResponseBean = tempResponse.get(tempResponse.size() - 1);
                        String lastBufferedTime = exchQueryHQFSResponseBean.getTime();
                        // Example: buffered times 100, 160, 220 and trimmed new times 160, 220,
                        // 280 match at j=1, so subList(2, 3) leaves only 280 to append; with no
                        // match, the whole trimmed response is appended.
                        for (int j = 0; j < exchQueryHQFSResponse.size(); j++) {
                            if (exchQueryHQFSResponse.get(j).getTime().equals(lastBufferedTime)) {
                                exchQueryHQFSResponse = exchQueryHQFSResponse.subList(j + 1, exchQueryHQFSResponse.size());
                                break;
                            }
                        }
                        tempResponse.addAll(exchQueryHQFSResponse);

                    } else {
                        tempResponse.clear();
                        exchQueryHQFSResponse.remove(0);
                        tempResponse.addAll(exchQueryHQFSResponse);
                    }

                }
            } else {
                // A new key starts a new series, so these entries replace whatever is already
                // buffered.
                timeLog = keyTime;
                tempResponse.clear();
                exchQueryHQFSResponse.remove(0);
                tempResponse.addAll(exchQueryHQFSResponse);
            }
        }
        if (tempResponse.size() > 0) {
            try {
                // With only one buffered entry, get(1) throws, the catch ends parsing and datas
                // stays empty.
                baseValue = Float.parseFloat(tempResponse.get(1).getCurrentPrice());
                int count = tempResponse.size();
                for (int i = 1; i <count; i++) {
                    MinutesBean minutesData = new MinutesBean();
                    String entryTime = tempResponse.get(i).getTime();
                    // Times are in seconds; simpleDate formats them as HH:mm and also resets the
                    // default time zone.
                    minutesData.time = simpleDate(Long.parseLong(entryTime));
                    if (tempResponse.get(i) != null) {
                        minutesData.cjprice = Float.parseFloat(tempResponse.get(i).getPrice());
                    }

                    if (i != 1) {
                        if (tempResponse.get(i) != null) {
                            // toPlainString turns a value such as "1.2E+3" into "1200" for
                            // parseInt, but "12.5" makes parseInt throw and ends the loop.
                            BigDecimal bd = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            minutesData.cjnum = Integer.parseInt(bd.toPlainString());

                            minutesData.avprice = Float.parseFloat(tempResponse.get(i).getAvgPrice());
                        }
                        // Example: entry 1 trades 100 at 10 for a total of 1000; entry 2 trades 50
                        // at 10.2, giving 1000 + 510 = 1510.
                        minutesData.total = datas.get(i - 2).total + minutesData.cjnum * minutesData.cjprice;
                    } else {
                        if (tempResponse.get(i) != null) {
                            BigDecimal bd = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            minutesData.cjnum = Integer.parseInt(bd.toPlainString());
                        }
                        // The first point has no earlier trades, so its own price stands in as the
                        // average.
                        minutesData.avprice = minutesData.cjprice;
                        minutesData.total = minutesData.cjnum * minutesData.cjprice;
                    }

                    minutesData.cha = minutesData.cjprice - baseValue;
                    // Example: baseValue 10 and price 10.3 give cha 0.3 and per 0.03; a baseValue
                    // of 0 makes per Infinity or NaN.
                    minutesData.per = minutesData.cha / baseValue;
                    double cha = minutesData.cjprice - baseValue;
                    if (Math.abs(cha) > permaxmin) {
                        permaxmin = (float) Math.abs(cha);
                    }

                    volmaxF = Math.max(minutesData.cjnum, volmaxF);

                    datas.add(minutesData);
                    datasTemp.add(minutesData);
                }
                // A flat series would give an empty range; with baseValue 10 this sets permaxmin
                // to 0.2, so the chart spans 9.8 to 10.2.
                if (permaxmin == 0f) permaxmin = baseValue * 0.02f;
            } catch (Exception e) {
                // Any parse or index failure stops the loop here, leaving datas and datasTemp
                // partly filled.
                System.out.println("数据异常");
            }
        }
    }
    /**
     * Kept as a field, so a failed lookup in parseKLine reuses the last value.
     */
    int dayOfWeek = 0;
    /**
     * Appends the response's bars and then, when mybeen is not null, one extra bar whose date
     * comes from gameId or Category, dayOfWeek and the current hour; its prices come from mybeen.
     */
    public void parseKLine(String data, PrimaryChildBeen.ExchQueryHQListResponseBean mybeen){

        ArrayList<KLineBean> kLineBeans = new ArrayList<>();
        Gson gson = new Gson();
        KDateBeen dateBean = gson.fromJson(data, KDateBeen.class);
        List<KDateBeen.ExchQueryKLineResponseBean> list = dateBean.getExchQueryKLineResponse();

        // With a null list no response bars are added, but the extra bar is still built.
        if (list == null){

        }else {
            // Reversing first means positions, label keys and kDatas order all follow the reversed
            // order.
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

                // Labels are keyed by position in kDatas, which keeps appending across calls.
                xValuesLabel.put(kDatas.size() + i, kLineData.date);
            }
        }

        KLineBean kLineDataLast = new KLineBean();

        // The hour uses the default time zone, which simpleDate may already have switched to
        // Asia/Shanghai.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        String currentTime = TimeUtils.getCurrentTime();

        try {
            // If dayForWeek throws, dayOfWeek keeps its previous value, which is 0 on the first call.
            dayOfWeek = TimeUtils.dayForWeek(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // gameId "3" is checked before Category, and in this branch the date only stays on today
        // or moves back by 1, 2 or 3 days.
        if (TextUtils.equals(gameId,"3")) {
            if (dayOfWeek >= 5) {
                if (hour >= 5) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            // 60*60*1000*24 is 86,400,000 ms, computed in int; even times 3
                            // (259,200,000) fits before being subtracted from the long time.
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        }
                    }
                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24)) / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        }
                    }
                }
            } else {
                if (mybeen != null) {
                    if (dayOfWeek == 1) {
                        if (hour >= 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24 * 3)) / 1000 + ""));
                        }
                    } else {
                        if (hour >= 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - (60 * 60 * 1000 * 24)) / 1000 + ""));
                        }
                    }
                }
            }
        }else if (Category.equals("DC") || Category.equals("SC")){
            // For DC and SC, dates only stay on today or move forward, with 21 as the hour from
            // which a later day is used.
            if (dayOfWeek >= 5) {
                if (hour >= 21) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            // Example: at dayOfWeek 5, hour 22, 259,200,000 ms are added, so the
                            // date is three days ahead.
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 3)) / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24)) / 1000 + ""));
                        }
                    }
                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24)) / 1000 + ""));
                        }
                    }
                }
            }else {
                if (mybeen != null){
                    if (hour >= 21){
                        kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60*60*1000*24))/1000 + ""));
                    }else {
                        kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000 + ""));
                    }
                }
            }
        }else if (Category.equals("SG")){
            // SG follows the same pattern as DC and SC, but the cutoff hour is 20.
            if (dayOfWeek >= 5) {
                if (hour >= 20) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 3)) / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24)) / 1000 + ""));
                        }
                    }
                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / 1000 + ""));
                        } else if (dayOfWeek == 6) {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24 * 2)) / 1000 + ""));
                        } else {
                            kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60 * 60 * 1000 * 24)) / 1000 + ""));
                        }
                    }
                }
            }else {
                if (mybeen != null){
                    if (hour >= 20){
                        kLineDataLast.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + (60*60*1000*24))/1000 + ""));
                    }else {
                        kLineDataLast.date = simpleDateK(Long.parseLong(System.currentTimeMillis()/1000 + ""));
                    }
                }
            }
        }

        // Strings from mybeen are parsed outside any try, so a non-numeric value throws out of
        // parseKLine; getNewX supplies the close.
        if (mybeen != null){
            kLineDataLast.open = Float.parseFloat(mybeen.getOpen());
            kLineDataLast.close = Float.parseFloat(mybeen.getNewX());
            kLineDataLast.high = Float.parseFloat(mybeen.getHigh());
            kLineDataLast.low = Float.parseFloat(mybeen.getLow());
            kLineDataLast.vol = Float.parseFloat(mybeen.getVolume());
            volmax = Math.max(kLineDataLast.vol, volmax);
        }

        // Added after the response bars, so the extra bar is always last and has no entry in
        // xValuesLabel.
        if (mybeen != null){
            kLineBeans.add(kLineDataLast);
        }
        kDatas.addAll(kLineBeans);


    }

    public float getMin() {
        // Example: baseValue 10 and permaxmin 0.3 give a range of 9.7 to 10.3, and getPercentMax
        // gives 0.03.
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    public float getPercentMax() {
        // A baseValue of 0 yields Infinity or NaN in float division.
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

    public ArrayList<MinutesBean> getDatasTemp(){
        return datasTemp;
    }

    public ArrayList<KLineBean> getKLineDatas() {
        return kDatas;
    }

    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }

    public int getSize(){
        // The size counts the last response after element 0 was dropped and any trim; before the
        // first parseMinutes the list is null and this throws.
        return exchQueryHQFSResponse.size();
    }

    /**
     * Takes seconds and formats in the current default zone, so the result depends on whether
     * simpleDate has run; it also prints each result.
     */
    public static String simpleDateK(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String times = sdf.format(Long.parseLong(1000 * time + ""));
        System.out.println("time" + times + ": " + time);
        return times;
    }

    public static String simpleDate(long time) {
        // 统一使用 Asia/Shanghai 时区
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time * 1000L));
    }


    /**
     * 将数字字符串转为 BigDecimal 的字符串形式
     */
    public String formartNum(String num) {
        // toString may use exponent form, so "0.0000001" becomes "1E-7", unlike the toPlainString
        // used in parseMinutes; non-numeric input throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.toString();
    }


}
