/*
 * Walks a suggestion through rejection and a review request. While the suggestion is under review,
 * its menu offers only show and history. Once the expert rejects it and the list is reloaded, a
 * freshly opened list's menu offers the review request. The review screen refuses a blank
 * description, then sends and returns to the list with a success message shown as a toast, and a
 * reload shows the new status.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.evderix.khaliliazar.nezam.R;

public class ReviewTest extends AppTest {
    @Test
    public void rejectedSuggestionCanBeSentBackForReview() throws Exception {
        logIn("ali", "1234");
        final SuggestionListActivity list = new SendTest().send("صرفه جویی برق");
        waitFor(() -> SendTest.cards(list).contains("در حال کارشناسی"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.SuggestionRecyclerview);
        rv.getChildAt(0).findViewById(R.id.btnimgmenu).performClick();
        assertEquals(Arrays.asList("نمایش", "سابقه"), popupItems());

        expertRejects();
        // The rejected status is expected only after this reload.
        shadowOf(list).clickMenuItem(R.id.action_reload);
        waitFor(() -> SendTest.cards(list).contains("رد شده"));
        SuggestionListActivity cached = open(SuggestionListActivity.class, new Intent());
        // Called for its wait alone: it holds until every card is laid out, so child 0 exists on
        // the next line.
        SendTest.cards(cached);
        ((RecyclerView) cached.findViewById(R.id.SuggestionRecyclerview)).getChildAt(0).findViewById(R.id.btnimgmenu).performClick();
        pickFromPopup("درخواست بازبینی");
        final ReviewActivity review = open(ReviewActivity.class, started(cached));

        review.findViewById(R.id.btnSendCheck).performClick();
        assertEquals("توضیحات را وارد نمایید.", ((EditText) review.findViewById(R.id.txt_description)).getError().toString());
        assertNull(started(review));

        ((EditText) review.findViewById(R.id.txt_description)).setText("کارشناسی دوباره لازم است");
        review.findViewById(R.id.chhozori).performClick();
        review.findViewById(R.id.btnSendCheck).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(review)) != null);
        // The message travels as the msg extra, and the list opened from this intent must show it
        // as a toast.
        assertEquals("درخواست ارزیابی مجدد شما با موفقیت ارسال شد.", next[0].getStringExtra("msg"));
        final SuggestionListActivity after = open(SuggestionListActivity.class, next[0]);
        assertEquals("درخواست ارزیابی مجدد شما با موفقیت ارسال شد.", ShadowToast.getTextOfLatestToast());
        shadowOf(after).clickMenuItem(R.id.action_reload);
        waitFor(() -> SendTest.cards(after).contains("درخواست بازبینی"));
    }
}
