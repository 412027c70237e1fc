// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

import android.app.Activity;

/** Settings of the 3-D Secure 2 screens (a timeout in minutes and their look). */
public final class PaymentAuthConfig {

    /**
     * Keeps one process-wide 3-D Secure 2 setting that init replaces and get returns. It is built
     * through the nested builders, and until init is called it is the default: a timeout of 5 and
     * a null uiCustomization. setTimeout rejects any value outside 5 to 99.
     */
    private static PaymentAuthConfig instance = new Builder().build();
    private final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config stripe3ds2Config) {
        this.stripe3ds2Config = stripe3ds2Config;
    }

    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    public static PaymentAuthConfig get() {
        return instance;
    }

    public Stripe3ds2Config getStripe3ds2Config() {
        return stripe3ds2Config;
    }

    public static final class Builder {
        private Stripe3ds2Config stripe3ds2Config = new Stripe3ds2Config.Builder().build();

        public Builder set3ds2Config(Stripe3ds2Config config) {
            this.stripe3ds2Config = config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(stripe3ds2Config);
        }
    }

    public static final class Stripe3ds2Config {
        public final int timeout;
        public final Stripe3ds2UiCustomization uiCustomization;

        private Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static final class Builder {
            private int timeout = 5;
            private Stripe3ds2UiCustomization uiCustomization;

            public Builder setTimeout(int timeout) {
                if (timeout < 5 || timeout > 99) {
                    throw new IllegalArgumentException("Timeout value must be between 5 and 99, inclusive");
                }
                this.timeout = timeout;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    public static final class Stripe3ds2UiCustomization {
        public final int themeResId;

        private Stripe3ds2UiCustomization(int themeResId) {
            this.themeResId = themeResId;
        }

        public static final class Builder {
            private final int themeResId;

            private Builder(int themeResId) {
                this.themeResId = themeResId;
            }

            /** Takes the look from the activity's theme. */
            public static Builder createWithAppTheme(Activity activity) {
                int theme = 0;
                try {
                    theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                } catch (Exception e) {
                    // an activity without its own theme: the default look
                }
                return new Builder(theme);
            }

            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization(themeResId);
            }
        }
    }
}
