/*
 * Backend stand-in (see Backend): the user's info, home page, banners, news and the home's game lists.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeActions {
    private HomeActions() {
    }

    static void register(Backend b) {
        b.on("QueryUserInfo", c -> State.visible(c.user()));
        // banners and adverts of one position of the app (1: home banner, 3: the main screen's advert)
        b.on("QueryAdvertisment", c -> Actions.reply("advertismentList",
                c.state.where("advertisments", a -> a.getIntValue("position") == c.payload.getIntValue("position"))));
        b.on("QueryHome", c -> {
            JSONObject reply = new JSONObject(true);
            List<JSONObject> news = c.state.where("news", n -> true);
            news.sort((x, y) -> Long.compare(y.getLongValue("createDate"), x.getLongValue("createDate")));
            reply.put("informationList", news.subList(0, Math.min(3, news.size())));
            reply.put("goodsList", c.state.list("goods"));
            reply.put("classifyList", c.state.list("courseClassifies"));
            return reply;
        });
        b.on("QueryInformationClassify", c -> Actions.reply("informationClassfyList", c.state.list("newsClassifies")));
        b.on("QueryInformation", c -> {
            String classifyId = c.str("classifyId");
            List<JSONObject> news = c.state.where("news",
                    n -> classifyId.isEmpty() || classifyId.equals(n.getString("classifyId")));
            news.sort((x, y) -> Long.compare(y.getLongValue("createDate"), x.getLongValue("createDate")));
            // its senders page by offset: startIndex 0, 20, 40... with fetchSize 20
            int from = Math.min(Math.max(c.payload.getIntValue("startIndex"), 0), news.size());
            int size = c.payload.getIntValue("fetchSize");
            return Actions.reply("informationList", news.subList(from, size > 0 ? Math.min(from + size, news.size()) : news.size()));
        });
        b.on("QueryKnowledgeGroup", c -> {
            List<JSONObject> groups = c.state.where("knowledgeGroups", g -> matches(g, c.payload, "id", "knowledgeGroupId")
                    && matches(g, c.payload, "classifyId", "classifyId") && matches(g, c.payload, "gradeId", "gradeId")
                    && matches(g, c.payload, "tagIds", "tagIds")
                    && matches(g, c.payload, "haveVideo", "haveVideo"));
            JSONArray page = Actions.page(groups, c.payload);
            JSONObject user = c.session.userId == null ? null : c.state.user(c.session.userId);
            for (int i = 0; i < page.size(); i++) {
                JSONObject group = (JSONObject) page.getJSONObject(i).clone();
                group.put("purchased", user != null && user.getJSONArray("bought") != null
                        && user.getJSONArray("bought").contains(group.getString("id")));
                page.set(i, group);
            }
            return Actions.reply("knowledgeGroupList", page);
        });
        // the home's treasure game: its products, and who won which of them
        b.on("IndexProducts", c -> Actions.reply("indexproducts", c.state.list("indexProducts")));
        b.on("ShowWinRecord", c -> {
            JSONArray records = new JSONArray();
            for (Object o : c.state.list("winRecords")) {
                JSONObject win = (JSONObject) o;
                JSONObject user = c.state.user(win.getString("userId"));
                JSONObject product = c.state.find("indexProducts", "spellbuyProductId", win.getString("productId"));
                JSONObject record = new JSONObject(true);
                record.put("userName", user == null ? win.getString("userId") : user.getString("nickName"));
                record.put("productName", product == null ? "" : product.getString("productName"));
                records.add(record);
            }
            return Actions.reply("luckRecordlist", records);
        });
        // the lives: "0" while on air (begun, not ended), "1" still to come, "2" over; on air first, then by start
        b.on("QueryLiveBroadecast", c -> {
            long now = System.currentTimeMillis();
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject live : c.state.where("lives", l -> true)) {
                JSONObject shown = (JSONObject) live.clone();
                shown.put("state", now < live.getLongValue("beginTime") ? "1" : now < live.getLongValue("endTime") ? "0" : "2");
                lives.add(shown);
            }
            lives.sort(Comparator.comparing((JSONObject l) -> !"0".equals(l.getString("state")))
                    .thenComparingLong(l -> l.getLongValue("beginTime")));
            return Actions.reply("liveBroadecasts", lives);
        });
    }

    /** A filter of the payload: empty means any. */
    static boolean matches(JSONObject item, JSONObject payload, String field, String key) {
        String wanted = payload.getString(key);
        return wanted == null || wanted.isEmpty() || wanted.equals(item.getString(field));
    }
}
