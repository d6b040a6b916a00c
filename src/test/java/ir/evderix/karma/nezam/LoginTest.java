/*
 * Checks login and its side effects. A successful online login fills the USER, m_personregister,
 * JENSIAT, dynamicform and CustomPersonnel tables and leads to the dashboard, which starts
 * MyService. Wrong or empty credentials are refused with toasts, and a stored user can log in
 * again with networking and the stub server off. Without a stored organisation the login screen
 * sends the user to setup, and opening it deletes the app's own file from Downloads. Columns are
 * read by position, so the assertions depend on each table's column order.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class LoginTest extends AppTest {
    @Test
    public void loginStoresUserAndLookupsAndOpensDashboard() throws Exception {
        // logIn returns the intent the login screen started, and that intent is opened below as
        // the dashboard.
        Intent next = logIn("ali", "1234");
        MyDataBaseHelper db = new MyDataBaseHelper(app());
        Cursor user = db.selectAll("USER");
        user.moveToNext();
        assertEquals("ali", user.getString(1));
        // Column 3 only has to be non-empty, not a fixed value.
        assertTrue(user.getString(3).length() > 0);
        assertEquals("علی رضایی", user.getString(4));
        assertEquals("1002", user.getString(5));
        Cursor profile = db.selectAll("m_personregister");
        profile.moveToNext();
        assertEquals("رضایی", profile.getString(2));
        assertEquals(2, db.selectAll("JENSIAT").getCount());
        assertEquals(19, db.selectAll("dynamicform").getCount());
        waitFor(() -> db.selectAll("CustomPersonnel").getCount() == 2);
        // Waits until no shown dialog is still showing, so the dashboard is not opened while a
        // dialog from the login is still up.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        MainActivity dashboard = open(MainActivity.class, next);
        // The count label is polled rather than read at once; zero items are expected right after
        // login.
        waitFor(() -> ((TextView) dashboard.findViewById(R.id.tv_py1)).getText().toString().equals("ثبت شده: 0"));
        assertEquals("ir.evderix.karma.nezam.Classes.MyService", shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        pickOrganisation();
        LoginActivity login = open(LoginActivity.class, new Intent());
        assertEquals("شرکت نمونه", ((TextView) login.findViewById(R.id.txt_CoName)).getText().toString());
        assertEquals("نسخه:۹۷/۰۴/۰۵", ((TextView) login.findViewById(R.id.textView28)).getText().toString());
        // Pressed with both fields empty, which must produce the first refusal toast.
        login.findViewById(R.id.Loginbutton).performClick();
        assertEquals("نام کاربری و کلمه عبور را وارد نمایید.", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.txt_email)).setText("ali");
        ((TextView) login.findViewById(R.id.txt_pass)).setText("wrong");
        login.findViewById(R.id.Loginbutton).performClick();
        // The wrong-password answer arrives asynchronously, so the toast is polled instead of
        // asserted at once.
        waitFor(() -> "نام کاربری یا کلمه عبور نادرست است.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, started(login));
    }

    @Test
    public void storedUserLogsInOffline() throws Exception {
        logIn("ali", "1234");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Active, Wi-Fi and mobile network info are all cleared and the stub server is stopped, so
        // only the stored user can satisfy the next login.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        server.stop();
        Cursor user = new MyDataBaseHelper(app()).selectAll("USER");
        user.moveToNext();
        // The value stored in column 2 must not contain the plain password.
        assertFalse(user.getString(2).contains("1234"));
        // A fresh login screen where only the password is typed; the test expects the user name to
        // come from the stored user.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.txt_pass)).setText("1234");
        login.findViewById(R.id.Loginbutton).performClick();
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // A new screen is opened for the second attempt, so the intent started by the first one
        // does not mask the result.
        login = open(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.txt_pass)).setText("4321");
        login.findViewById(R.id.Loginbutton).performClick();
        assertEquals("نام کاربری یا کلمه عبور نادرست است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOrganisationOpensSetup() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // No organisation was picked in this test, so opening the screen must start SetIPActivity.
        assertEquals(SetIPActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsDownloadsAreDeleted() throws Exception {
        pickOrganisation();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs comes first because the Downloads folder may not exist yet in the test's external
        // storage.
        downloads.mkdirs();
        File mine = new File(downloads, "sgst12.pdf");
        mine.createNewFile();
        open(LoginActivity.class, new Intent());
        // The file must be gone once the screen has opened, while the Downloads folder itself is
        // kept.
        assertFalse(mine.exists());
        assertTrue(downloads.isDirectory());
    }
}
