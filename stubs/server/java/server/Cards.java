/*
 * Stand-in for the app's backend server: the membership-card, add-visits, voucher and VCES
 * (Visa rewards) endpoints, each answered from the request and the Store (the members' cards,
 * vouchers and orders of members.json; visit prices, card logos, VCES records and redemption
 * history of cards.json). An add-visits order starts "unpaid"; its visits join the card once the
 * payment endpoints have marked it paid.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Cards {
    /** The orderType of an add-visits order (PaymentMethodSelectActivity opens its success page for it). */
    static final String ADD_VISITS = "2";

    private final Store store;

    Cards(BackendServer server) {
        this.store = server.store;
        server.route(ApiUrls.MEMBERSHIP_CARD_LIST, r -> cardList(server, r));
        server.route(ApiUrls.CARD_LIST, r -> cardList(server, r));
        server.route(ApiUrls.CARD_LOGO, this::cardLogo);
        server.route(ApiUrls.SELECT_CARD, this::selectCard);
        server.route(ApiUrls.DELETE_MEMBERSHIP_CARD, this::deleteCard);
        server.route(ApiUrls.POINT_PRICE, this::pointPrice);
        server.route(ApiUrls.CHARGE_POINT, this::chargePoint);
        server.route(ApiUrls.VOUCHER_LIST, this::voucherList);
        // The same check as the spa screens' CHECK_ACCESS (SpaRetail).
        server.route(ApiUrls.SPA_ACCESS_CHECK, r -> server.call(ApiUrls.CHECK_ACCESS, r));
        server.route(ApiUrls.CHECK_VCES_CARD, this::checkVcesCard);
        server.route(ApiUrls.VCES_RESULTS, this::vcesResults);
        server.route(ApiUrls.REDEMPTION_HISTORY, this::redemptionHistory);
        server.route(ApiUrls.VCES_INFO, this::vcesInfo);
        server.files("files/cards/", this::image);
    }

    private String text(Req r, String key) {
        return r.text("cardTexts", key);
    }

    /** The card list of DRAGON_CARD_LIST, after the visits of paid add-visits orders joined their cards. */
    private JSONObject cardList(BackendServer server, Req r) {
        addPaidVisits(r.member());
        return server.call(ApiUrls.DRAGON_CARD_LIST, r);
    }

    /** Adds the visits of each paid add-visits order to its card, once. */
    static void addPaidVisits(JSONObject member) {
        for (Object o : member.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            JSONObject card = Store.find(member.getJSONArray("cards"), "dragoncode", order.getString("dragoncode"));
            if (ADD_VISITS.equals(order.getString("orderType")) && !"unpaid".equals(order.getString("status"))
                    && !"cancelled".equals(order.getString("status")) && !order.getBooleanValue("visitsAdded") && card != null) {
                int visits = order.getIntValue("num");
                card.put("pointnum", String.valueOf(card.getIntValue("pointnum") + visits));
                card.put("point", card.getIntValue("point") + visits);
                card.put("buyPoint", String.valueOf(card.getIntValue("buyPoint") + visits));
                order.put("visitsAdded", true);
            }
        }
    }

    /** The member's card with this code, or null. */
    private static JSONObject card(JSONObject member, String dragonCode) {
        return Store.find(member.getJSONArray("cards"), "dragoncode", dragonCode);
    }

    /** The logo of the bank of the card in use (a generic one for a guest), sized for the screen; d = when it last changed. */
    private JSONObject cardLogo(Req r) {
        JSONObject m = r.memberOrNull();
        JSONObject card = m == null ? null : card(m, m.getString("selectedCard"));
        String agent = card == null ? "VISA" : card.getString("agentId");
        JSONObject logo = store.object("cardLogos").getJSONObject(agent);
        int width = r.get("screenWidth").matches("\\d{2,5}") ? Integer.parseInt(r.get("screenWidth")) : 1080;
        JSONObject o = new JSONObject(true);
        o.put("cardLogo", r.url("files/cards/logo_" + agent + ".png?w=" + width + "&d=" + (logo == null ? 0 : logo.getLongValue("updated"))));
        return o;
    }

    /** A plain PNG in the bank's colour: logo_<agent>.png (w = the screen width) or the VCES banner. */
    private byte[] image(String name, Req r) throws IOException {
        Matcher logo = Pattern.compile("logo_(\\w+)\\.png").matcher(name);
        String color;
        int width;
        if (logo.matches()) {
            JSONObject l = store.object("cardLogos").getJSONObject(logo.group(1));
            color = l == null ? "#1A1F71" : l.getString("color");
            width = Math.max(40, Math.min(2000, r.get("w").matches("\\d+") ? Integer.parseInt(r.get("w")) / 2 : 540));
        } else if (name.equals("vces_banner.png")) {
            color = "#1A1F71";
            width = 750;
        } else {
            return null;
        }
        BufferedImage img = new BufferedImage(width, width * 2 / 5, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The member's card the param names, or a failure (which has a state). */
    private JSONObject namedCard(Req r, JSONObject m, String key) {
        JSONObject missing = r.require(key);
        if (missing != null) {
            return missing;
        }
        JSONObject card = card(m, r.get(key));
        return card != null ? card : Req.fail(text(r, "no_card"));
    }

    /** Makes one of the member's cards the card in use. */
    private JSONObject selectCard(Req r) {
        JSONObject m = r.member();
        JSONObject card = namedCard(r, m, "dragonCode");
        if (card.containsKey("state")) {
            return card;
        }
        m.put("selectedCard", card.getString("dragoncode"));
        return new JSONObject();
    }

    /** Removes an expired card; when it was the card in use, the first card left takes its place. */
    private JSONObject deleteCard(Req r) {
        JSONObject m = r.member();
        JSONObject card = namedCard(r, m, "dragonCode");
        if (card.containsKey("state")) {
            return card;
        }
        if (!StartUp.card(m, card).getBooleanValue("expired")) {
            return Req.fail(text(r, "not_expired"));
        }
        m.getJSONArray("cards").remove(card);
        if (card.getString("dragoncode").equals(m.getString("selectedCard"))) {
            JSONArray live = StartUp.liveCards(m);
            JSONArray left = live.isEmpty() ? m.getJSONArray("cards") : live;
            m.put("selectedCard", left.isEmpty() ? "" : left.getJSONObject(0).getString("dragoncode"));
        }
        return new JSONObject();
    }

    /** The member's live card that takes extra visits, or a failure (which has a state). */
    private JSONObject topUpCard(Req r, JSONObject m) {
        JSONObject card = namedCard(r, m, "dragoncode");
        if (card.containsKey("state")) {
            return card;
        }
        JSONObject price = store.object("visitPrices").getJSONObject(card.getString("agentId"));
        if (!"1".equals(card.getString("isTopUp")) || "3".equals(card.getString("limitCard"))
                || StartUp.card(m, card).getBooleanValue("expired") || price == null) {
            return Req.fail(text(r, "no_top_up"));
        }
        return card;
    }

    private JSONObject pointPrice(Req r) {
        JSONObject card = topUpCard(r, r.member());
        if (card.containsKey("state")) {
            return card;
        }
        JSONObject price = store.object("visitPrices").getJSONObject(card.getString("agentId"));
        JSONObject o = new JSONObject(true);
        o.put("pointPrice", price.getString("pointPrice"));
        o.put("symbol", price.getString("symbol"));
        return o;
    }

    /** Creates an unpaid add-visits order: point visits at the card's price, less the voucher (which is then used). */
    private JSONObject chargePoint(Req r) {
        JSONObject m = r.member();
        JSONObject card = topUpCard(r, m);
        if (card.containsKey("state")) {
            return card;
        }
        if (!r.get("point").matches("\\d{1,3}") || Integer.parseInt(r.get("point")) < 1) {
            return Req.fail(text(r, "bad_count"));
        }
        int visits = Integer.parseInt(r.get("point"));
        JSONObject price = store.object("visitPrices").getJSONObject(card.getString("agentId"));
        BigDecimal amount = new BigDecimal(price.getString("pointPrice")).multiply(BigDecimal.valueOf(visits));
        JSONObject voucher = null;
        if (!r.get("voucherid").isEmpty()) {
            voucher = Store.find(usableVouchers(m, "topup"), "id", r.get("voucherid"));
            if (voucher == null || voucher.getBooleanValue("isAmountLimited")
                    && amount.compareTo(BigDecimal.valueOf(voucher.getIntValue("minAmount"))) < 0) {
                return Req.fail(text(r, "bad_voucher"));
            }
            amount = amount.subtract(BigDecimal.valueOf(voucher.getIntValue("faceValue"))).max(BigDecimal.ZERO);
            voucher.put("status", "used");
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject order = new JSONObject(true);
        order.put("orderNo", Orders.newOrderNo(store, "AV", now));
        order.put("orderType", ADD_VISITS);
        order.put("status", "unpaid");
        order.put("title", text(r, "add_visits"));
        order.put("dragoncode", card.getString("dragoncode"));
        order.put("code", card.getString("dragoncode"));
        order.put("num", visits);
        order.put("name", m.getString("realname"));
        order.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.put("currency", price.getString("currency"));
        order.put("coinSign", price.getString("symbol"));
        order.put("createTime", now.format(Store.TIME));
        order.put("expiryDate", card.getString("endValidDate"));
        order.put("voucherId", voucher == null ? "" : voucher.getString("id"));
        m.getJSONArray("orders").add(0, order);
        JSONObject o = new JSONObject(true);
        o.put("orderNo", order.getString("orderNo"));
        o.put("actualAmount", amount.doubleValue());
        return o;
    }

    /** The member's usable vouchers that an order of this type takes (same product, or made for it). */
    private JSONArray usableVouchers(JSONObject m, String orderType) {
        JSONObject products = store.object("voucherTypes");
        JSONArray list = new JSONArray();
        for (Object o : StartUp.usableVouchers(m)) {
            String type = ((JSONObject) o).getString("voucherType");
            if (type.equals(orderType) || products.getString(type) != null && products.getString(type).equals(products.getString(orderType))) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONObject voucherList(Req r) {
        JSONObject m = r.member();
        JSONObject missing = r.require("orderType");
        return missing != null ? missing : StartUp.listAnswer(usableVouchers(m, r.get("orderType")));
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    /** Checks a Visa card number and names its VCES record (template, hashed number, ids). */
    private JSONObject checkVcesCard(Req r) {
        r.member();
        String pan = r.get("pan");
        if (!pan.matches("4\\d{15}") || !luhn(pan) || !"visa".equalsIgnoreCase(r.get("brand"))) {
            return Req.fail(text(r, "bad_pan"));
        }
        JSONObject rec = store.find("vcesCards", "pan", pan);
        if (rec == null) {
            return Req.fail(text(r, "no_rewards"));
        }
        JSONObject o = new JSONObject(true);
        o.put("voucherTempalteId", rec.getString("templateId"));
        o.put("hashedPan", Store.sha256(pan));
        o.put("dpid", rec.getString("dpid"));
        o.put("F6L4", pan.substring(0, 6) + pan.substring(12));
        o.put("el", rec.getString("el"));
        return o;
    }

    /** Lists a checked card's rewards (isRedeem false) or adds them to the member's account (true, with the listing's uuid). */
    private JSONObject vcesResults(Req r) {
        JSONObject m = r.member();
        JSONObject rec = null;
        for (Object o : store.table("vcesCards")) {
            JSONObject c = (JSONObject) o;
            if (Store.sha256(c.getString("pan")).equals(r.get("creditCardNo")) && c.getString("templateId").equals(r.get("templateId"))
                    && c.getString("dpid").equals(r.get("dpid"))) {
                rec = c;
            }
        }
        if (rec == null) {
            return Req.fail(text(r, "check_again"));
        }
        boolean left = rec.getString("redeemedBy") == null;
        JSONObject o = new JSONObject(true);
        JSONArray titles = new JSONArray();
        if (!"true".equals(r.get("isRedeem"))) {
            for (Object reward : left ? rec.getJSONArray("rewards") : new JSONArray()) {
                titles.add(((JSONObject) reward).getString("title"));
            }
            rec.put("uuid", UUID.randomUUID().toString());
            o.put("entitlementList", titles);
            o.put("uuid", rec.getString("uuid"));
            return o;
        }
        if (!left || rec.getJSONArray("rewards").isEmpty()) {
            return Req.fail(text(r, "nothing_left"));
        }
        if (!r.get("uuid").equals(rec.getString("uuid"))) {
            return Req.fail(text(r, "check_again"));
        }
        boolean toCards = false;
        for (Object x : rec.getJSONArray("rewards")) {
            JSONObject reward = (JSONObject) x;
            titles.add(reward.getString("title"));
            if (reward.containsKey("card")) {
                m.getJSONArray("cards").add(rewardCard(m, reward.getJSONObject("card")));
                toCards = true;
            }
            for (int i = 0; i < reward.getIntValue("count"); i++) {
                m.getJSONArray("vouchers").add(rewardVoucher(reward.getJSONObject("voucher")));
            }
        }
        rec.put("redeemedBy", m.getString("userId"));
        String pan = rec.getString("pan");
        JSONObject history = new JSONObject(true);
        history.put("userId", m.getString("userId"));
        JSONObject logo = store.object("cardLogos").getJSONObject(m.getString("agentId"));
        history.put("barColor", logo == null ? "1A1F71" : logo.getString("color").substring(1));
        history.put("title", String.join(", ", titles.toJavaList(String.class)));
        JSONArray details = new JSONArray();
        details.add(label(text(r, "card"), pan.substring(0, 6) + "******" + pan.substring(12)));
        details.add(label(text(r, "date"), Store.now()));
        details.add(label(text(r, "rewards"), String.valueOf(titles.size())));
        history.put("orderDetails", details);
        store.table("redemptions").add(0, history);
        o.put("entitlementList", titles);
        o.put("redirect_type", toCards ? "cardList" : "voucher");
        o.put("tips", text(r, toCards ? "to_cards" : "to_vouchers"));
        o.put("uuid", rec.getString("uuid"));
        return o;
    }

    private static JSONObject label(String label, String value) {
        JSONObject o = new JSONObject(true);
        o.put("label", label);
        o.put("value", value);
        return o;
    }

    private JSONObject rewardVoucher(JSONObject template) {
        int id = 0;
        for (Object o : store.table("members")) {
            for (Object v : ((JSONObject) o).getJSONArray("vouchers")) {
                id = Math.max(id, ((JSONObject) v).getIntValue("id"));
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("id", id + 1);
        v.putAll(template);
        v.remove("months");
        v.put("expiryDate", LocalDate.now().plusMonths(template.getIntValue("months")).toString());
        v.put("status", "unused");
        return v;
    }

    /** A new membership card for the member, valid from today for the reward's years. */
    private static JSONObject rewardCard(JSONObject m, JSONObject template) {
        String code = "91" + String.format("%014d", Math.abs(UUID.randomUUID().getMostSignificantBits()) % 100000000000000L);
        JSONObject c = new JSONObject(true);
        c.put("dragoncode", code);
        c.put("englishName", m.getString("realname").toUpperCase());
        c.putAll(template);
        c.remove("years");
        LocalDate today = LocalDate.now();
        c.put("startValidDate", today.toString());
        c.put("endValidDate", today.plusYears(template.getIntValue("years")).toString());
        c.put("validDate", c.getString("endValidDate"));
        c.put("activetime", today.toString());
        c.put("qrcode", "VE" + code);
        c.put("status", "1");
        c.put("statusText", "Active");
        c.put("point", c.getIntValue("pointnum"));
        c.put("complimentarypoint", c.getString("pointnum"));
        c.put("buyPoint", "0");
        c.put("b2B", false);
        c.put("supportLangs", m.getString("supportLangs"));
        c.put("bankLogo", "");
        c.put("bankLogoThumbnails", "");
        return c;
    }

    private JSONObject redemptionHistory(Req r) {
        String userId = r.member().getString("userId");
        JSONArray list = new JSONArray();
        for (Object o : store.table("redemptions")) {
            JSONObject h = (JSONObject) o;
            if (userId.equals(h.getString("userId"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(h);
                item.remove("userId");
                list.add(item);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("redemptionHistory", list);
        return o;
    }

    /** The VCES info page in the request's language: summary, steps, banner and links. */
    private JSONObject vcesInfo(Req r) {
        JSONObject info = store.object("vcesInfo");
        JSONObject data = new JSONObject(true);
        data.put("title", text(r, "vces_title"));
        data.put("desc", text(r, "vces_desc"));
        data.put("note", text(r, "vces_note"));
        data.put("subTitle", text(r, "vces_sub"));
        data.put("photo", r.url(info.getString("photo")));
        data.put("faq", WebAndFlights.pageUrl(r, info.getString("faq")));
        data.put("agreement", WebAndFlights.pageUrl(r, info.getString("agreement")));
        JSONObject texts = store.object("cardTexts");
        data.put("list", texts.getJSONObject(r.lang()).getJSONArray("vces_steps"));
        return Req.data(data);
    }
}
