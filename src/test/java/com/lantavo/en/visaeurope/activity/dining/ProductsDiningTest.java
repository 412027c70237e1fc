/*
 * Drives the restaurant detail under Robolectric through the StandIns helpers. The first three
 * tests log a member in, reach the detail through openTaberna (home, then the dining list, then
 * the restaurant row) and check what the screen shows, what it sent to the server and which screen
 * it starts next. The last two skip the list: they build DiningDiscountActivity directly, with a
 * DiningInfo parsed from the server store's dining record 3301. They then read back the
 * discount-use request, or the member record it changed. Log-in comes first in every test because
 * what "Redeem offer" does depends on the member's cards.
 */
package com.lantavo.en.visaeurope.activity.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.utils.FavourPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A restaurant's detail, opened from the dining list, and its card discount. */
@RunWith(RobolectricTestRunner.class)
public class ProductsDiningTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Reaches the detail by tapping, as a user would. launchNext builds the activity the last tap
     * queued, and pumpWhileCalled runs until its calls have answered, so the returned screen
     * already shows loaded data.
     */
    private static Activity openTaberna() {
        ProductsSupport.openHomeAt(103);
        StandIns.tap("Dining");
        StandIns.tap("Taberna del Prado");
        Activity detail = StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return detail;
    }

    @Test
    public void showsTheRestaurantItsOfferAndLatestReviewAndKeepsAFavourite() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity detail = openTaberna();
        // The expected text doubles as the assertion message, so a failure names the missing text.
        for (String shown : new String[]{"Taberna del Prado", "Spanish", "06:00-23:00", "Tapas, tortilla and Iberian ham.",
                "One discount per card per visit.", "PROMOTION", "La tortilla, perfecta.", "Lucía G.", "Redeem offer"}) {
            assertNotNull(shown, StandIns.findExact(shown));
        }
        // The summary request carries the restaurant's code, which shows the shown review was
        // fetched for this restaurant.
        assertEquals("MAD-D1", StandIns.server().lastRequest(ApiUrls.SHARING_SUMMARY).get("code"));

        // btn_favour1 saves the favourite as JSON under the restaurant id "3301", with its type
        // and name.
        detail.findViewById(R.id.btn_favour1).performClick();
        JSONObject favour = JSON.parseObject(FavourPrefs.getFavour(detail, "3301"));
        assertEquals("dining", favour.getString("type"));
        assertEquals("Taberna del Prado", favour.getString("name"));
        // After btn_favour2, getFavour returns null rather than an empty entry.
        detail.findViewById(R.id.btn_favour2).performClick();
        assertNull(FavourPrefs.getFavour(detail, "3301"));
    }

    @Test
    public void redeemsTheDiscountOnTheMembersDiningCard() {
        StandIns.logIn("anna", "Warsaw#2024");
        openTaberna();
        StandIns.tap("Redeem offer");
        // The discount endpoint is asked with the restaurant's code before the discount screen is
        // launched.
        assertEquals("MAD-D1", StandIns.server().lastRequest(ApiUrls.DINING_DISCOUNT).get("code"));
        Activity discount = StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertEquals(DiningDiscountDetailsActivity.class, discount.getClass());
        // The discount screen must show both the discount number and the card number, the latter
        // grouped in fours.
        assertNotNull(StandIns.findExact("15-217788"));
        assertNotNull(StandIns.findExact("3101 0000 4521 7788"));
    }

    @Test
    public void withoutADiningCardTheMemberIsSentToTheirCards() {
        // This member holds no dining card, so the same tap starts CardActivity instead of a
        // discount screen.
        StandIns.logIn("lucia", "Barajas2024");
        openTaberna();
        StandIns.tap("Redeem offer");
        // getNextStartedActivity removes the queued intent and does not build the activity; only
        // its target is checked.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCardPagerReportsTheDiscountShown() {
        // Nothing in the app opens this older discount screen; it is started as DiningDetailActivity would.
        StandIns.logIn("anna", "Warsaw#2024");
        // The JSON round trip turns the store record into the DiningInfo type that goes into the
        // "data" extra.
        DiningDetailEntity.DiningInfo info = JSON.parseObject(
                StandIns.server().store.find("dining", "id", 3301).toJSONString(), DiningDetailEntity.DiningInfo.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiningDiscountActivity.class).putExtra("data", info);
        // setup() takes the screen through resume; the use request is sent without any tap, so the
        // test waits for it.
        Robolectric.buildActivity(DiningDiscountActivity.class, open).setup();
        StandIns.pumpUntil("the discount use", () -> StandIns.server().lastRequest(ApiUrls.DINING_DISCOUNT_USE) != null);
        StandIns.pumpWhileCalled();

        // The use is saved on member 1001's record; its first entry holds the restaurant code and,
        // under "dragoncode", the card number without spaces.
        JSONArray uses = StandIns.server().store.find("members", "userId", "1001").getJSONArray("discountUses");
        assertEquals("MAD-D1", uses.getJSONObject(0).getString("code"));
        assertEquals("3101000045217788", uses.getJSONObject(0).getString("dragoncode"));
    }

    @Test
    public void theDiscountIsRecordedForTheCardInUseWhenItIsNotTheFirst() {
        StandIns.logIn("anna", "Warsaw#2024");
        // Marking the second card as selected in the member record means the request must carry
        // it, not the member's first card.
        StandIns.server().store.find("members", "userId", "1001").put("selectedCard", "3101000098113420");
        DiningDetailEntity.DiningInfo info = JSON.parseObject(
                StandIns.server().store.find("dining", "id", 3301).toJSONString(), DiningDetailEntity.DiningInfo.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiningDiscountActivity.class).putExtra("data", info);
        Robolectric.buildActivity(DiningDiscountActivity.class, open).setup();
        StandIns.pumpUntil("the discount use", () -> StandIns.server().lastRequest(ApiUrls.DINING_DISCOUNT_USE) != null);

        // Only the request is checked here; the member record is not read.
        assertEquals("3101000098113420", StandIns.server().lastRequest(ApiUrls.DINING_DISCOUNT_USE).get("dragoncode"));
    }
}
