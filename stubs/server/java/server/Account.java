/*
 * Stand-in for the app's backend server: the account endpoints. Password reset by a code sent to
 * the member's e-mail (the "outbox" table and the log stand for the mail), change of password, the
 * member's card in use, registration (by activation code or by Visa card, then personal details and
 * password; also the older chain: member number and code, details, contact, password) and adding a
 * card to an account. Accounts are the members table; pending registrations, reset codes and card
 * tokens are tables of their own; activation codes, Visa cards that come with a membership and the
 * card plans are seeded in data/account.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.stripe.android.model.Card;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;

public class Account {
    /** The card service's base address (CARD_SERVICE_BASE's data); the app appends ApiUrls.CARD_TOKEN_PATH. */
    static final String CARD_SERVICE = "card_service/";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Account(BackendServer server) {
        store = server.store;
        server.route(ApiUrls.FORGET_PASSWORD_EMAIL, this::forgetPassword);
        server.route(ApiUrls.RESEND_CODE, this::resendCode);
        server.route(ApiUrls.VERIFY_CODE, this::verifyCode);
        server.route(ApiUrls.SET_NEW_PASSWORD, this::setNewPassword);
        server.route(ApiUrls.CHANGE_PASSWORD, this::changePassword);
        server.route(ApiUrls.MEMBERSHIP_CARD, this::cardInUse);
        server.route(ApiUrls.USER_CARD_URL, this::cardInUse);
        server.route(ApiUrls.SINGLE_CARD, this::cardInUse);
        server.route(ApiUrls.CARD_LIST_URL, r -> server.call(ApiUrls.DRAGON_CARD_LIST, r));
        server.route(ApiUrls.COUNTRY_REGISTER_LIST, r -> server.call(ApiUrls.COUNTRY_CODE_LIST, r));
        server.route(ApiUrls.countryListUrl, r -> server.call(ApiUrls.COUNTRY_CODE_LIST, r));
        server.route(ApiUrls.LINK_URL, this::page);
        server.route(ApiUrls.REGISTER_ACTIVATION_CODE_URL, this::activationCode);
        server.route(ApiUrls.CARD_SERVICE_BASE, r -> Req.data(r.url(CARD_SERVICE)));
        server.route(CARD_SERVICE + ApiUrls.CARD_TOKEN_PATH, this::cardToken);
        server.route(ApiUrls.REGISTER_CARD_TOKEN, this::registerCardToken);
        server.route(ApiUrls.ADD_CARD_TOKEN, this::addCardToken);
        server.route(ApiUrls.REGISTER_MORE_INFO, this::moreInfo);
        server.route(ApiUrls.REGISTER, r -> register(r, "card"));
        server.route(ApiUrls.ACTIVATE_REGISTER, r -> register(r, "code"));
        server.route(ApiUrls.ACTIVATE_MEMBERSHIP, this::activateMembership);
        server.route(ApiUrls.REGISTER_DETAIL, this::registerDetail);
        server.route(ApiUrls.checkEmailUrl, this::checkEmail);
        server.route(ApiUrls.submitMoreInfoUrl, this::submitMoreInfo);
        server.route(ApiUrls.REGISTER_SET_PASSWORD, this::setPassword);
    }

    private String text(Req r, String key) {
        return r.text("accountTexts", key);
    }

    /** A failure whose errorCode names the form field the note belongs to. */
    private JSONObject fail(Req r, String key, String errorCode) {
        JSONObject o = Req.fail(text(r, key));
        o.put("errorCode", errorCode);
        return o;
    }

    private String newKey() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    // ---- password reset and change ----

    private JSONObject memberByEmail(String email) {
        for (Object o : store.table("members")) {
            if (email.equalsIgnoreCase(((JSONObject) o).getString("email"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new code for the reset, "mailed" to the member: kept in the outbox table and written to the log. */
    private void sendCode(JSONObject reset) {
        reset.put("code", String.format("%06d", random.nextInt(1_000_000)));
        reset.put("verified", false);
        JSONObject mail = new JSONObject(true);
        mail.put("to", reset.getString("email"));
        mail.put("code", reset.getString("code"));
        store.table("outbox").add(mail);
        System.out.println("backend stand-in: mail to " + mail.getString("to") + ": password reset code " + mail.getString("code"));
    }

    private JSONObject forgetPassword(Req r) {
        JSONObject missing = r.require("email");
        if (missing != null) {
            return missing;
        }
        JSONObject m = memberByEmail(r.get("email"));
        if (m == null) {
            return Req.fail(text(r, "no_account_email"));
        }
        store.table("passwordResets").removeIf(o -> m.getString("userId").equals(((JSONObject) o).getString("userId")));
        JSONObject reset = new JSONObject(true);
        reset.put("key", newKey());
        reset.put("userId", m.getString("userId"));
        reset.put("email", m.getString("email"));
        sendCode(reset);
        store.table("passwordResets").add(reset);
        JSONObject o = new JSONObject(true);
        o.put("key", reset.getString("key"));
        return o;
    }

    /** The reset the key and e-mail of the request name, or null. */
    private JSONObject reset(Req r) {
        JSONObject reset = store.find("passwordResets", "key", r.get("key"));
        return reset != null && reset.getString("email").equalsIgnoreCase(r.get("email")) ? reset : null;
    }

    private JSONObject resendCode(Req r) {
        JSONObject reset = reset(r);
        if (reset == null) {
            return Req.fail(text(r, "reset_ended"));
        }
        sendCode(reset);
        return new JSONObject(true);
    }

    private JSONObject verifyCode(Req r) {
        JSONObject reset = reset(r);
        if (reset == null) {
            return Req.fail(text(r, "reset_ended"));
        }
        if (!reset.getString("code").equals(r.get("code"))) {
            return Req.fail(text(r, "wrong_code"));
        }
        reset.put("verified", true);
        return new JSONObject(true);
    }

    private JSONObject setNewPassword(Req r) {
        JSONObject reset = reset(r);
        if (reset == null) {
            return Req.fail(text(r, "reset_ended"));
        }
        if (!reset.getBooleanValue("verified")) {
            return Req.fail(text(r, "code_not_verified"));
        }
        JSONObject missing = r.require("password");
        if (missing != null) {
            return missing;
        }
        store.find("members", "userId", reset.getString("userId")).put("passwordHash", r.get("password").toLowerCase());
        store.table("passwordResets").remove(reset);
        return new JSONObject(true);
    }

    private JSONObject changePassword(Req r) {
        JSONObject m = r.member();
        JSONObject missing = r.require("oldPassword", "newPassword");
        if (missing != null) {
            return missing;
        }
        if (!r.get("oldPassword").equalsIgnoreCase(m.getString("passwordHash"))) {
            return Req.fail(text(r, "wrong_old_password"));
        }
        m.put("passwordHash", r.get("newPassword").toLowerCase());
        JSONObject o = new JSONObject(true);
        o.put("note", text(r, "password_changed"));
        return o;
    }

    // ---- the card in use, pages, cards that join an account ----

    /** {card}: the member's selected card, else the first one still valid, else "". */
    private JSONObject cardInUse(Req r) {
        JSONObject m = r.member();
        JSONObject card = Store.find(m.getJSONArray("cards"), "dragoncode", m.getString("selectedCard"));
        JSONArray live = StartUp.liveCards(m);
        if (card == null && !live.isEmpty()) {
            card = live.getJSONObject(0);
        }
        JSONObject o = new JSONObject(true);
        o.put("card", card == null ? "" : StartUp.card(m, card));
        return o;
    }

    /** LINK_URL: {url} of the page the type names (registerTip: the privacy policy the registration form links to). */
    private JSONObject page(Req r) {
        if (!r.get("type").equals("registerTip")) {
            return Req.fail(r.text("missing") + "type");
        }
        JSONObject o = new JSONObject(true);
        o.put("url", WebAndFlights.pageUrl(r, "privacy-policy"));
        return o;
    }

    /** The member who holds the membership card, or null. */
    private JSONObject owner(String dragoncode) {
        for (Object o : store.table("members")) {
            if (Store.find(((JSONObject) o).getJSONArray("cards"), "dragoncode", dragoncode) != null) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Gives the member the card of the plan; it becomes the card in use when none is. */
    private void addCard(JSONObject m, String dragoncode, String plan) {
        JSONObject card = new JSONObject(true);
        card.put("dragoncode", dragoncode);
        String name = m.getString("firstName") + " " + m.getString("lastName");
        card.put("englishName", Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase());
        card.putAll(store.object("cardPlans").getJSONObject(plan));
        String today = LocalDate.now().toString();
        card.put("startValidDate", today);
        card.put("validDate", card.getString("endValidDate"));
        card.put("activetime", today);
        card.put("qrcode", "VE" + dragoncode);
        if (StartUp.liveCards(m).isEmpty()) {
            m.put("selectedCard", dragoncode);
        }
        m.getJSONArray("cards").add(card);
        JSONArray benefits = card.getJSONArray("benefits");
        m.put("lounge", benefits.contains("lounge") ? "1" : m.getString("lounge"));
        m.put("restaurant", benefits.contains("dining") ? "1" : m.getString("restaurant"));
        m.put("spa", benefits.contains("spa") ? "1" : m.getString("spa"));
    }

    /** Starts a registration of the membership card; its uuid (given, or new) carries it through the next steps. */
    private String startRegistration(String uuid, String kind, String dragoncode, String plan) {
        JSONArray pending = store.table("registrations");
        pending.removeIf(o -> dragoncode.equals(((JSONObject) o).getString("dragoncode")));
        JSONObject p = new JSONObject(true);
        p.put("uuid", uuid != null ? uuid : newKey());
        p.put("kind", kind);
        p.put("dragoncode", dragoncode);
        p.put("plan", plan);
        pending.add(p);
        return p.getString("uuid");
    }

    private JSONObject registration(String uuid, String kind) {
        JSONObject p = store.find("registrations", "uuid", uuid);
        return p != null && p.getString("kind").equals(kind) ? p : null;
    }

    /** REGISTER_ACTIVATION_CODE_URL: a member's code adds the card at once; anyone else goes on to register with data.uuid. */
    private JSONObject activationCode(Req r) {
        JSONObject code = store.find("activationCodes", "membershipNo", r.get("membershipNo"));
        if (code == null) {
            return fail(r, "unknown_membership", "activationCode");
        }
        if (!code.getString("code").equalsIgnoreCase(r.get("pwd"))) {
            return fail(r, "wrong_activation_code", "dragonCode");
        }
        String dragoncode = code.getString("membershipNo");
        if (owner(dragoncode) != null) {
            return fail(r, "card_taken", "activationCode");
        }
        JSONObject m = r.memberOrNull();
        JSONObject uuid = new JSONObject(true);
        if (m != null) {
            addCard(m, dragoncode, code.getString("plan"));
            uuid.put("uuid", dragoncode);
        } else {
            uuid.put("uuid", startRegistration(null, "code", dragoncode, code.getString("plan")));
        }
        return Req.data(uuid);
    }

    /**
     * The card service: checks the card as Stripe does before it sends one (number, Visa, expiry,
     * security code) and gives a token; the token knows the membership card that comes with the Visa
     * card when number, expiry and security code match one the bank issued with a membership.
     */
    private JSONObject cardToken(Req r) {
        String[] expiry = r.get("expiryDate").split("-");
        if (expiry.length != 2 || !expiry[0].matches("\\d{4}") || !expiry[1].matches("\\d{2}")) {
            return Req.fail(text(r, "card_expiry"));
        }
        Card card = Card.create(r.get("cardNo"), Integer.valueOf(expiry[1]), Integer.valueOf(expiry[0]), r.get("cvv"));
        String problem = !card.validateNumber() ? "card_number" : !Card.VISA.equals(card.getBrand()) ? "card_not_visa"
                : !card.validateExpiryDate() ? "card_expiry" : !card.validateCVC() ? "card_cvv" : null;
        if (problem != null) {
            return Req.fail(text(r, problem));
        }
        JSONObject token = new JSONObject(true);
        token.put("token", "tok_" + newKey());
        token.put("last4", card.getLast4());
        JSONObject visa = store.find("visaCards", "cardNo", card.getNumber());
        if (visa != null && visa.getString("expiryDate").equals(r.get("expiryDate")) && visa.getString("cvv").equals(card.getCvc())) {
            token.put("dragoncode", visa.getString("dragoncode"));
            token.put("plan", visa.getString("plan"));
        }
        store.table("cardTokens").add(token);
        JSONObject data = new JSONObject(true);
        data.put("token", token.getString("token"));
        return Req.data(data);
    }

    /** The card token (with the membership card that comes with it), or the failure to answer (it has a state). */
    private JSONObject membershipOfToken(Req r) {
        JSONObject token = store.find("cardTokens", "token", r.get("token"));
        if (token == null) {
            return Req.fail(text(r, "card_unknown_token"));
        }
        if (token.getString("dragoncode") == null) {
            return Req.fail(text(r, "card_no_membership"));
        }
        if (owner(token.getString("dragoncode")) != null) {
            return Req.fail(text(r, "card_taken"));
        }
        return token;
    }

    private JSONObject registerCardToken(Req r) {
        JSONObject t = membershipOfToken(r);
        if (t.containsKey("state")) {
            return t;
        }
        startRegistration(t.getString("token"), "card", t.getString("dragoncode"), t.getString("plan"));
        return new JSONObject(true);
    }

    private JSONObject addCardToken(Req r) {
        JSONObject m = r.member();
        JSONObject t = membershipOfToken(r);
        if (t.containsKey("state")) {
            return t;
        }
        addCard(m, t.getString("dragoncode"), t.getString("plan"));
        JSONObject o = new JSONObject(true);
        o.put("note", text(r, "card_added"));
        return o;
    }

    // ---- details and password (REGISTER_MORE_INFO, REGISTER, ACTIVATE_REGISTER) ----

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");
    }

    /** The failure for the first contact detail that is wrong (errorCode = its param), or null. */
    private JSONObject checkContact(Req r) {
        if (!isEmail(r.get("email"))) {
            return fail(r, "email_invalid", "email");
        }
        if (memberByEmail(r.get("email")) != null) {
            return fail(r, "email_taken", "email");
        }
        JSONObject country = store.find("countries", "id", r.get("countryId"));
        if (country == null || !country.getString("telabbr").equals(r.get("exphone").replace("+", ""))) {
            return fail(r, "dial_code", "exphone");
        }
        if (!r.get("phone").replaceAll("[\\s-]", "").matches("\\d{5,15}")) {
            return fail(r, "phone", "phone");
        }
        return null;
    }

    private JSONObject checkNames(Req r) {
        return r.get("firstName").isEmpty() ? fail(r, "first_name", "firstName")
                : r.get("lastName").isEmpty() ? fail(r, "last_name", "lastName") : null;
    }

    /** Copies the request's details onto the registration. */
    private static void keep(Req r, JSONObject p, String... keys) {
        for (String k : keys) {
            p.put(k, r.get(k));
        }
    }

    private JSONObject moreInfo(Req r) {
        JSONObject p = store.find("registrations", "uuid", r.get("uuid"));
        if (p == null) {
            return Req.fail(text(r, "registration_ended"));
        }
        JSONObject bad = checkNames(r);
        bad = bad != null ? bad : checkContact(r);
        if (bad != null) {
            return bad;
        }
        keep(r, p, "email", "firstName", "lastName", "exphone", "phone", "countryId");
        return new JSONObject(true);
    }

    /** REGISTER (a Visa card's registration) and ACTIVATE_REGISTER (an activation code's): the account is made. */
    private JSONObject register(Req r, String kind) {
        JSONObject p = registration(r.get("uuid"), kind);
        if (p == null || !r.get("token").equals(r.get("uuid"))) {
            return Req.fail(text(r, "registration_ended"));
        }
        JSONObject bad = checkNames(r);
        bad = bad != null ? bad : checkContact(r);
        if (bad != null) {
            return bad;
        }
        String password;
        try {
            password = new String(Base64.getDecoder().decode(r.get("password")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            password = "";
        }
        if (password.isEmpty()) {
            return Req.fail(text(r, "password_invalid"));
        }
        keep(r, p, "email", "firstName", "lastName", "exphone", "phone", "countryId");
        createMember(p, Store.sha256(password));
        return new JSONObject(true);
    }

    /** The new account of a finished registration, holding its card; logs in with its e-mail. */
    private void createMember(JSONObject p, String passwordHash) {
        int last = 0;
        for (Object o : store.table("members")) {
            last = Math.max(last, ((JSONObject) o).getIntValue("userId"));
        }
        JSONObject m = new JSONObject(true);
        m.put("userId", String.valueOf(last + 1));
        m.put("username", p.getString("email"));
        m.put("email", p.getString("email"));
        m.put("passwordHash", passwordHash);
        m.put("realname", p.getString("firstName") + " " + p.getString("lastName"));
        m.put("firstName", p.getString("firstName"));
        m.put("lastName", p.getString("lastName"));
        m.put("sex", p.containsKey("gender") ? p.getString("gender") : "");
        m.put("head", "");
        m.put("phone", p.getString("phone"));
        m.put("exphone", p.getString("exphone"));
        m.put("countryId", p.getIntValue("countryId"));
        m.put("birthday", p.containsKey("birthday") ? p.getString("birthday") : "");
        JSONObject plan = store.object("cardPlans").getJSONObject(p.getString("plan"));
        m.put("agentId", plan.getString("agentId"));
        m.put("supportLangs", plan.getString("supportLangs"));
        m.put("lounge", "0");
        m.put("restaurant", "0");
        m.put("spa", "0");
        m.put("showMyAccount", "1");
        m.put("paymentPubKey", "");
        m.put("selectedCard", "");
        for (String list : new String[]{"cards", "paymentCards", "vouchers", "orders", "notifications"}) {
            m.put(list, new JSONArray());
        }
        addCard(m, p.getString("dragoncode"), p.getString("plan"));
        store.table("members").add(m);
        store.table("registrations").remove(p);
    }

    // ---- the older activation chain: ACTIVATE_MEMBERSHIP, REGISTER_DETAIL, checkEmailUrl, submitMoreInfoUrl, REGISTER_SET_PASSWORD ----

    /** A member's number and code add the card (successNote); anyone else goes on to register with the key. */
    private JSONObject activateMembership(Req r) {
        JSONObject code = store.find("activationCodes", "membershipNo", r.get("membershipNo"));
        JSONObject o = new JSONObject(true);
        if (code == null || owner(code.getString("membershipNo")) != null) {
            o = Req.fail(text(r, code == null ? "unknown_membership" : "card_taken"));
            o.put("dragoncardNote", o.getString("note"));
            return o;
        }
        if (!code.getString("code").equalsIgnoreCase(r.get("pwd"))) {
            o = Req.fail(text(r, "wrong_activation_code"));
            o.put("activationNote", o.getString("note"));
            return o;
        }
        JSONObject m = r.memberOrNull();
        if (m != null) {
            addCard(m, code.getString("membershipNo"), code.getString("plan"));
            o.put("key", code.getString("membershipNo"));
            o.put("successNote", text(r, "card_added"));
        } else {
            o.put("key", startRegistration(null, "legacy", code.getString("membershipNo"), code.getString("plan")));
        }
        return o;
    }

    private JSONObject registerDetail(Req r) {
        JSONObject p = registration(r.get("key"), "legacy");
        if (p == null) {
            return Req.fail(text(r, "registration_ended"));
        }
        JSONObject bad = checkNames(r);
        if (bad != null) {
            return bad;
        }
        try {
            if (!LocalDate.parse(r.get("birthday")).isBefore(LocalDate.now())) {
                return Req.fail(text(r, "birthday"));
            }
        } catch (DateTimeParseException e) {
            return Req.fail(text(r, "birthday"));
        }
        if (!r.get("gender").matches("[01]")) {
            return Req.fail(text(r, "gender"));
        }
        keep(r, p, "firstName", "lastName", "birthday", "gender");
        JSONObject o = new JSONObject(true);
        o.put("key", p.getString("uuid"));
        return o;
    }

    /** state "11" while the registration lasts; emailNote says what is wrong with the address. */
    private JSONObject checkEmail(Req r) {
        if (registration(r.get("key"), "legacy") == null) {
            return Req.fail(text(r, "registration_ended"));
        }
        JSONObject o = new JSONObject(true);
        if (!isEmail(r.get("email"))) {
            o.put("emailNote", text(r, "email_invalid"));
        } else if (memberByEmail(r.get("email")) != null) {
            o.put("emailNote", text(r, "email_taken"));
        }
        return o;
    }

    private JSONObject submitMoreInfo(Req r) {
        JSONObject p = registration(r.get("key"), "legacy");
        if (p == null) {
            return Req.fail(text(r, "registration_ended"));
        }
        JSONObject bad = checkContact(r);
        if (bad != null) {
            return bad;
        }
        keep(r, p, "email", "countryId", "exphone", "phone");
        return new JSONObject(true);
    }

    private JSONObject setPassword(Req r) {
        JSONObject p = registration(r.get("key"), "legacy");
        if (p == null) {
            return Req.fail(text(r, "registration_ended"));
        }
        if (!p.containsKey("firstName") || !p.containsKey("email")) {
            return Req.fail(text(r, "details_missing"));
        }
        JSONObject missing = r.require("password");
        if (missing != null) {
            return missing;
        }
        createMember(p, r.get("password").toLowerCase());
        JSONObject o = new JSONObject(true);
        o.put("successNote", text(r, "membership_active"));
        return o;
    }
}
