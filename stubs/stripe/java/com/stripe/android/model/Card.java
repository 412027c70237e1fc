// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

import java.util.Calendar;

/**
 * A card as typed: number (spaces and dashes dropped), expiry month and year (two-digit years are
 * 20xx), CVC, with the checks Stripe makes before sending it: number (brand by its first digits,
 * length for the brand, Luhn), expiry (a real month, not past) and CVC (3 digits, 4 for American
 * Express).
 */
public final class Card {

    public static final String AMERICAN_EXPRESS = "American Express";
    public static final String DISCOVER = "Discover";
    public static final String JCB = "JCB";
    public static final String DINERS_CLUB = "Diners Club";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String UNIONPAY = "UnionPay";
    public static final String UNKNOWN = "Unknown";

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    private Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public static Card create(String number, Integer expMonth, Integer expYear, String cvc) {
        return new Card(number, expMonth, expYear, cvc);
    }

    public String getNumber() {
        return number;
    }

    public String getLast4() {
        return number != null && number.length() >= 4 ? number.substring(number.length() - 4) : null;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }

    public String getBrand() {
        String n = number == null ? "" : number;
        int two = n.length() >= 2 && n.matches("\\d+") ? Integer.parseInt(n.substring(0, 2)) : -1;
        int four = n.length() >= 4 && n.matches("\\d+") ? Integer.parseInt(n.substring(0, 4)) : -1;
        if (two == 34 || two == 37) {
            return AMERICAN_EXPRESS;
        } else if (two == 60 || two == 64 || two == 65) {
            return DISCOVER;
        } else if (two == 35) {
            return JCB;
        } else if (two == 30 || two == 36 || two == 38 || two == 39) {
            return DINERS_CLUB;
        } else if (n.startsWith("4")) {
            return VISA;
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        } else if (two == 62) {
            return UNIONPAY;
        }
        return UNKNOWN;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        int length = number.length();
        boolean lengthOk;
        switch (getBrand()) {
            case AMERICAN_EXPRESS:
                lengthOk = length == 15;
                break;
            case DINERS_CLUB:
                lengthOk = length == 14 || length == 16;
                break;
            case VISA:
                lengthOk = length == 13 || length == 16 || length == 19;
                break;
            case UNIONPAY:
                lengthOk = length >= 16 && length <= 19;
                break;
            case UNKNOWN:
                return false;
            default:
                lengthOk = length == 16;
        }
        return lengthOk && luhn(number);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpMonth() {
        return expMonth != null && expMonth >= 1 && expMonth <= 12;
    }

    public boolean validateExpiryDate() {
        if (!validateExpMonth() || expYear == null || expYear < 0) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) {
            return false;
        }
        return AMERICAN_EXPRESS.equals(getBrand()) ? cvc.length() == 4 : cvc.length() == 3;
    }

    public PaymentMethodCreateParams.Card toPaymentMethodParamsCard() {
        return new PaymentMethodCreateParams.Card(this);
    }
}
