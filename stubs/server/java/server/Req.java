/*
 * Stand-in for the app's backend server: one request as its handlers see it (path, params from
 * the query, form or multipart text parts, headers, uploaded files) with the session and
 * envelope helpers they share.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Req {
    /** Thrown by member() when userId and sessionId name no live session. */
    static class NeedLogin extends RuntimeException {
    }

    /** An uploaded file part of a multipart body. */
    public static class Part {
        public final String name;
        public final String filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final List<Part> files = new ArrayList<>();
    final BackendServer server;

    Req(BackendServer server, String method, String path) {
        this.server = server;
        this.method = method;
        this.path = path;
    }

    /** The param, "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public Store store() {
        return server.store;
    }

    /** The language the app asked for (its lang param), en_US when it is none of the served ones. */
    public String lang() {
        String lang = get("lang");
        return Store.find(store().table("languages"), "param", lang) != null ? lang : "en_US";
    }

    /** A text of data/app.json "texts" in the request's language. */
    public String text(String key) {
        return text("texts", key);
    }

    /** A text of a texts table of data/ (e.g. "orderTexts") in the request's language, else in en_US. */
    public String text(String table, String key) {
        JSONObject texts = store().object(table);
        String s = texts.getJSONObject(lang()).getString(key);
        return s != null ? s : texts.getJSONObject("en_US").getString(key);
    }

    /** The logged-in member; ends the request with needLogin when the session doesn't match. */
    public JSONObject member() {
        JSONObject m = memberOrNull();
        if (m == null) {
            throw new NeedLogin();
        }
        return m;
    }

    public JSONObject memberOrNull() {
        return store().member(get("userId"), get("sessionId"));
    }

    /** An absolute address on this server for a path like "files/lang/en_US.json". */
    public String url(String relative) {
        String host = headers.get("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + server.port()) + "/" + relative;
    }

    /** A failure envelope: state other than "11" and the note shown to the user. */
    public static JSONObject fail(String note) {
        JSONObject o = new JSONObject(true);
        o.put("state", "00");
        o.put("note", note);
        return o;
    }

    /** An answer whose payload sits under data. */
    public static JSONObject data(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("data", data);
        return o;
    }

    /** The failure for a required param left empty, or null when it is there. */
    public JSONObject require(String... keys) {
        for (String k : keys) {
            if (get(k).isEmpty()) {
                return fail(text("missing") + k);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " /" + path + " " + params;
    }
}
