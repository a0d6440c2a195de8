/*
 * Backend stand-in (see Backend): courses (groups of lessons, their tags, classifies and merchants), lesson tests
 * and their scoring, study records, course orders and their payment (pay host: LePay, LePayQueryState), and the
 * award contests (apply, ranking by profit, past records).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers named handlers on the given Backend; each reads the call's payload and session, reads
 * or changes lists in the shared state and the user's points, and rejects a request by throwing
 * Backend.Fail with a code and a message. An order from CreateKnowledgeGroupOrder starts in state
 * 1, and only the points path of LePay sets it to 0 and adds its group ids to the user's bought
 * list, which unlocks the paid lessons. A lesson counts as learned once its test is passed or its
 * study record shows the video played to the end. Contest and sign-up states come from comparing
 * the current time, formatted as text, with the contest's date strings.
 */
final class CourseActions {
    private CourseActions() {
    }

    static void register(Backend b) {
        // the video tags as a tree: top tags, their children, and the children's own children
        b.on("QueryKnowledgeTag", c -> Actions.reply("tagList", c.state.list("knowledgeTags")));
        b.on("QueryKnowledgeGroupGrade", c -> {
            Set<String> used = new HashSet<>();
            for (JSONObject g : c.state.where("knowledgeGroups", g -> HomeActions.matches(g, c.payload, "classifyId", "classifyId"))) {
                used.add(g.getString("gradeId"));
            }
            return Actions.reply("gradeList", c.state.where("courseGrades", g -> used.contains(g.getString("id"))));
        });
        // lessons of a classify: queryType 1 those of free groups, 2 those the user has not yet learned
        b.on("QueryClassifyKnowledge", c -> {
            String classifyId = c.str("classifyId");
            int queryType = c.payload.getIntValue("queryType");
            JSONObject user = userOrNull(c);
            List<JSONObject> groups = c.state.where("knowledgeGroups", g -> HomeActions.matches(g, c.payload, "classifyId", "classifyId")
                    && (queryType != 1 || g.getIntValue("price") == 0));
            JSONArray lessons = new JSONArray();
            JSONArray merchants = new JSONArray();
            for (JSONObject group : groups) {
                for (JSONObject lesson : lessons(c, group, user)) {
                    if (queryType != 2 || !lesson.getBooleanValue("hasStudy")) {
                        lessons.add(lesson);
                    }
                }
                JSONObject merchant = c.state.find("courseMerchants", "id", group.getString("merchantId"));
                if (merchant != null && !merchants.contains(merchant)) {
                    merchants.add(merchant);
                }
            }
            JSONObject reply = Actions.reply("knowledgeList", lessons);
            reply.put("merchantList", merchants);
            JSONObject classify = c.state.find("courseClassifies", "id", classifyId);
            reply.put("classify", classify == null ? new JSONObject() : classify);
            return reply;
        });
        b.on("QueryMerchantKnowledge", c -> {
            JSONObject user = userOrNull(c);
            JSONArray lessons = new JSONArray();
            for (JSONObject group : c.state.where("knowledgeGroups", g -> HomeActions.matches(g, c.payload, "classifyId", "classifyId")
                    && c.str("merchantId").equals(g.getString("merchantId")))) {
                lessons.addAll(lessons(c, group, user));
            }
            JSONObject reply = Actions.reply("knowledgeList", lessons);
            JSONObject classify = c.state.find("courseClassifies", "id", c.str("classifyId"));
            reply.put("classify", classify == null ? new JSONObject() : classify);
            JSONObject merchant = c.state.find("courseMerchants", "id", c.str("merchantId"));
            reply.put("merchant", merchant == null ? new JSONObject() : merchant);
            return reply;
        });

        // a lesson's test, answers hidden (a paid group's lesson only for those who bought it)
        b.on("QueryKnowledgeDetail", c -> {
            JSONObject group = groupOfLesson(c, c.str("contentId"));
            if (group == null) {
                throw new Backend.Fail(3, "课程不存在");
            }
            if (group.getIntValue("price") > 0 && !bought(userOrNull(c), group.getString("id"))) {
                throw new Backend.Fail(5, "课程已购买才能查看哦！！！");
            }
            return Actions.reply("questionList", questions(c, c.str("contentId"), null));
        });
        // a test the user answered: the questions with the right options and the user's own
        b.on("QueryKnowledgeTestAnswerDetail", c -> {
            JSONObject user = c.user();
            JSONObject answer = c.state.find("knowledgeAnswers", "id", c.str("answerId"));
            if (answer == null || !user.getString("userId").equals(answer.getString("userId"))) {
                throw new Backend.Fail(3, "答题记录不存在");
            }
            return Actions.reply("questionList", questions(c, answer.getString("contentId"), answer.getJSONObject("answer")));
        });
        // every question right earns the lesson's reward once; a wrong answer earns nothing and may be tried again
        b.on("SubmitKnowledgeTestAnswer", c -> {
            JSONObject user = c.user();
            String contentId = c.str("contentId");
            JSONObject group = groupOfLesson(c, contentId);
            JSONObject test = c.state.find("knowledgeTests", "contentId", contentId);
            if (group == null || test == null) {
                throw new Backend.Fail(3, "课程不存在");
            }
            if (answerOf(c, user, contentId) != null) {
                throw new Backend.Fail(-4, "已答过该题");
            }
            JSONObject given = c.payload.getJSONObject("answer") == null ? new JSONObject() : c.payload.getJSONObject("answer");
            int right = score(test, given);
            int total = test.getJSONArray("questions").size();
            if (right < total) {
                throw new Backend.Fail(3, "答对" + right + "题，共" + total + "题，请再学习一遍");
            }
            int reward = lesson(group, contentId).getIntValue("totalReward");
            State.addPoints(user, reward);
            JSONObject answer = new JSONObject(true);
            answer.put("id", c.state.newId());
            answer.put("userId", user.getString("userId"));
            answer.put("contentId", contentId);
            answer.put("groupId", group.getString("id"));
            answer.put("answer", given);
            answer.put("rewardAmount", reward);
            answer.put("submitDate", String.valueOf(System.currentTimeMillis()));
            c.state.list("knowledgeAnswers").add(answer);
            return Actions.reply("rewardAmount", reward);
        });
        // the lessons the user answered, newest first
        b.on("QueryKnowledgeTestAnswer", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> answers = c.state.where("knowledgeAnswers", a -> user.getString("userId").equals(a.getString("userId")));
            for (int i = answers.size() - 1; i >= 0; i--) {
                JSONObject answer = answers.get(i);
                JSONObject group = c.state.find("knowledgeGroups", "id", answer.getString("groupId"));
                if (!HomeActions.matches(group, c.payload, "classifyId", "classifyId")) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("id", answer.getString("id"));
                row.put("title", lesson(group, answer.getString("contentId")).getString("title"));
                row.put("intro", group.getString("intro"));
                row.put("cover", group.getString("cover"));
                row.put("submitDate", answer.getString("submitDate"));
                row.put("totalReward", answer.getIntValue("rewardAmount"));
                rows.add(row);
            }
            return Actions.reply("answerList", Actions.page(rows, c.payload));
        });

