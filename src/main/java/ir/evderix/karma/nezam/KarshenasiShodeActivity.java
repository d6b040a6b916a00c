/*
 * Shows a list of suggestions that have been reviewed by experts, on a screen with a navigation
 * drawer and a title search box. On first open it reads the list from the local KarshenasiClass
 * table if that table has rows; otherwise it fetches the list over Retrofit with the token stored
 * in the USER table, saves it to the table and shows it. The reload menu item repeats the fetch.
 * temp1 holds the full list from whichever source ran last, and the search box filters that list
 * without touching the database or the network. Drawer items finish this screen before opening
 * another one.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.KarshenasiClass;
import ir.evderix.karma.nezam.Classes.KarshenasiShode_adapter;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class KarshenasiShodeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Base URL for the REST adapter, read from NetConfig in onCreate before the adapter is built.
     */
    public String Address = "";
    String msg = "";
    MyDataBaseHelper db;
    RecyclerView recyclerView;
    ApiService service;
    SearchView search;
    /**
     * The unfiltered list that search filters. It starts empty, so text typed before the cache or
     * the fetch has filled it matches nothing.
     */
    List<KarshenasiClass> temp1 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_karshenasi_shode);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        search = (SearchView) findViewById(R.id.search_suggestion);
        setupSearchView();
        // Filtering runs on every keystroke rather than on submit. Returning false leaves the
        // SearchView's default handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchGetMessage(newText);

                return false;
            }
        });
        // If there are no extras, getExtras() returns null and the call throws. The catch then
        // leaves msg empty and no toast is shown.
        try {
            msg = getIntent().getExtras().getString("msg");
            Toast.makeText(KarshenasiShodeActivity.this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception x) {
            msg = "";
        }
        db = new MyDataBaseHelper(this);
        Address = NetConfig.getAddress();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The colour code from NetConfig has no leading "#", so one is added. For example,
            // "1E88E5" becomes "#1E88E5" for Color.parseColor.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        }
        recyclerView = (RecyclerView) findViewById(R.id.SuggestionRecyclerview);
        // Adds both headers to every request this adapter sends, including each
        // GetKarshenasiAllSuggestion call below.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Date fields must arrive as ISO-style text with milliseconds and a literal Z, for example
        // 2000-01-01T10:20:30.000Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Both the connect and read timeouts allow up to 100 seconds, so a slow server keeps the
        // non-cancelable progress dialog on screen that long.
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);

        // LogLevel.NONE keeps the token in the request bodies out of the log.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(String.valueOf(Address)).setClient(new OkClient(okHttpClient)).setConverter(new GsonConverter(gson)).setLogLevel(RestAdapter.LogLevel.NONE).setRequestInterceptor(requestInterceptor).build();
        service = restAdapter.create(ApiService.class);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView tvUserName = (TextView) header.findViewById(R.id.lblUserName);
        TextView tvName = (TextView) header.findViewById(R.id.lblName);
        // Only the first USER row is read. Column 1 fills the user-name label, column 4 the name
        // label, and column 6 decides below whether the karshenasi group is visible.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        tvUserName.setText(c.getString(1));
        tvName.setText(c.getString(4));
        Menu menu = navigationView.getMenu();
        MenuItem target = menu.findItem(R.id.gp_karshenasi);
        MenuItem target2 = menu.findItem(R.id.gp_message);
        // The two checks combine. A non-pro build hides both groups. In a pro build, the
        // karshenasi group still stays hidden when the user's column 6 is "0", so it shows only
        // when neither value is "0".
        if (NetConfig.getIsActiveProVersion().equals("0")) {
            target2.setVisible(false);
            target.setVisible(false);
        }
        if (c.getString(6).equals("0"))
            target.setVisible(false);
        c.close();
        LinearLayout drawerhead = (LinearLayout) header.findViewById(R.id.drawerhead);
        drawerhead.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));


        // The dialog cannot be cancelled, so every path must dismiss it: the cached branch, the
        // success callback and the failure callback each do.
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        // A non-empty cache is shown as is, with no network call. Fresher data arrives only
        // through the reload menu item or when the table is empty.
        if (DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "KarshenasiClass") > 0) {
            temp1 = GetAllData("KarshenasiClass");
            KarshenasiShode_adapter adapter = new KarshenasiShode_adapter(temp1, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            Dialog.dismiss();
        } else {
            Cursor c1 = db.selectAll("USER");
            c1.moveToNext();
            // Column 3 of the first USER row is sent as the token. The exit item in the drawer
            // sets the TOKEN column to an empty string.
            String token = c1.getString(3);
            c1.close();
            service.GetKarshenasiAllSuggestion(token, new retrofit.Callback<List<KarshenasiClass>>() {
                @Override
                public void success(List<KarshenasiClass> KarshenasiClass, Response response) {
                    // The table is cleared before the rows are inserted, so each successful fetch
                    // replaces the cached rows instead of adding to them.
                    db.deleteAllData("KarshenasiClass");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < KarshenasiClass.size(); i++) {
                        // A new ContentValues for each row keeps one insert's values separate from
                        // the next. Each row gets the same fourteen columns that GetAllData later
                        // reads back by index.
                        cv = new ContentValues();
                        cv.put("KarshenasiId", KarshenasiClass.get(i).KarshenasiId);
                        cv.put("SuggestionCode", KarshenasiClass.get(i).SuggestionCode);
                        cv.put("SuggestionDate", KarshenasiClass.get(i).SuggestionDate);
                        cv.put("ExpertPersonnelCode", KarshenasiClass.get(i).ExpertPersonnelCode);
                        cv.put("ExpertName", KarshenasiClass.get(i).ExpertName);
                        cv.put("AssignDate", KarshenasiClass.get(i).AssignDate);
                        cv.put("ReturnDate", KarshenasiClass.get(i).ReturnDate);
                        cv.put("ExpertScrutinyId", KarshenasiClass.get(i).ExpertScrutinyId);
                        cv.put("ExpertScrutinyDes", KarshenasiClass.get(i).ExpertScrutinyDes);
                        cv.put("ScrutinyDesc", KarshenasiClass.get(i).ScrutinyDesc);
                        cv.put("Accept", KarshenasiClass.get(i).Accept);
                        cv.put("Score", KarshenasiClass.get(i).Score);
                        cv.put("Iteration", KarshenasiClass.get(i).Iteration);
                        cv.put("SuggestionTitle", KarshenasiClass.get(i).SuggestionTitle);
                        db.insertData("KarshenasiClass", cv);
                    }
                    // temp1 is pointed at the fetched list so that later searches filter the new
                    // data.
                    temp1 = KarshenasiClass;
                    KarshenasiShode_adapter adapter = new KarshenasiShode_adapter(KarshenasiClass, KarshenasiShodeActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Dialog.dismiss();
                    // Only an exact match with this Gson message, raised when the server sends a
                    // JSON object where a list is expected, sends the user back to login. Any
                    // other failure only closes the dialog and leaves the list empty.
                    String ErrorEx = "com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                    if (ErrorEx.equals(error.getMessage())) {
                        Toast.makeText(KarshenasiShodeActivity.this, "لطفا دوباره وارد نرم افزار شوید." , Toast.LENGTH_LONG).show();
                        // This screen is finished before LoginActivity starts, so Back from login
                        // does not return here.
                        finish();
                        startActivity(new Intent(KarshenasiShodeActivity.this, LoginActivity.class));
                    }
                }
            });

        }

    }

    /**
     * Rebuilds the objects from the cursor by column position, from index 1 to 14; index 0 is
     * never read. The order must match the insert order above. An empty table gives an empty list,
     * because moveToFirst returns false.
     */
    public List<KarshenasiClass> GetAllData(String TableName) {
        List<KarshenasiClass> labels = new ArrayList<KarshenasiClass>();
        Cursor cursor = db.selectAll(TableName);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                KarshenasiClass ms = new KarshenasiClass();
                // Columns 1, 8 and 13 go through Integer.parseInt, so a non-numeric or null value
                // in any of them throws NumberFormatException and stops the whole load.
                ms.KarshenasiId = Integer.parseInt(cursor.getString(1));
                ms.SuggestionCode = cursor.getString(2);
                ms.SuggestionDate = cursor.getString(3);
                ms.ExpertPersonnelCode = String.valueOf(cursor.getString(4));
                ms.ExpertName = cursor.getString(5);
                ms.AssignDate = cursor.getString(6);
                ms.ReturnDate = cursor.getString(7);
                ms.ExpertScrutinyId = Integer.parseInt(cursor.getString(8));
                ms.ExpertScrutinyDes = cursor.getString(9);
                ms.ScrutinyDesc = cursor.getString(10);
                ms.Accept = cursor.getString(11);
                ms.Score = cursor.getString(12);
                ms.Iteration = Integer.parseInt(cursor.getString(13));
                ms.SuggestionTitle = cursor.getString(14);
                labels.add(ms);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }
    private void setupSearchView() {
        // With iconified-by-default off, the search field stays expanded and is not collapsed to
        // an icon.
        search.setIconifiedByDefault(false);
        search.setSubmitButtonEnabled(false);
        search.setQueryHint("جستجو موضوع");
    }
    /**
     * Filters temp1 by title locally with no network call; an empty query shows all of it.
     */
    public void searchGetMessage(String newText) {
        List<KarshenasiClass> temp = new ArrayList<KarshenasiClass>();
        // String.contains is case-sensitive and matches any substring. For example, the query "ab"
        // keeps the title "xabc" but not "xAbc".
        for (KarshenasiClass d : temp1) {
            if (d.SuggestionTitle.contains(newText))
                temp.add(d);
        }
        // A new adapter and layout manager are attached on every keystroke. The list shown is
        // always a new list built from temp1, and temp1 itself is never changed here.
        KarshenasiShode_adapter adapter = new KarshenasiShode_adapter(temp, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter.UpdateUi(temp);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets Persian as the JVM default locale and as the base context's resource locale on
        // every resume. This affects resources and formatting looked up after this point.
        String languageToLoad = "fa"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its configured fonts
        // to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The first Back press closes an open drawer. Only when the drawer is closed does Back
        // leave the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        // Reload always refetches, replaces the cached table and resets temp1, the same way
        // onCreate does when the cache is empty.
        if (item.getItemId() == R.id.action_reload) {
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();
            // The token is read again from the first USER row on each reload, so a token stored
            // after onCreate ran is used here.
            Cursor c1 = db.selectAll("USER");
            c1.moveToNext();
            String token = c1.getString(3);
            c1.close();
            service.GetKarshenasiAllSuggestion(token, new retrofit.Callback<List<KarshenasiClass>>() {
                @Override
                public void success(List<KarshenasiClass> KarshenasiClass, Response response) {
                    db.deleteAllData("KarshenasiClass");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < KarshenasiClass.size(); i++) {
                        cv = new ContentValues();
                        cv.put("KarshenasiId", KarshenasiClass.get(i).KarshenasiId);
                        cv.put("SuggestionCode", KarshenasiClass.get(i).SuggestionCode);
                        cv.put("SuggestionDate", KarshenasiClass.get(i).SuggestionDate);
                        cv.put("ExpertPersonnelCode", KarshenasiClass.get(i).ExpertPersonnelCode);
                        cv.put("ExpertName", KarshenasiClass.get(i).ExpertName);
                        cv.put("AssignDate", KarshenasiClass.get(i).AssignDate);
                        cv.put("ReturnDate", KarshenasiClass.get(i).ReturnDate);
                        cv.put("ExpertScrutinyId", KarshenasiClass.get(i).ExpertScrutinyId);
                        cv.put("ExpertScrutinyDes", KarshenasiClass.get(i).ExpertScrutinyDes);
                        cv.put("ScrutinyDesc", KarshenasiClass.get(i).ScrutinyDesc);
                        cv.put("Accept", KarshenasiClass.get(i).Accept);
                        cv.put("Score", KarshenasiClass.get(i).Score);
                        cv.put("Iteration", KarshenasiClass.get(i).Iteration);
                        cv.put("SuggestionTitle", KarshenasiClass.get(i).SuggestionTitle);
                        db.insertData("KarshenasiClass", cv);
                    }
                    temp1 = KarshenasiClass;
                    KarshenasiShode_adapter adapter = new KarshenasiShode_adapter(KarshenasiClass, KarshenasiShodeActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Dialog.dismiss();
                    String ErrorEx = "com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                    // The same exact-message check as in onCreate: only that parse error sends the
                    // user to login, and other errors just close the dialog.
                    if (ErrorEx.equals(error.getMessage())) {
                        Toast.makeText(KarshenasiShodeActivity.this, "لطفا دوباره وارد نرم افزار شوید." , Toast.LENGTH_LONG).show();
                        finish();
                        startActivity(new Intent(KarshenasiShodeActivity.this, LoginActivity.class));
                    }
                }
            });

            return true;
        }
        // Items other than reload fall through to the default handling, which includes the drawer
        // toggle's home button.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every navigation branch calls finish() before startActivity, so this screen does not
        // stay on the back stack under the one it opens.
        if (id == R.id.nav_dashborad) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.nav_send) {
            finish();
            startActivity(new Intent(this, SendActivity.class));
        } else if (id == R.id.nav_follow) {
            finish();
            startActivity(new Intent(this, SuggestionListActivity.class));

        } else if (id == R.id.nav_exit) {

            // The service is stopped through the application context, so stopping it does not
            // depend on this activity, which finishes right after.
            Context context = getApplication();
            Intent intent = new Intent(context, MyService.class);
            context.stopService(intent);
            try {
                // Column 0 of the first USER row is passed to updateData as the row id. Clearing
                // TOKEN means the next fetch sends an empty token. Any exception here is
                // swallowed, so logout still goes on to the login screen.
                Cursor us = db.selectAll("USER");
                us.moveToNext();
                String usid = us.getString(0);
                us.close();
                ContentValues cv = new ContentValues();
                cv.put("TOKEN", "");
                db.updateData("USER", cv, usid);
            } catch (Exception x) {
            }
            finish();
            startActivity(new Intent(this, LoginActivity.class));

        } else if (id == R.id.nav_Savepresuggestion) {
            finish();
            startActivity(new Intent(this, PreSuggestion.class));

        } else if (id == R.id.nav_listpresuggestion) {
            finish();
            startActivity(new Intent(this, PreSuggestionList.class));

        } else if (id == R.id.nav_Karshenasishhode) {
            // Picking this same screen restarts it. onCreate runs again and, if the table has
            // rows, shows the cached list without a fetch.
            finish();
            startActivity(new Intent(this, KarshenasiShodeActivity.class));

        } else if (id == R.id.nav_KarshenasiNashhode) {
            finish();
            startActivity(new Intent(this, KarshenasiNashodeActivity.class));

        } else if (id == R.id.nav_messagelist) {
            finish();
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.nav_profile) {
            finish();
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (id == R.id.nav_group) {
            finish();
            startActivity(new Intent(this, SuggesterGroupActivity.class));
        }


        // The drawer is also closed for ids that match no branch. Returning true marks the item as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
