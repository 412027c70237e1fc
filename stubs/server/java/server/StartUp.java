/*
 * Stand-in for the app's backend server: the start-up and reference endpoints (log-in and user,
 * boot-up, launch message, language and offline packs, country codes, airports, membership cards,
 * voucher summary, the refused signature check), each answered from the request and the Store.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers its handlers on the server in the constructor; the handlers build JSON answers from
 * the request and the shared Store, and some fail through Req when a required parameter or a
 * matching record is missing. The static card and voucher helpers compare expiry dates with
 * today's date and prefer the member's selected card; the boot-up, cards and summary handlers and
 * SpaRetail use them. The offline packs call the lounge, dining, spa and home endpoints in-process
 * for every airport and zip only the answers whose state is "11". The voucher summary first turns
 * paid spa orders into vouchers so that they are counted.
 */
public class StartUp {
    private static final String[] USER_FIELDS = {"userId", "username", "realname", "sex", "head", "phone", "email", "firstName",
            "lastName", "lounge", "restaurant", "spa", "showMyAccount", "paymentPubKey", "agentId", "supportLangs"};
    private static final String[] AIRPORT_FIELDS = {"id", "name", "iataCode", "airportCode", "code", "cityId", "cityName", "cityCode",
            "countryid", "countryName", "iso2", "type", "abroad", "initial", "timeZone", "latitude", "longitude", "keyWord"};
    /** Farther than this, no airport counts as nearby. */
    private static final double NEARBY_KM = 300;

    private final BackendServer server;
    private final Store store;

    StartUp(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.route(ApiUrls.LOGIN, this::login);
        server.route(ApiUrls.LOGIN_TYPE, this::login);
        server.route(ApiUrls.USER_INFO, this::userInfo);
        server.route(ApiUrls.UPDATE_USER_INFO, this::userInfo);
        server.route(ApiUrls.URL_BOOT_UP, this::bootUp);
        server.route(ApiUrls.BOOT_UP, this::bootUp);
        server.route(ApiUrls.LAUNCH_MESSAGE_URL, this::launchMessage);
        server.route(ApiUrls.LANGUAGE_SETTING_LIST, this::languages);
        server.route(ApiUrls.LANGUAGE_SETTINGS, this::languages);
        server.route(ApiUrls.LANGUAGE_LIST, this::languages);
        server.route(ApiUrls.COUNTRY_CODE_LIST, this::countryCodes);
        server.route(ApiUrls.OFFLINE_PACK_LIST, this::offlinePacks);
        server.route(ApiUrls.URL_COMMON_AIRPORTS, r -> airports(r, "all"));
        server.route(ApiUrls.AIRPORT_LIST, r -> airports(r, "all"));
        server.route(ApiUrls.SPA_AIRPORT_LIST, r -> airports(r, "spa"));
        server.route(ApiUrls.VVIP_AIRPORT_LIST, r -> airports(r, "vvip"));
        server.route(ApiUrls.RETAIL_AIRPORT_LIST, this::retailAirports);
        server.route(ApiUrls.URL_NEARBY_AIRPORT, this::nearbyAirport);
        server.route(ApiUrls.NEARBY_AIRPORTS, this::nearbyAirport);
        server.route(ApiUrls.SET_AIRPORT, this::setAirport);
        server.route(ApiUrls.DRAGON_CARD_LIST, this::cards);
        server.route(ApiUrls.VOUCHER_SUMMARY, this::voucherSummary);
        // The app's integrity check: no app signature is registered here, so it never passes.
        server.route(ApiUrls.URL_CHECK_SIGN, r -> Req.fail(r.text("sign_refused")));
        server.files("files/lang/", (name, r) -> isLanguage(name.replaceFirst("\\.json$", "")) ? languagePack(name) : null);
        server.files("files/offline/", (name, r) -> name.endsWith(".zip") && isLanguage(name.replaceFirst("\\.zip$", ""))
                ? offlinePack(name.replaceFirst("\\.zip$", "")) : null);
    }

