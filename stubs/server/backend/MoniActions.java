/*
 * Backend stand-in (see Backend): the daily simulation game (one position a player and game, margined with points,
 * dealt and settled at the contract's quote) and the treasure game's actions that its page sends through the app
 * (products bought share by share with points, a winner drawn when a product's shares are sold out).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class MoniActions {
    private MoniActions() {
    }

    /** The treasure game's first lucky number of a round. */
    static final long FIRST_NUMBER = 10000001;

    static void register(Backend b) {
        // the simulation games and their bets: one per contract
        b.on("QueryTradingGameInfo", c -> Actions.reply("tradingGameInfoList", c.state.list("tradingGames")));
        b.on("MakeTradingGameOrder", c -> {
            JSONObject user = c.user();
            JSONObject game = c.state.find("tradingGames", "gameId", c.str("gameId"));
            if (game == null || !game.getString("id").equals(c.str("id"))) {
                throw new Backend.Fail(1, "游戏不存在");
            }
            // a buy deals at the quote's buying price, a sell at its selling price
            JSONObject quote = TradeActions.quote(TradeActions.find(c.state, c.str("id")));
            boolean buy = c.str("buySell").equals("2") == c.str("openClose").equals("2");
            BigDecimal price = quote.getBigDecimal(buy ? "buyPrice" : "sellPrice");
            JSONObject order = "2".equals(c.str("openClose")) ? close(c, user, price) : open(c, game, user, price);
            return Actions.reply("order", order);
        });
        // the player's open positions, grouped by game; one that has lost 90% of its bet is first closed by force
        b.on("QueryTradingGameOrder", c -> {
            JSONObject user = c.user();
            String userId = user.getString("userId");
            for (JSONObject o : c.state.where("tradingGameOrders", o -> o.getString("userId").equals(userId)
                    && "1".equals(o.getString("openClose")))) {
                JSONObject quote = TradeActions.quote(TradeActions.find(c.state, o.getString("id")));
                BigDecimal price = quote.getBigDecimal("1".equals(o.getString("buySell")) ? "sellPrice" : "buyPrice");
                if (profit(o, ratio(o, price)) * 10 <= -9 * o.getIntValue("amount")) {
                    settle(o, user, price, price);
                }
            }
            JSONArray groups = new JSONArray();
            for (Object g : c.state.list("tradingGames")) {
                String gameId = ((JSONObject) g).getString("gameId");
                List<JSONObject> open = c.state.where("tradingGameOrders", o -> o.getString("userId").equals(userId)
                        && o.getString("gameId").equals(gameId) && "1".equals(o.getString("openClose")));
                if (!open.isEmpty() && HomeActions.matches((JSONObject) g, c.payload, "gameId", "gameId")) {
                    JSONObject group = new JSONObject(true);
                    group.put("gameId", gameId);
                    group.put("gameOrderList", open);
                    groups.add(group);
                }
            }
            return Actions.reply("gameOrderList", groups);
        });

        b.on("ProductDetail", c -> {
            JSONObject product = product(c);
            JSONObject reply = new JSONObject(true);
            reply.putAll(product);
            reply.put("surplusCount", product.getIntValue("productPrice") - product.getIntValue("currentBuyCount"));
            return Actions.reply("product", reply);
        });
        // buys shares of a product's round, a point each; the last share draws the winner
        b.on("BuyProduct", c -> {
            JSONObject user = c.user();
            JSONObject product = product(c);
            int count = c.payload.getIntValue("buyCount");
            int bought = product.getIntValue("currentBuyCount");
            int price = product.getIntValue("productPrice");
            if (count <= 0 || bought + count > price) {
                throw new Backend.Fail(1, "剩余" + (price - bought) + "人次");
            }
            if (user.getIntValue("jfAmount") < count) {
                throw new Backend.Fail(1, "积分不足");
            }
            State.addPoints(user, -count);
            JSONArray numbers = new JSONArray();
            for (int i = 0; i < count; i++) {
                numbers.add(FIRST_NUMBER + bought + i);
            }
            JSONObject record = new JSONObject(true);
            record.put("recordId", c.state.newId());
            record.put("userId", user.getString("userId"));
            record.put("spellbuyProductId", product.getIntValue("spellbuyProductId"));
            record.put("productName", product.getString("productName"));
            record.put("buyCount", count);
            record.put("numbers", numbers);
            record.put("buyTime", System.currentTimeMillis());
            c.state.list("spellbuyRecords").add(record);
            product.put("currentBuyCount", bought + count);
            JSONObject reply = new JSONObject(true);
            reply.put("numbers", numbers);
            reply.put("jfAmount", user.getIntValue("jfAmount"));
            if (bought + count == price) {
                reply.put("lottery", draw(c.state, product));
            }
            return reply;
        });
        // who joined the product's current round
        b.on("ProductParticipate", c -> {
            JSONObject product = product(c);
            JSONArray list = new JSONArray();
            for (JSONObject r : round(c.state, product)) {
                JSONObject item = new JSONObject(true);
                JSONObject buyer = c.state.user(r.getString("userId"));
                item.put("userName", buyer == null ? r.getString("userId") : buyer.getString("nickName"));
                item.put("buyCount", r.getIntValue("buyCount"));
                item.put("buyTime", r.getLongValue("buyTime"));
                list.add(item);
            }
            return Actions.reply("participateList", list);
        });
        b.on("UserBuyedHistory", c -> {
            String userId = c.user().getString("userId");
            List<JSONObject> records = c.state.where("spellbuyRecords", r -> r.getString("userId").equals(userId));
            records.sort((x, y) -> Long.compare(y.getLongValue("buyTime"), x.getLongValue("buyTime")));
            return Actions.reply("buyHistoryList", Actions.page(records, c.payload));
        });
        b.on("LuckyRecord", c -> {
            String userId = c.user().getString("userId");
            JSONArray wins = new JSONArray();
            for (JSONObject win : c.state.where("winRecords", w -> w.getString("userId").equals(userId))) {
                JSONObject product = c.state.find("indexProducts", "spellbuyProductId", win.getString("productId"));
                JSONObject item = new JSONObject(true);
                item.putAll(win);
                item.put("productName", product == null ? "" : product.getString("productName"));
                wins.add(0, item);
            }
            // newest first
            return Actions.reply("luckyRecordList", wins);
        });
    }

    /** Opens a position: the bet (points) is held as margin, the deal is at the quote. */
    private static JSONObject open(Backend.Call c, JSONObject game, JSONObject user, BigDecimal price) {
        int amountSeq = c.payload.getIntValue("amount_seq");
        int multiplierSeq = c.payload.getIntValue("multiplier_seq");
        JSONArray bets = game.getJSONArray("bet_list");
        JSONArray multipliers = game.getJSONArray("multiplier_list");
        if (amountSeq < 0 || amountSeq >= bets.size() || multiplierSeq < 0 || multiplierSeq >= multipliers.size()
                || !("1".equals(c.str("buySell")) || "2".equals(c.str("buySell")))) {
            throw new Backend.Fail(1, "下单参数错误");
        }
        String userId = user.getString("userId");
        if (!c.state.where("tradingGameOrders", o -> o.getString("userId").equals(userId)
                && o.getString("gameId").equals(c.str("gameId")) && "1".equals(o.getString("openClose"))).isEmpty()) {
            throw new Backend.Fail(1, "已有持仓，请先平仓");
        }
        int amount = bets.getIntValue(amountSeq);
        if (user.getIntValue("jfAmount") < amount) {
            throw new Backend.Fail(6212, "扣积分失败");
        }
        State.addPoints(user, -amount);
        JSONObject order = new JSONObject(true);
        order.put("orderId", c.state.newId());
        order.put("userId", userId);
        order.put("gameId", c.str("gameId"));
        order.put("id", c.str("id"));
        order.put("buySell", c.str("buySell"));
        order.put("openClose", "1");
        order.put("amount", amount);
        order.put("amount_seq", amountSeq);
        order.put("multiplier", multipliers.getIntValue(multiplierSeq));
        order.put("multiplier_seq", multiplierSeq);
        order.put("price_multiplier", game.getIntValue("price_multiplier"));
        order.put("openBidPrice", c.str("price").isEmpty() ? price : new BigDecimal(c.str("price")));
        order.put("openDealPrice", price);
        order.put("openTime", System.currentTimeMillis());
        c.state.list("tradingGameOrders").add(order);
        return order;
    }

    /** Closes the player's position at the quote: the margin comes back with the profit (a loss at most the bet). */
    private static JSONObject close(Backend.Call c, JSONObject user, BigDecimal price) {
        JSONObject order = c.state.find("tradingGameOrders", "orderId", c.str("orderId"));
        if (order == null || !order.getString("userId").equals(user.getString("userId"))
                || !"1".equals(order.getString("openClose"))) {
            throw new Backend.Fail(1, "持仓不存在");
        }
        return settle(order, user, c.str("price").isEmpty() ? price : new BigDecimal(c.str("price")), price);
    }

    private static JSONObject settle(JSONObject order, JSONObject user, BigDecimal bid, BigDecimal price) {
        BigDecimal ratio = ratio(order, price);
        int profit = Math.max(-order.getIntValue("amount"), profit(order, ratio));
        State.addPoints(user, order.getIntValue("amount") + profit);
        order.put("openClose", "2");
        order.put("closeBidPrice", bid);
        order.put("closeDealPrice", price);
        order.put("closeTime", System.currentTimeMillis());
        order.put("profitLoss", profit);
        order.put("profitLoss_ratio", ratio.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP));
        return order;
    }

    /** The price's move from the deal, signed for the position's side (2: down). */
    static BigDecimal ratio(JSONObject order, BigDecimal price) {
        BigDecimal deal = order.getBigDecimal("openDealPrice");
        BigDecimal ratio = price.subtract(deal).divide(deal, 10, RoundingMode.HALF_UP);
        return "2".equals(order.getString("buySell")) ? ratio.negate() : ratio;
    }

    /** The move times bet, multiplier and the game's price multiplier, in whole points. */
    static int profit(JSONObject order, BigDecimal ratio) {
        return ratio.multiply(BigDecimal.valueOf((long) order.getIntValue("amount") * order.getIntValue("multiplier")
                * order.getIntValue("price_multiplier"))).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    private static JSONObject product(Backend.Call c) {
        JSONObject product = c.state.find("indexProducts", "spellbuyProductId", c.str("spellbuyProductId"));
        if (product == null) {
            throw new Backend.Fail(1, "商品不存在");
        }
        return product;
    }

    /** The records of the product's round not yet drawn. */
    private static List<JSONObject> round(State state, JSONObject product) {
        return state.where("spellbuyRecords", r -> r.getString("spellbuyProductId").equals(product.getString("spellbuyProductId"))
                && !r.getBooleanValue("drawn"));
    }

    /** The lucky number: the sum of the round's buying times modulo the shares; its holder wins; a new round starts. */
    static JSONObject draw(State state, JSONObject product) {
        List<JSONObject> round = round(state, product);
        long sum = 0;
        for (JSONObject r : round) {
            sum += r.getLongValue("buyTime");
        }
        long lucky = FIRST_NUMBER + sum % product.getIntValue("productPrice");
        JSONObject win = new JSONObject(true);
        for (JSONObject r : round) {
            r.put("drawn", true);
            if (r.getJSONArray("numbers").contains(lucky)) {
                win.put("userId", r.getString("userId"));
            }
        }
        win.put("productId", product.getIntValue("spellbuyProductId"));
        win.put("luckyNumber", lucky);
        state.list("winRecords").add(win);
        product.put("currentBuyCount", 0);
        return win;
    }
}
