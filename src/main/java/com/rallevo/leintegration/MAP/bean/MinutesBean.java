package com.rallevo.leintegration.MAP.bean;

/**
 * 代表一条分时线里面某个点的数据  单个个体
 */
public class MinutesBean {

    public  String time;//时间 格式：HH:mm
    public  float cjprice;//成交价格
    /**
     * NaN marks an average price that is not yet set.
     */
    public  float avprice = Float.NaN;
    public  int cjnum;//成交量
    public  float cha;//涨跌差值
    public  float per ;//涨跌幅
    public float total;//成交额
    public int color = 0xff000000;//颜色

}
