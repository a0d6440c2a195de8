/*
 * Backend stand-in (see Backend): the K-line games: practice rounds alone (candles worked out from a contract's price
 * series, sent encrypted with the session's secretKey, orders filled at the candles' closes, profit from those
 * orders) and the five-player rooms, ranked by each player's profit.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.util.SimpleCipherUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class GameActions {
    /** Candles of a round: the first CANDLES - HIDDEN are shown at once, the last HIDDEN one by one. */
    static final int CANDLES = 60;
    static final int HIDDEN = 20;

    private GameActions() {
    }

    static void register(Backend b) {
        // the practice games (contest "1": the contest's game of the payload's gameId)
        b.on("QueryKlineGameInfo", c -> {
            boolean contest = "1".equals(c.str("contest"));
            JSONArray games = new JSONArray();
            for (JSONObject game : c.state.where("klineGames", g -> g.getBooleanValue("contest") == contest
                    && HomeActions.matches(g, c.payload, "gameId", "gameId"))) {
                JSONObject info = new JSONObject(true);
                info.putAll(game);
                info.remove("contract");
                info.remove("contest");
                games.add(info);
            }
            return Actions.reply("kLineGameInfoList", games);
        });
        b.on("StartKlineGame", c -> {
            JSONObject user = c.user();
            JSONObject game = game(c);
            int betSeq = c.payload.getIntValue("bet_seq");
            JSONArray bets = game.getJSONArray("bet_list");
            if (betSeq < 0 || betSeq >= bets.size()) {
                throw new Backend.Fail(1, "场次不存在");
            }
            int bet = bets.getIntValue(betSeq);
            int fee = game.getBooleanValue("contest") ? 0 : bet / 10;
            if (!game.getBooleanValue("contest") && user.getIntValue("totalJfAmount") < bet) {
                throw new Backend.Fail(1, "积分不足");
            }
            State.addPoints(user, -fee);
            JSONObject round = new JSONObject(true);
            round.put("sessionId", c.state.newId());
            round.put("userId", user.getString("userId"));
            round.put("gameId", game.getString("gameId"));
            round.put("bet", bet);
            round.put("multiplier", game.getJSONArray("multiplier_list").getIntValue(betSeq));
            round.put("candles", candles(contract(c, game), c.state.list("klineRounds").size()));
            round.put("trades", new JSONArray());
            c.state.list("klineRounds").add(round);
            JSONObject plain = new JSONObject(true);
            plain.put("sessionId", round.getString("sessionId"));
            plain.put("fee", fee);
            plain.put("betFee", bet);
            plain.put("gameKLineData", newestFirst(round.getJSONArray("candles")));
            return Actions.reply("lejf_encrypt", SimpleCipherUtil.encrypt(c.session.secretKey, plain.toJSONString()));
        });
        // openClose 1 opens at the close of candle klineSeq (counted from the newest), 2 closes there
        b.on("MakeKlineGameOrder", c -> {
            JSONObject round = round(c);
            trade(round, c.payload.getIntValue("openClose"), c.payload.getIntValue("buySell"),
                    c.payload.getIntValue("klineSeq"));
            return new JSONObject();
        });
        b.on("EndKlineGame", c -> {
            JSONObject round = round(c);
            if (round.getJSONObject("result") == null) {
                if (round.getJSONObject("open") != null) {
                    trade(round, 2, 0, Math.max(c.payload.getIntValue("klineSeq"), 0));
                }
                round.put("result", result(round, c));
            }
            return round.getJSONObject("result");
        });
        fivePlayer(b);
    }

    /** The five-player rounds: a room fills with players (the seed's robot players join while it waits), all play one
     *  round's candles, each reports its profit rate, and the room ranks them by it and shares out the bets. */
    private static void fivePlayer(Backend b) {
        b.on("FivePlayerQueryGameInfo", c -> {
            JSONObject info = new JSONObject(true);
            info.putAll(c.state.list("fivePlayerGames").getJSONObject(0));
            info.remove("contract");
            JSONObject reply = Actions.reply("klineGameInfo", info);
            List<JSONObject> best = fiveScores(c);
            reply.put("getRankingTopFour", best.subList(0, Math.min(4, best.size())));
            return reply;
        });
        b.on("FivePlayerStrickRanking", c -> Actions.reply("gameUserlist", fiveScores(c)));
        // the treasure product nearest to being drawn
        b.on("RecommendProduct", c -> {
            List<JSONObject> products = c.state.where("indexProducts",
                    p -> p.getIntValue("currentBuyCount") < p.getIntValue("productPrice"));
            products.sort((x, y) -> Double.compare(y.getDoubleValue("currentBuyCount") / y.getIntValue("productPrice"),
                    x.getDoubleValue("currentBuyCount") / x.getIntValue("productPrice")));
            if (products.isEmpty()) {
                throw new Backend.Fail(1, "暂无夺宝商品");
            }
            JSONObject product = new JSONObject(true);
            product.putAll(products.get(0));
            product.put("productId", product.getIntValue("spellbuyProductId"));
            product.putIfAbsent("singlePoint", 1);
            return Actions.reply("recommendProduct", product);
        });
        b.on("FivePlayerReadyStartGame", c -> {
            JSONObject user = c.user();
            JSONObject game = c.state.find("fivePlayerGames", "gameId", c.str("gameId"));
            int betSeq = c.payload.getIntValue("bet_seq");
            if (game == null || betSeq < 0 || betSeq >= game.getJSONArray("bet_list").size()) {
                throw new Backend.Fail(1, "游戏不存在");
            }
            int bet = game.getJSONArray("bet_list").getIntValue(betSeq);
            JSONObject room = fiveRoom(c, false);
            if (room == null && user.getIntValue("totalJfAmount") < bet) {
                return Actions.reply("stateId", -1);
            }
            if (room == null) {
                List<JSONObject> open = c.state.where("fiveRooms", r -> r.getIntValue("status") == 0
                        && r.getString("gameId").equals(game.getString("gameId")) && r.getIntValue("bet_seq") == betSeq);
                room = open.isEmpty() ? null : open.get(0);
                if (room == null) {
                    room = new JSONObject(true);
                    room.put("roomId", c.state.newId());
                    room.put("gameId", game.getString("gameId"));
                    room.put("bet_seq", betSeq);
                    room.put("bet", bet);
                    room.put("status", 0);
                    room.put("players", new JSONArray());
                    c.state.list("fiveRooms").add(room);
                }
                room.getJSONArray("players").add(player(user.getString("userId"), user.getString("mobile"), null));
            } else if (room.getIntValue("status") == 0) {
                // one robot player a poll joins a room that waits
                JSONArray players = room.getJSONArray("players");
                for (Object o : c.state.list("fivePlayerBots")) {
                    JSONObject bot = (JSONObject) o;
                    if (players.size() < 5 && seat(room, bot.getString("mobile")) == null) {
                        players.add(player(null, bot.getString("mobile"), bot.getString("strategy")));
                        break;
                    }
                }
            }
            if (room.getIntValue("status") == 0 && room.getJSONArray("players").size() == 5) {
                room.put("status", 1);
                room.put("candles", candles(c.state.find("contracts", "code", game.getString("contract")),
                        c.state.list("fiveRooms").size() + c.state.list("klineRounds").size()));
                for (Object o : room.getJSONArray("players")) {
                    // the robot players hold no account
                    if (((JSONObject) o).getString("strategy") == null) {
                        State.addPoints(c.state.user(((JSONObject) o).getString("userId")), -bet);
                    }
                }
            }
            JSONArray others = new JSONArray();
            for (Object o : room.getJSONArray("players")) {
                if (!user.getString("mobile").equals(((JSONObject) o).getString("mobile"))) {
                    others.add(((JSONObject) o).getString("mobile"));
                }
            }
            JSONObject reply = Actions.reply("stateId", room.getIntValue("status"));
            reply.put("roomId", room.getString("roomId"));
            reply.put("userList", others);
            return reply;
        });
        b.on("FivePlayerGetKlineGame", c -> {
            JSONObject room = fiveRoom(c, true);
            if (room.getIntValue("status") == 0) {
                throw new Backend.Fail(1, "房间人数未满");
            }
            JSONObject plain = Actions.reply("resultCode", 0);
            plain.put("stockList", newestFirst(room.getJSONArray("candles")));
            return Actions.reply("lejf_encrypt", SimpleCipherUtil.encrypt(c.session.secretKey, plain.toJSONString()));
        });
        // the player's profit rate (%) after kLinePoint candles; the robots' at the same candle from their strategies
        b.on("FivePlayerMakeKlineGameOrder", c -> {
            JSONObject room = fiveRoom(c, true);
            if (room.getIntValue("status") != 1) {
                throw new Backend.Fail(1, "游戏未开始");
            }
            int point = Math.max(0, Math.min(HIDDEN, c.payload.getIntValue("kLinePoint")));
            JSONObject me = seat(room, c.user().getString("mobile"));
            me.put("increase", c.payload.getBigDecimal("increase") == null ? BigDecimal.ZERO : c.payload.getBigDecimal("increase"));
            me.put("kLinePoint", point);
            boolean over = true;
            for (Object o : room.getJSONArray("players")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("strategy") != null) {
                    p.put("increase", botIncrease(room.getJSONArray("candles"), p.getString("strategy"), point));
                    p.put("kLinePoint", point);
                } else {
                    over &= p.getIntValue("kLinePoint") >= HIDDEN;
                }
            }
            JSONObject reply = Actions.reply("userRankIncrease", ranked(room));
            reply.put("roomStatus", over ? 2 : 1);
            return reply;
        });
        b.on("FivePlayerEndKlineGame", c -> {
            JSONObject room = fiveRoom(c, true);
            String mobile = c.user().getString("mobile");
            if (room.getIntValue("status") == 0) {
                // left the room before it filled
                room.getJSONArray("players").remove(seat(room, mobile));
                return new JSONObject();
            }
            if (room.getIntValue("status") == 1) {
                settle(c, room);
            }
            JSONObject reply = Actions.reply("scoreRank", room.getJSONArray("ranking"));
            reply.put("commission", room.getIntValue("commission"));
            reply.put("critScore", seat(room, mobile).getIntValue("critScore"));
            return reply;
        });
        b.on("BuildRoomCreate", c -> {
            JSONObject user = c.user();
            int less = c.payload.getIntValue("lessPersion");
            int max = c.payload.getIntValue("maxPersion");
            if (less < 2 || max > 5 || less > max) {
                throw new Backend.Fail(1, "房间人数须在2到5人之间");
            }
            JSONObject room = new JSONObject(true);
            room.put("roomId", c.state.newId());
            room.put("roomName", c.str("roomName"));
            room.put("lessPersion", less);
            room.put("maxPersion", max);
            room.put("gameType", c.payload.getIntValue("gameType"));
            room.put("scoreValue", c.payload.getIntValue("scoreValue"));
            room.put("owner", user.getString("userId"));
            c.state.list("customRooms").add(room);
            return Actions.reply("roomId", room.getString("roomId"));
        });
    }

    private static JSONObject player(String userId, String mobile, String strategy) {
        JSONObject p = new JSONObject(true);
        p.put("userId", userId == null ? mobile : userId);
        p.put("mobile", mobile);
        p.put("strategy", strategy);
        p.put("increase", BigDecimal.ZERO);
        p.put("kLinePoint", 0);
        return p;
    }

    private static JSONObject seat(JSONObject room, String mobile) {
        for (Object o : room.getJSONArray("players")) {
            if (mobile.equals(((JSONObject) o).getString("mobile"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The room of the payload's roomId that the user sits in (or else the user's room not yet ended). */
    private static JSONObject fiveRoom(Backend.Call c, boolean required) {
        String mobile = c.user().getString("mobile");
        List<JSONObject> rooms = c.state.where("fiveRooms", r -> seat(r, mobile) != null
                && (r.getString("roomId").equals(c.str("roomId")) || r.getIntValue("status") < 2));
        if (rooms.isEmpty() && required) {
            throw new Backend.Fail(1, "房间不存在");
        }
        return rooms.isEmpty() ? null : rooms.get(rooms.size() - 1);
    }

    /** A robot player's profit rate (%) after point candles: long or short from the start, or each candle with
     *  (trend) or against (contrary) the candle before. */
    static BigDecimal botIncrease(JSONArray candles, String strategy, int point) {
        int first = candles.size() - HIDDEN - 1;
        double rate = 0;
        for (int k = first + 1; k <= first + point; k++) {
            double step = candles.getJSONObject(k).getDoubleValue("close") / candles.getJSONObject(k - 1).getDoubleValue("close") - 1;
            double before = candles.getJSONObject(k - 1).getDoubleValue("close") - candles.getJSONObject(k - 1).getDoubleValue("open");
            int side = "long".equals(strategy) ? 1 : "short".equals(strategy) ? -1
                    : (before >= 0 ? 1 : -1) * ("trend".equals(strategy) ? 1 : -1);
            rate += side * step;
        }
        return BigDecimal.valueOf(rate * 100).setScale(2, RoundingMode.HALF_UP);
    }

    /** The players by profit rate, best first. */
    private static JSONArray ranked(JSONObject room) {
        List<JSONObject> players = room.getJSONArray("players").toJavaList(JSONObject.class);
        players.sort((x, y) -> y.getBigDecimal("increase").compareTo(x.getBigDecimal("increase")));
        JSONArray rows = new JSONArray();
        for (JSONObject p : players) {
            JSONObject row = new JSONObject(true);
            row.put("userId", p.getString("userId"));
            row.put("mobile", p.getString("mobile"));
            row.put("bet_seq", room.getIntValue("bet_seq"));
            row.put("scoreRate", p.getBigDecimal("increase"));
            row.put("totalScoreRate", p.getBigDecimal("increase").intValue());
            row.put("kLinePoint", p.getIntValue("kLinePoint"));
            row.put("userGameStatus", room.getIntValue("status") == 2 ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    /** Shares out the room's bets less a tenth as commission: 5, 3 and 1 ninths to the first three. */
    private static void settle(Backend.Call c, JSONObject room) {
        int bet = room.getIntValue("bet");
        int pool = bet * room.getJSONArray("players").size();
        int commission = pool / 10;
        int[] shares = {5, 3, 1, 0, 0};
        room.put("status", 2);
        JSONArray ranking = ranked(room);
        for (int i = 0; i < ranking.size(); i++) {
            JSONObject row = ranking.getJSONObject(i);
            int payout = (pool - commission) * shares[i] / 9;
            JSONObject p = seat(room, row.getString("mobile"));
            p.put("critScore", payout - bet);
            row.put("scoreRate", p.getBigDecimal("increase").setScale(0, RoundingMode.HALF_UP).intValue());
            row.put("critScore", payout - bet);
            row.put("scores", payout);
            if (p.getString("strategy") == null) {
                State.addPoints(c.state.user(p.getString("userId")), payout);
            }
        }
        room.put("commission", commission);
        room.put("ranking", ranking);
    }

    /** Every finished five-player result, the biggest win first. */
    private static List<JSONObject> fiveScores(Backend.Call c) {
        List<JSONObject> scores = new ArrayList<>();
        for (JSONObject room : c.state.where("fiveRooms", r -> r.getIntValue("status") == 2)) {
            for (Object o : room.getJSONArray("ranking")) {
                JSONObject row = (JSONObject) o;
                JSONObject score = new JSONObject(true);
                score.put("userId", row.getString("userId"));
                score.put("mobile", row.getString("mobile"));
                score.put("bet_seq", row.getIntValue("bet_seq"));
                score.put("critScore", row.getIntValue("critScore"));
                scores.add(score);
            }
        }
        scores.sort((x, y) -> Integer.compare(y.getIntValue("critScore"), x.getIntValue("critScore")));
        return scores;
    }

    private static JSONObject game(Backend.Call c) {
        JSONObject game = c.state.find("klineGames", "gameId", c.str("gameId"));
        if (game == null) {
            throw new Backend.Fail(1, "游戏不存在");
        }
        return game;
    }

    private static JSONObject contract(Backend.Call c, JSONObject game) {
        return c.state.find("contracts", "code", game.getString("contract"));
    }

    /** The user's round of the payload's sessionId. */
    private static JSONObject round(Backend.Call c) {
        JSONObject round = c.state.find("klineRounds", "sessionId", c.str("sessionId"));
        if (round == null || !round.getString("userId").equals(c.user().getString("userId"))) {
            throw new Backend.Fail(1, "游戏不存在");
        }
        return round;
    }

    /** Opens or closes the round's position at the close of candle seq (0: the newest). */
    static void trade(JSONObject round, int openClose, int buySell, int seq) {
        JSONArray candles = round.getJSONArray("candles");
        if (round.getJSONObject("result") != null || seq < 0 || seq > HIDDEN) {
            throw new Backend.Fail(1, "游戏已结束");
        }
        BigDecimal price = candles.getJSONObject(candles.size() - 1 - seq).getBigDecimal("close");
        JSONObject open = round.getJSONObject("open");
        if (openClose == 1) {
            if (open != null) {
                throw new Backend.Fail(1, "已有持仓");
            }
            open = new JSONObject(true);
            open.put("buySell", buySell == 2 ? 2 : 1);
            open.put("price", price);
            open.put("seq", seq);
            round.put("open", open);
        } else {
            if (open == null) {
                throw new Backend.Fail(1, "没有持仓");
            }
            BigDecimal change = price.subtract(open.getBigDecimal("price"))
                    .divide(open.getBigDecimal("price"), 10, RoundingMode.HALF_UP);
            JSONObject trade = new JSONObject(true);
            trade.putAll(open);
            trade.put("exit", price);
            trade.put("ratio", open.getIntValue("buySell") == 2 ? change.negate() : change);
            round.getJSONArray("trades").add(trade);
            round.remove("open");
        }
    }

    /** The round's profit: the sum of its trades' ratios, times the bet and the multiplier, a loss at most the bet. */
    static JSONObject result(JSONObject round, Backend.Call c) {
        BigDecimal ratio = BigDecimal.ZERO;
        BigDecimal last = BigDecimal.ZERO;
        for (Object o : round.getJSONArray("trades")) {
            last = ((JSONObject) o).getBigDecimal("ratio");
            ratio = ratio.add(last);
        }
        int profit = ratio.multiply(BigDecimal.valueOf((long) round.getIntValue("bet") * round.getIntValue("multiplier")))
                .setScale(0, RoundingMode.HALF_UP).intValue();
        profit = Math.max(profit, -round.getIntValue("bet"));
        JSONObject game = c.state.find("klineGames", "gameId", round.getString("gameId"));
        JSONObject contract = contract(c, game);
        if (game.getBooleanValue("contest")) {
            contestResult(c, game.getString("gameId"), round.getString("userId"), profit);
        } else {
            State.addPoints(c.state.user(round.getString("userId")), profit);
        }
        JSONArray candles = round.getJSONArray("candles");
        JSONObject result = new JSONObject(true);
        result.put("code", contract.getString("code"));
        result.put("stockName", contract.getString("name"));
        result.put("total_PL", profit);
        result.put("total_PL_ratio", ratio.movePointRight(2).setScale(2, RoundingMode.HALF_UP));
        result.put("last_PL_ratio", last.movePointRight(2).setScale(2, RoundingMode.HALF_UP));
        result.put("message", date(candles.getJSONObject(0)) + " 至 " + date(candles.getJSONObject(candles.size() - 1)));
        return result;
    }

    /** A contest round's profit goes to the user's line of the contest's results. */
    private static void contestResult(Backend.Call c, String gameId, String userId, int profit) {
        for (JSONObject contest : c.state.where("awordContests", a -> gameId.equals(a.getString("gameId")))) {
            JSONArray results = contest.getJSONArray("results");
            if (results == null) {
                results = new JSONArray();
                contest.put("results", results);
            }
            JSONObject line = null;
            for (Object o : results) {
                if (userId.equals(((JSONObject) o).getString("userId"))) {
                    line = (JSONObject) o;
                }
            }
            if (line == null) {
                line = new JSONObject(true);
                line.put("userId", userId);
                results.add(line);
            }
            line.put("profit", line.getIntValue("profit") + profit);
            line.put("gameCount", line.getIntValue("gameCount") + 1);
        }
    }

    /**
     * A round's daily candles, oldest first, from the contract's price series: each candle moves by one of the
     * series' steps (taken in an order that the round's number shifts), opening at the last close.
     */
    static JSONArray candles(JSONObject contract, int roundNo) {
        JSONArray prices = contract.getJSONArray("prices");
        int steps = prices.size() - 1;
        LocalDate day = LocalDate.of(2016, 1, 4).plusDays(roundNo * 7L);
        BigDecimal close = contract.getBigDecimal("open");
        JSONArray candles = new JSONArray();
        for (int k = 0; k < CANDLES; k++) {
            int j = (k * 5 + roundNo) % steps;
            double step = prices.getDoubleValue(j + 1) / prices.getDoubleValue(j);
            BigDecimal open = close;
            close = open.multiply(BigDecimal.valueOf(step)).setScale(2, RoundingMode.HALF_UP);
            BigDecimal swing = BigDecimal.valueOf(1 + Math.abs(step - 1) / 2 + 0.001);
            JSONObject candle = new JSONObject(true);
            candle.put("time", String.valueOf(day.atStartOfDay(ZoneOffset.UTC).toEpochSecond()));
            candle.put("open", open.toPlainString());
            candle.put("close", close.toPlainString());
            candle.put("high", open.max(close).multiply(swing).setScale(2, RoundingMode.HALF_UP).toPlainString());
            candle.put("low", open.min(close).divide(swing, 2, RoundingMode.HALF_UP).toPlainString());
            candle.put("volume", String.valueOf(1000 + Math.round(Math.abs(step - 1) * 1000000)));
            candles.add(candle);
            day = day.plusDays(1);
        }
        return candles;
    }

    /** The app takes the candles newest first. */
    static JSONArray newestFirst(JSONArray candles) {
        JSONArray list = new JSONArray();
        for (int i = candles.size() - 1; i >= 0; i--) {
            list.add(candles.get(i));
        }
        return list;
    }

    private static String date(JSONObject candle) {
        return LocalDate.ofEpochDay(candle.getLongValue("time") / 86400).toString();
    }
}
