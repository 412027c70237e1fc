/*
 * Exercises the review screens against the server and store that StandIns exposes. It covers the
 * lounge review list with likes and paging, a review's detail with photos and replies, a like
 * toggled off and on, writing a review with stars and a picked photo, and the all-photos grid with
 * a photo like and a report. Helpers open a lounge's list and wait for its first page, find a list
 * row by its text, read a review record by id, type into fields, and retap a view after a
 * one-second pump. Most checks compare the screen with what the server recorded, waiting with
 * pumpUntil because requests answer asynchronously.
 */
package com.lantavo.en.visaeurope.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Req;

/** Reviews and photos: the list with likes and paging, the detail with replies, writing one with a photo, the photo viewer and reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReviewsTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The lounge's review list as its detail screen opens it. */
    private static ReviewListActivity reviewsOf(String code) {
        // Opens the list with the lounge name, its code and codeType 1 as extras.
        ReviewListActivity list = StandIns.open(ReviewListActivity.class, "resName", "Skyline Lounge", "code", code, "codeType", "1");
        // Waits for the first REVIEW_LIST request, then drains callbacks so the page's rows are
        // bound when the caller asserts.
        StandIns.pumpUntil("the first page", () -> StandIns.server().lastRequest(ApiUrls.REVIEW_LIST) != null);
        StandIns.pumpWhileCalled();
        return list;
    }

    /** The list row (or any child) showing a text. */
    private static View rowWith(ViewGroup parent, String text) {
        // A ListView holds only its laid-out rows as children, so a row scrolled out of view is
        // not found and the helper throws.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (StandIns.findText(parent.getChildAt(i), text) != null) {
                return parent.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static JSONObject review(int id) {
        // Reads the record straight from the server's store, so likes and replies can be checked
        // apart from the screen.
        return StandIns.server().store.find("reviews", "id", id);
    }

    /** Taps a view a second time, after the screens' one-second guard against double taps. */
    private static void tapAgain(View v) {
        StandIns.pump(1000);
        v.performClick();
    }

    /**
     * setText fires the field's text watchers as a typed change would, which the write screen's
     * Post button depends on.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void readsALoungesReviewsAndLikesOne() {
        StandIns.logIn("anna", "Warsaw#2024");
        ReviewListActivity list = reviewsOf("LHR-L1");

        assertNotNull(StandIns.findText("Great breakfast and the showers were spotless."));
        assertNotNull(StandIns.findText("2 Reviews"));
        assertNull("another lounge's review", StandIns.findText("Best pierogi"));
        View row = rowWith(list.findViewById(R.id.lv_sharing), "Busy at 7 am");
        assertEquals("0", ((TextView) row.findViewById(R.id.txtLikeCount)).getText().toString());

        row.findViewById(R.id.linearLike).performClick();
        // The store is checked first, then the count shown, since both change only after the like
        // request answers; 1001 is the logged-in user's id.
        StandIns.pumpUntil("the like", () -> review(7002).getJSONArray("likes").contains("1001"));
        // The row is looked up afresh on each poll instead of reusing row, so the check still
        // works if the list rebuilds its rows.
        StandIns.pumpUntil("the new count", () ->
                "1".equals(((TextView) rowWith(list.findViewById(R.id.lv_sharing), "Busy at 7 am").findViewById(R.id.txtLikeCount)).getText().toString()));
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        ReviewListActivity list = reviewsOf("LHR-L1");
        ListView lv = list.findViewById(R.id.lv_sharing);
        // Reads the ListView's private scroll listener by reflection, so the list's own paging
        // code runs without real scrolling.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(lv);
        // Reports every item as visible from position 0, so the listener sees the end of the list
        // reached before the idle events below.
        scroll.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());

        // Three idle events, each waiting for one more REVIEW_LIST request; with the first page
        // that gives the four requests checked below.
        for (int i = 0; i < 3; i++) {
            // Captured in a fresh local on each pass so the lambda can compare against the count
            // taken before this idle event.
            int before = StandIns.server().requests(ApiUrls.REVIEW_LIST).size();
            scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            StandIns.pumpUntil("the next page", () -> StandIns.server().requests(ApiUrls.REVIEW_LIST).size() > before);
            StandIns.pumpWhileCalled();
        }
        List<String> pages = new ArrayList<>();
        for (Req r : StandIns.server().requests(ApiUrls.REVIEW_LIST)) {
            pages.add(r.get("page"));
        }
        // Page 2 comes back empty: the list keeps asking for it (for reviews written since), never for page 3.
        assertEquals(List.of("1", "2", "2", "2"), pages);
        // The empty pages add nothing, so the list still holds the two reviews of page one.
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void reviewDetailShowsPhotosAndCommentsAndTakesAReply() {
        StandIns.logIn("anna", "Warsaw#2024");
        ReviewListActivity list = reviewsOf("LHR-L1");
        ListView lv = list.findViewById(R.id.lv_sharing);
        View row = rowWith(lv, "Great breakfast");
        // Clicks through the list's item-click path with the row's child index, as a user tap on
        // that row would.
        lv.performItemClick(row, lv.indexOfChild(row), 0);
        ReviewDetailActivity detail = (ReviewDetailActivity) StandIns.launchNext();
        StandIns.pumpUntil("the comments", () -> StandIns.findText("Agreed, lovely view too.") != null);
        StandIns.pumpWhileCalled();

        assertNotNull(StandIns.findText("Great breakfast and the showers were spotless."));
        // The detail asks for the like status of the opened review, 7001.
        assertEquals("7001", StandIns.server().lastRequest(ApiUrls.LIKE_STATUS).get("shareId"));
        assertNotNull(StandIns.findText("1 like"));
        GridView photos = detail.findViewById(R.id.gridView);
        assertEquals(2, photos.getAdapter().getCount());
        // Taps the second photo at position 1; the viewer labels it 2/2, counting from one.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        StandIns.pumpUntil("the big picture", () -> StandIns.findText("2/2") != null);
        // The close button is reached through the root view of the 2/2 counter text, which belongs
        // to the viewer.
        StandIns.findText("2/2").getRootView().findViewById(R.id.btn_close).performClick();

        // A reply of spaces goes out empty, and the stand-in keeps nothing.
        type(detail, R.id.edtReply, "   ");
        detail.findViewById(R.id.btnReply).performClick();
        StandIns.pumpUntil("the empty reply", () -> StandIns.server().lastRequest(ApiUrls.SHARE_REPLY) != null);
        StandIns.pumpWhileCalled();
        assertEquals("", StandIns.server().lastRequest(ApiUrls.SHARE_REPLY).get("content"));
        // One reply is what the review already held, so the blank reply added nothing.
        assertEquals(1, review(7001).getJSONArray("replies").size());
        assertEquals("Please write your comment first.", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.edtReply, "Thanks, I will try the showers next time.");
        // tapAgain waits out the one-second guard; an immediate second tap after the blank reply
        // would be ignored.
        tapAgain(detail.findViewById(R.id.btnReply));
        StandIns.pumpUntil("the new comment", () -> review(7001).getJSONArray("replies").size() == 2);
        // The new reply is appended at index 1, after the existing one, under the logged-in user's
        // id.
        assertEquals("1001", review(7001).getJSONArray("replies").getJSONObject(1).getString("userId"));
        StandIns.pumpUntil("the comment shown", () -> StandIns.findText(detail.findViewById(R.id.linearReply), "Thanks, I will try the showers") != null);
        assertNotNull(StandIns.findText("2 comments"));
    }

    @Test
    public void aLikeToggledTwiceReturnsToItsCount() {
        StandIns.logIn("anna", "Warsaw#2024");
        // Opened directly by shareId; the count starts at the one like that 7001 already holds.
        ReviewDetailActivity detail = StandIns.open(ReviewDetailActivity.class, "shareId", "7001", "resName", "Skyline Lounge");
        StandIns.pumpUntil("the review", () -> StandIns.findText("Great breakfast") != null);
        StandIns.pumpWhileCalled();
        TextView count = detail.findViewById(R.id.txtLikeCount);
        assertEquals("1", count.getText().toString());

        detail.findViewById(R.id.linearLike).performClick();
        // That existing like is the user's own, so the first tap removes it: the count drops from
        // 1 to 0 and the likes array empties.
        StandIns.pumpUntil("the like taken back", () -> "0".equals(count.getText().toString()));
        assertTrue(review(7001).getJSONArray("likes").isEmpty());
        tapAgain(detail.findViewById(R.id.linearLike));
        StandIns.pumpUntil("the like again", () -> "1".equals(count.getText().toString()));
        assertEquals(List.of("1001"), review(7001).getJSONArray("likes"));
    }

    @Test
    public void writesAReviewWithStarsAndAPhotoThatTheListThenShows() throws Exception {
        StandIns.logIn("anna", "Warsaw#2024");
        ReviewListActivity list = reviewsOf("LHR-L2");
        // LHR-L2 has no reviews yet, so the empty view shows and the new review becomes its only
        // one.
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_no_data).getVisibility());
        list.findViewById(R.id.btnEdit).performClick();
        // The list starts the writer for a result; the intent is kept so the result can be fed
        // back to the list below.
        Intent toWrite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WriteReviewActivity write = Robolectric.buildActivity(WriteReviewActivity.class, toWrite).setup().get();

        type(write, R.id.edtComment, "   ");
        // Post stays disabled while the comment is only spaces.
        assertFalse("spaces only", write.findViewById(R.id.btnPost).isEnabled());
        View stars = write.findViewById(R.id.ratingbar);
        // An ACTION_UP at x = 150dp, that is 150 times the density in pixels, on the rating bar
        // sets the stars; the stored score of 4 checked below comes from this touch.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150 * stars.getResources().getDisplayMetrics().density, 5, 0));
        type(write, R.id.edtComment, "Quiet corner by the windows, good coffee.");
        assertTrue(write.findViewById(R.id.btnPost).isEnabled());

        GridView grid = write.findViewById(R.id.gridView);
        // Tapping the first cell, the add cell of an empty grid, starts the photo picker for a
        // result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent toPicker = shadowOf(write).getNextStartedActivityForResult().intent;
        File photo = new File(write.getCacheDir(), "window.jpg");
        // Copies a project photo into the cache so the picker result points at a real file.
        Files.copy(new File(StandIns.server().store.projectDir, "stubs/server/data/photos/lhr-l1-runway.jpg").toPath(), photo.toPath());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", photo.getPath(), Uri.fromFile(photo)));
        // Delivers the picker's result by hand, with the chosen BaseMedia list under Boxing's
        // result extra.
        shadowOf(write).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        assertEquals("the photo and the add cell", 2, grid.getAdapter().getCount());

        write.findViewById(R.id.btnPost).performClick();
        StandIns.pumpUntil("the post", write::isFinishing);
        JSONArray stored = StandIns.server().store.table("reviews");
        // The new review is taken as the last record in the table.
        JSONObject mine = stored.getJSONObject(stored.size() - 1);
        assertEquals("LHR-L2", mine.getString("code"));
        assertEquals(4, mine.getIntValue("score"));
        assertEquals(1, mine.getJSONArray("picList").size());

        // The writer was built separately, so its result code is handed to the list by hand, with
        // no data.
        shadowOf(list).receiveResult(toWrite, shadowOf(write).getResultCode(), null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.linearThanks).getVisibility());
        assertNotNull(StandIns.findText("Thank you for your review!"));
        StandIns.pumpUntil("the new review in the list", () -> StandIns.findText(list.findViewById(R.id.lv_sharing), "Quiet corner") != null);
        assertEquals("1 Review", ((TextView) list.findViewById(R.id.txtCount)).getText().toString());
        GridView shown = rowWith(list.findViewById(R.id.lv_sharing), "Quiet corner").findViewById(R.id.gridView);
        assertEquals("its photo", 1, shown.getAdapter().getCount());
    }

    @Test
    public void viewsAllPhotosLikesOneAndReportsIt() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The photo grid is opened for MAD-D1 with codeType 2.
        AllPhotosActivity all = StandIns.open(AllPhotosActivity.class, "code", "MAD-D1", "codeType", "2");
        RecyclerView grid = all.findViewById(R.id.rv_img);
        // Waits for both the adapter item and its laid-out child, since the tap below needs the
        // view at index 0.
        StandIns.pumpUntil("the photos", () -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        PhotoDetailActivity photo = (PhotoDetailActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertNotNull(StandIns.findText("La tortilla, perfecta."));
        assertNotNull(StandIns.findText("0 like"));

        photo.findViewById(R.id.imgLike).performClick();
        StandIns.pumpUntil("the like", () -> StandIns.findText("1 like") != null);
        assertEquals("7005", StandIns.server().lastRequest(ApiUrls.SHARE_LIKE).get("id"));
        // The like icon's selected state must follow the like as well as the count text.
        assertTrue(photo.findViewById(R.id.imgLike).isSelected());

        photo.findViewById(R.id.imgMore).performClick();
        StandIns.findText("Report photo").performClick();
        ReportPhotoActivity report = (ReportPhotoActivity) StandIns.launchNext();
        report.findViewById(R.id.txtSend).performClick();
        // An empty report only shows a toast; the text is then typed and sent after the double-tap
        // guard.
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        type(report, R.id.edtContent, "This photo shows another restaurant.");
        tapAgain(report.findViewById(R.id.txtSend));
        StandIns.pumpUntil("the answer", () -> StandIns.findText("We will check this photo") != null);
        // The report is the first row of the reports table and ties photo 9003 to the typed text.
        JSONObject stored = StandIns.server().store.table("reports").getJSONObject(0);
        assertEquals("9003", stored.getString("picId"));
        assertEquals("This photo shows another restaurant.", stored.getString("content"));
    }
}
