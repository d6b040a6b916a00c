/*
 * Checks first launch and organisation setup. The splash screen sends the user to SetIPActivity
 * when no organisation is stored. Picking the second organisation from the searchable spinner
 * stores its name, the stub server's URL and a "0" flag in ipSetting, then returns to the splash
 * screen. With the server stopped, the screen shows cvagain and refuses to save without a choice.
 */
package ir.evderix.karma.nezam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;

public class StartTest extends AppTest {
    @Test
    public void launcherWithoutOrganisationOpensPicker() {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        assertEquals(SetIPActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void pickingAnOrganisationStoresIt() throws Exception {
        final SetIPActivity screen = open(SetIPActivity.class, new Intent());
        final SearchableSpinner organs = (SearchableSpinner) screen.findViewById(R.id.sp_dabirkhanedaryaft);
        // The organisations load asynchronously, so both the adapter and a selected view must
        // exist before the count is checked.
        waitFor(() -> organs.getAdapter() != null && organs.getSelectedView() != null);
        assertEquals(2, organs.getAdapter().getCount());
        assertEquals("شرکت نمونه", organs.getAdapter().getItem(0));
        organs.setSelection(1);
        // Waits until the selected row's view shows the new organisation, so the save reads the
        // second item rather than the first.
        waitFor(() -> ((TextView) organs.getSelectedView().findViewById(R.id.cs_NAME)).getText().toString().equals("سازمان آزمایشی"));
        ((Button) screen.findViewById(R.id.btnsetip)).performClick();

        Cursor c = new MyDataBaseHelper(screen).selectAll("ipSetting");
        c.moveToNext();
        assertEquals("سازمان آزمایشی", c.getString(1));
        // Column 2 must hold the URL of the server this test runs against.
        assertEquals(server.url(), c.getString(2));
        assertEquals("0", c.getString(5));
        assertEquals(SplashActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void setWithoutAnOrganisationAsksForOne() throws Exception {
        server.stop();
        SetIPActivity screen = open(SetIPActivity.class, new Intent());
        // With the server stopped, the screen is expected to show cvagain, and saving is tried
        // only after that.
        waitFor(() -> screen.findViewById(R.id.cvagain).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnsetip).performClick();
        assertEquals("لطفا یک سازمان را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(screen));
    }
}