    private JSONObject login(Req r) {
        JSONObject missing = r.require("username", "password");
        if (missing != null) {
            return missing;
        }
        JSONObject m = store.memberByLogin(r.get("username"));
        if (m == null || !r.get("password").equalsIgnoreCase(m.getString("passwordHash"))) {
            return Req.fail(r.text("login_failed"));
        }
        JSONObject o = new JSONObject(true);
        o.put("user", user(m, store.openSession(m)));
        o.put("goHome", true);
        return o;
    }

    private JSONObject userInfo(Req r) {
        JSONObject o = new JSONObject(true);
        o.put("userInfo", user(r.member(), r.get("sessionId")));
        return o;
    }

    /** The member as LOGIN's user / USER_INFO's userInfo. */
    static JSONObject user(JSONObject m, String sessionId) {
        JSONObject u = new JSONObject(true);
        for (String f : USER_FIELDS) {
            u.put(f, m.getString(f));
        }
        u.put("sessionId", sessionId);
        int unread = 0;
        for (Object n : m.getJSONArray("notifications")) {
            unread += ((JSONObject) n).getBooleanValue("read") ? 0 : 1;
        }
        u.put("unReadNum", String.valueOf(unread));
        return u;
    }

    private JSONObject bootUp(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(store.object("bootUp"));
        JSONObject m = r.memberOrNull();
        o.put("memberAccess", m != null && cardWith(m, "lounge") != null);
        o.put("useDiscount", m != null && cardWith(m, "dining") != null);
        o.put("redeemAccess", m != null && !usableVouchers(m).isEmpty());
        o.put("userId", m == null ? "" : m.getString("userId"));
        o.put("userIdentity", m == null ? "" : m.getString("agentId"));
        JSONObject limits = m == null ? null : store.object("agentLimits").getJSONObject(m.getString("agentId"));
        if (limits != null) {
            o.put("limitProducts", limits);
        }
        return o;
    }

    private JSONObject launchMessage(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(store.object("launchMessage"));
        o.put("title", r.text("launch_title"));
        o.put("content", r.text("launch_content"));
        o.put("okBtn", r.text("launch_ok"));
        o.put("noShowBtn", r.text("launch_no_show"));
        return o;
    }

    /** The served languages whose pack the app ships (src/main/assets/<param>.json), with that pack's version. */
    private JSONObject languages(Req r) throws IOException {
        JSONArray list = new JSONArray();
        for (Object o : store.table("languages")) {
            JSONObject l = (JSONObject) o;
            byte[] pack = languagePack(l.getString("param") + ".json");
            if (pack != null) {
                JSONObject item = new JSONObject(true);
                item.putAll(l);
                String version = JSON.parseObject(new String(pack, StandardCharsets.UTF_8)).getString("version");
                item.put("version", version == null ? "" : version);
                item.put("path", r.url("files/lang/" + l.getString("param") + ".json"));
                list.add(item);
            }
        }
        return listAnswer(list);
    }

    private boolean isLanguage(String param) {
        return Store.find(store.table("languages"), "param", param) != null;
    }

