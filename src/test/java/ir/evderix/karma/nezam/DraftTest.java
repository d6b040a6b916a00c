/*
 * Covers local drafts. Two drafts are saved from the editor, filtered with the list's search view,
 * one is edited, and one is deleted through the card menu and its confirmation dialog. The
 * remaining draft is turned into a suggestion, which opens the send form pre-filled. A separate
 * case hides the problem field through the dynamicform table. Saving, deleting and converting each
 * start another activity, which the test opens from the intent the previous screen started.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class DraftTest extends AppTest {
    /**
     * Saving from the editor starts the draft list, so the list is built from that started intent
     * rather than a fresh one.
     */
    private PreSuggestionList saveDraft(String title, String problem) {
        PreSuggestion draft = open(PreSuggestion.class, new Intent());
        ((EditText) draft.findViewById(R.id.txt_subject)).setText(title);
        ((EditText) draft.findViewById(R.id.txt_moshkel)).setText(problem);
        draft.findViewById(R.id.btnlineheaderpresuggestion).performClick();
        return open(PreSuggestionList.class, started(draft));
    }

    private static List<String> titles(PreSuggestionList list) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.GetLetterRecyclerview);
        // Waits until the RecyclerView has a laid-out child for every adapter item, so the texts
        // read next cover the whole list.
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        return texts(rv);
    }

    @Test
    public void draftsAreSavedEditedFilteredDeletedAndSent() throws Exception {
        logIn("ali", "1234");
        saveDraft("پیش نویس اول", "مشکل اول");
        PreSuggestionList list = saveDraft("پیش نویس دوم", "مشکل دوم");
        // Drafts are listed in save order, and the equal lists also show that each card's only
        // visible text is its title.
        assertEquals(Arrays.asList("پیش نویس اول", "پیش نویس دوم"), titles(list));

        ((SearchView) list.findViewById(R.id.search_presuggestion)).setQuery("دوم", false);
        assertEquals(Collections.singletonList("پیش نویس دوم"), titles(list));

        RecyclerView rv = (RecyclerView) list.findViewById(R.id.GetLetterRecyclerview);
        // With the filter on, child 0 is the second draft, so tapping its card opens the editor on
        // that draft.
        rv.getChildAt(0).findViewById(R.id.presuggestioncardview).performClick();
        PreSuggestion edit = open(PreSuggestion.class, started(list));
        EditText problem = (EditText) edit.findViewById(R.id.txt_moshkel);
        assertEquals("مشکل دوم", problem.getText().toString());
        problem.setText("مشکل دوم، ویرایش شده");
        edit.findViewById(R.id.btnlineheaderpresuggestion).performClick();
        list = open(PreSuggestionList.class, started(edit));
        android.database.Cursor stored = new MyDataBaseHelper(app()).selectAll("PreSuggestionClass");
        // The last stored row's column 2 carries the edited problem text.
        stored.moveToLast();
        assertEquals("مشکل دوم، ویرایش شده", stored.getString(2));

        rv = (RecyclerView) list.findViewById(R.id.GetLetterRecyclerview);
        // Called only to wait for layout, so that child 0 exists before its menu button is tapped.
        titles(list);
        // The reopened list has no filter, so child 0 here is the first draft.
        rv.getChildAt(0).findViewById(R.id.presuggestionmenuitem).performClick();
        pickFromPopup("حذف");
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, which starts a new list; that list is opened
        // from the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        list = open(PreSuggestionList.class, started(list));
        assertEquals(Collections.singletonList("پیش نویس دوم"), titles(list));

        rv = (RecyclerView) list.findViewById(R.id.GetLetterRecyclerview);
        rv.getChildAt(0).findViewById(R.id.presuggestionmenuitem).performClick();
        // Converting opens the send form with the draft's title as its subject.
        pickFromPopup("تبدیل به پیشنهاد");
        SendActivity send = open(SendActivity.class, started(list));
        assertEquals("پیش نویس دوم", ((EditText) send.findViewById(R.id.txt_subject)).getText().toString());
    }

    @Test
    public void hiddenProblemFieldIsHidden() throws Exception {
        logIn("ali", "1234");
        ContentValues hidden = new ContentValues();
        hidden.put("Visible", "false");
        // Setting Visible to "false" on the CurrentProblem row makes the editor remove the problem
        // box entirely (GONE, not INVISIBLE).
        new MyDataBaseHelper(app()).getWritableDatabase().update("dynamicform", hidden, "Name = ?", new String[] {"CurrentProblem"});
        PreSuggestion draft = open(PreSuggestion.class, new Intent());
        assertEquals(View.GONE, draft.findViewById(R.id.moshkelbox).getVisibility());
    }
}
