/*
 * Stand-in for the app's backend server: the member's orders (history, details by order type,
 * cancel, use), kept in each member's "orders" in the Store, and the texts of the order and
 * payment endpoints (data/orders.json). The payment endpoints are in Payments.
 * Order types: "2" add-visit, "3" airport transfer, "4" meet & greet, "5" limousine, "8" lounge,
 * "9" dining, "13" spa; status "unpaid", "paid", "used" or "cancelled".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Orders {
    private static final JSONObject BAR_COLORS = JSONObject.parseObject(
            "{\"unpaid\": \"F6B52B\", \"paid\": \"1A1F71\", \"used\": \"9B9B9B\", \"cancelled\": \"D0021B\"}");

    private final Store store;

    Orders(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.MY_ORDER_HISTORY, this::history);
        server.route(ApiUrls.ORDER_DETAIL, this::detail);
        server.route(ApiUrls.CANCEL_ORDER, r -> cancel(r, "order_cancelled"));
        server.route(ApiUrls.USE_ORDER, this::use);
        server.route(ApiUrls.TRANSPORT_ORDER_DETAIL, r -> serviceDetail(r, true));
        server.route(ApiUrls.TRANSPORT_ORDER_CANCEL, r -> cancel(r, "transfer_cancelled"));
        server.route(ApiUrls.LIMOUSINE_ORDER_DETAIL, r -> serviceDetail(r, false));
        server.route(ApiUrls.CANCEL_LIMOUSINE_ORDER, r -> cancel(r, "order_cancelled"));
        server.route(ApiUrls.ADD_VISIT_ORDER_DETAIL, r -> serviceDetail(r, false));
        server.route(ApiUrls.SPA_ORDER_DETAIL, this::spaDetail);
    }

    /** A text of data/orders.json in the request's language. */
    static String text(Req r, String key) {
        return r.text("orderTexts", key);
    }

    static JSONArray orders(JSONObject member) {
        JSONArray orders = member.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            member.put("orders", orders);
        }
        return orders;
    }

    /** The member's order of this number, or null. */
    static JSONObject order(JSONObject member, String orderNo) {
        return orderNo.isEmpty() ? null : Store.find(orders(member), "orderNo", orderNo);
    }

    /** A new order number: the prefix, now's yyMMdd and a number no other order of the day has. */
    static String newOrderNo(Store store, String prefix, LocalDateTime now) {
        String day = prefix + now.format(DateTimeFormatter.ofPattern("yyMMdd"));
        int n = 1;
        for (Object o : store.table("members")) {
            for (Object order : orders((JSONObject) o)) {
                String no = ((JSONObject) order).getString("orderNo");
                if (no.startsWith(day)) {
                    n = Math.max(n, Integer.parseInt(no.substring(day.length())) + 1);
                }
            }
        }
        return day + String.format("%04d", n);
    }

    /** The member's orders, newest first, as cards: status, title, bar colour and rows. */
    private JSONObject history(Req r) {
        List<JSONObject> sorted = new ArrayList<>();
        for (Object o : orders(r.member())) {
            sorted.add((JSONObject) o);
        }
        sorted.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime"), Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject order : sorted) {
            JSONObject row = new JSONObject(true);
            row.put("orderNo", order.getString("orderNo"));
            row.put("orderType", order.getString("orderType"));
            row.put("status", status(r, order));
            String type = text(r, "type_" + order.getString("orderType"));
            row.put("title", type != null ? type : order.getString("title"));
            row.put("barColor", BAR_COLORS.getString(order.getString("status")));
            row.put("orderDetails", rows(r, order));
            list.add(row);
        }
        return StartUp.listAnswer(list);
    }

    /** Lounge and dining orders as {order: {...}}; the other types flat, as their screens read them. */
    private JSONObject detail(Req r) {
        JSONObject order = order(r.member(), r.get("orderNo"));
        if (order == null) {
            return Req.fail(text(r, "order_not_found"));
        }
        String type = order.getString("orderType");
        if (!"8".equals(type) && !"9".equals(type)) {
            return service(r, order, false);
        }
        String status = order.getString("status");
        JSONObject place = place(order);
        JSONObject o = new JSONObject(true);
        o.put("imgUrl", place == null ? "" : place.getString("imgUrl"));
        o.put("name", place == null ? order.getString("title") : place.getString("name"));
        o.put("title", status(r, order));
        o.put("tip", "8".equals(type) ? text(r, "tip_" + status) : "");
        o.put("pay", "unpaid".equals(status));
        o.put("use", "paid".equals(status) && "8".equals(type));
        o.put("cancel", cancellable(order));
        o.put("orderDetails", rows(r, order));
        JSONObject answer = new JSONObject(true);
        answer.put("order", o);
        return answer;
    }

    private JSONObject serviceDetail(Req r, boolean withDriver) {
        JSONObject order = order(r.member(), r.get("orderNo"));
        return order == null ? Req.fail(text(r, "order_not_found")) : service(r, order, withDriver);
    }

    /** The flat shape of the service orders: status, rows, guests, notes, what may be done. */
    private JSONObject service(Req r, JSONObject order, boolean withDriver) {
        JSONObject o = new JSONObject(true);
        o.put("status", status(r, order));
        o.put("orderDetails", rows(r, order));
        JSONArray guests = new JSONArray();
        JSONArray passengers = order.getJSONArray("passengers");
        for (Object p : passengers == null ? new JSONArray() : passengers) {
            guests.add(row(text(r, "lbl_passenger"), ((JSONObject) p).getString("name")));
            guests.add(row(text(r, "lbl_phone"), ((JSONObject) p).getString("phone")));
        }
        o.put("passengerDetails", guests);
        o.put("allowCancel", cancellable(order));
        o.put("allowFeedback", "used".equals(order.getString("status")) && !order.containsKey("feedback"));
        String notes = text(r, "notes_" + order.getString("orderType"));
        o.put("notes", notes == null ? "" : notes);
        if (withDriver && order.getJSONObject("driver") != null && !"cancelled".equals(order.getString("status"))) {
            o.put("driver", order.getJSONObject("driver"));
        }
        return o;
    }

    private JSONObject spaDetail(Req r) {
        JSONObject order = order(r.member(), r.get("orderNo"));
        if (order == null) {
            return Req.fail(text(r, "order_not_found"));
        }
        JSONObject inner = new JSONObject(true);
        inner.put("orderDetails", rows(r, order));
        JSONObject o = new JSONObject(true);
        o.put("order", inner);
        o.put("notes", text(r, "notes_13"));
        return o;
    }

    /** Unpaid and paid orders may be cancelled (a paid one is refunded); used and cancelled ones not. */
    private JSONObject cancel(Req r, String doneKey) {
        JSONObject order = order(r.member(), r.get("orderNo"));
        if (order == null) {
            return Req.fail(text(r, "order_not_found"));
        }
        if (!cancellable(order)) {
            return Req.fail(text(r, "cancel_refused"));
        }
        boolean refund = "paid".equals(order.getString("status"));
        order.put("status", "cancelled");
        order.put("cancelTime", Store.now());
        String note = text(r, doneKey) + (refund ? " " + text(r, "refund") : "");
        JSONObject o = new JSONObject(true);
        o.put("note", "transfer_cancelled".equals(doneKey) ? "" : note);
        if ("transfer_cancelled".equals(doneKey)) {
            o.put("cancel_success_note", note);
        }
        return o;
    }

    /** Uses a paid lounge order: it becomes used and the answer holds the member's card to show at the desk. */
    private JSONObject use(Req r) {
        JSONObject member = r.member();
        JSONObject order = order(member, r.get("orderNo"));
        if (order == null) {
            return Req.fail(text(r, "order_not_found"));
        }
        if (!"paid".equals(order.getString("status"))) {
            return Req.fail(text(r, "use_" + order.getString("status")));
        }
        JSONObject card = Store.find(member.getJSONArray("cards"), "dragoncode", member.getString("selectedCard"));
        JSONObject place = place(order);
        JSONObject airport = store.find("airports", "id", order.getString("airportId"));
        order.put("status", "used");
        order.put("usedTime", Store.now());
        JSONObject o = new JSONObject(true);
        o.put("cardInfo", card == null ? new JSONObject() : StartUp.card(member, card));
        o.put("loungeName", place == null ? order.getString("title") : place.getString("name"));
        o.put("airportName", airport == null ? "" : airport.getString("name"));
        return o;
    }

    private static boolean cancellable(JSONObject order) {
        return "unpaid".equals(order.getString("status")) || "paid".equals(order.getString("status"));
    }

    private String status(Req r, JSONObject order) {
        return text(r, "status_" + order.getString("status"));
    }

    /** The lounge, restaurant or spa of the order, by its code; null for other orders. */
    private JSONObject place(JSONObject order) {
        return order.getString("code") == null ? null : store.product(order.getString("code"));
    }

    /** The label/value rows of an order; the amount comes last (the screens set it in bold). */
    private JSONArray rows(Req r, JSONObject order) {
        JSONArray rows = new JSONArray();
        String type = order.getString("orderType");
        JSONObject place = place(order);
        JSONObject airport = store.find("airports", "id", order.getString("airportId"));
        add(rows, text(r, "lbl_order_no"), order.getString("orderNo"));
        add(rows, text(r, "lbl_place"), place == null ? null : place.getString("name"));
        add(rows, text(r, "lbl_airport"), airport == null ? null : airport.getString("name"));
        add(rows, text(r, "lbl_flight"), order.getString("flightNo"));
        add(rows, text(r, "lbl_from"), order.getString("from"));
        add(rows, text(r, "lbl_to"), order.getString("to"));
        add(rows, text(r, "lbl_time"), order.getString("serviceTime"));
        add(rows, text(r, "lbl_car"), order.getString("carType"));
        add(rows, text(r, "lbl_card"), order.getString("dragoncode") == null ? null
                : "•••• " + order.getString("dragoncode").substring(Math.max(0, order.getString("dragoncode").length() - 4)));
        String numLabel = text(r, "lbl_num_" + type);
        add(rows, numLabel != null ? numLabel : text(r, "lbl_num"), order.getString("num"));
        add(rows, text(r, "lbl_booked"), order.getString("createTime"));
        add(rows, text(r, "lbl_valid"), "unpaid".equals(order.getString("status")) || "paid".equals(order.getString("status"))
                ? order.getString("expiryDate") : null);
        add(rows, text(r, "lbl_amount"), order.getString("amount") == null ? null
                : (order.getString("coinSign") == null ? "" : order.getString("coinSign")) + order.getString("amount"));
        return rows;
    }

    private static void add(JSONArray rows, String label, String value) {
        if (value != null && !value.isEmpty()) {
            rows.add(row(label, value));
        }
    }

    private static JSONObject row(String label, String value) {
        JSONObject row = new JSONObject(true);
        row.put("label", label);
        row.put("value", value);
        return row;
    }
}
