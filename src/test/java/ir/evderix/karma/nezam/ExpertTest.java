/*
 * Walks a suggestion through expert review against the stub server. A user sends it, then the
 * expert account logs in, opens the waiting list and picks a result on the first form. Acceptance
 * leads to a scoring form and then the opinion form; referral and rejection go straight to the
 * opinion form. After saving, the suggestion leaves the waiting list and shows in the reviewed
 * list with its result, review text and history, and the sender's own list shows the outcome. Each
 * screen is built from the intent its predecessor started.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

public class ExpertTest extends AppTest {
    /** Ali sends a suggestion; the expert logs in and opens the waiting list behind the pro check. */
    private KarshenasiNashodeActivity waitingList(String title) throws Exception {
        logIn("ali", "1234");
        new SendTest().send(title);
        logIn("karshenas", "1234");
        // The pro flag is set after the expert's login and before the list screen is built.
        new NetConfig().setIsActiveProVersion("1");
        return open(KarshenasiNashodeActivity.class, new Intent());
    }

    private static List<String> rows(Activity screen) throws Exception {
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.SuggestionRecyclerview);
        // The adapter may still be null while the list loads, so it is checked before items are
        // counted.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return texts(rv);
    }

    /** Opens the first waiting suggestion and picks the given review result. */
    private static AddKarshenasi pickResult(KarshenasiNashodeActivity list, String result) throws Exception {
        rows(list);
        ((RecyclerView) list.findViewById(R.id.SuggestionRecyclerview)).getChildAt(0).performClick();
        final AddKarshenasi first = open(AddKarshenasi.class, startedOf(list, AddKarshenasi.class));
        final RadioGroup results = (RadioGroup) first.findViewById(R.id.rg);
        // The result buttons appear only once their names arrive, so the wait is for exactly
        // three.
        waitFor(() -> results.getChildCount() == 3);
        for (int i = 0; i < results.getChildCount(); i++) {
            // A null result equals no button text, so nothing is picked and the send button meets
            // an empty choice.
            if (((RadioButton) results.getChildAt(i)).getText().toString().equals(result)) {
                results.getChildAt(i).performClick();
            }
        }
        first.findViewById(R.id.btnsend1).performClick();
        return first;
    }

    private static Intent save(AddKarshenasi3 last, String opinion) throws Exception {
        ((EditText) last.findViewById(R.id.et_nazarekarshenasi)).setText(opinion);
        last.findViewById(R.id.butsend1).performClick();
        // Saving returns to the waiting list with IsSend "1"; startedOf skips any other screens
        // started in between.
        Intent next = startedOf(last, KarshenasiNashodeActivity.class);
        assertEquals("1", next.getStringExtra("IsSend"));
        return next;
    }

    @Test
    public void acceptedSuggestionIsScoredAndLeavesTheWaitingList() throws Exception {
        KarshenasiNashodeActivity list = waitingList("صرفه جویی برق");
        assertTrue(rows(list).contains("صرفه جویی برق"));

        final AddKarshenasi2 score = open(AddKarshenasi2.class, startedOf(pickResult(list, "پذیرش"), AddKarshenasi2.class));
        final LinearLayout items = (LinearLayout) score.findViewById(R.id.linBody);
        // Two scoring items are expected, each a LinearLayout whose child 1 is the value field.
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("نوآوری", texts(items).get(0));
        assertTrue(texts(items).contains("میزان صرفه جویی"));
        ((EditText) ((LinearLayout) items.getChildAt(0)).getChildAt(1)).setText("7");
        ((EditText) ((LinearLayout) items.getChildAt(1)).getChildAt(1)).setText("12");
        score.findViewById(R.id.butcalcscore).performClick();
        // Scores 7 and 12 sum to 19, which the button shows after ": ".
        waitFor(() -> ((Button) score.findViewById(R.id.butcalcscore)).getText().toString().endsWith(": 19"));
        // The score calculation ran with the user's token, and that token must appear in no log
        // line.
        assertTokenNotLogged();
        ((EditText) ((LinearLayout) items.getChildAt(1)).getChildAt(1)).setText("25");
        score.findViewById(R.id.butsend1).performClick();
        // A value of 25 in the second item is refused with a range toast and the form stays put,
        // where 12 is accepted.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("مقدار مجاز برای"));
        ((EditText) ((LinearLayout) items.getChildAt(1)).getChildAt(1)).setText("12");
        score.findViewById(R.id.butsend1).performClick();

        AddKarshenasi3 last = open(AddKarshenasi3.class, startedOf(score, AddKarshenasi3.class));
        // Cancelling the opinion form returns to a scoring form, where both values are entered
        // again before sending.
        last.findViewById(R.id.btncancle).performClick();
        AddKarshenasi2 again = open(AddKarshenasi2.class, startedOf(last, AddKarshenasi2.class));
        final LinearLayout againItems = (LinearLayout) again.findViewById(R.id.linBody);
        waitFor(() -> againItems.getChildCount() == 2);
        ((EditText) ((LinearLayout) againItems.getChildAt(0)).getChildAt(1)).setText("7");
        ((EditText) ((LinearLayout) againItems.getChildAt(1)).getChildAt(1)).setText("12");
        again.findViewById(R.id.butsend1).performClick();
        last = open(AddKarshenasi3.class, startedOf(again, AddKarshenasi3.class));
        // On the accepted path, the opinion form has no rejection-reason box in its layout at all.
        assertNull(last.findViewById(R.id.elateradbox));
        KarshenasiNashodeActivity after = open(KarshenasiNashodeActivity.class, save(last, "قابل اجرا"));
        // Once saved, the reviewed suggestion is gone from the waiting rows.
        assertEquals(Collections.emptyList(), rows(after));

        final KarshenasiShodeActivity reviewed = open(KarshenasiShodeActivity.class, new Intent());
        List<String> done = rows(reviewed);
        assertTrue(done.contains("صرفه جویی برق"));
        // The reviewed row shows both the title and the result name.
        assertTrue(done.contains("پذیرش"));
        RecyclerView rv = (RecyclerView) reviewed.findViewById(R.id.SuggestionRecyclerview);
        rv.getChildAt(0).findViewById(R.id.tvStatus).performClick();
        // Tapping the status opens a dialog with the opinion text saved above.
        assertEquals("قابل اجرا", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desstauts)).getText().toString());
        ((SearchView) reviewed.findViewById(R.id.search_suggestion)).setQuery("برق", false);
        assertTrue(rows(reviewed).contains("صرفه جویی برق"));
        ((SearchView) reviewed.findViewById(R.id.search_suggestion)).setQuery("آب", false);
        assertEquals(Collections.emptyList(), rows(reviewed));
        ((SearchView) reviewed.findViewById(R.id.search_suggestion)).setQuery("", false);
        // Clearing the query brings back the full list after the non-matching search emptied it.
        assertTrue(rows(reviewed).contains("صرفه جویی برق"));
        rv.getChildAt(0).findViewById(R.id.btnimgmenu).performClick();
        pickFromPopup("سابقه");
        Follow history = open(Follow.class, startedOf(reviewed, Follow.class));
        // The history screen shows the total of 19 worked out above.
        assertTrue(texts(history.findViewById(R.id.linbody)).toString().contains("امتیاز: 19"));

        logIn("ali", "1234");
        final SuggestionListActivity mine = open(SuggestionListActivity.class, new Intent().putExtra("IsSend", "1"));
        // Back as the sender, the sent list (IsSend "1") eventually shows the accepted status on
        // the card.
        waitFor(() -> SendTest.cards(mine).contains("پذیرفته شده"));
    }

    @Test
    public void reviewWithoutTextShowsAnEmptyText() throws Exception {
        logIn("ali", "1234");
        new SendTest().send("ایمنی انبار");
        // The review text goes out as JSON null, and the dialog must show an empty string rather
        // than the word null.
        expertRejects("null");
        logIn("karshenas", "1234");
        KarshenasiShodeActivity reviewed = open(KarshenasiShodeActivity.class, new Intent());
        rows(reviewed);
        ((RecyclerView) reviewed.findViewById(R.id.SuggestionRecyclerview)).getChildAt(0).findViewById(R.id.tvStatus).performClick();
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desstauts)).getText().toString());
    }

    @Test
    public void searchBeforeTheReviewedListLoadsFindsNothing() throws Exception {
        logIn("karshenas", "1234");
        // Stopping the server before the list opens means the reviewed list never loads, so the
        // search runs over an empty adapter and yields zero items without failing.
        server.stop();
        KarshenasiShodeActivity reviewed = open(KarshenasiShodeActivity.class, new Intent());
        ((SearchView) reviewed.findViewById(R.id.search_suggestion)).setQuery("برق", false);
        assertEquals(0, ((RecyclerView) reviewed.findViewById(R.id.SuggestionRecyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void resultDecidesTheForm() throws Exception {
        KarshenasiNashodeActivity list = waitingList("ایمنی انبار");
        // With no result picked, the first form stays open and only shows a toast.
        assertFalse(pickResult(list, null).isFinishing());
        assertEquals("لطفا یکی از موارد بالا را انتخاب کنید.", ShadowToast.getTextOfLatestToast());

        // Referral skips scoring: the next screen is the opinion form, again without the reason
        // box.
        Intent referred = started(pickResult(list, "ارجاع به کمیته"));
        assertEquals(AddKarshenasi3.class.getName(), referred.getComponent().getClassName());
        assertNull(open(AddKarshenasi3.class, referred).findViewById(R.id.elateradbox));

        final AddKarshenasi3 rejected = open(AddKarshenasi3.class, started(pickResult(list, "رد")));
        final Spinner reasons = (Spinner) rejected.findViewById(R.id.sp_elaterad);
        // The reason spinner fills only after the server answers; selection 1 is the second
        // reason, confirmed by its displayed name before saving.
        waitFor(() -> reasons.getSelectedView() != null);
        reasons.setSelection(1);
        waitFor(() -> ((TextView) reasons.getSelectedView().findViewById(R.id.cs_NAME)).getText().toString().equals("غیر قابل اجرا"));
        save(rejected, "امکان اجرا ندارد");

        logIn("ali", "1234");
        final SuggestionListActivity mine = open(SuggestionListActivity.class, new Intent().putExtra("IsSend", "1"));
        // The sender then sees the rejected status on the card.
        waitFor(() -> SendTest.cards(mine).contains("رد شده"));
    }
}
