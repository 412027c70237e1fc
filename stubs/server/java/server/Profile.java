/*
 * Stand-in for the app's backend server: the endpoints of the Me tab and the profile pages (user
 * logo, profile photo upload, membership agreement, FAQs, questions, hotlines,
 * notifications and visited places), answered from the request and the Store (data/profile.json,
 * data/faqs.json, the members' notifications and orders; questions go to "questions"). Uploaded
 * photos are kept in memory and served back under files/head/.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Profile {
    private static final int PAGE_SIZE = 10;

    private final Store store;
    /** Uploaded photos by file name (files/head/<name>). */
    private final Map<String, byte[]> photos = new HashMap<>();

    Profile(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.USER_LOGO, this::userLogo);
        server.route(ApiUrls.UPLOAD_HEAD, this::uploadHead);
        server.route(ApiUrls.REGISTER_INFO, this::registerInfo);
        server.route(ApiUrls.FAQ_LIST, r -> StartUp.listAnswer(store.object("faqs").getJSONArray(r.lang())));
        server.route(ApiUrls.FEEDBACK, this::feedback);
        server.route(ApiUrls.HOTLINE, r -> StartUp.listAnswer(store.object("hotlines").getJSONArray(r.lang())));
        server.route(ApiUrls.NOTIFICATION_LIST, this::notifications);
        server.route(ApiUrls.NOTIFICATION_READ, this::readNotification);
        server.route(ApiUrls.USAGE_RECORDS, this::usageRecords);
        server.files("files/head/", (name, r) -> photos.get(name));
    }

    /** A text of data/profile.json in the request's language. */
    static String text(Req r, String key) {
        return r.text("profileTexts", key);
    }

    /** The logo of the member's agent (bank), drawn by Cards under files/cards/. */
    private JSONObject userLogo(Req r) {
        JSONObject m = r.member();
        JSONObject o = new JSONObject(true);
        o.put("userLogo", r.url("files/cards/logo_" + m.getString("agentId") + ".png?w=" + r.get("screenWidth")));
        return o;
    }

    /** Keeps the uploaded imgFile (JPEG or PNG) as the member's photo, served back under files/head/. */
    private JSONObject uploadHead(Req r) {
        JSONObject m = r.member();
        Req.Part part = null;
        for (Req.Part p : r.files) {
            part = p.name.equals("imgFile") ? p : part;
        }
        if (part == null) {
            return Req.fail(r.text("missing") + "imgFile");
        }
        byte[] d = part.data;
        boolean jpeg = d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8;
        boolean png = d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
        if (!jpeg && !png) {
            return Req.fail(text(r, "not_image"));
        }
        String name = m.getString("userId") + "_" + (photos.size() + 1) + (png ? ".png" : ".jpg");
        photos.put(name, d);
        m.put("head", r.url("files/head/" + name));
        JSONObject o = new JSONObject(true);
        o.put("imgUrl", m.getString("head"));
        o.put("note", text(r, "photo_saved"));
        return o;
    }

    /** type regInfo: the address of the membership agreement page (data/pages/) in the request's language. */
    private JSONObject registerInfo(Req r) {
        if (!r.get("type").equals("regInfo")) {
            return Req.fail(text(r, "unknown_type") + r.get("type"));
        }
        JSONObject o = new JSONObject(true);
        o.put("url", WebAndFlights.pageUrl(r, "membership-agreement-" + r.lang().toLowerCase().replace('_', '-')));
        return o;
    }

    /** Keeps a question (its content URL-encoded by the app) with the e-mail to answer to. */
    private JSONObject feedback(Req r) throws IOException {
        JSONObject missing = r.require("content", "email");
        if (missing != null) {
            return missing;
        }
        if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Req.fail(text(r, "bad_email"));
        }
        JSONObject q = new JSONObject(true);
        JSONObject m = r.memberOrNull();
        q.put("userId", m == null ? "" : m.getString("userId"));
        q.put("email", r.get("email"));
        q.put("content", URLDecoder.decode(r.get("content"), "UTF-8"));
        q.put("lang", r.lang());
        q.put("time", Store.now());
        store.table("questions").add(q);
        JSONObject o = new JSONObject(true);
        o.put("note", text(r, "feedback_saved"));
        return o;
    }

    private static JSONArray notificationsOf(JSONObject member) {
        JSONArray list = member.getJSONArray("notifications");
        return list == null ? new JSONArray() : list;
    }

    /** The member's notifications, newest first, a page (1-based) at a time. */
    private JSONObject notifications(Req r) {
        List<Object> all = new ArrayList<>(notificationsOf(r.member()));
        all.sort((a, b) -> ((JSONObject) b).getString("createTimeStr").compareTo(((JSONObject) a).getString("createTimeStr")));
        int page = r.get("page").matches("\\d{1,6}") ? Math.max(Integer.parseInt(r.get("page")), 1) : 1;
        JSONObject o = StartUp.listAnswer(new JSONArray(new ArrayList<>(all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()),
                Math.min(page * PAGE_SIZE, all.size())))));
        o.put("pageNum", String.valueOf(page));
        o.put("pageSize", String.valueOf(PAGE_SIZE));
        o.put("total", String.valueOf(all.size()));
        return o;
    }

    /** Marks the member's notification read, so the unread count of the user info falls. */
    private JSONObject readNotification(Req r) {
        JSONObject n = Store.find(notificationsOf(r.member()), "id", r.get("id"));
        if (n == null) {
            return Req.fail(text(r, "no_notification"));
        }
        n.put("read", true);
        JSONObject o = new JSONObject(true);
        o.put("unReadNum", StartUp.user(r.member(), r.get("sessionId")).getString("unReadNum"));
        return o;
    }

    /**
     * The places the member visited: the used orders of a lounge, restaurant or spa, latest first,
     * PAGE_SIZE at a time after the record endId ("0": from the start).
     */
    private JSONObject usageRecords(Req r) {
        JSONObject m = r.member();
        List<JSONObject> records = new ArrayList<>();
        for (Object x : Orders.orders(m)) {
            JSONObject order = (JSONObject) x;
            JSONObject place = store.product(order.getString("code"));
            if ("used".equals(order.getString("status")) && place != null) {
                JSONObject airport = store.find("airports", "id", order.getString("airportId"));
                JSONObject rec = new JSONObject(true);
                rec.put("id", order.getString("orderNo"));
                rec.put("dragoncode", order.containsKey("dragoncode") ? order.getString("dragoncode") : m.getString("selectedCard"));
                rec.put("no", order.getString("orderNo"));
                rec.put("airportName", airport == null ? "" : airport.getString("name"));
                rec.put("restroomName", place.getString("name"));
                rec.put("date", order.getString("usedTime"));
                rec.put("personCount", order.getString("num"));
                rec.put("image", place.getString("imgUrl"));
                records.add(rec);
            }
        }
        records.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        int from = 0;
        for (int i = 0; i < records.size(); i++) {
            from = records.get(i).getString("id").equals(r.get("endId")) ? i + 1 : from;
        }
        JSONObject o = new JSONObject(true);
        o.put("recordList", new JSONArray(new ArrayList<Object>(records.subList(from, Math.min(from + PAGE_SIZE, records.size())))));
        return o;
    }
}
