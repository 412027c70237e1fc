/*
 * Stand-in for the app's backend server: the payment endpoints (publishable key, saved cards,
 * paying an order, saving a card), working on the member's orders and paymentCards in the Store.
 * Like a real backend it learns from the billing service (the Stripe stand-in) whether money moved:
 * while Stripe.isPaid() is false every payment and card save is declined and orders stay unpaid.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class Payments {
    private static final String[] CARD_FIELDS = {"id", "last4", "imgUrl", "cardType", "fingerprint"};

    private final Store store;

    Payments(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.PAYMENT_PUB_KEY, this::pubKey);
        server.route(ApiUrls.PAYMENT_CARDS, this::cards);
        server.route(ApiUrls.PAYMENT_CARD_LIST, this::cards);
        server.route(ApiUrls.PAYMENT_CARD_SELECT, this::selectCard);
        server.route(ApiUrls.PAYMENT_CARD_DELETE, this::deleteCards);
        server.route(ApiUrls.PAYMENT_PAY, this::pay);
        server.route(ApiUrls.CREATE_SETUP_INTENT, this::createSetupIntent);
        server.route(ApiUrls.CONFIRM_SETUP_INTENT, this::confirmSetupIntent);
    }

    /** The member's own key, else the service's. */
    private JSONObject pubKey(Req r) {
        String key = r.member().getString("paymentPubKey");
        JSONObject o = new JSONObject(true);
        o.put("pubKey", key == null || key.isEmpty() ? store.object("payment").getString("pubKey") : key);
        return o;
    }

    /** The saved cards, the one chosen to be offered first at the top. */
    private JSONObject cards(Req r) {
        JSONArray list = new JSONArray();
        for (Object c : savedCards(r.member())) {
            JSONObject card = (JSONObject) c;
            JSONObject row = new JSONObject(true);
            for (String k : CARD_FIELDS) {
                row.put(k, card.getString(k));
            }
            list.add(card.getBooleanValue("selected") ? 0 : list.size(), row);
        }
        return Req.data(list);
    }

    private JSONObject selectCard(Req r) {
        JSONArray cards = savedCards(r.member());
        JSONObject card = Store.find(cards, "fingerprint", r.get("fingerprint"));
        if (card == null) {
            return Req.fail(Orders.text(r, "card_not_found"));
        }
        for (Object c : cards) {
            ((JSONObject) c).put("selected", c == card);
        }
        JSONObject o = new JSONObject(true);
        o.put("note", String.format(Orders.text(r, "card_selected"), card.getString("last4")));
        return o;
    }

    private JSONObject deleteCards(Req r) {
        JSONObject missing = r.require("cardIds");
        if (missing != null) {
            return missing;
        }
        List<String> ids = Arrays.asList(r.get("cardIds").split("\\s*,\\s*"));
        savedCards(r.member()).removeIf(c -> ids.contains(((JSONObject) c).getString("id")));
        return new JSONObject(true);
    }

    /**
     * First call: paymentMethodId (+ reuse "1" for a saved card, charged at once; a new card is
     * first authenticated by the payer, 3-D Secure: the answer is the PaymentIntent's id and
     * clientSecret). Second call, after 3-D Secure: paymentIntentId alone. Paid: data {orderNo,
     * orderType}.
     */
    private JSONObject pay(Req r) {
        JSONObject member = r.member();
        JSONObject order = Orders.order(member, r.get("orderNo"));
        if (order == null) {
            return Req.fail(Orders.text(r, "order_not_found"));
        }
        if (!"unpaid".equals(order.getString("status"))) {
            return Req.fail(Orders.text(r, "order_not_payable"));
        }
        if (member.getBooleanValue("payPassword")) {
            String given = r.get("payPassword");
            String hash = given.isEmpty() ? "" : new String(Base64.getDecoder().decode(given), StandardCharsets.UTF_8);
            if (!hash.equalsIgnoreCase(member.getString("passwordHash"))) {
                JSONObject o = Req.fail(Orders.text(r, given.isEmpty() ? "pay_password" : "pay_password_wrong"));
                o.put("needPwd", true);
                if (!given.isEmpty()) {
                    o.put("pwd_note", o.getString("note"));
                }
                return o;
            }
        }
        JSONArray intents = store.table("paymentIntents");
        JSONObject intent = Store.find(intents, "id", r.get("paymentIntentId"));
        if (intent != null && !(member.getString("userId").equals(intent.getString("userId"))
                && order.getString("orderNo").equals(intent.getString("orderNo")))) {
            intent = null;
        }
        String methodId = r.get("paymentMethodId");
        if (methodId.isEmpty()) {
            if (intent == null) {
                return Req.fail(Orders.text(r, "intent_not_found"));
            }
            return Stripe.isPaid() ? paid(order, member, intent.getString("paymentMethodId"), intent.getBooleanValue("saveCard"))
                    : Req.fail(Orders.text(r, "pay_declined"));
        }
        if (!Stripe.isPaid()) {
            return Req.fail(Orders.text(r, "pay_declined"));
        }
        if ("1".equals(r.get("reuse"))) {
            if (Store.find(savedCards(member), "id", methodId) == null && Stripe.retrievePaymentMethod(methodId) == null) {
                return Req.fail(Orders.text(r, "card_not_found"));
            }
            return paid(order, member, methodId, false);
        }
        if (intent == null) {
            intent = newIntent("pi_", member);
            intent.put("orderNo", order.getString("orderNo"));
            intents.add(intent);
        }
        intent.put("paymentMethodId", methodId);
        intent.put("saveCard", "1".equals(r.get("saveCard")));
        JSONObject data = new JSONObject(true);
        data.put("id", intent.getString("id"));
        data.put("clientSecret", intent.getString("clientSecret"));
        return Req.data(data);
    }

    private JSONObject paid(JSONObject order, JSONObject member, String methodId, boolean saveCard) {
        order.put("status", "paid");
        order.put("paidTime", Store.now());
        order.put("paymentMethodId", methodId);
        if (saveCard) {
            saveCard(member, Stripe.retrievePaymentMethod(methodId));
        }
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.getString("orderNo"));
        data.put("orderType", order.getString("orderType"));
        return Req.data(data);
    }

    private JSONObject createSetupIntent(Req r) {
        JSONObject member = r.member();
        JSONObject missing = r.require("cardPrefix");
        if (missing != null) {
            return missing;
        }
        JSONObject intent = newIntent("seti_", member);
        intent.put("cardPrefix", r.get("cardPrefix"));
        store.table("setupIntents").add(intent);
        JSONObject data = new JSONObject(true);
        data.put("clientSecret", intent.getString("clientSecret"));
        return Req.data(data);
    }

    /** A PaymentIntent ("pi_") or SetupIntent ("seti_") of the member: id and client secret as Stripe makes them. */
    private static JSONObject newIntent(String prefix, JSONObject member) {
        String id = prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JSONObject intent = new JSONObject(true);
        intent.put("id", id);
        intent.put("clientSecret", id + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        intent.put("userId", member.getString("userId"));
        return intent;
    }

    /** Saves the card the billing service confirmed for this SetupIntent. */
    private JSONObject confirmSetupIntent(Req r) {
        JSONObject member = r.member();
        JSONObject intent = Store.find(store.table("setupIntents"), "id", r.get("setupIntentId"));
        if (intent == null || !member.getString("userId").equals(intent.getString("userId"))) {
            return Req.fail(Orders.text(r, "setup_not_found"));
        }
        PaymentMethod method = Stripe.retrieveSetupPaymentMethod(intent.getString("id"));
        if (!Stripe.isPaid() || method == null) {
            return Req.fail(Orders.text(r, "card_not_saved"));
        }
        saveCard(member, method);
        return new JSONObject(true);
    }

    /** Adds the card unless one with its fingerprint is saved already; the first saved card is offered first. */
    private static void saveCard(JSONObject member, PaymentMethod method) {
        JSONArray cards = savedCards(member);
        if (method == null || Store.find(cards, "fingerprint", method.card.fingerprint) != null) {
            return;
        }
        JSONObject card = new JSONObject(true);
        card.put("id", method.id);
        card.put("last4", method.card.last4);
        card.put("cardType", method.card.brand.toLowerCase());
        card.put("imgUrl", "");
        card.put("fingerprint", method.card.fingerprint);
        card.put("selected", cards.isEmpty());
        cards.add(card);
    }

    static JSONArray savedCards(JSONObject member) {
        JSONArray cards = member.getJSONArray("paymentCards");
        if (cards == null) {
            cards = new JSONArray();
            member.put("paymentCards", cards);
        }
        return cards;
    }
}
