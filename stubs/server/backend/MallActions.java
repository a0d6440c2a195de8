/*
 * Backend stand-in (see Backend): the points mall (goods, orders bought with points, recharge cards) and the
 * points channels (binding an outside points account, moving points in and out, the record of every move).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class MallActions {
    private MallActions() {
    }

    static void register(Backend b) {
        b.on("QueryShopGoods", c -> Actions.reply("goods", goods(c, c.str("goodsId"))));
        // buys goodsCount of the goods with the user's points, after the trade password of the pay dialog
        b.on("CreateShopOrder", c -> {
            JSONObject user = c.user();
            checkTradePassword(user, c.str("tradePassword"));
            JSONObject goods = goods(c, c.str("goodsId"));
            int count = number(c.str("goodsCount"), "请输入正确的兑换数量");
            if (count <= 0) {
                throw new Backend.Fail("请输入正确的兑换数量");
            }
            if (goods.getIntValue("stock") < count) {
                throw new Backend.Fail("商品库存不足");
            }
            int total = goods.getIntValue("price") * count;
            move(c, user, -total, "兑换商品：" + goods.getString("name"));
            goods.put("stock", goods.getIntValue("stock") - count);
            JSONObject order = new JSONObject(true);
            order.put("id", c.state.newId());
            order.put("userId", user.getString("userId"));
            order.put("goodsId", goods.getString("id"));
            order.put("goodsName", goods.getString("name"));
            order.put("goodsImage", goods.getString("image"));
            order.put("goodsCount", count);
            order.put("totalPay", total);
            order.put("status", "1");
            order.put("consignee", c.str("consignee"));
            order.put("mobile", c.str("mobile"));
            order.put("address", c.str("address"));
            order.put("createDate", System.currentTimeMillis());
            c.state.list("shopOrders").add(order);
            return Actions.reply("message", "兑换成功");
        });
        b.on("QueryShopOrder", c -> Actions.reply("orderList", mine(c, "shopOrders", "createDate")));
        b.on("QueryRechargeCard", c -> {
            JSONObject card = card(c);
            JSONObject reply = Actions.reply("jfAmount", card.getIntValue("jfAmount"));
            JSONObject group = c.state.find("knowledgeGroups", "id", card.getString("knowledgeGroupId"));
            if (group != null) {
                reply.put("knowledgeGroup", Actions.reply("name", group.getString("title")));
            }
            return reply;
        });
        // redeems the card once: its points to the user, its course among the user's bought ones
        b.on("CardRecharge", c -> {
            JSONObject user = c.user();
            JSONObject card = card(c);
            card.put("used", true);
            card.put("usedBy", user.getString("userId"));
            if (card.getIntValue("jfAmount") != 0) {
                move(c, user, card.getIntValue("jfAmount"), "兑换码充值：" + card.getString("cardNo"));
            }
            if (card.getString("knowledgeGroupId") != null) {
                if (user.getJSONArray("bought") == null) {
                    user.put("bought", new JSONArray());
                }
                user.getJSONArray("bought").add(card.getString("knowledgeGroupId"));
            }
            return Actions.reply("message", "兑换成功");
        });

        // the channels of outside points: one by channelId, else those that can move in (useType 1) or out (2)
        b.on("QueryLejfChannel", c -> {
            JSONObject user = c.user();
            String channelId = c.str("channelId");
            int useType = c.payload.getIntValue("useType");
            JSONArray list = new JSONArray();
            for (JSONObject channel : c.state.where("lejfChannels", ch -> channelId.isEmpty()
                    ? ch.getJSONObject("jfType").getBooleanValue(useType == 2 ? "outAble" : "inAble")
                    : channelId.equals(ch.getString("id")))) {
                JSONObject item = (JSONObject) channel.clone();
                JSONObject binding = binding(c, user, channel.getString("id"));
                item.put("hasBindAccount", binding != null);
                if (binding != null) {
                    JSONObject account = new JSONObject(true);
                    account.put("accountName", binding.getString("accountName"));
                    account.put("mobile", binding.getString("mobile"));
                    item.put("account", account);
                }
                list.add(item);
            }
            if (list.isEmpty()) {
                throw new Backend.Fail("没有可用的积分渠道");
            }
            return Actions.reply("channelList", list);
        });
        // a code to the mobile that the channel keeps for the account: useType 1 to bind, 2 to move points in
        b.on("SendChannelValidCodeSM", c -> {
            JSONObject user = c.user();
            JSONObject account = channelAccount(c);
            if (c.payload.getIntValue("useType") == 2 && binding(c, user, c.str("channelId")) == null) {
                throw new Backend.Fail("请先绑定账号");
            }
            JSONObject code = new JSONObject(true);
            code.put("userId", user.getString("userId"));
            code.put("channelId", account.getString("channelId"));
            code.put("accountName", account.getString("accountName"));
            code.put("useType", c.payload.getIntValue("useType"));
            code.put("code", String.valueOf(100000 + (int) (Math.random() * 900000)));
            c.state.list("channelCodes").removeIf(o -> sameCode((JSONObject) o, code));
            c.state.list("channelCodes").add(code);
            return Actions.reply("message", "验证码已发送");
        });
        b.on("BindLejfChannel", c -> {
            JSONObject user = c.user();
            JSONObject account = channelAccount(c);
            takeCode(c, user, account, 1);
            c.state.list("lejfBindings").removeIf(o -> user.getString("userId").equals(((JSONObject) o).getString("userId"))
                    && account.getString("channelId").equals(((JSONObject) o).getString("channelId")));
            JSONObject binding = new JSONObject(true);
            binding.put("userId", user.getString("userId"));
            binding.put("channelId", account.getString("channelId"));
            binding.put("accountName", account.getString("accountName"));
            binding.put("mobile", account.getString("mobile"));
            c.state.list("lejfBindings").add(binding);
            return Actions.reply("message", "绑定成功");
        });
        // amount of the channel's points in: each 100 give exchangeAmount points, less the inRate fee
        b.on("TransferInLejfChannel", c -> {
            JSONObject user = c.user();
            JSONObject channel = transferChannel(c, user, "inAble", "该积分不可转入");
            JSONObject account = channelAccount(c);
            if (!channel.getJSONObject("jfType").getBooleanValue("noCheckWhenIn")) {
                takeCode(c, user, account, 2);
            }
            long amount = amount(c);
            if (account.getLongValue("balance") < amount) {
                throw new Backend.Fail("渠道账户积分不足");
            }
            JSONObject jfType = channel.getJSONObject("jfType");
            long gross = amount / 100 * jfType.getIntValue("exchangeAmount");
            int points = (int) (gross - (long) (gross * jfType.getDoubleValue("inRate")));
            account.put("balance", account.getLongValue("balance") - amount);
            return moved(move(c, user, points, jfType.getString("name") + "转入"), points);
        });
        // amount of the channel's points out: each 100 cost exchangeAmount points, plus the outRate fee
        b.on("TransferOutLejfChannel", c -> {
            JSONObject user = c.user();
            checkTradePassword(user, c.str("tradePassword"));
            JSONObject channel = transferChannel(c, user, "outAble", "该积分不可转出");
            JSONObject account = channelAccount(c);
            long amount = amount(c);
            JSONObject jfType = channel.getJSONObject("jfType");
            long gross = amount / 100 * jfType.getIntValue("exchangeAmount");
            int points = (int) (gross + (long) (gross * jfType.getDoubleValue("outRate")));
            JSONObject trade = move(c, user, -points, jfType.getString("name") + "转出");
            account.put("balance", account.getLongValue("balance") + amount);
            return moved(trade, points);
        });
        b.on("QueryLejfTrade", c -> Actions.reply("jfUseRecordList", mine(c, "lejfTrades", "useDate")));
    }

    private static JSONObject goods(Backend.Call c, String id) {
        JSONObject goods = c.state.find("goods", "id", id);
        if (goods == null) {
            throw new Backend.Fail("商品不存在");
        }
        return goods;
    }

    private static JSONObject card(Backend.Call c) {
        JSONObject card = c.state.find("rechargeCards", "cardNo", c.str("cardNo").trim().toUpperCase());
        if (card == null) {
            throw new Backend.Fail("兑换码不存在");
        }
        if (card.getBooleanValue("used")) {
            throw new Backend.Fail("该兑换码已被使用");
        }
        return card;
    }

    private static void checkTradePassword(JSONObject user, String tradePassword) {
        String own = user.getString("tradePassword");
        if (own == null || own.isEmpty()) {
            throw new Backend.Fail("请先设置交易密码");
        }
        if (!own.equals(tradePassword)) {
            throw new Backend.Fail("交易密码错误");
        }
    }

    private static int number(String text, String message) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Fail(message);
        }
    }

    /** Moves points to (plus) or from (minus) the user and records the move; too few points refuse it. */
    private static JSONObject move(Backend.Call c, JSONObject user, int amount, String title) {
        if (user.getIntValue("jfAmount") + amount < 0) {
            throw new Backend.Fail("您的可用积分不足");
        }
        State.addPoints(user, amount);
        JSONObject trade = new JSONObject(true);
        trade.put("tradeNo", c.state.newId());
        trade.put("userId", user.getString("userId"));
        trade.put("title", title);
        trade.put("amount", amount);
        trade.put("useDate", System.currentTimeMillis());
        c.state.list("lejfTrades").add(trade);
        return trade;
    }

    private static JSONObject moved(JSONObject trade, int points) {
        JSONObject reply = Actions.reply("tradeNo", trade.getString("tradeNo"));
        reply.put("jfAmount", points);
        return reply;
    }

    /** The logged-in user's records of a list, newest first, from startIndex (0 the first) for fetchSize. */
    private static JSONArray mine(Backend.Call c, String name, String dateField) {
        String userId = c.user().getString("userId");
        List<JSONObject> items = c.state.where(name, o -> userId.equals(o.getString("userId")));
        items.sort((x, y) -> Long.compare(y.getLongValue(dateField), x.getLongValue(dateField)));
        int from = Math.max(c.payload.getIntValue("startIndex"), 0);
        int size = c.payload.getIntValue("fetchSize") > 0 ? c.payload.getIntValue("fetchSize") : items.size();
        JSONArray page = new JSONArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JSONObject binding(Backend.Call c, JSONObject user, String channelId) {
        List<JSONObject> found = c.state.where("lejfBindings", o -> user.getString("userId").equals(o.getString("userId"))
                && channelId.equals(o.getString("channelId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The account that the channel keeps under the payload's accountName, with the mobile it holds. */
    private static JSONObject channelAccount(Backend.Call c) {
        List<JSONObject> found = c.state.where("channelAccounts", o -> c.str("channelId").equals(o.getString("channelId"))
                && c.str("accountName").equals(o.getString("accountName")));
        if (found.isEmpty()) {
            throw new Backend.Fail("该渠道没有此账号");
        }
        if (c.payload.containsKey("mobile") && !c.str("mobile").equals(found.get(0).getString("mobile"))) {
            throw new Backend.Fail("预留手机号与账号不符");
        }
        return found.get(0);
    }

    private static boolean sameCode(JSONObject code, JSONObject other) {
        return code.getString("userId").equals(other.getString("userId"))
                && code.getString("channelId").equals(other.getString("channelId"))
                && code.getString("accountName").equals(other.getString("accountName"))
                && code.getIntValue("useType") == other.getIntValue("useType");
    }

    /** Uses up the code last sent for the account and purpose; a wrong or missing one refuses. */
    private static void takeCode(Backend.Call c, JSONObject user, JSONObject account, int useType) {
        JSONObject wanted = new JSONObject();
        wanted.put("userId", user.getString("userId"));
        wanted.put("channelId", account.getString("channelId"));
        wanted.put("accountName", account.getString("accountName"));
        wanted.put("useType", useType);
        List<JSONObject> sent = c.state.where("channelCodes", o -> sameCode(o, wanted));
        if (sent.isEmpty() || !sent.get(0).getString("code").equals(c.str("validCode"))) {
            throw new Backend.Fail("验证码错误");
        }
        c.state.list("channelCodes").remove(sent.get(0));
    }

    /** The bound channel of a move, its jfType matching the payload's and able to move that way. */
    private static JSONObject transferChannel(Backend.Call c, JSONObject user, String able, String refused) {
        JSONObject channel = c.state.find("lejfChannels", "id", c.str("channelId"));
        if (channel == null || !channel.getJSONObject("jfType").getString("code").equals(c.str("jfTypeCode"))) {
            throw new Backend.Fail("积分渠道不存在");
        }
        JSONObject binding = binding(c, user, c.str("channelId"));
        if (binding == null || !binding.getString("accountName").equals(c.str("accountName"))) {
            throw new Backend.Fail("请先绑定账号");
        }
        if (!channel.getJSONObject("jfType").getBooleanValue(able)) {
            throw new Backend.Fail(refused);
        }
        return channel;
    }

    private static long amount(Backend.Call c) {
        long amount = number(c.str("amount"), "请输入100倍数数量的积分");
        if (amount <= 0 || amount % 100 != 0) {
            throw new Backend.Fail("请输入100倍数数量的积分");
        }
        return amount;
    }
}
