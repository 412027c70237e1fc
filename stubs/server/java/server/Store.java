/*
 * Stand-in for the app's backend server: its in-memory store, seeded from the JSON files in
 * stubs/server/data/ (every file's top-level keys become one table each), and its log-in sessions.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** A session ends after this long without a request. */
    static final long SESSION_IDLE_MILLIS = 24L * 60 * 60 * 1000;
    /** How the records (orders, reviews, questions ...) give a time. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public final File projectDir;
    private final JSONObject tables = new JSONObject(true);
    /** sessionId -> {userId, lastUsed}. */
    private final Map<String, Object[]> sessions = new HashMap<>();

    public Store(File projectDir) throws IOException {
        this.projectDir = projectDir;
        File[] files = new File(projectDir, "stubs/server/data").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data in " + projectDir + "/stubs/server/data");
        }
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            tables.putAll(JSON.parseObject(text, Feature.OrderedField));
        }
    }

    /** The project root: the setting visaeurope.project_dir, else the nearest folder up from the working dir holding stubs/server/data. */
    public static File projectDir() {
        String set = System.getProperty("visaeurope.project_dir");
        if (set != null) {
            return new File(set);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/data").isDirectory()) {
                return d;
            }
        }
        throw new IllegalStateException("stubs/server/data not found above " + System.getProperty("user.dir"));
    }

    public JSONArray table(String name) {
        JSONArray t = tables.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    public JSONObject object(String name) {
        JSONObject o = tables.getJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    /** The first row of a table (or of any JSON array) whose key equals value as text. */
    public static JSONObject find(JSONArray rows, String key, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public JSONObject find(String table, String key, Object value) {
        JSONObject found = find(table(table), key, value);
        if (found == null && "airports".equals(table) && "id".equals(key) && value != null) {
            // the ids the app's built-in default airport goes by (data/home.json airportAliases)
            String alias = object("airportAliases").getString(String.valueOf(value));
            return alias == null ? null : find(table(table), key, alias);
        }
        return found;
    }

    /** The lounge, dining outlet or spa of a code, or null. */
    public JSONObject product(String code) {
        for (String table : new String[]{"lounges", "dining", "spas"}) {
            JSONObject p = find(table, "code", code);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** The member with this user name or e-mail (any case). */
    public JSONObject memberByLogin(String login) {
        for (Object o : table("members")) {
            JSONObject m = (JSONObject) o;
            if (login.equalsIgnoreCase(m.getString("username")) || login.equalsIgnoreCase(m.getString("email"))) {
                return m;
            }
        }
        return null;
    }

    /** Opens a session for the member; a member has one live session, so an older one ends. */
    public synchronized String openSession(JSONObject member) {
        String userId = member.getString("userId");
        sessions.values().removeIf(s -> s[0].equals(userId));
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Object[]{userId, System.currentTimeMillis()});
        return id;
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The member of a live session matching both ids, or null. */
    public synchronized JSONObject member(String userId, String sessionId) {
        Object[] s = sessions.get(sessionId);
        long now = System.currentTimeMillis();
        if (s == null || !s[0].equals(userId)) {
            return null;
        }
        if (now - (Long) s[1] > SESSION_IDLE_MILLIS) {
            sessions.remove(sessionId);
            return null;
        }
        s[1] = now;
        return find("members", "userId", userId);
    }

    /** The time now, as the records give it. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Lower-case hex SHA-256 of the UTF-8 text, as the app's PasswordHasher.hash. */
    public static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
