/*
 * Holds the decrypted data for starting a K-line game: the session id as text, two integer fees
 * and a list of candles sharing the ExchQueryKLine candle fields.
 */
package com.rallevo.leintegration.Bussiness.been;

import com.rallevo.leintegration.MAP.bean.KDateBeen;

import java.util.List;

/**
 * 开始K线游戏(StartKlineGame)解密后的数据：本局的 sessionId、费用和K线
 */
public class StartKBean {

    private String sessionId;
    /**
     * fee and betFee are plain ints that read 0 when absent; what each one charges is not defined
     * in this class.
     */
    private int fee;
    private int betFee;
    /**
     * Stays null unless the reply sets it.
     */
    private List<GameKLineDataBean> gameKLineData;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getBetFee() {
        return betFee;
    }

    public void setBetFee(int betFee) {
        this.betFee = betFee;
    }

    public List<GameKLineDataBean> getGameKLineData() {
        return gameKLineData;
    }

    public void setGameKLineData(List<GameKLineDataBean> gameKLineData) {
        this.gameKLineData = gameKLineData;
    }

    /** 一根K线，与 ExchQueryKLine 的K线同样的字段 */
    public static class GameKLineDataBean extends KDateBeen.ExchQueryKLineResponseBean {
    }
}
