/*
 * Backend stand-in (see Backend): the simulated exchange: quotes worked out from each contract's price series.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class TradeActions {
    private TradeActions() {
    }

    static void register(Backend b) {
        b.on("ExchQueryHQList", c -> {
            JSONArray quotes = new JSONArray();
            for (JSONObject contract : c.state.where("contracts", k -> HomeActions.matches(k, c.payload, "gameId", "gameId"))) {
                quotes.add(quote(contract));
            }
            return Actions.reply("exchQueryHQListResponse", quotes);
        });
    }

    /** A contract's quote now: its series' last price against the open, with the series' high and low. */
    static JSONObject quote(JSONObject contract) {
        JSONArray prices = contract.getJSONArray("prices");
        BigDecimal last = prices.getBigDecimal(prices.size() - 1);
        BigDecimal open = contract.getBigDecimal("open");
        BigDecimal high = last;
        BigDecimal low = last;
        for (int i = 0; i < prices.size(); i++) {
            high = high.max(prices.getBigDecimal(i));
            low = low.min(prices.getBigDecimal(i));
        }
        JSONObject quote = new JSONObject(true);
        quote.put("stockID", contract.getString("code"));
        quote.put("code", contract.getString("code"));
        quote.put("stockName", contract.getString("name"));
        quote.put("newX", last.toPlainString());
        quote.put("open", open.toPlainString());
        quote.put("lastClose", open.toPlainString());
        quote.put("high", high.toPlainString());
        quote.put("low", low.toPlainString());
        quote.put("buyPrice", last.toPlainString());
        quote.put("sellPrice", last.toPlainString());
        quote.put("riseAmont", last.subtract(open).toPlainString());
        quote.put("riseRange", last.subtract(open).multiply(BigDecimal.valueOf(100))
                .divide(open, 2, RoundingMode.HALF_UP).toPlainString() + "%");
        quote.put("volume", String.valueOf(prices.size() * 100));
        return quote;
    }
}
