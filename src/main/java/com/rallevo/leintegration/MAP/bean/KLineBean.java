/*
 * Holds one daily bar: DataParse fills date with a yyyy-MM-dd string and sets open, close, high,
 * low and vol from parsed strings. The fields from macd through closeL are never assigned in
 * DataParse, so they keep their default of 0 there.
 */
package com.rallevo.leintegration.MAP.bean;

public class KLineBean {
    /**
     * Null on the extra bar when no gameId or Category branch chose a date.
     */
    public String date;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;
    public float macd;
    public float dif;
    public float dea;
    public float K;
    public float D;
    public float J;
    public float RSV;
    public float RSI1;
    public float RSI2;
    public float RSI3;
    public float WR1;
    public float WR2;
    public float closeM;
    public float closeU;
    public float closeL;

    @Override
    public String toString() {
        // Prints every field in declaration order, with only date quoted.
        return "KLineBean{" +
                "date='" + date + '\'' +
                ", open=" + open +
                ", close=" + close +
                ", high=" + high +
                ", low=" + low +
                ", vol=" + vol +
                ", macd=" + macd +
                ", dif=" + dif +
                ", dea=" + dea +
                ", K=" + K +
                ", D=" + D +
                ", J=" + J +
                ", RSV=" + RSV +
                ", RSI1=" + RSI1 +
                ", RSI2=" + RSI2 +
                ", RSI3=" + RSI3 +
                ", WR1=" + WR1 +
                ", WR2=" + WR2 +
                ", closeM=" + closeM +
                ", closeU=" + closeU +
                ", closeL=" + closeL +
                '}';
    }
}