        // one group with the user's progress in it
        b.on("QueryGroupStudyRecord", c -> {
            JSONObject group = c.state.find("knowledgeGroups", "id", c.str("groupID"));
            if (group == null) {
                throw new Backend.Fail(3, "课程不存在");
            }
            JSONObject user = userOrNull(c);
            JSONObject reply = new JSONObject(true);
            for (String key : new String[]{"id", "title", "cover", "intro", "price", "buyReward"}) {
                reply.put(key, group.get(key));
            }
            reply.put("purchased", bought(user, group.getString("id")));
            JSONObject record = record(c, user, group.getString("id"));
            reply.put("lastContentID", record == null ? "" : record.getString("lastContentID"));
            reply.put("knowledgeList", lessons(c, group, user));
            return reply;
        });
        b.on("UpdateGroupStudyRecord", c -> {
            JSONObject user = c.user();
            JSONObject record = record(c, user, c.str("groupID"));
            if (record == null) {
                record = new JSONObject(true);
                record.put("userId", user.getString("userId"));
                record.put("groupID", c.str("groupID"));
                record.put("contents", new JSONObject(true));
                c.state.list("studyRecords").add(record);
            }
            record.put("lastContentID", c.str("lastContentID"));
            JSONArray statuses = c.payload.getJSONArray("contentStatusList");
            for (int i = 0; statuses != null && i < statuses.size(); i++) {
                JSONObject status = statuses.getJSONObject(i);
                JSONObject old = record.getJSONObject("contents").getJSONObject(status.getString("contentID"));
                if (old != null && old.getBooleanValue("endPlay")) {
                    status.put("endPlay", true);
                }
                record.getJSONObject("contents").put(status.getString("contentID"), status);
            }
            return null;
        });
        // the groups the user bought: type 1 those without video, 2 those of a tag
        b.on("QueryHaveBoughtKnowledgeGroup", c -> {
            JSONObject user = c.user();
            String type = c.str("type");
            JSONArray groups = new JSONArray();
            for (JSONObject group : c.state.where("knowledgeGroups", g -> bought(user, g.getString("id"))
                    && (!"1".equals(type) || !g.getBooleanValue("haveVideo"))
                    && (!"2".equals(type) || HomeActions.matches(g, c.payload, "tagIds", "tagId")))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "title", "intro", "cover"}) {
                    row.put(key, group.get(key));
                }
                row.put("tagIDs", group.getString("tagIds"));
                row.put("type", group.getBooleanValue("haveVideo") ? "2" : "1");
                row.put("knowledgeList", lessons(c, group, user));
                groups.add(row);
            }
            return Actions.reply("knowledgeGroupList", groups);
        });
        // groups the user has not bought, those sharing a tag with the given ones first
        b.on("RecommendKnowledgeGroup", c -> {
            JSONObject user = userOrNull(c);
            String tags = c.str("tags");
            List<JSONObject> groups = c.state.where("knowledgeGroups", g -> !bought(user, g.getString("id")));
            groups.sort((x, y) -> Boolean.compare(!tags.isEmpty() && tags.contains(y.getString("tagIds")),
                    !tags.isEmpty() && tags.contains(x.getString("tagIds"))));
            JSONArray list = new JSONArray();
            for (int i = 0; i < groups.size() && (c.payload.getIntValue("num") <= 0 || i < c.payload.getIntValue("num")); i++) {
                list.add(groupRow(groups.get(i)));
            }
            return Actions.reply("knowledgeGroupList", list);
        });

        // an order of the chosen groups: their total price (fen) and reward
        b.on("CreateKnowledgeGroupOrder", c -> {
            JSONObject user = c.user();
            JSONArray ids = c.payload.getJSONArray("knowledgeGroupIds");
            if (ids == null || ids.isEmpty()) {
                throw new Backend.Fail(3, "请选择课程");
            }
            JSONArray groups = new JSONArray();
            int totalPrice = 0;
            int totalReward = 0;
            for (int i = 0; i < ids.size(); i++) {
                JSONObject group = c.state.find("knowledgeGroups", "id", ids.getString(i));
                if (group == null) {
                    throw new Backend.Fail(3, "课程不存在");
                }
                if (bought(user, group.getString("id"))) {
                    throw new Backend.Fail(3, "课程已购买：" + group.getString("title"));
                }
                groups.add(groupRow(group));
                totalPrice += group.getIntValue("price");
                totalReward += group.getIntValue("buyReward");
            }
            JSONObject order = new JSONObject(true);
            order.put("orderNo", "KO" + c.state.newId());
            order.put("userId", user.getString("userId"));
            order.put("totalPrice", totalPrice);
            order.put("totalBuyReward", totalReward);
            order.put("knowledgeGroupList", groups);
            order.put("state", 1);
            c.state.list("knowledgeOrders").add(order);
            return (JSONObject) order.clone();
        });
        // pays an order: payType 2 hands it to WeChat (whose stand-in never pays), any other pays with the
        // user's points after the trade password
        b.on("LePay", c -> {
            JSONObject user = c.user();
            JSONObject order = order(c, user);
            if (order.getIntValue("state") == 0) {
                throw new Backend.Fail(3, "订单已支付");
            }
            if ("2".equals(c.str("payType"))) {
                JSONObject reply = new JSONObject(true);
                reply.put("prepayid", "wx" + order.getString("orderNo"));
                reply.put("noncestr", Backend.sha1(order.getString("orderNo")).substring(0, 16));
                reply.put("partnerid", "1900000000");
                reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                reply.put("pkg", "Sign=WXPay");
                reply.put("sign", Backend.sha1(reply.toJSONString()).toUpperCase());
                return reply;
            }
            String tradePassword = user.getString("tradePassword");
            if (tradePassword == null || tradePassword.isEmpty() || !tradePassword.equals(c.str("tradePassword"))) {
                throw new Backend.Fail(3, "交易密码错误");
            }
            int amount = order.getIntValue("totalPrice");
            if (user.getIntValue("jfAmount") < amount) {
                throw new Backend.Fail(3, "积分不足");
            }
            State.addPoints(user, order.getIntValue("totalBuyReward") - amount);
            order.put("state", 0);
            JSONArray bought = user.getJSONArray("bought");
            if (bought == null) {
                bought = new JSONArray();
                user.put("bought", bought);
            }
            for (Object g : order.getJSONArray("knowledgeGroupList")) {
                bought.add(((JSONObject) g).getString("id"));
            }
            return Actions.reply("jfAmount", user.getIntValue("jfAmount"));
        });
        // 0 paid, 1 not paid
        b.on("LePayQueryState", c -> Actions.reply("state", order(c, c.user()).getIntValue("state")));

        registerContests(b);
    }

    /** The award contests: their state worked out from their dates, sign-up against the user's points. */
    private static void registerContests(Backend b) {
        b.on("QueryAwordContestList", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject contest : c.state.where("awordContests", k -> !"3".equals(contestStatus(k)))) {
                list.add(contestRow(c, contest));
            }
            return Actions.reply("awordContest", list);
        });
        b.on("QueryAwordContestInfo", c -> {
            JSONObject contest = contest(c);
            JSONObject info = contestRow(c, contest);
            info.put("applyUserSum", applicants(contest).size());
            return Actions.reply("awordContestInfo", info);
        });
        b.on("AwordContestApply", c -> {
            JSONObject user = c.user();
            JSONObject contest = contest(c);
            String status = applyStatus(c, contest);
            if ("1".equals(status)) {
                throw new Backend.Fail(3, "您已报名");
            }
            if (!"0".equals(status)) {
                throw new Backend.Fail(3, "2".equals(status) ? "报名未开始" : "报名已截止");
            }
            if (applicants(contest).size() >= contest.getIntValue("partakeMax")) {
                throw new Backend.Fail(3, "报名人数已满");
            }
            int fee = contest.getIntValue("joinFee");
            if (user.getIntValue("jfAmount") < Math.max(fee, contest.getIntValue("limitJf"))) {
                throw new Backend.Fail(3, "积分不足");
            }
            State.addPoints(user, -fee);
            applicants(contest).add(user.getString("userId"));
            JSONObject reply = new JSONObject(true);
            reply.put("message", "报名成功");
            return reply;
        });
        // the players of the contests of a game, by profit, highest first
        b.on("QueryContestRanking", c -> {
            List<JSONObject> results = new ArrayList<>();
            for (JSONObject contest : c.state.where("awordContests", k -> HomeActions.matches(k, c.payload, "gameId", "gameId"))) {
                JSONArray list = contest.getJSONArray("results");
                for (int i = 0; list != null && i < list.size(); i++) {
                    results.add(list.getJSONObject(i));
                }
            }
            results.sort((x, y) -> Integer.compare(y.getIntValue("profit"), x.getIntValue("profit")));
            JSONArray ranking = new JSONArray();
            int gameCount = 0;
            for (JSONObject result : results) {
                JSONObject player = c.state.user(result.getString("userId"));
                JSONObject row = new JSONObject(true);
                row.put("mobile", player == null ? "" : player.getString("mobile"));
                row.put("profit", result.getIntValue("profit"));
                row.put("gameCount", result.getIntValue("gameCount"));
                ranking.add(row);
                if (result.getString("userId").equals(c.session.userId)) {
                    gameCount += result.getIntValue("gameCount");
                }
            }
            JSONObject reply = Actions.reply("rankingList", ranking);
            reply.put("currentUserRanking", Actions.reply("gameCount", gameCount));
            return reply;
        });
        b.on("QueryContestPastRecords", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject contest : c.state.where("awordContests", k -> "3".equals(contestStatus(k)))) {
                list.add(contestRow(c, contest));
            }
            return Actions.reply("contestPastRecords", list);
        });
        b.on("QueryContestListForUser", c -> {
            JSONObject user = c.user();
            JSONArray list = new JSONArray();
            for (JSONObject contest : c.state.where("awordContests", k -> applicants(k).contains(user.getString("userId")))) {
                list.add(contestRow(c, contest));
            }
            return Actions.reply("contestForUsers", list);
        });
    }

    private static JSONObject contest(Backend.Call c) {
        JSONObject contest = c.state.find("awordContests", "contestId", c.str("awordContestId"));
        if (contest == null) {
            throw new Backend.Fail(3, "比赛不存在");
        }
        return contest;
    }

    private static JSONArray applicants(JSONObject contest) {
        if (contest.getJSONArray("applicants") == null) {
            contest.put("applicants", new JSONArray());
        }
        return contest.getJSONArray("applicants");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 0 not begun, 1 running, 3 ended. */
    static String contestStatus(JSONObject contest) {
        String now = now();
        return now.compareTo(contest.getString("beginDate")) < 0 ? "0" : now.compareTo(contest.getString("endDate")) <= 0 ? "1" : "3";
    }

    /** 0 may sign up, 1 signed up, 2 sign-up not yet open, 3 sign-up closed. */
    private static String applyStatus(Backend.Call c, JSONObject contest) {
        String now = now();
        if (c.session.userId != null && applicants(contest).contains(c.session.userId)) {
            return "1";
        }
        return now.compareTo(contest.getString("enrollBeginDate")) < 0 ? "2" : now.compareTo(contest.getString("enrollEndDate")) <= 0 ? "0" : "3";
    }

    private static JSONObject contestRow(Backend.Call c, JSONObject contest) {
        JSONObject row = new JSONObject(true);
        row.putAll(contest);
        row.remove("applicants");
        row.remove("results");
        row.put("contestStatus", contestStatus(contest));
        row.put("applyStatus", applyStatus(c, contest));
        return row;
    }

    private static JSONObject userOrNull(Backend.Call c) {
        return c.session.userId == null ? null : c.state.user(c.session.userId);
    }

    static boolean bought(JSONObject user, String groupId) {
        return user != null && user.getJSONArray("bought") != null && user.getJSONArray("bought").contains(groupId);
    }

    private static JSONObject order(Backend.Call c, JSONObject user) {
        JSONObject order = c.state.find("knowledgeOrders", "orderNo", c.str("orderId"));
        if (order == null || !user.getString("userId").equals(order.getString("userId"))) {
            throw new Backend.Fail(3, "订单不存在");
        }
        return order;
    }

    private static JSONObject groupRow(JSONObject group) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "title", "cover", "intro", "price", "buyReward"}) {
            row.put(key, group.get(key));
        }
        row.put("tagIDs", group.getString("tagIds"));
        return row;
    }

    private static JSONObject groupOfLesson(Backend.Call c, String contentId) {
        List<JSONObject> found = c.state.where("knowledgeGroups", g -> lesson(g, contentId) != null);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject lesson(JSONObject group, String contentId) {
        JSONArray list = group.getJSONArray("knowledgeList");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("id").equals(contentId)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject answerOf(Backend.Call c, JSONObject user, String contentId) {
        if (user == null) {
            return null;
        }
        List<JSONObject> found = c.state.where("knowledgeAnswers", a -> user.getString("userId").equals(a.getString("userId"))
                && contentId.equals(a.getString("contentId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject record(Backend.Call c, JSONObject user, String groupId) {
        if (user == null) {
            return null;
        }
        List<JSONObject> found = c.state.where("studyRecords", r -> user.getString("userId").equals(r.getString("userId"))
                && groupId.equals(r.getString("groupID")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A group's lessons as the lists show them: learned when the test was passed or the video played to its end. */
    private static List<JSONObject> lessons(Backend.Call c, JSONObject group, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject record = record(c, user, group.getString("id"));
        JSONArray list = group.getJSONArray("knowledgeList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject lesson = list.getJSONObject(i);
            JSONObject row = new JSONObject(true);
            row.putAll(lesson);
            row.put("playTime", lesson.getString("playtime"));
            row.put("intro", group.getString("intro"));
            row.put("cover", group.getString("cover"));
            JSONObject played = record == null ? null : record.getJSONObject("contents").getJSONObject(lesson.getString("id"));
            row.put("hasStudy", answerOf(c, user, lesson.getString("id")) != null
                    || (played != null && played.getBooleanValue("endPlay")));
            rows.add(row);
        }
        return rows;
    }

    /** A lesson's questions; with the user's answer they show the right options and the user's own. */
    private static JSONArray questions(Backend.Call c, String contentId, JSONObject answer) {
        JSONObject test = c.state.find("knowledgeTests", "contentId", contentId);
        JSONArray questions = new JSONArray();
        for (Object o : test == null ? new JSONArray() : test.getJSONArray("questions")) {
            JSONObject question = (JSONObject) ((JSONObject) o).clone();
            JSONArray options = new JSONArray();
            JSONArray chosen = answer == null ? null : answer.getJSONArray(question.getString("id"));
            for (Object p : question.getJSONArray("optionList")) {
                JSONObject option = (JSONObject) ((JSONObject) p).clone();
                option.put("right", answer != null && option.getBooleanValue("right"));
                option.put("userChecked", chosen != null && chosen.contains(option.getString("id")));
                options.add(option);
            }
            question.put("optionList", options);
            questions.add(question);
        }
        return questions;
    }

    /** How many questions the answer got right: exactly the right options chosen. */
    static int score(JSONObject test, JSONObject answer) {
        int right = 0;
        for (Object o : test.getJSONArray("questions")) {
            JSONObject question = (JSONObject) o;
            Set<String> wanted = new HashSet<>();
            for (Object p : question.getJSONArray("optionList")) {
                if (((JSONObject) p).getBooleanValue("right")) {
                    wanted.add(((JSONObject) p).getString("id"));
                }
            }
            JSONArray chosen = answer.getJSONArray(question.getString("id"));
            if (chosen != null && new HashSet<>(chosen.toJavaList(String.class)).equals(wanted)) {
                right++;
            }
        }
        return right;
    }
}
