/*
 * Drives group creation end to end: after logging in it opens the group list, follows its add
 * button to the add-group screen, and checks that saving is refused first for a blank name and
 * then for an empty member list. It then adds one member, saves, and opens the list from the
 * intent the save started to check that the new group appears. Each asynchronous step is awaited
 * with waitFor before its result is read.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class GroupTest extends AppTest {
    @Test
    public void createdGroupIsListed() throws Exception {
        logIn("ali", "1234");
        // Waits for the two personnel rows the login is expected to store before the add screen is
        // opened.
        waitFor(() -> new MyDataBaseHelper(app()).selectAll("CustomPersonnel").getCount() == 2);
        SuggesterGroupActivity groups = open(SuggesterGroupActivity.class, new Intent());
        // The list screen must not navigate anywhere on its own before its button is pressed.
        assertNull(started(groups));
        groups.findViewById(R.id.fab).performClick();
        final AddGroupActivity add = open(AddGroupActivity.class, started(groups));
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("لطفا نام گروه را وارد کنید.", ((EditText) add.findViewById(R.id.et_name)).getError().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("گروه انرژی");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("لطفا حداقل یک نفر را به اعضای گروه اضافه کنید.", ShadowToast.getTextOfLatestToast());

        final Spinner people = (Spinner) add.findViewById(R.id.sp_Suggester);
        waitFor(() -> people.getSelectedView() != null);
        add.findViewById(R.id.btnAddSuggester).performClick();
        add.findViewById(R.id.btnSave).performClick();
        // A one-element array lets the lambda hand back the intent it found, since a lambda may
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(add)) != null);

        SuggesterGroupActivity listed = open(SuggesterGroupActivity.class, next[0]);
        assertNull(started(listed));
        final RecyclerView list = (RecyclerView) listed.findViewById(R.id.SuggestionGroupRecyclerview);
        // Both the item count and the child count must be 1, so the row is laid out before its
        // view is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("گروه انرژی", ((TextView) list.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());
        assertTokenNotLogged();
    }
}
