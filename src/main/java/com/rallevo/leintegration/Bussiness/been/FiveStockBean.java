/*
 * Holds the decrypted five-player K-line reply: an integer resultCode and a list of candles that
 * extend KDateBeen.ExchQueryKLineResponseBean, so any code accepting ExchQueryKLine candles
 * accepts these as well.
 */
package com.rallevo.leintegration.Bussiness.been;

import com.rallevo.leintegration.MAP.bean.KDateBeen;

import java.util.List;

/**
 * 五人游戏K线(FivePlayerGetKlineGame)解密后的数据
 */
public class FiveStockBean {

    private int resultCode;
    private List<StockListBean> stockList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<StockListBean> getStockList() {
        return stockList;
    }

    public void setStockList(List<StockListBean> stockList) {
        this.stockList = stockList;
    }

    /** 一根K线，与 ExchQueryKLine 的K线同样的字段 */
    public static class StockListBean extends KDateBeen.ExchQueryKLineResponseBean {
    }
}
