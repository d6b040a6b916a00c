/*
 * Home screen: it starts MyService, sets up the same drawer and bottom bar as the list screens,
 * and asks the server for statistics of the user's group, writing each figure into a labelled
 * TextView. Unlike the list screens, its drawer opens targets without finishing itself, so it
 * stays beneath them on the back stack. Only logout finishes it. The first USER row, read once
 * into c, supplies the header names, the review-group flag and the group id.
 */
package ir.evderix.karma.nezam;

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
import ir.evderix.karma.nezam.Classes.KeyValue;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.Statistics;
import ir.evderix.khaliliazar.nezam.R;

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
 * Dashboard that every screen returns to: the drawer and bottom bar of the list screens, the
 * message service, and the statistics of the user's secretariat.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    MyDataBaseHelper db;
    ApiService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new MyDataBaseHelper(this);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        // Called each time the dashboard is created. On a running service, startService only
        // delivers another start command.
        startService(new Intent(getApplication(), MyService.class));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        // First USER row: column 1 is the user name and column 4 the name. c stays in use below
        // for columns 6 and 7.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        ((TextView) header.findViewById(R.id.lblUserName)).setText(c.getString(1));
        ((TextView) header.findViewById(R.id.lblName)).setText(c.getString(4));
        ((LinearLayout) header.findViewById(R.id.drawerhead)).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        Menu menu = navigationView.getMenu();

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // The dashboard tab has no branch in the listener, since it is this screen. Other tabs
        // open their screen on top.
        bottomBar.setDefaultTab(R.id.tab_dashboard);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_presugestion) {
                    startActivity(new Intent(MainActivity.this, PreSuggestionList.class));
                } else if (tabId == R.id.tab_sugestion) {
                    startActivity(new Intent(MainActivity.this, SuggestionListActivity.class));
                } else if (tabId == R.id.tab_karshenasinashode) {
                    startActivity(new Intent(MainActivity.this, KarshenasiNashodeActivity.class));
                } else if (tabId == R.id.tab_mygroups) {
                    startActivity(new Intent(MainActivity.this, SuggesterGroupActivity.class));
                }
            }
        });
        // With the pro flag "0", the message and review groups are hidden and the plain tab set is
        // loaded. Otherwise the review tab set is loaded.
        if (NetConfig.getIsActiveProVersion().equals("0")) {
            menu.findItem(R.id.gp_message).setVisible(false);
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
            bottomBar.setItems(R.xml.bottombar_tabs);
        } else {
            bottomBar.setItems(R.xml.bottombar_karshenasi_tabs);
        }
        // A "0" in column 6 of the user row hides the review group even when the pro version is
        // active.
        if (c.getString(6).equals("0")) {
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
        }

        // Both headers go on every request made through this service.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };
        // The date pattern applies only to fields declared as Date in the parsed types.
        Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each allow up to 100 seconds before failure is called.
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
        service = new RestAdapter.Builder().setEndpoint(String.valueOf(NetConfig.getAddress()))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor)
                .build().create(ApiService.class);

        // Column 7 of the user row is sent as the value of the key "groupId".
        KeyValue groupId = new KeyValue();
        groupId.key = "groupId";
        groupId.value = c.getString(7);
        // Runs in the background, with callbacks on the main thread. Success fills eleven
        // TextViews: py1 to py5 by status, and pl1 to pl6 from five months ago up to this month,
        // as the labels say. Failure leaves the layout text and shows a toast.
        service.GetStatistics(groupId, new Callback<Statistics>() {
            @Override
            public void success(Statistics s, Response response) {
                show(R.id.tv_py1, "ثبت شده", s.py1);
                show(R.id.tv_py2, "در حال کارشناسی", s.py2);
                show(R.id.tv_py3, "پذیرفته شده", s.py3);
                show(R.id.tv_py4, "رد شده", s.py4);
                show(R.id.tv_py5, "درخواست بازبینی", s.py5);
                show(R.id.tv_pl1, "پنج ماه پیش", s.pl1);
                show(R.id.tv_pl2, "چهار ماه پیش", s.pl2);
                show(R.id.tv_pl3, "سه ماه پیش", s.pl3);
                show(R.id.tv_pl4, "دو ماه پیش", s.pl4);
                show(R.id.tv_pl5, "ماه پیش", s.pl5);
                show(R.id.tv_pl6, "این ماه", s.pl6);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(MainActivity.this, "آمار دریافت نشد.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins label and value with a colon: label "رد شده" and value "4" give "رد شده: 4". A null
     * value appears as "null", through string concatenation.
     */
    private void show(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + ": " + value);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a second back press leaves the dashboard.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Targets are opened without finish, so back returns here. No branch handles the dashboard
        // item, since that is this screen.
        if (id == R.id.nav_send) {
            startActivity(new Intent(this, SendActivity.class));
        } else if (id == R.id.nav_follow) {
            startActivity(new Intent(this, SuggestionListActivity.class));
        } else if (id == R.id.nav_exit) {
            // Logout stops the service and blanks TOKEN in the first USER row, found by its column
            // 0 id. Any exception there is ignored, then the dashboard finishes and the login
            // screen opens.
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
            startActivity(new Intent(this, PreSuggestion.class));
        } else if (id == R.id.nav_listpresuggestion) {
            startActivity(new Intent(this, PreSuggestionList.class));
        } else if (id == R.id.nav_Karshenasishhode) {
            startActivity(new Intent(this, KarshenasiShodeActivity.class));
        } else if (id == R.id.nav_KarshenasiNashhode) {
            startActivity(new Intent(this, KarshenasiNashodeActivity.class));
        } else if (id == R.id.nav_messagelist) {
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (id == R.id.nav_group) {
            startActivity(new Intent(this, SuggesterGroupActivity.class));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the chosen item as selected.
        return true;
    }
}
