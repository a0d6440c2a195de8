/*
 * Backend stand-in (see Backend): the simulated exchange: quotes worked out from each contract's price series.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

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
        // the contracts of one game: the quotes' stockID is the contract's id
        b.on("ExchQueryContract", c -> {
            JSONArray contracts = new JSONArray();
            for (JSONObject contract : c.state.where("contracts", k -> HomeActions.matches(k, c.payload, "gameId", "gameId"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", id(contract));
                for (String key : new String[]{"code", "name", "market", "category", "precision", "pricePerPoint"}) {
                    item.put(key, contract.getString(key));
                }
                contracts.add(item);
            }
            return Actions.reply("contracts", contracts);
        });
        // the trading hours of each category of the contracts
        b.on("QueryTradeTime", c -> {
            JSONArray times = new JSONArray();
            for (Object category : c.state.list("contracts").stream().map(k -> ((JSONObject) k).getString("category"))
                    .distinct().toArray()) {
                JSONObject time = new JSONObject(true);
                time.put("code", category);
                time.put("time", TRADE_TIMES.getOrDefault(category, "09:00-15:00"));
                times.add(time);
            }
            JSONObject region = new JSONObject(true);
            region.put("tradeTimes", times);
            return Actions.reply("region", region);
        });
        // a contract's minutes: first a time mark, then one row a minute from its price series
        b.on("ExchQueryHQFS", c -> {
            JSONObject contract = contract(c);
            JSONArray prices = contract.getJSONArray("prices");
            long start = start(c.state);
            int size = c.payload.getIntValue("singleSize");
            int from = size > 0 ? Math.max(0, prices.size() - size) : 0;
            JSONArray rows = new JSONArray();
            JSONObject mark = new JSONObject(true);
            mark.put("time", String.valueOf(start + from * 60L));
            rows.add(mark);
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = from; i < prices.size(); i++) {
                sum = sum.add(prices.getBigDecimal(i));
                JSONObject row = new JSONObject(true);
                row.put("time", String.valueOf(start + i * 60L));
                row.put("price", prices.getBigDecimal(i).toPlainString());
                row.put("currentPrice", contract.getBigDecimal("open").toPlainString());
                row.put("currentColume", String.valueOf(VOLUME));
                row.put("avgPrice", sum.divide(BigDecimal.valueOf(i - from + 1), 4, RoundingMode.HALF_UP).toPlainString());
                rows.add(row);
            }
            return Actions.reply("exchQueryHQFSResponse", rows);
        });
        // a contract's K lines, cut from its price series: klineType codes the bar, 5, 6 and 7 for 5, 15 and 30 minutes
        b.on("ExchQueryKLine", c -> {
            JSONObject contract = contract(c);
            JSONArray prices = contract.getJSONArray("prices");
            int minutes = KLINE_MINUTES.getOrDefault(c.str("klineType"), 1);
            long start = start(c.state);
            JSONArray bars = new JSONArray();
            for (int i = 0; i < prices.size(); i += minutes) {
                BigDecimal open = prices.getBigDecimal(i);
                BigDecimal high = open;
                BigDecimal low = open;
                BigDecimal close = open;
                int n = 0;
                for (int j = i; j < prices.size() && j < i + minutes; j++, n++) {
                    close = prices.getBigDecimal(j);
                    high = high.max(close);
                    low = low.min(close);
                }
                JSONObject bar = new JSONObject(true);
                bar.put("time", String.valueOf(start + i * 60L));
                bar.put("open", open.toPlainString());
                bar.put("close", close.toPlainString());
                bar.put("high", high.toPlainString());
                bar.put("low", low.toPlainString());
                bar.put("volume", String.valueOf(n * VOLUME));
                bars.add(bar);
            }
            return Actions.reply("exchQueryKLineResponse", bars);
        });
        registerAccounts(b);
        registerOrders(b);
    }

    /** The margin a lot holds: this share of its value. */
    static final BigDecimal MARGIN_RATE = new BigDecimal("0.01");
    /** The fee of a deal: this share of its value. */
    static final BigDecimal FEE_RATE = new BigDecimal("0.0001");

    /** The exchange accounts: opening, points in and out, the summary, the own list. */
    private static void registerAccounts(Backend b) {
        // opening an account: the app takes resultCode -5 as opened
        b.on("ExchRegister", c -> {
            JSONObject user = c.user();
            String gameId = c.str("gameId");
            if (account(c.state, user, gameId) == null) {
                JSONObject account = new JSONObject(true);
                account.put("userId", user.getString("userId"));
                account.put("gameId", gameId);
                account.put("cash", BigDecimal.ZERO);
                account.put("principal", BigDecimal.ZERO);
                account.put("selfStk", "");
                c.state.list("exchAccounts").add(account);
            }
            throw new Backend.Fail(-5, "开户成功");
        });
        b.on("ExchQueryAccountInfo", c -> {
            if (c.session.userId == null) {
                throw new Backend.Fail(-3, "请先登录");
            }
            return summary(c.state, opened(c));
        });
        // points into the account, at the game's rate, checked against the trade password
        b.on("ExchAddPoint", c -> {
            JSONObject user = c.user();
            JSONObject account = opened(c);
            if (!user.getString("tradePassword").equals(c.str("tradePassword")) || c.str("tradePassword").isEmpty()) {
                throw new Backend.Fail(-1001, "支付密码错误");
            }
            int point = points(c.str("point"));
            if (point <= 0 || point > user.getIntValue("jfAmount")) {
                throw new Backend.Fail(1, "积分不足");
            }
            BigDecimal money = BigDecimal.valueOf(point).divide(rate(account), 2, RoundingMode.DOWN);
            State.addPoints(user, -point);
            account.put("cash", account.getBigDecimal("cash").add(money));
            account.put("principal", account.getBigDecimal("principal").add(money));
            return Actions.reply("point", point);
        });
        // money out of the account, back to points: no more than is free of margins and losses
        b.on("ExchOutPoint", c -> {
            JSONObject user = c.user();
            JSONObject account = opened(c);
            BigDecimal money;
            try {
                money = new BigDecimal(c.str("money")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                throw new Backend.Fail(1, "数量有误");
            }
            int point = money.multiply(rate(account)).intValue();
            if (money.signum() <= 0 || point < 1) {
                throw new Backend.Fail(1, "不足1积分不能兑换");
            }
            if (money.compareTo(new BigDecimal(summary(c.state, account).getString("availableAccount"))) > 0) {
                throw new Backend.Fail(1, "超出可转出资产");
            }
            account.put("cash", account.getBigDecimal("cash").subtract(money));
            account.put("principal", account.getBigDecimal("principal").subtract(money));
            State.addPoints(user, point);
            return Actions.reply("point", point);
        });
        // the own list: the contracts' ids joined by commas ("1" when none)
        b.on("ExchQuerySelfStk", c -> {
            JSONObject account = opened(c);
            return Actions.reply("stockID", account.getString("selfStk"));
        });
        b.on("ExchAddSelfStk", c -> {
            JSONObject account = opened(c);
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (String id : c.str("stockId").split(",")) {
                JSONObject contract = find(c.state, id.trim());
                if (contract != null && contract.getString("gameId").equals(account.getString("gameId"))) {
                    ids.append(ids.length() == 0 ? "" : ",").append(id(contract));
                    names.append(names.length() == 0 ? "" : ",").append(contract.getString("name"));
                }
            }
            account.put("selfStk", ids.toString());
            return Actions.reply("stockName", names.toString());
        });
    }

    /** Orders: the maximum, placing (fills at the quote), the lists, withdrawing and the history. */
    private static void registerOrders(Backend b) {
        b.on("ExchQueryMaxTradeQty", c -> {
            JSONObject account = opened(c);
            JSONObject contract = contract(c);
            BigDecimal price = price(c.str("orderPrice"), contract);
            BigDecimal lot = margin(contract, price, 1).add(fee(contract, price, 1));
            BigDecimal available = new BigDecimal(summary(c.state, account).getString("availableAccount"));
            return Actions.reply("quantity", String.valueOf(Math.max(0, available.divide(lot, 0, RoundingMode.DOWN).intValue())));
        });
        b.on("ExchMakeOrder", c -> {
            JSONObject account = opened(c);
            JSONObject contract = contract(c);
            int qty = points(c.str("orderQty"));
            if (qty <= 0) {
                throw new Backend.Fail(-4, "委托数量有误");
            }
            BigDecimal last = last(contract);
            boolean market = !"1".equals(c.str("orderType"));
            BigDecimal price = market ? last : price(c.str("orderPrice"), contract);
            String buySell = "2".equals(c.str("buySellFlag")) ? "2" : "1";
            boolean open = !"2".equals(c.str("openCloseFlag"));
            JSONObject order = new JSONObject(true);
            order.put("orderSeq", "MM" + c.state.newId());
            order.put("userId", account.getString("userId"));
            order.put("gameId", account.getString("gameId"));
            order.put("code", contract.getString("code"));
            order.put("name", contract.getString("name"));
            order.put("buySellFlag", buySell);
            order.put("openCloseFlag", open ? "1" : "2");
            order.put("orderPrice", price.toPlainString());
            order.put("orderQty", qty);
            order.put("time", System.currentTimeMillis());
            if (open) {
                BigDecimal need = margin(contract, price, qty).add(fee(contract, price, qty));
                if (need.compareTo(new BigDecimal(summary(c.state, account).getString("availableAccount"))) > 0) {
                    throw new Backend.Fail(-4, "可用资金不足");
                }
            } else {
                List<JSONObject> targets = closable(c.state, account, contract, buySell, c.str("targetOrderNo"));
                int held = 0;
                for (JSONObject target : targets) {
                    held += target.getIntValue("remainQty");
                }
                if (qty > held) {
                    throw new Backend.Fail(-4, "可平仓数量不足");
                }
                order.put("targetOrderNo", c.str("targetOrderNo"));
            }
            order.put("orderStatus", "1");
            c.state.list("exchOrders").add(order);
            // a market order, or a limit order that the quote already reaches, is dealt at once
            if (market || ("1".equals(buySell) ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0)) {
                deal(c.state, account, contract, order);
            }
            JSONObject reply = Actions.reply("orderSeq", order.getString("orderSeq"));
            reply.put("message", "1".equals(order.getString("orderStatus")) ? "委托已报" : "委托成交");
            return reply;
        });
        // H: positions, A: today's orders, D: orders that may be withdrawn, T: today's deals
        b.on("ExchQueryOrder", c -> {
            String type = c.str("orderType");
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            JSONArray rows = new JSONArray();
            // an account not yet opened has no orders
            JSONObject account = account(c.state, c.user(), c.str("gameId"));
            for (JSONObject order : account == null ? new java.util.ArrayList<JSONObject>() : orders(c.state, account)) {
                String status = order.getString("orderStatus");
                boolean show;
                if ("H".equals(type)) {
                    show = "4".equals(status) && "1".equals(order.getString("openCloseFlag")) && order.getIntValue("remainQty") > 0;
                } else if ("D".equals(type)) {
                    show = "1".equals(status);
                } else {
                    show = date(order.getLongValue("time")).startsWith(today) && (!"T".equals(type) || "4".equals(status));
                }
                if (show) {
                    rows.add(row(c.state, order, "H".equals(type)));
                }
            }
            JSONObject category = Actions.reply("orderList", rows);
            JSONArray categories = new JSONArray();
            categories.add(category);
            return Actions.reply("categoryList", categories);
        });
        b.on("ExchWithdrawOrder", c -> {
            JSONObject account = opened(c);
            JSONObject order = null;
            for (JSONObject o : orders(c.state, account)) {
                if (o.getString("orderSeq").equals(c.str("orderSeq"))) {
                    order = o;
                }
            }
            if (order == null || !"1".equals(order.getString("orderStatus"))) {
                throw new Backend.Fail(1, "该委托不能撤单");
            }
            order.put("orderStatus", "5");
            return Actions.reply("orderSeq", order.getString("orderSeq"));
        });
        // the deals between two days (ms), newest first, fetchSize a page after the targetID order
        b.on("ExchQueryHistoryOrder", c -> {
            JSONObject account = opened(c);
            long from = c.payload.getLongValue("startDate");
            long to = c.payload.getLongValue("endDate");
            List<JSONObject> deals = new java.util.ArrayList<>();
            for (JSONObject order : orders(c.state, account)) {
                long time = order.getLongValue("dealMillis");
                if ("4".equals(order.getString("orderStatus")) && time >= from && (to <= 0 || time < to + 86400000L)) {
                    deals.add(0, order);
                }
            }
            int first = 0;
            for (int i = 0; i < deals.size(); i++) {
                if (deals.get(i).getString("orderSeq").equals(c.str("targetID"))) {
                    first = i + 1;
                }
            }
            int size = c.payload.getIntValue("fetchSize") > 0 ? c.payload.getIntValue("fetchSize") : deals.size();
            JSONArray rows = new JSONArray();
            for (int i = first; i < deals.size() && i < first + size; i++) {
                rows.add(row(c.state, deals.get(i), false));
            }
            return Actions.reply("historyOrderList", rows);
        });
    }

    /** The user's account in the payload's game: -3 without a login, -4 when not opened. */
    static JSONObject opened(Backend.Call c) {
        if (c.session.userId == null) {
            throw new Backend.Fail(-3, "请先登录");
        }
        JSONObject account = account(c.state, c.user(), c.str("gameId"));
        if (account == null) {
            throw new Backend.Fail(-4, "未开通模拟账户");
        }
        return account;
    }

    static JSONObject account(State state, JSONObject user, String gameId) {
        List<JSONObject> found = state.where("exchAccounts",
                a -> a.getString("userId").equals(user.getString("userId")) && a.getString("gameId").equals(gameId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Points for one unit of the account's money: the foreign-exchange game counts in dollars. */
    static BigDecimal rate(JSONObject account) {
        return "3".equals(account.getString("gameId")) ? new BigDecimal("6.5") : BigDecimal.ONE;
    }

    static List<JSONObject> orders(State state, JSONObject account) {
        return state.where("exchOrders", o -> o.getString("userId").equals(account.getString("userId"))
                && o.getString("gameId").equals(account.getString("gameId")));
    }

    /** The account's money now: cash with the open positions' profit, less margins and the frozen orders. */
    static JSONObject summary(State state, JSONObject account) {
        BigDecimal margin = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal floating = BigDecimal.ZERO;
        for (JSONObject order : orders(state, account)) {
            JSONObject contract = state.find("contracts", "code", order.getString("code"));
            if ("1".equals(order.getString("orderStatus")) && "1".equals(order.getString("openCloseFlag"))) {
                BigDecimal price = order.getBigDecimal("orderPrice");
                frozen = frozen.add(margin(contract, price, order.getIntValue("orderQty")))
                        .add(fee(contract, price, order.getIntValue("orderQty")));
            } else if ("4".equals(order.getString("orderStatus")) && order.getIntValue("remainQty") > 0) {
                margin = margin.add(margin(contract, order.getBigDecimal("dealPrice"), order.getIntValue("remainQty")));
                floating = floating.add(profit(contract, order, last(contract), order.getIntValue("remainQty")));
            }
        }
        BigDecimal cash = account.getBigDecimal("cash");
        BigDecimal principal = account.getBigDecimal("principal");
        BigDecimal total = cash.add(floating);
        JSONObject info = new JSONObject(true);
        info.put("totalAccount", money(total));
        info.put("availableAccount", money(total.subtract(margin).subtract(frozen)));
        info.put("initMargin", money(margin));
        info.put("frozenFunds", money(frozen));
        info.put("profitAndLossSum", money(floating));
        info.put("principal", money(principal));
        info.put("profitSum", money(total.subtract(principal)));
        info.put("profitSumRate", principal.signum() == 0 ? "0.00" : money(total.subtract(principal)
                .multiply(BigDecimal.valueOf(100)).divide(principal, 2, RoundingMode.HALF_UP)));
        info.put("referenceSum", money(total));
        info.put("limitedPoint", "0");
        info.put("transferPoint", money(total.subtract(margin).subtract(frozen)));
        info.put("currencyCode", "3".equals(account.getString("gameId")) ? "USD" : "CNY");
        info.put("exchRate", rate(account));
        return info;
    }

    /** Deals an order at the quote: an opening one becomes a position, a closing one settles its targets. */
    static void deal(State state, JSONObject account, JSONObject contract, JSONObject order) {
        BigDecimal price = last(contract);
        int qty = order.getIntValue("orderQty");
        BigDecimal fee = fee(contract, price, qty);
        BigDecimal cash = account.getBigDecimal("cash").subtract(fee);
        if ("2".equals(order.getString("openCloseFlag"))) {
            int left = qty;
            for (JSONObject target : closable(state, account, contract, order.getString("buySellFlag"), order.getString("targetOrderNo"))) {
                int part = Math.min(left, target.getIntValue("remainQty"));
                cash = cash.add(profit(contract, target, price, part));
                target.put("remainQty", target.getIntValue("remainQty") - part);
                left -= part;
            }
        } else {
            order.put("remainQty", qty);
        }
        account.put("cash", cash);
        order.put("dealPrice", price.toPlainString());
        order.put("fee", money(fee));
        order.put("dealMillis", System.currentTimeMillis());
        order.put("orderStatus", "4");
    }

    /** The positions a closing order of that side may settle: the target alone, else all of the other side. */
    static List<JSONObject> closable(State state, JSONObject account, JSONObject contract, String buySell, String target) {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject o : orders(state, account)) {
            if (o.getString("code").equals(contract.getString("code")) && "4".equals(o.getString("orderStatus"))
                    && "1".equals(o.getString("openCloseFlag")) && !o.getString("buySellFlag").equals(buySell)
                    && o.getIntValue("remainQty") > 0 && (target == null || target.isEmpty() || target.equals(o.getString("orderSeq")))) {
                found.add(o);
            }
        }
        return found;
    }

    /** An order as the app's lists show it; a position with its quote and floating profit. */
    static JSONObject row(State state, JSONObject order, boolean position) {
        JSONObject contract = state.find("contracts", "code", order.getString("code"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"orderSeq", "code", "name", "buySellFlag", "openCloseFlag", "orderPrice", "orderStatus"}) {
            row.put(key, order.getString(key));
        }
        boolean dealt = "4".equals(order.getString("orderStatus"));
        row.put("dealPrice", dealt ? order.getString("dealPrice") : "0");
        row.put("dealQty", String.valueOf(position ? order.getIntValue("remainQty") : order.getIntValue("orderQty")));
        row.put("dealTime", date(dealt ? order.getLongValue("dealMillis") : order.getLongValue("time")));
        row.put("fee", dealt ? order.getString("fee") : "0");
        row.put("newPrice", last(contract).toPlainString());
        row.put("floatPL", dealt ? money(profit(contract, order, last(contract), Integer.parseInt(row.getString("dealQty")))) : "0");
        return row;
    }

    /** A position's profit at a price: the move times the lots and the contract's multiplier (precision), by side. */
    static BigDecimal profit(JSONObject contract, JSONObject position, BigDecimal price, int qty) {
        BigDecimal move = price.subtract(position.getBigDecimal("dealPrice"));
        if ("2".equals(position.getString("buySellFlag"))) {
            move = move.negate();
        }
        return move.multiply(BigDecimal.valueOf(qty)).multiply(contract.getBigDecimal("precision"));
    }

    static BigDecimal margin(JSONObject contract, BigDecimal price, int qty) {
        return price.multiply(BigDecimal.valueOf(qty)).multiply(contract.getBigDecimal("precision")).multiply(MARGIN_RATE);
    }

    static BigDecimal fee(JSONObject contract, BigDecimal price, int qty) {
        return price.multiply(BigDecimal.valueOf(qty)).multiply(contract.getBigDecimal("precision")).multiply(FEE_RATE)
                .setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal last(JSONObject contract) {
        JSONArray prices = contract.getJSONArray("prices");
        return prices.getBigDecimal(prices.size() - 1);
    }

    /** The price the app sent, or the quote when it sent none. */
    static BigDecimal price(String text, JSONObject contract) {
        try {
            return text.isEmpty() ? last(contract) : new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new Backend.Fail(-4, "价格有误");
        }
    }

    static int points(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** Each minute of a series trades this many lots. */
    static final int VOLUME = 100;

    /** The minutes a K line bar of each klineType code. */
    static final java.util.Map<String, Integer> KLINE_MINUTES = new java.util.HashMap<>();

    /** The sessions of each category of contract. */
    static final java.util.Map<String, String> TRADE_TIMES = new java.util.HashMap<>();

    static {
        TRADE_TIMES.put("SC", "21:00-23:30,09:00-10:15,10:30-11:30,13:30-15:00");
        TRADE_TIMES.put("SG", "20:00-02:30,09:00-15:30");
        TRADE_TIMES.put("DC", "21:00-23:30,09:00-10:15,10:30-11:30,13:30-15:00");
        TRADE_TIMES.put("FX", "05:00-04:30");
        KLINE_MINUTES.put("5", 5);
        KLINE_MINUTES.put("6", 15);
        KLINE_MINUTES.put("7", 30);
    }

    /** The contract that the payload's id (or code) names. */
    static JSONObject contract(Backend.Call c) {
        String code = c.payload.containsKey("id") ? c.str("id") : c.str("code");
        JSONObject contract = find(c.state, code);
        if (contract == null) {
            throw new Backend.Fail(1, "合约不存在");
        }
        return contract;
    }

    /** A contract's id: the app reads it as a number (the K lines' ids above 7 have no volume); else its code. */
    static String id(JSONObject contract) {
        return contract.containsKey("id") ? contract.getString("id") : contract.getString("code");
    }

    /** The contract of that id or code. */
    static JSONObject find(State state, String idOrCode) {
        JSONObject contract = state.find("contracts", "code", idOrCode);
        return contract != null ? contract : state.find("contracts", "id", idOrCode);
    }

    /** The time (seconds) of each series' first price: the series ends in the minute the backend started. */
    static long start(State state) {
        if (!state.data.containsKey("quoteStart")) {
            int longest = 0;
            for (Object k : state.list("contracts")) {
                longest = Math.max(longest, ((JSONObject) k).getJSONArray("prices").size());
            }
            state.data.put("quoteStart", System.currentTimeMillis() / 60000 * 60 - (longest - 1) * 60L);
        }
        return state.data.getLongValue("quoteStart");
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
        quote.put("stockID", id(contract));
        quote.put("code", contract.getString("code"));
        quote.put("stockName", contract.getString("name"));
        quote.put("new", last.toPlainString());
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
