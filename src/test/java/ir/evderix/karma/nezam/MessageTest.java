/*
 * Follows one server message through its life. MyService polling stores it in MobileMessage and
 * posts a notification that opens MessageActivity. The list shows it, opening it shows its text
 * and marks it read, and deleting it from the row's menu empties the table while an unrelated
 * draft suggestion survives. A second poll, after a suggestion is sent and rejected, must store
 * exactly one new message carrying the expert result. The same ServiceController is reused, so
 * both polls run on one service instance.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

public class MessageTest extends AppTest {
    /**
     * Waits until every adapter item has a laid-out child, so the texts returned cover the whole
     * list.
     */
    private static List<String> listed(MessageActivity screen) throws Exception {
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.GetLetterRecyclerview);
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        return texts(rv);
    }

    @Test
    public void serverMessageIsStoredNotifiedListedReadAndDeleted() throws Exception {
        logIn("ali", "1234");
        // A draft is saved first so the later delete can be shown to leave PreSuggestionClass
        // untouched.
        PreSuggestion draft = open(PreSuggestion.class, new Intent());
        ((EditText) draft.findViewById(R.id.txt_subject)).setText("پیش نویس");
        draft.findViewById(R.id.btnlineheaderpresuggestion).performClick();

        // Start id 1 is used for the first poll; the second poll below uses id 2 on the same
        // service.
        ServiceController<MyService> polling = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        final MyDataBaseHelper db = new MyDataBaseHelper(app());
        waitFor(() -> db.selectAll("MobileMessage").getCount() == 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("1 پیام جدید دارید.", shadowOf(posted).getContentTitle().toString());
        assertEquals(MessageActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        new NetConfig().setIsActiveProVersion("1");
        MessageActivity list = open(MessageActivity.class, new Intent());
        assertEquals("خوش آمدید", listed(list).get(0));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.GetLetterRecyclerview);
        rv.getChildAt(0).findViewById(R.id.presuggestioncardview).performClick();
        ShowMessageActivity shown = open(ShowMessageActivity.class, started(list));
        assertEquals("به سامانه پیشنهادات خوش آمدید.", ((TextView) shown.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("09:00", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        Cursor stored = db.selectAll("MobileMessage");
        stored.moveToNext();
        // Column 7 must read "true" once the message has been opened.
        assertEquals("true", stored.getString(7));

        rv.getChildAt(0).findViewById(R.id.presuggestionmenuitem).performClick();
        pickFromPopup("حذف");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click queued on the main looper before the table is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.selectAll("MobileMessage").getCount());
        assertEquals(1, db.selectAll("PreSuggestionClass").getCount());
        // The list is reopened from the intent the old list started for MessageActivity, and it
        // must now be empty.
        assertEquals(Collections.emptyList(), listed(open(MessageActivity.class, startedOf(list, MessageActivity.class))));

        new SendTest().send("صرفه جویی برق");
        expertRejects();
        polling.startCommand(0, 2);
        // Waits for any row, then requires exactly one, so a second stored message would fail the
        // test.
        waitFor(() -> db.selectAll("MobileMessage").getCount() > 0);
        stored = db.selectAll("MobileMessage");
        assertEquals(1, stored.getCount());
        stored.moveToNext();
        assertTrue(stored.getString(2).startsWith("نتیجه کارشناسی"));
        polling.destroy();
    }
}
