// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

/** The SetupIntent after its confirmation / authentication. */
public final class SetupIntentResult {

    private final SetupIntent intent;

    public SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
