/*
 * Lists the suggestions waiting for the user's review, either from a local cache table or from the
 * server through fetch. onCreate builds the toolbar, drawer, bottom bar and a Retrofit ApiService,
 * then calls either fetch or show(cached()). fetch replaces the table with the server list and
 * passes that list to show, which also keeps it in temp1, the list the search box filters. Drawer
 * choices finish this screen before opening their target. Logout stops MyService and blanks the
 * stored token.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.KarshenasiNashode_adapter;
import ir.evderix.karma.nezam.Classes.KarshenasiNewClass;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The expert's suggestions waiting for review. Rows are cached in KarshenasiNewClass; they are
 * fetched again when the cache is empty, when IsSend is "1" and on reload. The search filters the
 * shown list by title.
 */
public class KarshenasiNashodeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    MyDataBaseHelper db;
    RecyclerView recyclerView;
    ApiService service;
    /**
     * The list last handed to show. The search filters this list, not the database, so results
     * match the last fetch or cache load. It starts empty, so a search typed before loading finds
     * nothing.
     */
    List<KarshenasiNewClass> temp1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_karshenasi_nashode);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        db = new MyDataBaseHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.SuggestionRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        SearchView search = (SearchView) findViewById(R.id.search_suggestion);
        search.setIconifiedByDefault(false);
        search.setQueryHint("جستجو موضوع");
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling, because
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change builds a new adapter from the matches. contains is case-sensitive,
                // and an empty query matches every title, which brings back the whole list.
                List<KarshenasiNewClass> found = new ArrayList<>();
                for (KarshenasiNewClass k : temp1) {
                    if (k.Title.contains(newText)) {
                        found.add(k);
                    }
                }
                recyclerView.setAdapter(new KarshenasiNashode_adapter(found, KarshenasiNashodeActivity.this));
                return false;
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        // Uses the first USER row: column 1 for the user name and column 4 for the name. The same
        // cursor is read again below for column 6.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        ((TextView) header.findViewById(R.id.lblUserName)).setText(c.getString(1));
        ((TextView) header.findViewById(R.id.lblName)).setText(c.getString(4));
        ((LinearLayout) header.findViewById(R.id.drawerhead)).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        Menu menu = navigationView.getMenu();

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Other tabs start their screen on top of this one without finishing it. This screen's own
        // tab has no branch.
        bottomBar.setDefaultTab(R.id.tab_karshenasinashode);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_dashboard) {
                    startActivity(new Intent(KarshenasiNashodeActivity.this, MainActivity.class));
                } else if (tabId == R.id.tab_presugestion) {
                    startActivity(new Intent(KarshenasiNashodeActivity.this, PreSuggestionList.class));
                } else if (tabId == R.id.tab_sugestion) {
                    startActivity(new Intent(KarshenasiNashodeActivity.this, SuggestionListActivity.class));
                } else if (tabId == R.id.tab_mygroups) {
                    startActivity(new Intent(KarshenasiNashodeActivity.this, SuggesterGroupActivity.class));
                }
            }
        });
        // With the pro flag "0", the message and review drawer groups are hidden and the plain tab
        // set is loaded. Otherwise the review tab set is loaded.
        if (NetConfig.getIsActiveProVersion().equals("0")) {
            menu.findItem(R.id.gp_message).setVisible(false);
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
            bottomBar.setItems(R.xml.bottombar_tabs);
        } else {
            bottomBar.setItems(R.xml.bottombar_karshenasi_tabs);
        }
        // A "0" in column 6 of the user row hides the review group even in the pro version.
        if (c.getString(6).equals("0")) {
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
        }

        // Both headers are added to every request this service sends.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };
        // The date pattern only affects fields declared as Date. String fields such as Date and
        // Mohlat here are copied as they are.
        Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each wait up to 100 seconds before the call fails.
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
        service = new RestAdapter.Builder().setEndpoint(String.valueOf(NetConfig.getAddress()))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor)
                .build().create(ApiService.class);

        String isSend = getIntent().getStringExtra("IsSend");
        // A fetch is forced when the caller passes IsSend "1" or the cache table is empty. For
        // example, opening from the bottom bar with no extra and 3 cached rows shows the cache.
        // Comparing from the literal side keeps a missing extra (null) from throwing.
        if ("1".equals(isSend) || db.selectAll("KarshenasiNewClass").getCount() == 0) {
            fetch();
        } else {
            show(cached());
        }
    }

    /**
     * Setting temp1 together with the adapter keeps the search filtering exactly what is on
     * screen.
     */
    private void show(List<KarshenasiNewClass> list) {
        temp1 = list;
        recyclerView.setAdapter(new KarshenasiNashode_adapter(list, this));
    }

    /** Rebuilds the rows from the cache by column position. */
    private List<KarshenasiNewClass> cached() {
        List<KarshenasiNewClass> list = new ArrayList<>();
        Cursor cursor = db.selectAll("KarshenasiNewClass");
        while (cursor.moveToNext()) {
            KarshenasiNewClass k = new KarshenasiNewClass();
            k.KarshenasiId = Integer.parseInt(cursor.getString(1));
            k.SuggestionId = cursor.getString(2);
            k.Date = cursor.getString(3);
            k.Title = cursor.getString(4);
            k.AssignDate = cursor.getString(5);
            k.Iteration = Integer.parseInt(cursor.getString(6));
            k.IsImportant = Boolean.parseBoolean(cursor.getString(7));
            k.Mohlat = cursor.getString(8);
            list.add(k);
        }
        cursor.close();
        return list;
    }

    /** Fetches the waiting list and replaces the cache with it. */
    private void fetch() {
        // The dialog cannot be cancelled, so it blocks input until one of the two callbacks
        // dismisses it.
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        Cursor c1 = db.selectAll("USER");
        c1.moveToNext();
        // Column 3 of the first USER row is the request argument. Retrofit runs the call in the
        // background and delivers success or failure on the main thread, so both callbacks can
        // touch views.
        service.GetKarshenasiNewSuggestion(c1.getString(3), new Callback<List<KarshenasiNewClass>>() {
            @Override
            public void success(List<KarshenasiNewClass> list, Response response) {
                // The table is emptied before inserting, so afterwards it holds exactly the server
                // list. An empty list leaves the table empty, so the next onCreate fetches again.
                // On failure the old cache stays as it was.
                db.deleteAllData("KarshenasiNewClass");
                for (KarshenasiNewClass k : list) {
                    ContentValues cv = new ContentValues();
                    cv.put("KarshenasiId", k.KarshenasiId);
                    cv.put("SuggestionId", k.SuggestionId);
                    cv.put("Date", k.Date);
                    cv.put("Title", k.Title);
                    cv.put("AssignDate", k.AssignDate);
                    cv.put("Iteration", k.Iteration);
                    // Stored as the text "true" or "false" so that cached() can parse it back with
                    // parseBoolean.
                    cv.put("IsImportant", String.valueOf(k.IsImportant));
                    cv.put("Mohlat", k.Mohlat);
                    db.insertData("KarshenasiNewClass", cv);
                }
                show(list);
                Dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Dialog.dismiss();
                Toast.makeText(KarshenasiNashodeActivity.this, "خطا در دریافت اطلاعات.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reload always goes to the server, whatever is in the cache.
        if (item.getItemId() == R.id.action_reload) {
            fetch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a second back press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each target finishes this screen first, so it does not stay on the back stack. This
        // screen's own drawer item has no branch.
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
            // Logout stops the service, then writes an empty TOKEN into the first USER row, found
            // by its column 0 id. Any exception in that step is ignored, and the login screen
            // opens either way.
            Context context = getApplication();
            context.stopService(new Intent(context, MyService.class));
            try {
                Cursor us = db.selectAll("USER");
                us.moveToNext();
                ContentValues cv = new ContentValues();
                cv.put("TOKEN", "");
                db.updateData("USER", cv, us.getString(0));
            } catch (Exception ex) {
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
            finish();
            startActivity(new Intent(this, KarshenasiShodeActivity.class));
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
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the chosen item as selected.
        return true;
    }
}
