/*
 * Checks the Me tab for a member and for a guest: the header, the notification and voucher dots,
 * the screen each menu row starts, and changing the profile photo. Row checks go through started,
 * which taps a row and takes the next intent Robolectric recorded. For that reason the recorded
 * starts are cleared first, so intents from opening the main screen are not read instead. The
 * photo test serves one JPEG through the Gallery provider, registered under the MediaStore
 * authority, and opens the Boxing picker. It clicks the photo's cell found by mediaCell and hands
 * the picker's result back to the main screen. It then compares the upload and the member's stored
 * head URL with what the app shows.
 */
package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.lantavo.en.visaeurope.ProfileSteps;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.card.CardAddVisitActivity;
import com.lantavo.en.visaeurope.activity.order.MyOrderHistoryActivity;
import com.lantavo.en.visaeurope.activity.profile.FavourActivity;
import com.lantavo.en.visaeurope.activity.profile.NotificationsActivity;
import com.lantavo.en.visaeurope.activity.vces.VcesCreditCardActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.modules.boxing.ui.BoxingActivity;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Req;

/** The Me tab: the member's header and menu, its dots, and the profile photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMeTabTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The screen a row of the Me menu starts. */
    private static String started(String row) {
        // getNextStartedActivity removes one intent per call, so this returns the class of the
        // first start still queued after the tap, or null when nothing was started.
        StandIns.tap(row);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aMemberSeesTheirHeaderDotsAndRowsThatOpenTheirScreens() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        MainActivity main = ProfileSteps.openMeTab();

        assertNotNull(StandIns.findText("Anna Kowalska"));
        assertNotNull(StandIns.findText("anna.kowalska@example.com"));
        // The user logo is the agent's (the card logo, which the Cards tab loads, carries a "d" stamp).
        StandIns.pumpUntil("the agent's logo", () -> StandIns.server().lastRequest(ApiUrls.USER_LOGO) != null
                && StandIns.server().requests("files/cards/logo_AG01.png").stream().anyMatch(logo -> !logo.params.containsKey("d")));
        // The logo request must carry screenWidth made of digits only.
        assertTrue(StandIns.server().lastRequest(ApiUrls.USER_LOGO).get("screenWidth").matches("\\d+"));
        // Two of Anna's notifications are unread.
        TextView notificationDot = main.findViewById(R.id.tv_notifications_dot);
        assertEquals(View.VISIBLE, notificationDot.getVisibility());
        assertEquals("2", notificationDot.getText().toString());

        // Drops the starts made while the tab opened, so each started call below sees only its own
        // row's start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(FavourActivity.class.getName(), started("My favourites"));
        assertEquals(MyOrderHistoryActivity.class.getName(), started("Order history"));
        assertEquals(NotificationsActivity.class.getName(), started("Notifications"));
        // Anna has vouchers, so the boot-up flags let her redeem Visa rewards.
        assertEquals(VcesCreditCardActivity.class.getName(), started("Check and redeem Visa rewards"));

        // The top-up row starts the add-visit screen once pending work has run; the intent carries
        // Anna's card as a serialized DragonCardEntity under "cardInfo".
        StandIns.tap("Top up visits");
        StandIns.pumpUntilStarted(CardAddVisitActivity.class);
        Intent topUp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3101000045217788", ((DragonCardEntity) topUp.getSerializableExtra("cardInfo")).getDragoncode());
    }

    @Test
    public void theVoucherDotFollowsTheVoucherCountTheMainScreenPosts() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        MainActivity main = ProfileSteps.openMeTab();
        // One of her three vouchers is used elsewhere; a payment makes the main screen count again.
        JSONObject voucher = (JSONObject) StandIns.server().store.memberByLogin("anna").getJSONArray("vouchers").get(2);
        voucher.put("status", "used");
        EventBusHelper.post("payment_success");

        TextView voucherDot = main.findViewById(R.id.tv_voucher_dot);
        // The dot is polled until it is visible and reads 2, because the recount answers only
        // after the posted event is handled.
        StandIns.pumpUntil("the voucher dot", () -> voucherDot.getVisibility() == View.VISIBLE
                && voucherDot.getText().toString().equals("2"));
    }

    @Test
    public void aGuestSeesSignUpAndIsSentToTheGuideFromMemberRows() {
        StandIns.passIntegrityCheck();
        MainActivity main = ProfileSteps.openMeTab();

        // Without a login the Sign Up button shows while the user info and logout rows are gone. A
        // member-only row then starts the guide screen, and no logo is requested.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_Sign_Up).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_UserInfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_Logout).getVisibility());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(GuideActivity.class.getName(), started("My vouchers"));
        assertNull(StandIns.server().lastRequest(ApiUrls.USER_LOGO));
    }

    /** The device's photo gallery: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can choose the file before Robolectric creates the provider; it must
         * be set before any query reaches query.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a single-row cursor whatever the uri, projection, selection or order: id 7,
            // the file's absolute path and byte length, and bucket id "1" named Camera.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            cursor.addRow(new Object[]{7L, photo.getAbsolutePath(), photo.length(), "1", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported here: insert gives null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The view of a picker cell that holds its picture. */
    private static View mediaCell(View v) {
        // Searches depth first: a view tagged with a BaseMedia is the cell. Otherwise each child
        // of a ViewGroup is searched in order and the first match wins; a plain view without that
        // tag gives null.
        if (v.getTag() instanceof BaseMedia) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = mediaCell(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndShownOnTheTab() throws Exception {
        Gallery.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.jpg");
        // A 40 by 30 JPEG in the cache dir; its width of 40 is what the uploaded bytes are checked
        // against later.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.photo);
        // Registers Gallery under MediaStore.AUTHORITY, so image queries against MediaStore reach
        // it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Allowed earlier: the gallery, and what the main screen asks for at its start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        MainActivity main = ProfileSteps.openMeTab();

        main.findViewById(R.id.iv_head).performClick();
        StandIns.pumpUntilStarted(BoxingActivity.class);
        // The pick intent is peeked rather than taken, so launchNext can still launch it. It is
        // kept so the result can later be paired with this request.
        Intent pick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity picker = StandIns.launchNext();
        // Finds the grid by position: the content's first child, then that child's second child,
        // then its first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // Two cells are expected, the camera cell first and the photo second, which is why child 1
        // is clicked.
        StandIns.pumpUntil("the gallery (a camera cell and the photo)", () -> grid.getChildCount() == 2);
        mediaCell(grid.getChildAt(1)).performClick();
        // Delivers the picker's result intent to the main screen by hand, paired with the original
        // pick intent.
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        StandIns.pumpUntil("the note", () -> StandIns.findText("Your profile photo has been updated.") != null);
        Req upload = StandIns.server().lastRequest(ApiUrls.UPLOAD_HEAD);
        // The upload sends one file, under the field name imgFile.
        assertEquals("imgFile", upload.files.get(0).name);
        // The picked picture (a copy without its location tags) is what went up.
        assertEquals(40, ImageIO.read(new java.io.ByteArrayInputStream(upload.files.get(0).data)).getWidth());
        // Reads the head URL the server stored. The wait ends only when that photo file has been
        // fetched and the session's user carries the same URL.
        String photoUrl = StandIns.server().store.memberByLogin("anna").getString("head");
        StandIns.pumpUntil("the photo on the tab and in the user", () -> StandIns.server().lastRequest("files/head/1001_1.jpg") != null
                && photoUrl.equals(UserSession.getUserInfo().getHead()));
    }
}
