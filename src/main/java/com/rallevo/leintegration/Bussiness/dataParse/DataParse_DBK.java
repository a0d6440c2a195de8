/*
 * Turns JSON replies into chart data: minute points (time, price, volume, average, running
 * turnover, change from a base price) and daily candles. parseMinutes keeps a running copy of the
 * minute entries in tempResponse across calls, keyed by the time in each reply's first entry, and
 * rebuilds datas from it. The min, max and percent getters then read the baseValue and permaxmin
 * it leaves behind. parseKLine appends the reply's candles in reversed order plus one bar built
 * from a quote object, dated by game id, category, weekday and hour. Volume maxima, permaxmin,
 * datasTemp and kDatas are cleared by neither parse, so they accumulate over calls, and simpleDate
 * changes the JVM default time zone, which then also governs the hour and dates used in
 * parseKLine.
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

public class DataParse_DBK {
    /**
     * Time from the first entry of the reply that last started a new series; a later reply with
     * the same first time is merged into tempResponse instead of replacing it.
     */
    private long timeLog;
    public List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;
    /**
     * Reference price for change values: the current price of stored entry 1, reread on every
     * parseMinutes.
     */
    private float baseValue;
    /**
     * Largest absolute price distance from baseValue seen so far; it is never lowered, and
     * getMin/getMax place the price axis at baseValue plus or minus this.
     */
    private float permaxmin;
    private String stockExchange;// 交易所

    private ArrayList<MinutesBean> datas = new ArrayList<>();
    /**
     * Receives every point built by parseMinutes and, unlike datas, is never cleared, so it holds
     * points from all calls, repeats included.
     */
    private ArrayList<MinutesBean> datasTemp = new ArrayList<>();
    private ArrayList<KLineBean> kDatas = new ArrayList<KLineBean>();
    private String code = "sz002081";
    /**
     * Largest candle volume seen by parseKLine, kept across calls.
     */
    private float volmax;
    /**
     * Largest minute volume seen by parseMinutes, kept across calls.
     */
    private float volmaxF;
    private int increasingColor, decreasingColor;
    private SparseArray<String> xValuesLabel = new SparseArray<String>();
    private SparseArray<String> dayLabels;
    private int firstDay = 10;
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Minute entries with each reply's header entry removed, merged across replies; parseMinutes
     * builds datas from it starting at index 1.
     */
    private List<DateBeen.ExchQueryHQFSResponseBean> tempResponse = new ArrayList<>();
    int dayOfWeek = 0;
    private String gameId;
    private String Category;

    public DataParse_DBK(String gameId, String Category) {
        this.gameId = gameId;
        this.Category = Category;
    }

    /**
     * Rebuilds datas from the reply merged into tempResponse. The first entry of each reply is a
     * header whose time decides between merging and replacing, and it is removed before storing.
     */
    public void parseMinutes(String json) {
        datas.clear();
        Gson gson = new Gson();
        DateBeen dbeen = gson.fromJson(json, DateBeen.class);
        exchQueryHQFSResponse = dbeen.getExchQueryHQFSResponse();

        // An empty reply leaves tempResponse unchanged, so the points below are rebuilt from the
        // previous data.
        if (exchQueryHQFSResponse.size() > 0) {
            String time = exchQueryHQFSResponse.get(0).getTime();
            long headerTime = Long.parseLong(time);

            // Same header as before means merge; nothing is stored when the reply or the stored
            // list has fewer than two entries.
            if (timeLog == headerTime) {

                int size = exchQueryHQFSResponse.size();
                int storedSize = tempResponse.size();
                if (size >= 2 && storedSize >= 2) {
                    String firstNewTime = exchQueryHQFSResponse.get(1).getTime();
                    String firstStoredTime = tempResponse.get(0).getTime();

                    // Example: stored [A,B,C], reply [H,C,D,E] where C differs from A. H is
                    // dropped, C matches the last stored time at index 0, so [D,E] is appended,
                    // giving [A,B,C,D,E].
                    if (!TextUtils.equals(firstNewTime, firstStoredTime)) {
                        // 定位位置
                        exchQueryHQFSResponse.remove(0);
                        DateBeen.ExchQueryHQFSResponseBean lastStored = tempResponse.get(tempResponse.size() - 1);
                        String lastStoredTime = lastStored.getTime();

                        // The sublist starts after the entry equal to the last stored time, so that
                        // entry is not added again. If no time matches, the whole reply is appended.
                        for (int i = 0; i < exchQueryHQFSResponse.size(); i++) {
                            String entryTime = exchQueryHQFSResponse.get(i).getTime();
                            if (entryTime.equals(lastStoredTime)) {
                                exchQueryHQFSResponse = exchQueryHQFSResponse.subList(i + 1, exchQueryHQFSResponse.size());
                                break;
                            }
                        }
                        tempResponse.addAll(exchQueryHQFSResponse);
                    } else {
                        // When the reply's second entry has the same time as the first stored one,
                        // the stored list is replaced by the reply minus its header instead of
                        // merged.
                        tempResponse.clear();
                        exchQueryHQFSResponse.remove(0);
                        tempResponse.addAll(exchQueryHQFSResponse);
                    }
                }
            } else {
                // A new header time starts a new series: the time is remembered and the stored
                // list replaced.
                timeLog = headerTime;
                tempResponse.clear();
                exchQueryHQFSResponse.remove(0);
                tempResponse.addAll(exchQueryHQFSResponse);
            }

        }
        if (tempResponse.size() > 0) {

            try {
                // Index 1 is read, so at least two stored entries are needed; with fewer, the
                // exception goes to the catch below and datas stays empty.
                baseValue = Float.parseFloat(tempResponse.get(1).getCurrentPrice());
                int count = tempResponse.size();
                // Starting at 1 skips stored entry 0, so the point at index k in datas comes from
                // stored entry k+1.
                for (int i = 1; i < count; i++) {
                    MinutesBean data = new MinutesBean();
                    String time1 = tempResponse.get(i).getTime();
                    long times = Long.parseLong(time1);
                    data.time = simpleDate(times);
                    if (tempResponse.get(i) != null) {
                        data.cjprice = Float.parseFloat(tempResponse.get(i).getPrice());
                    }
                    if (i != 1) {
                        if (tempResponse.get(i) != null) {
                            BigDecimal volume = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            // The volume goes through BigDecimal.toPlainString, so an exponent
                            // form such as "1.5E3" becomes "1500" and parses, while a fraction
                            // such as "12.5" throws and ends the loop through the catch.
                            data.cjnum = Integer.parseInt(volume.toPlainString());
                            data.avprice = Float.parseFloat(tempResponse.get(i).getAvgPrice());
                        }
                        // Running turnover: datas.get(i - 2) is the point added in the previous
                        // pass, since datas was cleared at the start. Example: prices 10 then 11
                        // with volumes 100 and 50 give totals 1000 then 1550.
                        data.total = data.cjnum * data.cjprice + datas.get(i - 2).total;
                    } else {
                        if (tempResponse.get(i) != null) {
                            BigDecimal volume = new BigDecimal(tempResponse.get(i).getCurrentColume());
                            data.cjnum = Integer.parseInt(volume.toPlainString());
                        }
                        // The first point takes no average from the reply; its own price is used.
                        data.avprice = data.cjprice;
                        data.total = data.cjnum * data.cjprice;
                    }
                    // 涨跌值
                    data.cha = data.cjprice - baseValue;
                    // 涨跌幅
                    data.per = data.cha / baseValue;
                    //计算最大涨跌幅
                    if (Math.abs(data.cjprice - baseValue) > permaxmin) {
                        // Example: baseValue 10 and price 10.5 give cha 0.5 and per 0.05, and
                        // raise permaxmin to 0.5 if it was lower.
                        permaxmin = Math.abs(data.cjprice - baseValue);
                    }
                    volmaxF = Math.max(data.cjnum, volmaxF);

                    datas.add(data);
                    datasTemp.add(data) ;
                }
                // A flat series would give getMin equal to getMax, so a 2% band is used: baseValue
                // 100 gives permaxmin 2 and an axis from 98 to 102.
                if (permaxmin == 0) {
                    permaxmin = baseValue * 0.02f;
                }
            } catch (Exception e) {
                // On a parse failure the loop stops; datas keeps the points added before it, and
                // baseValue and permaxmin keep what was already set.
                System.out.println("数据异常");
            }
        }
    }

    /**
     * Candles go to a local list first and are then appended to kDatas, which is not cleared, so
     * each call adds a full new set after the earlier ones.
     */
    public void parseKLine(String json, PrimaryChildBeen.ExchQueryHQListResponseBean mybeen) {
        ArrayList<KLineBean> list = new ArrayList<KLineBean>();
        Gson gson = new Gson();
        KDateBeen dbeen = gson.fromJson(json, KDateBeen.class);
        List<KDateBeen.ExchQueryKLineResponseBean> response = dbeen.getExchQueryKLineResponse();
        if (response != null) {
            // Reverses the reply's list in place, so label index i follows the reversed order.
            Collections.reverse(response);
            int count = response.size();
            for (int i = 0; i < count; i++) {
                KLineBean data = new KLineBean();
                list.add(data);
                data.date = simpleDateK(Long.parseLong(response.get(i).getTime()));
                data.open = Float.parseFloat(response.get(i).getOpen());
                data.close = Float.parseFloat(response.get(i).getClose());
                data.high = Float.parseFloat(response.get(i).getHigh());
                data.low = Float.parseFloat(response.get(i).getLow());
                data.vol = Float.parseFloat((response.get(i).getVolume()));
                volmax = Math.max(data.vol, volmax);
                // Labels are written by index and never removed, so entries at higher indices from
                // an earlier, longer reply stay.
                xValuesLabel.put(i, data.date);

            }
        }
        // Extra bar for the current session, filled from mybeen; it is appended even when mybeen
        // is null, with no field set here, and it gets no entry in xValuesLabel.
        KLineBean data = new KLineBean();
        // Hour in the default time zone, which is Asia/Shanghai once simpleDate has run.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String currentTime = TimeUtils.getCurrentTime();
        try {
            // If dayForWeek throws, dayOfWeek keeps its value from the previous call, 0 at first.
            dayOfWeek = TimeUtils.dayForWeek(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 按品种、星期和小时推算最后一根K线的日期
        if (TextUtils.equals(gameId, "3")) {
            // Each branch dates the extra bar by shifting the current time in whole days: 86400000
            // ms is one day, 172800000 two and 259200000 three. For gameId "3" the date stays or
            // moves back; with dayOfWeek 1 before 05:00 it is three days earlier, and from 05:00
            // on it is today.
            if (dayOfWeek >= 5) {
                if (h >= 5) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / (1000) + ""));
                        }else if (dayOfWeek ==6){
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-86400000) /1000 + ""));
                        }else{
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis()-172800000)/1000+""));
                        }
                    }
                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 86400000) / 1000 + ""));
                        }else if (dayOfWeek == 6) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 86400000) / 1000 + ""));
                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 172800000) / 1000 + ""));
                        }
                    }
                }
            } else {
                if (mybeen != null) {
                    if (dayOfWeek == 1) {
                        if (h >= 5) {
                            data.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / (1000) + ""));
                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 259200000) / 1000 + ""));
                        }
                    } else {
                        if (h >= 5) {
                            data.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / (1000) + ""));
                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() - 86400000) / 1000 + ""));
                        }
                    }
                }
            }
        } else if (Category.equals("DC") || Category.equals("SC")) {
            // For categories DC and SC the date stays or moves forward; with dayOfWeek 5 from
            // 21:00 it is three days later and before 21:00 today, while dayOfWeek 6 gives two
            // days later at any hour.
            if (dayOfWeek >= 5) {
                if (h >= 21) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 259200000) / 1000 + ""));

                        } else if (dayOfWeek == 6) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 172800000) / 1000 + ""));

                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                        }
                    }
                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / (1000) + ""));

                        } else if (dayOfWeek == 6) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 172800000) / 1000 + ""));

                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                        }
                    }
                }
            } else {
                if (mybeen != null) {
                    if (h >= 21) {
                        data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                    } else {
                        data.date = simpleDateK(Long.parseLong((System.currentTimeMillis()) / 1000 + ""));
                    }
                }
            }
        } else if (Category.equals("SG")) {
            // SG follows the DC and SC rules with the cutoff at 20:00; any other category with a
            // gameId other than "3" leaves the date unset.
            if (dayOfWeek >= 5) {
                if (h >= 20) {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 259200000) / 1000 + ""));

                        } else if (dayOfWeek == 6) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 172800000) / 1000 + ""));

                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                        }
                    }

                } else {
                    if (mybeen != null) {
                        if (dayOfWeek == 5) {
                            data.date = simpleDateK(Long.parseLong(System.currentTimeMillis() / (1000) + ""));

                        } else if (dayOfWeek == 6) {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 172800000) / 1000 + ""));

                        } else {
                            data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                        }
                    }
                }
            } else {
                if (mybeen != null) {
                    if (h >= 20) {
                        data.date = simpleDateK(Long.parseLong((System.currentTimeMillis() + 86400000) / 1000 + ""));
                    } else {
                        data.date = simpleDateK(Long.parseLong((System.currentTimeMillis()) / 1000 + ""));
                    }
                }
            }
        }
        // The quote's latest price serves as the close of the extra bar, and its volume can raise
        // volmax.
        if (mybeen != null) {
            data.open = Float.parseFloat(mybeen.getOpen());
            data.close = Float.parseFloat(mybeen.getNewX());
            data.high = Float.parseFloat(mybeen.getHigh());
            data.low = Float.parseFloat(mybeen.getLow());
            data.vol = Float.parseFloat(mybeen.getVolume());
            volmax = Math.max(data.vol, volmax);
        }
        list.add(data);
        kDatas.addAll(list);
    }

    /**
     * Lower bound of the price axis; before any minute data both fields are 0.
     */
    public float getMin() {
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    /**
     * Largest change as a fraction of baseValue; while baseValue is still 0 this is 0/0, which is
     * NaN for float.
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

    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }

    /**
     * Size of the last reply after header removal, or only the new tail when a merge took a
     * sublist; the field is null until parseMinutes has run.
     */
    public int getSize() {
        return exchQueryHQFSResponse.size();
    }

    /**
     * Takes seconds since the epoch, scales them to milliseconds and formats yyyy-MM-dd in the
     * default time zone; each call also prints to standard output.
     */
    public static String simpleDateK(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String times = sdf.format(Long.parseLong(1000L * time + ""));
        System.out.println("time" + times + ": " + time);
        return times;
    }

    /**
     * Takes seconds since the epoch and returns HH:mm in Asia/Shanghai, e.g. 0 gives "08:00". Each
     * call makes that zone the JVM-wide default, which also changes later formatting in
     * simpleDateK and the hour read in parseKLine.
     */
    public static String simpleDate(long time) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time * 1000));
    }

    /**
     * BigDecimal.toString may use exponent notation: "0.00000001" comes back as "1E-8", while
     * "12.50" keeps its trailing zero.
     */
    public String formartNum(String num) {
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.toString();
    }
}