    private byte[] languagePack(String fileName) throws IOException {
        File f = new File(store.projectDir, "src/main/assets/" + fileName);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private JSONObject countryCodes(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : store.table("countries")) {
            JSONObject c = (JSONObject) o;
            if (r.get("area").isEmpty() || r.get("area").equalsIgnoreCase(c.getString("area"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getIntValue("id"));
                item.put("name", c.getString("name"));
                item.put("firstWord", c.getString("name").substring(0, 1).toUpperCase());
                item.put("telabbr", c.getString("telabbr"));
                item.put("language", r.lang());
                list.add(item);
            }
        }
        list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("name")));
        return listAnswer(list);
    }

    private JSONObject offlinePacks(Req r) throws Exception {
        JSONArray list = new JSONArray();
        for (Object o : store.table("languages")) {
            JSONObject l = (JSONObject) o;
            String param = l.getString("param");
            byte[] zip = offlinePack(param);
            JSONObject item = new JSONObject(true);
            item.put("id", l.getString("id"));
            item.put("param", param);
            item.put("path", r.url("files/offline/" + param + ".zip"));
            item.put("md5Str", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip))));
            item.put("fileLength", Math.round(zip.length / 1048.576) / 1000.0);
            list.add(item);
        }
        return listAnswer(list);
    }

    /**
     * The offline pack of a language: per airport the answers of the lounge, dining, spa and home
     * endpoints, as offline/<lang>/<kind>_<airportId>_<lang>.json reads them. Fixed entry times keep
     * the bytes (and so the md5) the same while the data stays the same.
     */
    private byte[] offlinePack(String lang) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Object o : store.table("airports")) {
                String id = ((JSONObject) o).getString("id");
                addToPack(zip, "lounge_" + id + "_" + lang, server.callInside(ApiUrls.LOUNGE_LIST, lang, "sid", id, "type", "1", "condition", "{}"));
                addToPack(zip, "restaurant_" + id + "_" + lang, server.callInside(ApiUrls.DINING_LIST, lang, "sid", id, "type", "2", "condition", "{}"));
                addToPack(zip, "spa_" + id + "_" + lang, server.callInside(ApiUrls.SPA_LIST, lang, "sid", id));
                addToPack(zip, "product_v2_" + id + "_" + lang, server.callInside(ApiUrls.HOME_INDEX, lang, "airportId", id));
            }
        }
        return bytes.toByteArray();
    }

    private static void addToPack(ZipOutputStream zip, String name, JSONObject answer) throws IOException {
        if (answer != null && "11".equals(answer.getString("state"))) {
            ZipEntry e = new ZipEntry(name + ".json");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    private JSONObject airports(Req r, String defaultPmCode) {
        String pmCode = r.get("pmCode").isEmpty() ? defaultPmCode : r.get("pmCode");
        JSONArray list = new JSONArray();
        for (Object o : store.table("airports")) {
            if (serves((JSONObject) o, pmCode)) {
                list.add(airport((JSONObject) o, r));
            }
        }
        return listAnswer(list);
    }

    /** Whether an airport has the product: lounge, restaurant, spa and retail by its offers, others (car, vvip) by its services. */
    boolean serves(JSONObject airport, String pmCode) {
        String table = pmCode.equals("lounge") ? "lounges" : pmCode.equals("restaurant") ? "dining"
                : pmCode.equals("spa") ? "spas" : pmCode.equals("retail") ? "retail" : null;
        if (pmCode.equals("all")) {
            return true;
        }
        if (table == null) {
            return airport.getJSONArray("services").contains(pmCode);
        }
        return store.find(table, "airportId", airport.getString("id")) != null;
    }

    /** An airport with the AirportEntity fields, flat. */
    static JSONObject airport(JSONObject a, Req r) {
        JSONObject o = new JSONObject(true);
        for (String f : AIRPORT_FIELDS) {
            o.put(f, a.get(f));
        }
        o.put("language", r.lang());
        return o;
    }

    private JSONObject retailAirports(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : store.table("airports")) {
            JSONObject a = (JSONObject) o;
            if (serves(a, "retail")) {
                JSONObject item = airport(a, r);
                int offers = 0;
                for (Object x : store.table("retail")) {
                    offers += a.getString("id").equals(((JSONObject) x).getString("airportId")) ? 1 : 0;
                }
                item.put("around", offers);
                item.put("city", a.getString("cityName"));
                item.put("country", a.getString("countryName"));
                item.put("continemt", a.getString("continent"));
                item.put("continemtId", a.getString("continentId"));
                item.put("languages", a.getString("languages"));
                item.put("imgUrl", "");
                list.add(item);
            }
        }
        JSONObject o = listAnswer(list);
        o.put("data", list);
        return o;
    }

    /** The airport nearest to latitude/longitude among those having pmCode (all when absent), within NEARBY_KM. */
    private JSONObject nearbyAirport(Req r) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lon = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return Req.fail(r.text("no_location"));
        }
        String pmCode = r.get("pmCode").isEmpty() ? "all" : r.get("pmCode");
        JSONObject best = null;
        double bestKm = NEARBY_KM;
        for (Object o : store.table("airports")) {
            JSONObject a = (JSONObject) o;
            double km = distanceKm(lat, lon, a.getDoubleValue("latitude"), a.getDoubleValue("longitude"));
            if (km <= bestKm && serves(a, pmCode)) {
                best = a;
                bestKm = km;
            }
        }
        return best == null ? Req.fail(r.text("no_airport_near")) : airport(best, r);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Keeps the airport the app is showing; for a member it is remembered with the account. */
    private JSONObject setAirport(Req r) {
        JSONObject missing = r.require("id");
        if (missing != null) {
            return missing;
        }
        JSONObject m = r.memberOrNull();
        if (m != null) {
            m.put("airportId", r.get("id"));
        }
        JSONObject o = new JSONObject(true);
        o.put("id", r.get("id"));
        return o;
    }

    private JSONObject cards(Req r) {
        JSONObject m = r.member();
        JSONArray list = new JSONArray();
        for (Object o : m.getJSONArray("cards")) {
            list.add(card(m, (JSONObject) o));
        }
        JSONObject o = listAnswer(list);
        o.put("discountOffer", cardWith(m, "dining") != null);
        return o;
    }

    /** A membership card as DragonCardEntity, with expired and isSelected worked out. */
    static JSONObject card(JSONObject member, JSONObject c) {
        JSONObject card = new JSONObject(true);
        card.putAll(c);
        card.put("expired", c.getString("endValidDate").compareTo(LocalDate.now().toString()) < 0);
        card.put("isSelected", c.getString("dragoncode").equals(member.getString("selectedCard")) ? "1" : "0");
        return card;
    }

    static JSONArray liveCards(JSONObject member) {
        JSONArray live = new JSONArray();
        for (Object o : member.getJSONArray("cards")) {
            if (!card(member, (JSONObject) o).getBooleanValue("expired")) {
                live.add(o);
            }
        }
        return live;
    }

    /** The member's selected live card when it has the benefit, else the first live card that has it, or null. */
    static JSONObject cardWith(JSONObject member, String benefit) {
        JSONObject found = null;
        for (Object c : liveCards(member)) {
            JSONArray benefits = ((JSONObject) c).getJSONArray("benefits");
            if (benefits != null && benefits.contains(benefit)) {
                if (((JSONObject) c).getString("dragoncode").equals(member.getString("selectedCard"))) {
                    return (JSONObject) c;
                }
                found = found == null ? (JSONObject) c : found;
            }
        }
        return found;
    }

    /** The member's vouchers still unused and not past their expiry date. */
    static JSONArray usableVouchers(JSONObject member) {
        JSONArray usable = new JSONArray();
        for (Object o : member.getJSONArray("vouchers")) {
            JSONObject v = (JSONObject) o;
            if ("unused".equals(v.getString("status")) && v.getString("expiryDate").compareTo(LocalDate.now().toString()) >= 0) {
                usable.add(v);
            }
        }
        return usable;
    }

    /** The usable vouchers grouped by type, each group with its count and entries. */
    private JSONObject voucherSummary(Req r) {
        SpaRetail.issuePaidVouchers(r.member());
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (Object o : usableVouchers(r.member())) {
            JSONObject v = (JSONObject) o;
            String type = v.getString("voucherType");
            JSONObject g = groups.get(type);
            if (g == null) {
                g = new JSONObject(true);
                String name = r.text("voucher_" + type);
                g.put("voucherType", name != null ? name : type);
                g.put("voucherRemark", r.text("voucher_" + type + "_remark"));
                g.put("voucherLogo", "");
                g.put("productType", store.object("voucherTypes").getString(type));
                g.put("voucherNum", 0);
                g.put("list", new JSONArray());
                groups.put(type, g);
            }
            JSONObject s = new JSONObject(true);
            s.put("id", v.getIntValue("id"));
            s.put("vouchername", v.getString("voucherName"));
            s.put("vouchertype", type);
            s.put("vouchertypeDesc", v.getString("vouchertypeDesc"));
            s.put("currency", v.getString("currency"));
            s.put("facevalue", v.getIntValue("faceValue"));
            s.put("expirydate", v.getString("expiryDate"));
            s.put("issuer", v.getString("issuer"));
            s.put("status", v.getString("status"));
            s.put("isAmountLimited", v.getBooleanValue("isAmountLimited"));
            g.getJSONArray("list").add(s);
            g.put("voucherNum", g.getIntValue("voucherNum") + 1);
        }
        return listAnswer(new JSONArray(new ArrayList<Object>(groups.values())));
    }

    static JSONObject listAnswer(JSONArray list) {
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return o;
    }
}
