/*
 * Sends two suggestions and checks the list screen. The search query narrows the cards, and the
 * first card opens ShowSuggestionActivity with the subject, context, solution and suggester. The
 * card's history menu item opens Follow, which shows the status and a no-history line. A second
 * test stops the server before the list loads and expects a search to leave the adapter with no
 * items.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import ir.evderix.khaliliazar.nezam.R;

public class SuggestionListTest extends AppTest {
    @Test
    public void listFiltersAndOpensShowAndHistory() throws Exception {
        logIn("ali", "1234");
        SendTest sender = new SendTest();
        sender.send("صرفه جویی برق");
        // The list screen from the second send is the one kept, and it must show both suggestions.
        final SuggestionListActivity list = sender.send("ایمنی انبار");

        waitFor(() -> SendTest.cards(list).containsAll(Arrays.asList("صرفه جویی برق", "ایمنی انبار")));
        ((SearchView) list.findViewById(R.id.search_suggestion)).setQuery("انبار", false);
        // The query was set without submitting it (false), and the filtered cards are read
        // straight after.
        List<String> filtered = SendTest.cards(list);
        assertFalse(filtered.contains("صرفه جویی برق"));
        assertTrue(filtered.contains("ایمنی انبار"));

        RecyclerView rv = (RecyclerView) list.findViewById(R.id.SuggestionRecyclerview);
        // After filtering, child 0 is the card that matches the query.
        rv.getChildAt(0).findViewById(R.id.GetSuggestionList).performClick();
        Intent show = started(list);
        ShowSuggestionActivity shown = open(ShowSuggestionActivity.class, show);
        List<String> details = texts(shown.findViewById(R.id.linbody));
        assertEquals("ایمنی انبار", details.get(0));
        assertTrue(details.contains("زمینه: تولید"));
        assertTrue(details.contains("راه حل پیشنهادی: لامپ کم مصرف"));
        assertTrue(details.contains("پیشنهاد دهندگان: علی رضایی"));

        rv.getChildAt(0).findViewById(R.id.btnimgmenu).performClick();
        assertEquals(Arrays.asList("نمایش", "سابقه"), popupItems());
        pickFromPopup("سابقه");
        Follow history = open(Follow.class, started(list));
        List<String> rounds = texts(history.findViewById(R.id.linbody));
        assertEquals(Arrays.asList("ایمنی انبار", "وضعیت: در حال کارشناسی", "سابقه کارشناسی برای این پیشنهاد ثبت نشده است."), rounds);
    }

    @Test
    public void searchBeforeTheListLoadsFindsNothing() throws Exception {
        logIn("ali", "1234");
        server.stop();
        SuggestionListActivity list = open(SuggestionListActivity.class, new Intent());
        ((SearchView) list.findViewById(R.id.search_suggestion)).setQuery("انبار", false);
        // The adapter is expected to exist even though no data arrived.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.SuggestionRecyclerview)).getAdapter().getItemCount());
    }
}
