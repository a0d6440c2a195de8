/*
 * Backend stand-in (see Backend): its whole state, kept in memory as JSON and seeded from stubs/server/seed.json.
 * Every handler reads and changes it under the Backend's lock.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class State {
    public final JSONObject data;
    private long nextId = 1000;

    public State(JSONObject data) {
        this.data = data;
    }

    /** The seed file: -Dbackend.seed, else stubs/server/seed.json from the project's root. */
    public static State load() throws IOException {
        String path = System.getProperty("backend.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new State(JSON.parseObject(text, Feature.OrderedField));
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** A list of the seed (users, news, ...), made empty when absent. */
    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    public List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < list(name).size(); i++) {
            JSONObject item = list(name).getJSONObject(i);
            if (test.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    public JSONObject find(String name, String key, Object value) {
        List<JSONObject> found = where(name, o -> String.valueOf(value).equals(o.getString(key)));
        return found.isEmpty() ? null : found.get(0);
    }

    public JSONObject user(String userId) {
        return find("users", "userId", userId);
    }

    /** The newest version of the app that the update check offers. */
    public JSONObject lastVersion(String packageName) {
        JSONObject version = data.getJSONObject("lastVersion");
        JSONObject reply = new JSONObject(true);
        reply.putAll(version);
        reply.put("packageName", packageName);
        return reply;
    }

    /** Moves a user's points: the balance the app shows (totalJfAmount) and the spendable one move together. */
    public static void addPoints(JSONObject user, long delta) {
        user.put("jfAmount", user.getLongValue("jfAmount") + delta);
        user.put("totalJfAmount", user.getLongValue("totalJfAmount") + delta);
    }

    /** The fields of a record that the app may see: all but its secrets. */
    public static JSONObject visible(JSONObject record) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(record);
        copy.remove("password");
        copy.remove("tradePassword");
        return copy;
    }
}
