// The start: runs the stub server on this machine and opens the app's launcher under Robolectric
// (the app's host here) against it, then prints what the first screen shows.
// mvn -q test -Dtest=StartApp -Dtests.quiet=false
package nezam.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SpinnerAdapter;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.evderix.karma.nezam.SplashActivity;
import ir.evderix.khaliliazar.nezam.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        System.setProperty("nezam.directory", server.start(0));
        System.out.println("stub server on " + server.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        SearchableSpinner organs = (SearchableSpinner) screen.findViewById(R.id.sp_dabirkhanedaryaft);
        for (long end = System.currentTimeMillis() + 10000; organs.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        SpinnerAdapter list = organs.getAdapter();
        System.out.println("organisations to pick from:");
        for (int i = 0; list != null && i < list.getCount(); i++) {
            System.out.println("  " + list.getItem(i));
        }
        server.stop();
    }
}
