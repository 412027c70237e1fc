/*
 * Stand-in for the app's backend server: reviews and photo sharing (the review list, likes, the
 * review detail with its likers and replies, writing a review with photos, the photo grid,
 * reporting a photo) and feedback on an order. Reviews, replies and likes live in the Store's
 * "reviews" table, reports in "reports", feedback in "feedback" (and on the order); photos (seeded
 * from stubs/server/data/photos/ or uploaded) are kept in memory and served under files/review/.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reviews {
    static final int REVIEW_PAGE = 10;
    static final int REPLY_PAGE = 10;
    static final int PHOTO_PAGE = 12;

    private final Store store;
    /** Photo bytes by file name ("<picId>.jpg"). */
    private final Map<String, byte[]> photos = new HashMap<>();

    Reviews(BackendServer server) throws IOException {
        store = server.store;
        for (Object o : store.table("reviews")) {
            for (Object p : ((JSONObject) o).getJSONArray("picList")) {
                JSONObject pic = (JSONObject) p;
                File f = new File(store.projectDir, "stubs/server/data/photos/" + pic.getString("file"));
                photos.put(pic.getString("picId") + ".jpg", Files.readAllBytes(f.toPath()));
            }
        }
        server.route(ApiUrls.REVIEW_LIST, this::list);
        server.route(ApiUrls.REVIEW_LIKE, this::like);
        server.route(ApiUrls.SHARE_LIKE, this::like);
        server.route(ApiUrls.REVIEW_SUBMIT, this::submit);
        server.route(ApiUrls.SHARE_DETAIL, this::detail);
        server.route(ApiUrls.SHARE_LIKE_LIST, this::likers);
        server.route(ApiUrls.LIKE_STATUS, this::likeState);
        server.route(ApiUrls.SHARE_LIKE_STATE, this::likeState);
        server.route(ApiUrls.SHARE_REPLY_LIST, this::replies);
        server.route(ApiUrls.SHARE_REPLY, this::reply);
        server.route(ApiUrls.SHARE_IMG_LIST, this::photoList);
        server.route(ApiUrls.SHARE_REPORT, this::report);
        server.route(ApiUrls.FEEDBACK_SUBMIT, r -> feedback(r, "order"));
        server.route(ApiUrls.MEET_GREET_FEEDBACK_SUBMIT, r -> feedback(r, "meetGreet"));
        server.files("files/review/", (name, r) -> photos.get(name));
    }

    /** A note of data/reviews.json "reviewTexts" in the request's language. */
    static String text(Req r, String key) {
        return r.text("reviewTexts", key);
    }

    /** A success envelope with the note the app shows. */
    static JSONObject ok(String note) {
        JSONObject o = new JSONObject(true);
        o.put("state", "11");
        o.put("note", note);
        return o;
    }

    /** How a member is shown beside what they wrote: first name and the initial of the last. */
    static String displayName(JSONObject m) {
        String last = m.getString("lastName");
        return m.getString("firstName") + (last == null || last.isEmpty() ? "" : " " + last.charAt(0) + ".");
    }

    /** The reviews of a product (code and codeType as the app sends them), newest first. */
    private List<JSONObject> reviewsOf(Req r) {
        return reviewsOf(store, r.get("code"), r.get("codeType"));
    }

    /** The reviews of a product (its code and codeType: "1" lounge, "2" dining or spa), newest first. */
    static List<JSONObject> reviewsOf(Store store, String code, String codeType) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("reviews")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("code").equals(code) && v.getString("codeType").equals(codeType)) {
                list.add(v);
            }
        }
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")) != 0
                ? b.getString("time").compareTo(a.getString("time")) : b.getIntValue("id") - a.getIntValue("id"));
        return list;
    }

    /** The mean score of the reviews in whole stars, 0 without any. */
    static int stars(List<JSONObject> reviews) {
        double sum = 0;
        for (JSONObject v : reviews) {
            sum += v.getIntValue("score");
        }
        return reviews.isEmpty() ? 0 : (int) Math.round(sum / reviews.size());
    }

    private static <T> List<T> page(List<T> all, String page, int size) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(all.size(), (p - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The stars given (1 to 5 when valid), 0 when the score is no whole number. */
    private static int score(Req r) {
        try {
            return Integer.parseInt(r.get("score"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The review named by the request's shareId (or id), or null. */
    private JSONObject review(Req r) {
        String id = r.get("shareId").isEmpty() ? r.get("id") : r.get("shareId");
        return store.find("reviews", "id", id);
    }

    static JSONArray pictures(JSONObject v, Req r) {
        JSONArray list = new JSONArray();
        for (Object p : v.getJSONArray("picList")) {
            JSONObject pic = new JSONObject(true);
            String url = r.url("files/review/" + ((JSONObject) p).getString("picId") + ".jpg");
            pic.put("picId", ((JSONObject) p).getIntValue("picId"));
            pic.put("pic", url);
            pic.put("bigPic", url);
            list.add(pic);
        }
        return list;
    }

    /** A review as the list and the detail show it, with the asking member's like. */
    private JSONObject shown(JSONObject v, Req r) {
        JSONObject m = r.memberOrNull();
        JSONObject o = new JSONObject(true);
        o.put("id", v.getIntValue("id"));
        o.put("head", v.getString("head"));
        o.put("username", v.getString("username"));
        o.put("content", v.getString("content"));
        o.put("time", v.getString("time"));
        o.put("favour", v.getJSONArray("likes").size());
        o.put("likes", v.getJSONArray("likes").size());
        o.put("reply", v.getJSONArray("replies").size());
        o.put("isLike", m != null && v.getJSONArray("likes").contains(m.getString("userId")));
        o.put("picList", pictures(v, r));
        JSONObject p = store.product(v.getString("code"));
        JSONObject shareProduct = new JSONObject(true);
        shareProduct.put("code", v.getString("code"));
        shareProduct.put("name", p == null ? "" : p.getString("name"));
        shareProduct.put("score", v.getIntValue("score"));
        o.put("shareProduct", shareProduct);
        return o;
    }

    private JSONObject list(Req r) {
        List<JSONObject> all = reviewsOf(r);
        JSONArray list = new JSONArray();
        for (JSONObject v : page(all, r.get("page"), REVIEW_PAGE)) {
            list.add(shown(v, r));
        }
        JSONObject o = StartUp.listAnswer(list);
        o.put("num", String.valueOf(all.size()));
        o.put("starNum", String.valueOf(stars(all)));
        return o;
    }

    /** Likes the review for the member, or takes the like back when it is there. */
    private JSONObject like(Req r) {
        JSONObject m = r.member();
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        JSONArray likes = v.getJSONArray("likes");
        boolean liked = !likes.remove(m.getString("userId"));
        if (liked) {
            likes.add(m.getString("userId"));
        }
        JSONObject o = new JSONObject(true);
        o.put("number", likes.size());
        o.put("isLike", liked);
        return o;
    }

    private JSONObject likeState(Req r) {
        JSONObject m = r.member();
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        JSONObject o = new JSONObject(true);
        o.put("isLike", v.getJSONArray("likes").contains(m.getString("userId")));
        return o;
    }

    private JSONObject detail(Req r) {
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        JSONObject o = new JSONObject(true);
        o.put("share", shown(v, r));
        return o;
    }

    private JSONObject likers(Req r) {
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        JSONArray list = new JSONArray();
        for (Object id : v.getJSONArray("likes")) {
            JSONObject m = store.find("members", "userId", id);
            if (m != null) {
                JSONObject o = new JSONObject(true);
                o.put("userId", Integer.parseInt(m.getString("userId")));
                o.put("username", displayName(m));
                o.put("headImg", m.getString("head"));
                list.add(o);
            }
        }
        return StartUp.listAnswer(list);
    }

    private JSONObject replies(Req r) {
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        List<Object> all = v.getJSONArray("replies");
        JSONArray list = new JSONArray();
        for (Object o : page(all, r.get("page"), REPLY_PAGE)) {
            JSONObject reply = new JSONObject(true);
            reply.putAll((JSONObject) o);
            reply.put("userId", Integer.parseInt(((JSONObject) o).getString("userId")));
            list.add(reply);
        }
        return StartUp.listAnswer(list);
    }

    private JSONObject reply(Req r) {
        JSONObject m = r.member();
        JSONObject v = review(r);
        if (v == null) {
            return Req.fail(text(r, "no_review"));
        }
        if (r.get("content").isEmpty()) {
            return Req.fail(text(r, "reply_empty"));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("userId", m.getString("userId"));
        reply.put("username", displayName(m));
        reply.put("head", m.getString("head"));
        reply.put("content", r.get("content"));
        reply.put("time", Store.now());
        reply.put("replyUserId", r.get("replyUserId"));
        v.getJSONArray("replies").add(reply);
        return ok(text(r, "reply_posted"));
    }

    /** A new review of a product, with its photos (the imgFile parts) stored and served back. */
    private JSONObject submit(Req r) {
        JSONObject m = r.member();
        JSONObject missing = r.require("code", "codeType");
        if (missing != null) {
            return missing;
        }
        if (store.product(r.get("code")) == null) {
            return Req.fail(text(r, "no_product"));
        }
        if (r.get("contextStr").isEmpty()) {
            return Req.fail(text(r, "review_empty"));
        }
        int score = score(r);
        if (score < 1 || score > 5) {
            return Req.fail(text(r, "review_score"));
        }
        int reviewId = 0;
        int picId = 0;
        for (Object o : store.table("reviews")) {
            reviewId = Math.max(reviewId, ((JSONObject) o).getIntValue("id"));
            for (Object p : ((JSONObject) o).getJSONArray("picList")) {
                picId = Math.max(picId, ((JSONObject) p).getIntValue("picId"));
            }
        }
        JSONArray picList = new JSONArray();
        for (Req.Part part : r.files) {
            if (part.name.equals("imgFile") && part.data.length > 0) {
                JSONObject pic = new JSONObject(true);
                pic.put("picId", ++picId);
                pic.put("file", part.filename);
                photos.put(picId + ".jpg", part.data);
                picList.add(pic);
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("id", reviewId + 1);
        v.put("code", r.get("code"));
        v.put("codeType", r.get("codeType"));
        v.put("userId", m.getString("userId"));
        v.put("username", displayName(m));
        v.put("head", m.getString("head"));
        v.put("score", score);
        v.put("time", Store.now());
        v.put("content", r.get("contextStr"));
        v.put("likes", new JSONArray());
        v.put("replies", new JSONArray());
        v.put("picList", picList);
        store.table("reviews").add(v);
        return ok(text(r, "review_posted"));
    }

    /** The photos of a product's reviews a page at a time, with the reviews of the photos shown so far. */
    private JSONObject photoList(Req r) {
        List<JSONObject[]> all = new ArrayList<>();
        for (JSONObject v : reviewsOf(r)) {
            for (Object p : v.getJSONArray("picList")) {
                all.add(new JSONObject[]{v, (JSONObject) p});
            }
        }
        List<JSONObject[]> shown = page(all, r.get("page"), PHOTO_PAGE);
        JSONArray listImg = new JSONArray();
        for (JSONObject[] vp : shown) {
            String url = r.url("files/review/" + vp[1].getString("picId") + ".jpg");
            JSONObject img = new JSONObject(true);
            img.put("shareId", vp[0].getIntValue("id"));
            img.put("picId", vp[1].getIntValue("picId"));
            img.put("thumb", url);
            img.put("bigPic", url);
            listImg.add(img);
        }
        // The app replaces its share details with each page's, so they cover every page so far.
        JSONObject shares = new JSONObject(true);
        int upTo = shown.isEmpty() ? all.size() : all.indexOf(shown.get(shown.size() - 1)) + 1;
        for (JSONObject[] vp : all.subList(0, upTo)) {
            JSONObject s = shown(vp[0], r);
            s.remove("picList");
            shares.put(vp[0].getString("id"), s);
        }
        JSONObject o = new JSONObject(true);
        o.put("listImg", listImg);
        o.put("list", shares);
        o.put("totalPage", (all.size() + PHOTO_PAGE - 1) / PHOTO_PAGE);
        return o;
    }

    private JSONObject report(Req r) {
        JSONObject m = r.member();
        JSONObject review = null;
        for (Object o : store.table("reviews")) {
            if (Store.find(((JSONObject) o).getJSONArray("picList"), "picId", r.get("picId")) != null) {
                review = (JSONObject) o;
            }
        }
        if (review == null) {
            return Req.fail(text(r, "no_photo"));
        }
        if (r.get("contextStr").isEmpty()) {
            return Req.fail(text(r, "report_empty"));
        }
        JSONObject report = new JSONObject(true);
        report.put("picId", r.get("picId"));
        report.put("shareId", review.getString("id"));
        report.put("userId", m.getString("userId"));
        report.put("content", r.get("contextStr"));
        report.put("time", Store.now());
        store.table("reports").add(report);
        return ok(text(r, "report_received"));
    }

    /** Feedback on one of the member's orders: at least 10 characters and a score of 1 to 5, once per order. */
    private JSONObject feedback(Req r, String kind) {
        JSONObject m = r.member();
        JSONObject order = Store.find(m.getJSONArray("orders"), "orderNo", r.get("orderNo"));
        if (order == null) {
            return Req.fail(text(r, "no_order"));
        }
        if (order.containsKey("feedback")) {
            return Req.fail(text(r, "feedback_done"));
        }
        if (r.get("content").length() < 10) {
            return Req.fail(text(r, "feedback_short"));
        }
        int score = score(r);
        if (score < 1 || score > 5) {
            return Req.fail(text(r, "review_score"));
        }
        JSONObject f = new JSONObject(true);
        f.put("orderNo", order.getString("orderNo"));
        f.put("userId", m.getString("userId"));
        f.put("kind", kind);
        f.put("score", score);
        f.put("content", r.get("content"));
        f.put("time", Store.now());
        store.table("feedback").add(f);
        order.put("feedback", f);
        return ok(text(r, "feedback_received"));
    }
}
