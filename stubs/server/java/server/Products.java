/*
 * Stand-in for the app's backend server: the lounges and dining outlets of an airport (the lists
 * with their sort, gate and filter conditions, the details), lounge prices, member access, pass
 * tips and pass orders (a new order joins the member's orders, unpaid), dining discounts and their
 * use, and the coupon logo; each answered from the Store (airports, lounges, dining, reviews,
 * members) and the texts of data/products.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.math.BigDecimal;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Products {
    private final Store store;

    Products(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.PRODUCT_LIST, r -> list(r, r.get("type")));
        server.route(ApiUrls.LOUNGE_LIST, r -> list(r, "1"));
        server.route(ApiUrls.DINING_LIST, r -> list(r, "2"));
        server.route(ApiUrls.PRODUCT_CONDITIONS, r -> conditions(r, r.get("type")));
        server.route(ApiUrls.LOUNGE_FILTER, r -> conditions(r, "1"));
        server.route(ApiUrls.PRODUCT_FILTER, r -> conditions(r, "2"));
        server.route(ApiUrls.LOUNGE_DETAIL, r -> detail(r, "1"));
        server.route(ApiUrls.DINING_DETAIL, r -> detail(r, "2"));
        server.route(ApiUrls.LOUNGE_PRICE, this::loungePrice);
        server.route(ApiUrls.THIRD_LOUNGE, this::memberAccess);
        server.route(ApiUrls.LOUNGE_TIPS, this::loungeTips);
        server.route(ApiUrls.LOUNGE_ORDER_CREATE, this::createLoungeOrder);
        server.route(ApiUrls.DINING_DISCOUNT, this::diningDiscount);
        server.route(ApiUrls.DINING_DISCOUNT_USE, this::useDiningDiscount);
        server.route(ApiUrls.DRAGON_IMAGE, r -> {
            JSONObject o = new JSONObject(true);
            o.put("couponLogo", r.url("img/coupon_logo.png"));
            return o;
        });
    }

    /** A text of data/products.json in the request's language. */
    static String text(Req r, String key) {
        return r.text("productTexts", key);
    }

    /** Type "1" is a lounge, "2" a dining outlet. */
    private static String table(String type) {
        return "2".equals(type) ? "dining" : "lounges";
    }

    private List<JSONObject> productsAt(String airportId, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table(table(type))) {
            if (airportId.equals(((JSONObject) o).getString("airportId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /**
     * A lounge or dining outlet as both the lists (the product row) and the details read it, with
     * its rating from the reviews: reviews is their count, star their average score in whole stars.
     */
    private JSONObject row(JSONObject p, String type, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(p);
        o.remove("price");
        o.remove("facilities");
        o.remove("menu");
        o.remove("partnerUrl");
        o.put("producttype", type);
        o.put("language", r.lang());
        JSONObject airport = store.find("airports", "id", p.getString("airportId"));
        o.put("cityName", airport == null ? "" : airport.getString("cityName"));
        o.put("city", o.getString("cityName"));
        List<JSONObject> reviews = Reviews.reviewsOf(store, p.getString("code"), type);
        o.put("reviews", String.valueOf(reviews.size()));
        o.put("star", String.valueOf(Reviews.stars(reviews)));
        if ("1".equals(type)) {
            // applyItems: "text#_#picture||..." (a segment with a picture address is one facility).
            StringBuilder items = new StringBuilder();
            for (Object f : p.getJSONArray("facilities")) {
                items.append(items.length() == 0 ? "" : "||").append(f).append("#_#")
                        .append(r.url("img/facility/" + f.toString().toLowerCase(Locale.ROOT).replaceAll("[^a-z]+", "-") + ".png"));
            }
            o.put("applyItems", items.toString());
        } else {
            String discount = p.getString("discount");
            o.put("discountStr", discount);
            o.put("mode", p.getString("clazz"));
            o.put("freeoffer", discount == null || discount.isEmpty() ? "0" : "1");
            o.put("flashSale", p.getString("flashsupport"));
            o.put("flashDiscount", p.getString("flashdiscount"));
            o.put("mealCoupon", "0");
        }
        return o;
    }

    /** The average score of the product's reviews, 0 without any. */
    private double rating(String code, String type) {
        return Reviews.reviewsOf(store, code, type).stream().mapToInt(x -> x.getIntValue("score")).average().orElse(0);
    }

    /**
     * The products of an airport (sid) narrowed and ordered by condition, a JSON object of the
     * titles PRODUCT_CONDITIONS gives (in the request's language) to the values chosen: a filter
     * group keeps the products having any of its values, the gate keeps those of the gate's
     * terminal nearest to it first, the sort orders by name or by rating.
     */
    private JSONObject list(Req r, String type) {
        JSONObject airport = store.find("airports", "id", r.get("sid"));
        if (airport == null) {
            return Req.fail(text(r, "no_airport"));
        }
        JSONObject condition;
        try {
            condition = r.get("condition").isEmpty() ? new JSONObject() : JSON.parseObject(r.get("condition"));
        } catch (JSONException e) {
            condition = new JSONObject();
        }
        List<JSONObject> products = productsAt(airport.getString("id"), type);
        String sort = "";
        String gate = "";
        for (Map.Entry<String, Object> e : condition.entrySet()) {
            List<String> values = new ArrayList<>();
            if (e.getValue() instanceof JSONArray) {
                for (Object v : (JSONArray) e.getValue()) {
                    values.add(String.valueOf(v));
                }
            } else if (e.getValue() != null) {
                values.add(String.valueOf(e.getValue()));
            }
            if (values.isEmpty()) {
                continue;
            }
            String key = e.getKey();
            if (key.equals(text(r, "sort_title"))) {
                sort = values.get(0);
            } else if (key.equals(text(r, "gate_title"))) {
                gate = values.get(0);
            } else if (key.equals(text(r, "filter_terminal"))) {
                products.removeIf(p -> !values.contains(p.getString("terminal")));
            } else if (key.equals(text(r, "filter_cuisine"))) {
                products.removeIf(p -> !values.contains(p.getString("clazz")));
            } else if (key.equals(text(r, "filter_facilities"))) {
                products.removeIf(p -> p.getJSONArray("facilities").stream().noneMatch(f -> values.contains(String.valueOf(f))));
            }
        }
        if (!gate.isEmpty()) {
            byGate(products, airport, gate);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : products) {
            rows.add(row(p, type, r));
        }
        if (sort.equals(text(r, "sort_name"))) {
            Collator collator = Collator.getInstance(Locale.ROOT);
            rows.sort((a, b) -> collator.compare(a.getString("name"), b.getString("name")));
        } else if (sort.equals(text(r, "sort_rating"))) {
            rows.sort(Comparator.comparingDouble((JSONObject o) -> rating(o.getString("code"), type))
                    .thenComparingInt(o -> o.getIntValue("reviews")).reversed());
        }
        int offers = 0;
        for (JSONObject o : rows) {
            offers += "1".equals(o.getString("freeoffer")) ? 1 : 0;
        }
        JSONObject o = StartUp.listAnswer(new JSONArray(new ArrayList<Object>(rows)));
        o.put("sid", airport.getString("id"));
        o.put("type", type);
        if ("2".equals(type)) {
            o.put("offerCount", String.valueOf(offers));
        }
        return o;
    }

    /** Keeps the products of the gate's terminal, nearest gate first (by the terminal's order of gates). */
    private static void byGate(List<JSONObject> products, JSONObject airport, String gate) {
        for (Object t : airport.getJSONArray("terminals")) {
            List<Object> gates = ((JSONObject) t).getJSONArray("gates");
            if (gates.contains(gate)) {
                String terminal = ((JSONObject) t).getString("terminal");
                int at = gates.indexOf(gate);
                products.removeIf(p -> !terminal.equals(p.getString("terminal")));
                products.sort(Comparator.comparing(p -> gates.contains(p.getString("boardinggate"))
                        ? Math.abs(gates.indexOf(p.getString("boardinggate")) - at) : gates.size()));
                return;
            }
        }
        products.clear();
    }

    /** The three conditions of an airport's lounges or dining: [0] the sorts, [1] the filter groups, [2] the gates. */
    private JSONObject conditions(Req r, String type) {
        JSONObject airport = store.find("airports", "id", r.get("sid"));
        if (airport == null) {
            return Req.fail(text(r, "no_airport"));
        }
        List<JSONObject> products = productsAt(airport.getString("id"), type);
        Set<String> terminals = new LinkedHashSet<>();
        Set<String> gates = new LinkedHashSet<>();
        for (Object t : airport.getJSONArray("terminals")) {
            JSONObject terminal = (JSONObject) t;
            if (products.stream().anyMatch(p -> terminal.getString("terminal").equals(p.getString("terminal")))) {
                terminals.add(terminal.getString("terminal"));
                for (Object g : terminal.getJSONArray("gates")) {
                    gates.add(String.valueOf(g));
                }
            }
        }
        Set<String> kinds = new TreeSet<>();
        for (JSONObject p : products) {
            if ("2".equals(type)) {
                kinds.add(p.getString("clazz"));
            } else {
                for (Object f : p.getJSONArray("facilities")) {
                    kinds.add(String.valueOf(f));
                }
            }
        }
        JSONArray groups = new JSONArray();
        groups.add(group(text(r, "filter_terminal"), terminals));
        groups.add(group(text(r, "2".equals(type) ? "filter_cuisine" : "filter_facilities"), kinds));
        JSONArray filterList = new JSONArray();
        filterList.add(condition(text(r, "sort_title"),
                new JSONArray(Arrays.asList(text(r, "sort_recommended"), text(r, "sort_name"), text(r, "sort_rating")))));
        filterList.add(condition(text(r, "filter_title"), groups));
        filterList.add(condition(text(r, "gate_title"), new JSONArray(new ArrayList<Object>(gates))));
        JSONObject o = new JSONObject(true);
        o.put("filterList", filterList);
        return o;
    }

    private static JSONObject condition(String title, JSONArray values) {
        JSONObject c = new JSONObject(true);
        c.put("title", title);
        c.put("valueList", values);
        return c;
    }

    private static JSONObject group(String title, Set<String> values) {
        JSONObject g = new JSONObject(true);
        g.put("innerTitle", title);
        g.put("innerList", new JSONArray(new ArrayList<Object>(values)));
        return g;
    }

    private JSONObject detail(Req r, String type) {
        JSONObject p = store.find(table(type), "id", r.get("id"));
        if (p == null) {
            return Req.fail(text(r, "2".equals(type) ? "no_dining" : "no_lounge"));
        }
        JSONObject o = new JSONObject(true);
        o.put("detail", row(p, type, r));
        o.put("currentTime", System.currentTimeMillis());
        o.put("lang", r.lang());
        return o;
    }

    private JSONObject lounge(Req r, String codeParam) {
        return store.find("lounges", "code", r.get(codeParam));
    }

    /** The price of one pass; priceZero "0" for a lounge that sells none. */
    private JSONObject loungePrice(Req r) {
        JSONObject l = lounge(r, "loungeCode");
        if (l == null) {
            return Req.fail(text(r, "no_lounge"));
        }
        JSONObject price = l.getJSONObject("price");
        JSONObject o = new JSONObject(true);
        o.put("coinSign", price.getString("coinSign"));
        o.put("showprice", price.getString("amount"));
        o.put("currency", price.getString("currency"));
        o.put("priceZero", new BigDecimal(price.getString("amount")).signum() == 0 ? "0" : "1");
        return o;
    }

    /**
     * How the member gets in: a partner lounge is booked on its page here (result 1 with the
     * page), a lounge card of the member's is shown at the desk (result 0); without one, a refusal.
     */
    private JSONObject memberAccess(Req r) {
        JSONObject m = r.member();
        JSONObject l = lounge(r, "code");
        if (l == null) {
            return Req.fail(text(r, "no_lounge"));
        }
        JSONObject o = new JSONObject(true);
        if (l.getString("partnerUrl") != null) {
            JSONObject action = new JSONObject(true);
            action.put("url", WebAndFlights.pageUrl(r, l.getString("partnerUrl")));
            action.put("close", true);
            o.put("result", 1);
            o.put("action", action);
        } else if (StartUp.cardWith(m, "lounge") != null) {
            o.put("result", 0);
        } else {
            return Req.fail(text(r, "no_lounge_card"));
        }
        return o;
    }

    private JSONObject loungeTips(Req r) {
        JSONObject l = lounge(r, "loungeCode");
        if (l == null) {
            return Req.fail(text(r, "no_lounge"));
        }
        JSONObject o = new JSONObject(true);
        o.put("title", text(r, "tips_title"));
        o.put("content", String.format(text(r, "tips_hours"), l.getString("businesshours")) + "\n" + l.getString("rule")
                + "\n" + text(r, "tips_valid"));
        return o;
    }

    /**
     * A pass order of num visits for the passport name, less the member's lounge voucher when one
     * is given (its minimum order met); the order joins the member's orders unpaid (the payment
     * endpoints settle it) and the voucher is spent on it.
     */
    private JSONObject createLoungeOrder(Req r) {
        JSONObject m = r.member();
        JSONObject l = lounge(r, "loungeCode");
        if (l == null) {
            return Req.fail(text(r, "no_lounge"));
        }
        int num;
        try {
            num = Integer.parseInt(r.get("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            return Req.fail(text(r, "bad_num"));
        }
        if (r.get("name").isEmpty()) {
            return Req.fail(text(r, "no_name"));
        }
        JSONObject price = l.getJSONObject("price");
        BigDecimal total = new BigDecimal(price.getString("amount")).multiply(BigDecimal.valueOf(num));
        BigDecimal actual = total;
        JSONObject voucher = null;
        if (!r.get("voucherid").isEmpty()) {
            for (Object v : StartUp.usableVouchers(m)) {
                if (r.get("voucherid").equals(((JSONObject) v).getString("id")) && "lounge".equals(((JSONObject) v).getString("voucherType"))) {
                    voucher = (JSONObject) v;
                }
            }
            if (voucher == null) {
                return Req.fail(text(r, "voucher_not_found"));
            }
            BigDecimal min = new BigDecimal(voucher.getString("minAmount"));
            if (voucher.getBooleanValue("isAmountLimited") && total.compareTo(min) < 0) {
                return Req.fail(String.format(text(r, "voucher_min"), price.getString("coinSign") + min.setScale(2)));
            }
            actual = total.subtract(new BigDecimal(voucher.getString("faceValue"))).max(BigDecimal.ZERO);
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject order = new JSONObject(true);
        order.put("orderNo", Orders.newOrderNo(store, "LO", now));
        order.put("orderType", "8");
        order.put("status", "unpaid");
        order.put("title", l.getString("name"));
        order.put("airportId", l.getIntValue("airportId"));
        order.put("code", l.getString("code"));
        order.put("num", num);
        order.put("name", r.get("name"));
        order.put("amount", actual.setScale(2).toPlainString());
        order.put("totalAmount", total.setScale(2).toPlainString());
        order.put("currency", price.getString("currency"));
        order.put("coinSign", price.getString("coinSign"));
        order.put("createTime", now.format(Store.TIME));
        order.put("expiryDate", now.toLocalDate().plusYears(1).toString());
        order.put("voucherId", voucher == null ? "" : voucher.getString("id"));
        Orders.orders(m).add(0, order);
        if (voucher != null) {
            voucher.put("status", "used");
            voucher.put("orderNo", order.getString("orderNo"));
        }
        JSONObject o = new JSONObject(true);
        o.put("orderNo", order.getString("orderNo"));
        o.put("actualAmount", actual.setScale(2));
        return o;
    }

    /** The member's discount code at a restaurant, on their card with the dining benefit; without one, goToMemberShip. */
    private JSONObject diningDiscount(Req r) {
        JSONObject m = r.member();
        JSONObject d = store.find("dining", "code", r.get("code"));
        if (d == null) {
            return Req.fail(text(r, "no_dining"));
        }
        JSONObject card = StartUp.cardWith(m, "dining");
        JSONObject data = new JSONObject(true);
        data.put("goToMemberShip", card == null);
        if (card != null) {
            String dragoncode = card.getString("dragoncode");
            data.put("dragonCard", StartUp.card(m, card));
            data.put("number", d.getString("discountNum") + "-" + dragoncode.substring(dragoncode.length() - 6));
            data.put("qrCode", "VE:" + d.getString("code") + ":" + dragoncode);
            data.put("qrCodeImg", "0");
            data.put("barCode", dragoncode);
            data.put("barCodeImg", "0");
            data.put("tips", text(r, "discount_tips"));
            data.put("validityDate", LocalDate.now().toString());
        }
        return Req.data(data);
    }

    /** Records that the member showed the card's discount at the restaurant (the member's discountUses). */
    private JSONObject useDiningDiscount(Req r) {
        JSONObject m = r.member();
        JSONObject card = Store.find(m.getJSONArray("cards"), "dragoncode", r.get("dragoncode"));
        if (card == null) {
            return Req.fail(text(r, "card_not_found"));
        }
        JSONObject d = store.find("dining", "code", r.get("code"));
        if (d == null) {
            return Req.fail(text(r, "no_dining"));
        }
        JSONArray uses = m.getJSONArray("discountUses");
        if (uses == null) {
            uses = new JSONArray();
            m.put("discountUses", uses);
        }
        JSONObject use = new JSONObject(true);
        use.put("dragoncode", card.getString("dragoncode"));
        use.put("code", d.getString("code"));
        use.put("airportId", d.getIntValue("airportId"));
        use.put("time", Store.now());
        uses.add(use);
        return new JSONObject(true);
    }
}
