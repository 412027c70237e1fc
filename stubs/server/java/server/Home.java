/*
 * Stand-in for the app's backend server: the Home tab (an airport's home index: airports to
 * discover, its lounges, dining, spas and retail offers as their list endpoints give them, airport
 * transfer and meet & greet), the home logo of the member's bank and an airport's deals page; each
 * answered from the request and the Store (airports, the product tables, members) and the texts of
 * data/home.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Home {
    /** How many other airports the deals row offers. */
    private static final int DEALS = 3;

    private final BackendServer server;
    private final Store store;

    Home(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.route(ApiUrls.HOME_INDEX, this::homeIndex);
        server.route(ApiUrls.INDEX_IMAGE, this::indexImage);
        server.route(ApiUrls.DEALS_URL, this::dealsUrl);
        server.files("files/home/", (name, r) -> name.matches("deals_\\d+\\.html") ? dealsPage(name.replaceAll("\\D", ""), r) : null);
    }

    private String text(Req r, String key) {
        return r.text("homeTexts", key);
    }

    /**
     * The home index of airportId: a deals row of the nearest other airports with member offers,
     * then one section per product type that the airport has (rows as the list endpoints give
     * them), then airport transfer and meet & greet where the airport offers them.
     */
    private JSONObject homeIndex(Req r) {
        JSONObject airport = store.find("airports", "id", r.get("airportId"));
        if (airport == null) {
            return Req.fail(text(r, "no_airport"));
        }
        String id = airport.getString("id");
        JSONArray sections = new JSONArray();
        JSONArray deals = deals(airport, r);
        if (!deals.isEmpty()) {
            sections.add(section("0", "", deals));
        }
        String[][] lists = {{"1", ApiUrls.LOUNGE_LIST, "sid"}, {"2", ApiUrls.DINING_LIST, "sid"},
                {"3", ApiUrls.SPA_LIST, "sid"}, {"4", ApiUrls.RETAIL_LIST, "trafficSiteId"}};
        for (String[] l : lists) {
            JSONObject answer = server.callInside(l[1], r.lang(), l[2], id, "type", l[0], "condition", "{}");
            JSONArray rows = answer != null && "11".equals(answer.getString("state")) ? answer.getJSONArray("list") : null;
            if (rows != null && !rows.isEmpty()) {
                for (Object row : rows) {
                    JSONObject p = (JSONObject) row;
                    p.put("producttype", l[0]);
                    p.put("language", r.lang());
                    // The home cards show whole stars.
                    p.put("star", String.valueOf(Math.round(p.getDoubleValue("star"))));
                }
                sections.add(section(l[0], text(r, "section_" + l[0]), rows));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", sections);
        JSONArray services = airport.getJSONArray("services");
        if (services.contains("car")) {
            o.put("limousine", service(r, "limousine", "1A1F71"));
        }
        if (services.contains("vvip")) {
            o.put("meetGreet", service(r, "meetGreet", "B5121B"));
        }
        return o;
    }

    private static JSONObject section(String type, String title, JSONArray rows) {
        JSONObject s = new JSONObject(true);
        s.put("type", type);
        s.put("title", title);
        s.put("innerArray", rows);
        return s;
    }

    /** The other airports with member offers, nearest first; the app sends a chosen one to SET_AIRPORT. */
    private JSONArray deals(JSONObject airport, Req r) {
        List<JSONObject> others = new ArrayList<>();
        for (Object o : store.table("airports")) {
            JSONObject a = (JSONObject) o;
            if (!a.getString("id").equals(airport.getString("id")) && offers(a.getString("id")) > 0) {
                others.add(a);
            }
        }
        others.sort(Comparator.comparingDouble(a -> StartUp.distanceKm(airport.getDoubleValue("latitude"),
                airport.getDoubleValue("longitude"), a.getDoubleValue("latitude"), a.getDoubleValue("longitude"))));
        JSONArray deals = new JSONArray();
        for (JSONObject a : others.subList(0, Math.min(DEALS, others.size()))) {
            JSONObject d = new JSONObject(true);
            d.put("id", a.getLongValue("id"));
            d.put("title", a.getString("name"));
            d.put("shortDesc", String.format(text(r, "deal_desc"), offers(a.getString("id"))));
            d.put("imgUrl", "");
            d.put("producttype", "0");
            d.put("language", r.lang());
            deals.add(d);
        }
        return deals;
    }

    /** How many lounges, dining outlets, spas and retail offers an airport has. */
    private int offers(String airportId) {
        int n = 0;
        for (String table : new String[]{"lounges", "dining", "spas", "retail"}) {
            for (Object o : store.table(table)) {
                n += airportId.equals(((JSONObject) o).getString("airportId")) ? 1 : 0;
            }
        }
        return n;
    }

    private JSONObject service(Req r, String kind, String color) {
        JSONObject p = new JSONObject(true);
        p.put("title", text(r, kind + "_title"));
        p.put("description", text(r, kind + "_desc"));
        p.put("slogan", text(r, kind + "_slogan"));
        p.put("script", text(r, kind + "_script"));
        p.put("color", color);
        p.put("cover", "");
        return p;
    }

    /** The home logo: that of the bank of the member's card in use (the card-logo image), the scheme's for a guest. */
    private JSONObject indexImage(Req r) {
        JSONObject m = r.memberOrNull();
        JSONObject card = m == null ? null : Store.find(m.getJSONArray("cards"), "dragoncode", m.getString("selectedCard"));
        String agent = card == null ? "VISA" : card.getString("agentId");
        String width = r.get("screenWidth").matches("\\d{2,5}") ? r.get("screenWidth") : "1080";
        JSONObject o = new JSONObject(true);
        o.put("indexLogo", r.url("files/cards/logo_" + agent + ".png?w=" + width));
        return o;
    }

    /** The address of the deals page of the airport sid, in the request's language. */
    private JSONObject dealsUrl(Req r) {
        JSONObject airport = store.find("airports", "id", r.get("sid"));
        if (airport == null) {
            return Req.fail(text(r, "no_airport"));
        }
        JSONObject o = new JSONObject(true);
        o.put("url", r.url("files/home/deals_" + airport.getString("id") + ".html?lang=" + r.lang()));
        return o;
    }

    /** The member discounts of an airport's dining outlets and spas and its retail offers, as a page. */
    private byte[] dealsPage(String airportId, Req r) {
        JSONObject airport = store.find("airports", "id", airportId);
        if (airport == null) {
            return null;
        }
        StringBuilder items = new StringBuilder();
        for (String table : new String[]{"dining", "spas", "retail"}) {
            for (Object o : store.table(table)) {
                JSONObject p = (JSONObject) o;
                String discount = p.getString("discount");
                if (airportId.equals(p.getString("airportId")) && discount != null && !discount.isEmpty()) {
                    items.append("<li><b>").append(html(p.getString("name"))).append("</b>: ").append(html(discount))
                            .append(p.getString("terminal") == null ? "" : " (" + html(p.getString("terminal")) + ")").append("</li>\n");
                }
            }
        }
        String title = String.format(text(r, "deals_title"), airport.getString("name"));
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>\n<body>\n<h2>"
                + html(title) + "</h2>\n" + (items.length() == 0 ? "<p>" + html(text(r, "deals_none")) + "</p>" : "<ul>\n" + items + "</ul>")
                + "\n</body></html>\n";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
