/*
 * Tests the three-screen suggestion send flow and supplies helpers that other tests reuse. send
 * walks SendActivity, Send2Activity and Send3Activity with fixed problem and solution texts,
 * confirms the dialog that reports the server's number and opens the resulting
 * SuggestionListActivity. savedDialog finds that dialog, and cards reads a fully laid-out
 * suggestion list. The tests cover a send with an improvement item and a group in copy, refusals
 * for missing required fields, how the second screen follows dynamicform and the chosen type, and
 * a reordered dynamicform with an empty SuggestContext table. Each screen is opened from the
 * intent the previous one started.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class SendTest extends AppTest {
    static EditText text(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Sends a suggestion through the three send screens and returns the list screen it ends on. */
    SuggestionListActivity send(String title) throws Exception {
        SendActivity first = open(SendActivity.class, new Intent());
        text(first, R.id.txt_subject).setText(title);
        first.findViewById(R.id.sendbutton1).performClick();
        final Send2Activity second = open(Send2Activity.class, started(first));
        // Later screens fill their spinners asynchronously, so each send button is pressed only
        // after a selection exists.
        waitFor(() -> ((Spinner) second.findViewById(R.id.sp_zamine)).getSelectedView() != null);
        text(second, R.id.txt_moshkel).setText("مصرف برق زیاد است");
        text(second, R.id.txt_rahehal).setText("لامپ کم مصرف");
        second.findViewById(R.id.sendbutton2).performClick();
        final Send3Activity third = open(Send3Activity.class, started(second));
        waitFor(() -> ((Spinner) third.findViewById(R.id.sp_Suggester)).getSelectedView() != null);
        third.findViewById(R.id.sendbutton3).performClick();
        // The save answer arrives asynchronously. After the positive button is pressed, the code
        // waits for the dialog to close before it reads the started intent.
        waitFor(() -> savedDialog() != null);
        savedDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> savedDialog() == null);
        Intent next = started(third);
        // Checked before the list opens, because the list is built from this same intent.
        assertEquals("1", next.getStringExtra("IsSend"));
        return open(SuggestionListActivity.class, next);
    }

    /** The dialog that tells the number the server gave, while it shows. */
    static android.support.v7.app.AlertDialog savedDialog() {
        // Scans every dialog shown so far and returns the first one that is still showing, is a
        // support AlertDialog and has a message starting with the saved-number prefix. It returns
        // null when none matches, which callers use to wait both for the dialog to appear and for
        // it to go away.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof android.support.v7.app.AlertDialog
                    && savedMessage((android.support.v7.app.AlertDialog) dialog).startsWith("پیشنهاد شما با شماره")) {
                return (android.support.v7.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    static String savedMessage(android.support.v7.app.AlertDialog dialog) {
        // Reads the dialog's standard android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static List<String> cards(final SuggestionListActivity list) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.SuggestionRecyclerview);
        // Waits for the adapter and for one laid-out child per item, so texts sees every card.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return texts(rv);
    }

    @Test
    public void sentSuggestionIsListedWithItsImprovementItems() throws Exception {
        logIn("ali", "1234");
        // Inserts a group row with SuggestersGroupID 7 straight into SuggestersGroup, so
        // Addmygroups has a group to add.
        ContentValues group = new ContentValues();
        group.put("SuggestersGroupID", "7");
        group.put("Name", "گروه انرژی");
        new MyDataBaseHelper(app()).insertData("SuggestersGroup", group);
        SendActivity first = open(SendActivity.class, new Intent());
        text(first, R.id.txt_subject).setText("صرفه جویی برق");
        first.findViewById(R.id.sendbutton1).performClick();
        final Send2Activity second = open(Send2Activity.class, started(first));
        final RecyclerView items = (RecyclerView) second.findViewById(R.id.lst_mavared);
        // Two improvement items are expected, and the second one's check box is ticked.
        waitFor(() -> items.getAdapter() != null && items.getChildCount() == 2);
        ((CheckBox) items.getChildAt(1).findViewById(R.id.chk_mavared)).performClick();
        text(second, R.id.txt_moshkel).setText("مصرف برق زیاد است");
        text(second, R.id.txt_rahehal).setText("لامپ کم مصرف");
        second.findViewById(R.id.sendbutton2).performClick();
        final Send3Activity third = open(Send3Activity.class, started(second));
        waitFor(() -> ((Spinner) third.findViewById(R.id.sp_Suggester)).getSelectedView() != null);
        ((Spinner) third.findViewById(R.id.sp_Suggester)).setSelection(0);
        // AddSuggester and Addmygroups are called directly with a null view, after selection 0 was
        // set. Adding the groups must leave the recipient list as it was and put the group only in
        // the copy list.
        third.AddSuggester(null);
        List<String> suggester = texts(third.findViewById(R.id.ReciveList));
        third.Addmygroups(null);
        assertEquals(suggester, texts(third.findViewById(R.id.ReciveList)));
        assertEquals(Arrays.asList("گروه انرژی"), texts(third.findViewById(R.id.ReciveCopyList)));
        third.findViewById(R.id.sendbutton3).performClick();
        waitFor(() -> savedDialog() != null);
        assertEquals("پیشنهاد شما با شماره 1001 ثبت شد.", savedMessage(savedDialog()));
        savedDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SuggestionListActivity list = open(SuggestionListActivity.class, started(third));

        List<String> shown = cards(list);
        assertTrue(shown.toString(), shown.contains("صرفه جویی برق"));
        assertTrue(shown.contains("در حال کارشناسی"));
        MyDataBaseHelper db = new MyDataBaseHelper(app());
        // Only the ticked item is stored: one SuggestionsMavared row with its title in column 1.
        assertEquals(1, db.selectAll("SuggestionsMavared").getCount());
        android.database.Cursor item = db.selectAll("SuggestionsMavared");
        item.moveToNext();
        assertEquals("افزایش درآمد", item.getString(1));
        // Two SuggestionsUser rows are expected for this send.
        assertEquals(2, db.selectAll("SuggestionsUser").getCount());
        assertTokenNotLogged();
    }

    @Test
    public void requiredFieldLeftEmptyStopsTheSend() throws Exception {
        logIn("ali", "1234");
        SendActivity first = open(SendActivity.class, new Intent());
        // Pressed with an empty title: the field error must appear and no next screen may start.
        first.findViewById(R.id.sendbutton1).performClick();
        assertEquals("لطفا عنوان پیشنهاد را وارد نمایید.", text(first, R.id.txt_subject).getError().toString());
        assertNull(started(first));
        text(first, R.id.txt_subject).setText("عنوان");
        first.findViewById(R.id.sendbutton1).performClick();
        final Send2Activity second = open(Send2Activity.class, started(first));
        waitFor(() -> ((Spinner) second.findViewById(R.id.sp_zamine)).getSelectedView() != null);
        text(second, R.id.txt_moshkel).setText("مشکل");
        // Only the problem text is filled, so the missing solution must stop the second screen.
        second.findViewById(R.id.sendbutton2).performClick();
        assertEquals("لطفا شرح راه حل پیشنهادی را وارد نمایید.", text(second, R.id.txt_rahehal).getError().toString());
        assertNull(started(second));
    }

    @Test
    public void formFollowsTheDynamicFieldsAndTheSuggestionType() throws Exception {
        logIn("ali", "1234");
        SendActivity first = open(SendActivity.class, new Intent());
        text(first, R.id.txt_subject).setText("عنوان");
        first.findViewById(R.id.sendbutton1).performClick();
        final Send2Activity second = open(Send2Activity.class, started(first));
        final Spinner type = (Spinner) second.findViewById(R.id.sp_asarbakhshi);
        waitFor(() -> type.getSelectedView() != null);
        // These texts and visibilities are the expected defaults for the first suggestion type.
        assertEquals("شرح راه حل پیشنهادی", ((TextView) second.findViewById(R.id.tv_rahehal)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_moshkel_r).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_mahdodemakani_r).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.mohasebemizanbox).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.baravordsarfejoiibox).getVisibility());

        // Choosing type index 1 must cut the improvement items to one and hide
        // baravordsarfejoiibox.
        type.setSelection(1);
        final RecyclerView items = (RecyclerView) second.findViewById(R.id.lst_mavared);
        waitFor(() -> items.getAdapter().getItemCount() == 1 && items.getChildCount() == 1);
        // subList(1, 2) takes the second text read from the list, which must equal the one
        // expected title.
        assertEquals(Arrays.asList("رضایت مشتری"), texts(items).subList(1, 2));
        assertEquals(View.GONE, second.findViewById(R.id.baravordsarfejoiibox).getVisibility());
    }

    @Test
    public void lastFormRowCountsAndAnEmptyContextListIsRefused() throws Exception {
        logIn("ali", "1234");
        SQLiteDatabase db = new MyDataBaseHelper(app()).getWritableDatabase();
        // The Title row is moved to the end of dynamicform and every SuggestContext row is deleted
        // before the first screen opens, so the title check must still find its row when that row
        // is last.
        moveFormRowLast(db, "Title");
        db.delete("SuggestContext", null, null);
        SendActivity first = open(SendActivity.class, new Intent());
        first.findViewById(R.id.sendbutton1).performClick();
        assertEquals("لطفا عنوان پیشنهاد را وارد نمایید.", text(first, R.id.txt_subject).getError().toString());
        text(first, R.id.txt_subject).setText("عنوان");
        first.findViewById(R.id.sendbutton1).performClick();
        // The Solution row is moved after the first screen has finished but before the second
        // opens, so the second screen reads the reordered table.
        moveFormRowLast(db, "Solution");
        Send2Activity second = open(Send2Activity.class, started(first));
        waitFor(() -> ((Spinner) second.findViewById(R.id.sp_asarbakhshi)).getSelectedView() != null);
        assertEquals("شرح راه حل پیشنهادی", ((TextView) second.findViewById(R.id.tv_rahehal)).getText().toString());
        second.findViewById(R.id.sendbutton2).performClick();
        // Problem and solution are left blank, yet the expected toast is the one asking for a
        // context, which follows from the emptied SuggestContext table.
        assertEquals("لطفا زمینه پیشنهاد را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        assertNull(started(second));
    }

    private static void moveFormRowLast(SQLiteDatabase db, String name) {
        // Copies the named row as a new row; the copy holds the largest ID when each insert takes
        // the next higher ID.
        db.execSQL("INSERT INTO dynamicform (Name, AbstractName, Visible, Required) SELECT Name, AbstractName, Visible, Required FROM dynamicform WHERE Name = ?", new Object[] {name});
        // Then deletes every row of that name below the table's largest ID, leaving only the copy.
        // For a name that is not present, neither statement changes anything.
        db.delete("dynamicform", "Name = ? AND ID < (SELECT MAX(ID) FROM dynamicform)", new String[] {name});
    }
}
