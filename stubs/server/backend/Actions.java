/*
 * Backend stand-in (see Backend): registers every action's handler, area by area.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Actions {
    private Actions() {
    }

    static void registerAll(Backend backend) {
        HomeActions.register(backend);
        TradeActions.register(backend);
        AccountActions.register(backend);
        MoniActions.register(backend);
        MallActions.register(backend);
        CourseActions.register(backend);
        GameActions.register(backend);
    }

    /** A reply holding one list under its name. */
    static JSONObject reply(String name, Object value) {
        JSONObject reply = new JSONObject(true);
        reply.put(name, value);
        return reply;
    }

    /** One page of a list: pageNo from 1 with pageSize, or startIndex from 1 with fetchSize. */
    static JSONArray page(List<JSONObject> items, JSONObject payload) {
        int size = payload.getIntValue(payload.containsKey("pageSize") ? "pageSize" : "fetchSize");
        int first = payload.getIntValue(payload.containsKey("pageNo") ? "pageNo" : "startIndex");
        JSONArray page = new JSONArray();
        if (size <= 0) {
            page.addAll(items);
            return page;
        }
        int from = payload.containsKey("pageNo") ? (Math.max(first, 1) - 1) * size : Math.max(first - 1, 0);
        for (int i = from; i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
