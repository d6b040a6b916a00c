package ir.evderix.karma.nezam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.khaliliazar.nezam.R;
import nezam.stub.StubServer;

/** Base of the screen tests: a stub server on a free port of this machine, the directory setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty("nezam.directory", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The organisation picked as SetIPActivity stores it: the stub server's address. */
    protected void pickOrganisation() {
        if (new MyDataBaseHelper(app()).selectAll("ipSetting").getCount() > 0) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("Name", "شرکت نمونه");
        cv.put("Url", server.url());
        cv.put("Color", "1976D2");
        cv.put("Image", "sample.png");
        cv.put("IsActive", "0");
        cv.put("CustomerId", "1");
        new MyDataBaseHelper(app()).insertData("ipSetting", cv);
    }

    /** Logs in on the login screen as a user types, after whoever was logged in left, and returns the screen it opens. */
    protected Intent logIn(String username, String password) throws Exception {
        pickOrganisation();
        ContentValues loggedOut = new ContentValues();
        loggedOut.put("TOKEN", "");
        new MyDataBaseHelper(app()).getWritableDatabase().update("USER", loggedOut, null, null);
        final LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.txt_email)).setText(username);
        ((EditText) login.findViewById(R.id.txt_pass)).setText(password);
        login.findViewById(R.id.Loginbutton).performClick();
        return startedOf(login, MainActivity.class);
    }

    /** Waits for the screen of the given type to be started, passing over others. */
    protected static Intent startedOf(final Activity from, final Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = started(from); next != null; next = started(from)) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Calls the stub server as another device of the organisation does. */
    protected String call(String endpoint, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/api/Main/" + endpoint + "/").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The expert rejects the waiting suggestion from another device. */
    protected void expertRejects() throws Exception {
        expertRejects("\"تکراری\"");
    }

    /** The same, with the given review text as JSON. */
    protected void expertRejects(String text) throws Exception {
        String token = JsonParser.parseString(call("Login", "{\"username\":\"karshenas\",\"password\":\"1234\"}")).getAsJsonObject().get("token").getAsString();
        int review = JsonParser.parseString(call("GetKarshenasiNewSuggestion", "\"" + token + "\"")).getAsJsonArray().get(0).getAsJsonObject().get("KarshenasiId").getAsInt();
        call("SaveKarshenasi", "{\"KarshenasiId\":" + review + ",\"ExpertScrutinyId\":\"101\",\"ScrutinyDesc\":" + text + ",\"lst\":[]}");
    }

    /** The logged-in user's token appears in no log line. */
    protected static void assertTokenNotLogged() {
        Cursor user = new MyDataBaseHelper(app()).selectAll("USER");
        user.moveToNext();
        String token = user.getString(3);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The titles of the popup menu shown last. */
    protected static List<String> popupItems() {
        ListAdapter items = popupList().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Picks an item of the popup menu shown last, as a tap on it does. */
    protected static void pickFromPopup(String title) {
        ListView list = popupList();
        int position = popupItems().indexOf(title);
        assertTrue(title + " not in " + popupItems(), position >= 0);
        list.performItemClick(null, position, 0);
    }

    private static ListView popupList() {
        PopupWindow window = shadowOf((Application) app()).getLatestPopupWindow();
        return (ListView) find(window.getContentView(), ListView.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
