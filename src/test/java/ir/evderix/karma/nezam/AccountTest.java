/*
 * Exercises the account screens against the stub server that AppTest starts: the profile form's
 * locked fields and save, the three outcomes of a password change, the exit menu item, and the
 * Persian/ASCII digit conversions. Each scenario first logs in through the real login screen. It
 * then checks both what is shown and what lands in the local database.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ir.evderix.karma.nezam.Classes.FormatHelper;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class AccountTest extends AppTest {
    private static EditText field(UserInfoActivity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void profileLocksFieldsAndSavesChanges() throws Exception {
        logIn("ali", "1234");
        final UserInfoActivity profile = open(UserInfoActivity.class, new Intent());
        assertEquals("علی", field(profile, R.id.et_name).getText().toString());
        // The name is already filled when the screen opens, but the lock may come later, so it is
        // polled while the looper runs; once it holds, family is disabled and mobile stays
        // editable.
        waitFor(() -> !field(profile, R.id.et_name).isEnabled());
        assertFalse(field(profile, R.id.et_family).isEnabled());
        assertTrue(field(profile, R.id.et_mob).isEnabled());

        field(profile, R.id.et_mob).setText("09351112233");
        profile.findViewById(R.id.btnSaveUserInfo).performClick();
        waitFor(() -> "اطلاعات شما با موفقیت ذخیره شد.".equals(ShadowToast.getTextOfLatestToast()));
        // After the save reply, column 4 of the first m_personregister row holds the new mobile
        // number.
        Cursor stored = new MyDataBaseHelper(app()).selectAll("m_personregister");
        stored.moveToNext();
        assertEquals("09351112233", stored.getString(4));
    }

    @Test
    public void passwordChangeChecksOldAndRepeatedPassword() throws Exception {
        logIn("ali", "1234");
        UserInfoActivity profile = open(UserInfoActivity.class, new Intent());
        field(profile, R.id.et_oldpass).setText("1234");
        field(profile, R.id.et_newpass).setText("abcd");
        field(profile, R.id.et_newpassconfirm).setText("abce");
        profile.findViewById(R.id.btnChangePass).performClick();
        // The mismatch is asserted straight after the click with no waitFor, so this check happens
        // on the device before any request.
        assertEquals("کلمه عبور و تایید کلمه عبور یکسان نیست.", ShadowToast.getTextOfLatestToast());

        field(profile, R.id.et_oldpass).setText("9999");
        field(profile, R.id.et_newpassconfirm).setText("abcd");
        profile.findViewById(R.id.btnChangePass).performClick();
        // A wrong current password is rejected only after the server answers, hence the wait.
        waitFor(() -> "کلمه عبور فعلی نادرست است.".equals(ShadowToast.getTextOfLatestToast()));

        field(profile, R.id.et_oldpass).setText("1234");
        profile.findViewById(R.id.btnChangePass).performClick();
        waitFor(() -> "کلمه عبور شما با موفقیت تغییر کرد.".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login with the new password reaching MainActivity shows the change took effect
        // at the server.
        assertEquals(MainActivity.class.getName(), logIn("ali", "abcd").getComponent().getClassName());
    }

    @Test
    public void exitBlanksTokenStopsServiceAndOpensLogin() throws Exception {
        logIn("ali", "1234");
        SuggesterGroupActivity screen = open(SuggesterGroupActivity.class, new Intent());
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        Cursor user = new MyDataBaseHelper(app()).selectAll("USER");
        user.moveToNext();
        // Column 3 of USER is the token; exit blanks it and keeps the row.
        assertEquals("", user.getString(3));
        assertEquals("ir.evderix.karma.nezam.Classes.MyService",
                shadowOf((Application) app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void digitConversionsAreInverse() {
        // Only the ten digits change, and "/" and "x" pass through both ways, so each conversion
        // undoes the other.
        assertEquals("۰۱۲۳۴۵۶۷۸۹/x", FormatHelper.toPersianNumber("0123456789/x"));
        assertEquals("0123456789/x", new LoginActivity().Persian2EnglishDigit("۰۱۲۳۴۵۶۷۸۹/x"));
    }
}
