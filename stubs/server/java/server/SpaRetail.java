/*
 * Stand-in for the app's backend server: the spa and retail endpoints (spa list and detail, review
 * summary, the spa access check, spa vouchers, price and voucher orders; retail offers, their
 * terminal and gate filters, shops, countries and redemption), each answered from the request and
 * the Store (data/spas.json, data/retail.json, the airports, members and reviews).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SpaRetail {
    /** The picker's bounds; the order endpoint keeps to them as well. */
    static final int MIN_POINTS = 1;
    static final int MAX_POINTS = 99;
    /** The order type the app routes spa orders and their payment success by. */
    static final String SPA_ORDER_TYPE = "13";

    private final Store store;

    SpaRetail(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.SPA_LIST, this::spaList);
        server.route(ApiUrls.SPA_DETAIL, this::spaDetail);
        server.route(ApiUrls.SHARING_SUMMARY, this::sharingSummary);
        server.route(ApiUrls.CHECK_ACCESS, this::checkAccess);
        server.route(ApiUrls.SPA_VOUCHER_LIST, this::spaVouchers);
        server.route(ApiUrls.SPA_VOUCHER_DETAIL, this::spaVoucherDetail);
        server.route(ApiUrls.SPA_PRICE, this::spaPrice);
        server.route(ApiUrls.SPA_CREATE_ORDER, this::spaCreateOrder);
        server.route(ApiUrls.RETAIL_TOP, this::retailTop);
        server.route(ApiUrls.RETAIL_FILTER, this::retailFilter);
        server.route(ApiUrls.RETAIL_LIST, this::retailList);
        server.route(ApiUrls.RETAIL_LOCATIONS, this::retailLocations);
        server.route(ApiUrls.RETAIL_LOCATIONS_URL, this::retailLocations);
        server.route(ApiUrls.PRE_REDEEM_URL, this::preRedeem);
        server.route(ApiUrls.DISCOUNT_URL, this::retailDiscount);
        server.route(ApiUrls.COUNTRY_LIST_URL, this::retailCountries);
    }

    /** A text of data/spas.json "spaRetailTexts" in the request's language. */
    private String text(Req r, String key) {
        return r.text("spaRetailTexts", key);
    }

    // ---- spa ----

    /** The spas of the airport sid, each with its star rating and review count from the reviews. */
    private JSONObject spaList(Req r) {
        String sid = airportId(r.get("sid"));
        JSONArray list = new JSONArray();
        for (Object o : store.table("spas")) {
            JSONObject spa = (JSONObject) o;
            if (spa.getString("airportId").equals(sid)) {
                list.add(spaRow(spa));
            }
        }
        return StartUp.listAnswer(list);
    }

    /** A spa as the list's row and the detail's body (the offline pack looks details up in the list). */
    private JSONObject spaRow(JSONObject spa) {
        JSONObject row = new JSONObject(true);
        row.putAll(spa);
        List<JSONObject> reviews = Reviews.reviewsOf(store, spa.getString("code"), "2");
        row.put("star", String.valueOf(Reviews.stars(reviews)));
        row.put("reviews", String.valueOf(reviews.size()));
        row.put("producttype", "3");
        row.put("city", cityOf(spa.getString("airportId")));
        return row;
    }

    /** The airport's own id for an id the app sends (also the ids of its built-in default airport, see Store.find). */
    private String airportId(String id) {
        JSONObject a = store.find("airports", "id", id);
        return a == null ? id : a.getString("id");
    }

    private String cityOf(String airportId) {
        JSONObject a = store.find("airports", "id", airportId);
        return a == null ? "" : a.getString("cityName");
    }

    private JSONObject spaDetail(Req r) {
        JSONObject spa = store.find("spas", "id", r.get("id"));
        if (spa == null) {
            return Req.fail(text(r, "no_spa"));
        }
        JSONObject o = new JSONObject(true);
        o.put("detail", spaRow(spa));
        return o;
    }

    /** The review summary of a product: its reviews, their photos, the mean stars and the count. */
    private JSONObject sharingSummary(Req r) {
        JSONObject missing = r.require("code", "codeType");
        if (missing != null) {
            return missing;
        }
        List<JSONObject> reviews = Reviews.reviewsOf(store, r.get("code"), r.get("codeType"));
        JSONArray shares = new JSONArray();
        JSONArray images = new JSONArray();
        JSONObject picContent = new JSONObject(true);
        for (JSONObject v : reviews) {
            JSONObject share = new JSONObject(true);
            share.put("shareId", v.getIntValue("id"));
            share.put("head", v.getString("head"));
            share.put("username", v.getString("username"));
            share.put("content", v.getString("content"));
            share.put("time", v.getString("time"));
            shares.add(share);
            for (Object p : Reviews.pictures(v, r)) {
                JSONObject img = new JSONObject(true);
                img.put("shareId", v.getIntValue("id"));
                img.putAll((JSONObject) p);
                images.add(img);
                JSONObject content = new JSONObject(true);
                content.putAll(share);
                JSONArray likes = v.getJSONArray("likes");
                content.put("likes", likes == null ? 0 : likes.size());
                picContent.put(v.getString("id"), content);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("nearbyShare", shares);
        o.put("nearbyShareImg", images);
        o.put("picContent", picContent);
        JSONObject starNum = new JSONObject(true);
        starNum.put("starNum", Reviews.stars(reviews));
        JSONArray shareNum = new JSONArray();
        shareNum.add(starNum);
        o.put("shareNum", shareNum);
        o.put("num", reviews.size());
        return o;
    }

    /** Spa offers (discount, vouchers) open to spa members holding a valid card with the spa benefit. */
    private JSONObject checkAccess(Req r) {
        JSONObject m = r.member();
        return StartUp.cardWith(m, "spa") != null && "1".equals(m.getString("spa")) ? new JSONObject(true) : Req.fail(text(r, "spa_no_access"));
    }

    /** The member's usable spa vouchers, the price of one more and whether a card can pay a visit. */
    private JSONObject spaVouchers(Req r) {
        JSONObject m = r.member();
        issuePaidVouchers(m);
        JSONArray list = new JSONArray();
        for (Object o : StartUp.usableVouchers(m)) {
            JSONObject v = (JSONObject) o;
            if ("spa".equals(v.getString("voucherType"))) {
                JSONObject item = new JSONObject(true);
                item.put("dpid", v.getString("id"));
                item.put("type", v.getString("voucherName"));
                item.put("service", v.getString("vouchertypeDesc"));
                item.put("serviceRemain", String.valueOf(remaining(v)));
                item.put("issuer", v.getString("issuer"));
                item.put("expiry", v.getString("expiryDate"));
                list.add(item);
            }
        }
        JSONObject price = store.object("spaPrice");
        JSONObject o = new JSONObject(true);
        o.put("spaVoucherList", list);
        o.put("price", price.getString("symbol") + price.getString("pointPrice"));
        o.put("spaRedeem", StartUp.cardWith(m, "spa") != null);
        return o;
    }

    /** Services left on a spa voucher (a voucher without a count covers one). */
    private static int remaining(JSONObject voucher) {
        return voucher.containsKey("serviceRemain") ? voucher.getIntValue("serviceRemain") : 1;
    }

    private JSONObject spaVoucherDetail(Req r) {
        JSONObject m = r.member();
        issuePaidVouchers(m);
        JSONObject v = Store.find(m.getJSONArray("vouchers"), "id", r.get("dpid"));
        if (v == null || !"spa".equals(v.getString("voucherType"))) {
            return Req.fail(text(r, "no_voucher"));
        }
        String code = "SPV" + m.getString("userId") + v.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("service", v.getString("vouchertypeDesc"));
        data.put("dragoncode", code);
        data.put("expiry", v.getString("expiryDate"));
        data.put("serviceRemain", String.valueOf(remaining(v)));
        data.put("qrCode", code);
        data.put("tips", text(r, "spa_voucher_tips"));
        return Req.data(data);
    }

    private JSONObject spaPrice(Req r) {
        JSONObject price = store.object("spaPrice");
        JSONObject o = new JSONObject(true);
        o.put("pointPrice", price.getString("pointPrice"));
        o.put("symbol", price.getString("symbol"));
        o.put("notes", text(r, "spa_price_notes"));
        return o;
    }

    /** An order for point spa visits (1-99), "unpaid" until the payment endpoints say otherwise. */
    private JSONObject spaCreateOrder(Req r) {
        JSONObject m = r.member();
        JSONObject missing = r.require("type", "point");
        if (missing != null) {
            return missing;
        }
        int points;
        try {
            points = Integer.parseInt(r.get("point"));
        } catch (NumberFormatException e) {
            points = 0;
        }
        if (!"spa".equals(r.get("type")) || points < MIN_POINTS || points > MAX_POINTS) {
            return Req.fail(text(r, "spa_bad_amount"));
        }
        JSONObject price = store.object("spaPrice");
        LocalDateTime now = LocalDateTime.now();
        JSONArray orders = Orders.orders(m);
        JSONObject order = new JSONObject(true);
        order.put("orderNo", Orders.newOrderNo(store, "SP", now));
        order.put("orderType", SPA_ORDER_TYPE);
        order.put("status", "unpaid");
        order.put("title", text(r, "spa_order_title"));
        order.put("airportId", "");
        order.put("code", "");
        order.put("num", points);
        order.put("name", m.getString("realname"));
        order.put("amount", String.format(Locale.ROOT, "%.2f", price.getDoubleValue("pointPrice") * points));
        order.put("currency", price.getString("currency"));
        order.put("coinSign", price.getString("symbol"));
        order.put("createTime", now.format(Store.TIME));
        order.put("expiryDate", now.toLocalDate().plusMonths(price.getIntValue("validMonths")).toString());
        order.put("voucherId", "");
        order.put("service", text(r, "spa_voucher_service"));
        order.put("issuer", price.getString("issuer"));
        orders.add(order);
        JSONObject o = new JSONObject(true);
        o.put("orderNo", order.getString("orderNo"));
        return o;
    }

    /**
     * The vouchers of the member's paid spa orders: each paid order gets one spa voucher covering
     * its points, once (the voucher keeps the orderNo).
     */
    static void issuePaidVouchers(JSONObject member) {
        JSONArray vouchers = member.getJSONArray("vouchers");
        if (vouchers == null) {
            vouchers = new JSONArray();
            member.put("vouchers", vouchers);
        }
        for (Object o : Orders.orders(member)) {
            JSONObject order = (JSONObject) o;
            if (!SPA_ORDER_TYPE.equals(order.getString("orderType")) || !"paid".equals(order.getString("status"))
                    || Store.find(vouchers, "orderNo", order.getString("orderNo")) != null) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("id", nextVoucherId(member));
            v.put("voucherType", "spa");
            v.put("voucherName", order.getString("title"));
            v.put("vouchertypeDesc", order.getString("service"));
            v.put("currency", order.getString("currency"));
            v.put("faceValue", order.getDoubleValue("amount"));
            v.put("minAmount", 0);
            v.put("isAmountLimited", false);
            v.put("expiryDate", order.getString("expiryDate"));
            v.put("issuer", order.getString("issuer"));
            v.put("status", "unused");
            v.put("orderNo", order.getString("orderNo"));
            v.put("serviceRemain", order.getIntValue("num"));
            vouchers.add(v);
        }
    }

    private static int nextVoucherId(JSONObject member) {
        int max = 5000;
        for (Object o : member.getJSONArray("vouchers")) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    // ---- retail ----

    /** The retail offers of an airport. */
    private List<JSONObject> offersAt(String airportId) {
        String id = airportId(airportId);
        List<JSONObject> offers = new ArrayList<>();
        for (Object o : store.table("retail")) {
            if (((JSONObject) o).getString("airportId").equals(id)) {
                offers.add((JSONObject) o);
            }
        }
        return offers;
    }

    /** The offers whose retailCodes are among the comma-separated codes. */
    private List<JSONObject> offersByCodes(String codes) {
        List<JSONObject> offers = new ArrayList<>();
        for (String code : codes.split(",")) {
            JSONObject offer = store.find("retail", "retailCodes", code.trim());
            if (offer != null && !offers.contains(offer)) {
                offers.add(offer);
            }
        }
        return offers;
    }

    private JSONObject retailTop(Req r) {
        int airports = 0;
        for (Object a : store.table("airports")) {
            airports += offersAt(((JSONObject) a).getString("id")).isEmpty() ? 0 : 1;
        }
        JSONObject data = new JSONObject(true);
        data.put("offerCount", offersAt(r.get("trafficSiteId")).size());
        data.put("airtportCount", airports);
        return dataAnswer(data);
    }

    /**
     * The Terminal and Gate choices of an airport's offers (trafficSiteId) or of some offers
     * (codes): each terminal with shops and its shop count, and the gates of those terminals.
     */
    private JSONObject retailFilter(Req r) {
        List<JSONObject> offers = r.get("codes").isEmpty() ? offersAt(r.get("trafficSiteId")) : offersByCodes(r.get("codes"));
        Map<String, Integer> shops = new TreeMap<>();
        List<String> gates = new ArrayList<>();
        for (JSONObject offer : offers) {
            for (Object l : offer.getJSONArray("locations")) {
                String terminal = ((JSONObject) l).getString("terminal");
                if (!shops.containsKey(terminal)) {
                    for (String gate : gatesOf(offer.getString("airportId"), terminal)) {
                        if (!gates.contains(gate)) {
                            gates.add(gate);
                        }
                    }
                }
                shops.merge(terminal, 1, Integer::sum);
            }
        }
        // The first choice of each filter is "all" (the app sends no condition for it).
        JSONArray terminals = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("terminal", text(r, "retail_all_terminals"));
        all.put("num", shops.values().stream().mapToInt(Integer::intValue).sum());
        terminals.add(all);
        gates.add(0, text(r, "retail_all_gates"));
        for (Map.Entry<String, Integer> e : shops.entrySet()) {
            JSONObject t = new JSONObject(true);
            t.put("terminal", e.getKey());
            t.put("num", e.getValue());
            terminals.add(t);
        }
        JSONObject data = new JSONObject(true);
        data.put("terminals", terminals);
        data.put("gates", gates);
        return dataAnswer(data);
    }

    /** The gates of an airport's terminal (data/airports.json). */
    private List<String> gatesOf(String airportId, String terminal) {
        JSONObject airport = store.find("airports", "id", airportId);
        JSONObject t = airport == null ? null : Store.find(airport.getJSONArray("terminals"), "terminal", terminal);
        return t == null ? new ArrayList<>() : t.getJSONArray("gates").toJavaList(String.class);
    }

    /**
     * Whether a shop meets the condition {"Terminal":[..],"Gate":[..]}: it stands in one of the
     * terminals, and in the terminal of one of the gates.
     */
    private boolean meets(JSONObject offer, JSONObject shop, JSONObject condition) {
        JSONArray terminals = condition.getJSONArray("Terminal");
        if (terminals != null && !terminals.isEmpty() && !terminals.contains(shop.getString("terminal"))) {
            return false;
        }
        JSONArray gates = condition.getJSONArray("Gate");
        if (gates == null || gates.isEmpty()) {
            return true;
        }
        List<String> near = gatesOf(offer.getString("airportId"), shop.getString("terminal"));
        for (Object g : gates) {
            if (near.contains(String.valueOf(g))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject condition(Req r) {
        String c = r.get("condition");
        return c.isEmpty() ? new JSONObject() : JSON.parseObject(c);
    }

    /** The shops of an offer meeting the condition. */
    private List<JSONObject> shops(JSONObject offer, JSONObject condition) {
        List<JSONObject> found = new ArrayList<>();
        for (Object l : offer.getJSONArray("locations")) {
            if (meets(offer, (JSONObject) l, condition)) {
                found.add((JSONObject) l);
            }
        }
        return found;
    }

    /** The offers of an airport with a shop meeting the condition, as the app's product rows. */
    private JSONObject retailList(Req r) {
        JSONObject condition = condition(r);
        JSONArray list = new JSONArray();
        for (JSONObject offer : offersAt(r.get("trafficSiteId"))) {
            List<JSONObject> shops = shops(offer, condition);
            if (shops.isEmpty()) {
                continue;
            }
            List<String> terminals = new ArrayList<>();
            for (JSONObject s : shops) {
                if (!terminals.contains(s.getString("terminal"))) {
                    terminals.add(s.getString("terminal"));
                }
            }
            JSONObject row = new JSONObject(true);
            for (Map.Entry<String, Object> e : offer.entrySet()) {
                if (!e.getKey().equals("locations") && !e.getKey().equals("offers")) {
                    row.put(e.getKey(), e.getValue());
                }
            }
            int all = offer.getJSONArray("locations").size();
            row.put("retailName", offer.getString("name"));
            row.put("terminal", String.join(", ", terminals));
            row.put("inspection", shops.get(0).getString("inspection"));
            row.put("countInfo", all == 1 ? text(r, "retail_shops_1") : String.format(text(r, "retail_shops_n"), all));
            row.put("trafficSiteId", offer.getString("airportId"));
            row.put("producttype", "4");
            list.add(row);
        }
        return StartUp.listAnswer(list);
    }

    /** The shops of the offers retailCodes meeting the condition (all without one). */
    private JSONObject retailLocations(Req r) {
        JSONObject missing = r.require("retailCodes");
        if (missing != null) {
            return missing;
        }
        JSONObject condition = condition(r);
        JSONArray list = new JSONArray();
        for (JSONObject offer : offersByCodes(r.get("retailCodes"))) {
            for (JSONObject shop : shops(offer, condition)) {
                JSONObject item = new JSONObject(true);
                item.putAll(shop);
                item.put("boardingGate", shop.getString("nearestGate"));
                item.put("publicity", offer.getString("publicity"));
                item.put("rule", offer.getString("promoInfo"));
                list.add(item);
            }
        }
        return StartUp.listAnswer(list);
    }

    /** Redeeming is for members: the session is checked before the discount is asked for. */
    private JSONObject preRedeem(Req r) {
        r.member();
        return new JSONObject(true);
    }

    /**
     * The member's discount at a retail offer (code = its retailCodes or one shop's code): the
     * offer's redeem kind gives a QR code, a bar code, an authorisation number or the member's
     * card; without a valid card the member is sent to the cards (goToMemberShip).
     */
    private JSONObject retailDiscount(Req r) {
        JSONObject m = r.member();
        JSONObject offer = null;
        for (Object o : store.table("retail")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("retailCodes").equals(r.get("code")) || Store.find(x.getJSONArray("locations"), "code", r.get("code")) != null) {
                offer = x;
            }
        }
        if (!"retail".equals(r.get("type")) || offer == null) {
            return Req.fail(text(r, "no_retail"));
        }
        JSONObject data = new JSONObject(true);
        JSONArray cards = StartUp.liveCards(m);
        data.put("goToMemberShip", cards.isEmpty());
        if (!cards.isEmpty()) {
            JSONObject card = Store.find(cards, "dragoncode", m.getString("selectedCard"));
            card = StartUp.card(m, card != null ? card : cards.getJSONObject(0));
            String cardNo = card.getString("dragoncode");
            String code = "RT" + offer.getString("id") + m.getString("userId") + cardNo.substring(Math.max(0, cardNo.length() - 4));
            String kind = offer.getString("redeem");
            data.put("dragonCard", card);
            data.put("number", "card".equals(kind) ? "" : code);
            data.put("qrCode", "qr".equals(kind) ? code : "");
            data.put("qrCodeImg", "0");
            data.put("barCode", "bar".equals(kind) ? code : "");
            data.put("barCodeImg", "0");
            data.put("tips", offer.getString("promoInfo"));
            data.put("validityDate", LocalDate.now().toString());
        }
        return dataAnswer(data);
    }

    /** The countries that have airports with retail offers, by name. */
    private JSONObject retailCountries(Req r) {
        Map<String, JSONObject> countries = new TreeMap<>();
        for (Object o : store.table("airports")) {
            JSONObject a = (JSONObject) o;
            if (offersAt(a.getString("id")).isEmpty()) {
                continue;
            }
            JSONObject phone = store.find("countries", "id", a.getString("countryid"));
            JSONObject c = new JSONObject(true);
            c.put("id", a.getIntValue("countryid"));
            c.put("name", a.getString("countryName"));
            c.put("code", a.getString("iso2"));
            c.put("ios2", a.getString("iso2"));
            c.put("firstWord", a.getString("countryName").substring(0, 1));
            c.put("telabbr", phone == null ? "" : phone.getString("telabbr"));
            c.put("languages", a.getString("languages"));
            c.put("timeZone", a.getString("timeZone"));
            countries.put(a.getString("countryName"), c);
        }
        return dataAnswer(new JSONArray(new ArrayList<Object>(countries.values())));
    }

    private static JSONObject dataAnswer(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("data", data);
        return o;
    }
}
