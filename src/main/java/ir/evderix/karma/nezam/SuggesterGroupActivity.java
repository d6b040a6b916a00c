/*
 * Shows the user's suggester groups in a RecyclerView, backed by the local SQLite table
 * "SuggestersGroup", and refreshes that table from the server through a Retrofit service. onCreate
 * builds the REST service, wires the drawer, bottom bar and header from the first USER row, then
 * either binds the cached rows via GetAllData or calls RefreshGroup when the table is empty.
 * RefreshGroup posts the stored token, replaces every cached row with the server's list and
 * rebinds the adapter. The reload menu item also triggers RefreshGroup. The service field must be
 * set before any RefreshGroup call, which is why onCreate builds it first.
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
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import ir.evderix.karma.nezam.Classes.BaseModel;
import ir.evderix.karma.nezam.Classes.BaseModelUpdater;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.SuggestersGroup;
import ir.evderix.karma.nezam.Classes.SuggestionGroup_adapter;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
 * Holds the database helper, REST service and list view that onCreate sets up and that GetAllData
 * and RefreshGroup use later.
 */
public class SuggesterGroupActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    MyDataBaseHelper db;
    /**
     * Holds the list read from the cache by GetAllData when onCreate binds cached rows;
     * RefreshGroup binds its server list directly and does not update this field.
     */
    List<SuggestersGroup> temp1;
    ApiService service;
    /**
     * Base URL for the REST adapter, copied from NetConfig at the start of onCreate.
     */
    public String Address="";
    /**
     * Order matters here: the service is built before the extras check and the cache check,
     * because both may call RefreshGroup, which uses the service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_suggester_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new MyDataBaseHelper(this);
        Address = NetConfig.getAddress();
        ActionBar actionBar = getSupportActionBar();
        // The colour from NetConfig is stored without the leading '#', so one is prefixed;
        // Color.parseColor throws IllegalArgumentException if the result is not a valid colour
        // string.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        recyclerView = (RecyclerView) findViewById(R.id.SuggestionGroupRecyclerview);

        // Runs on every request made through this adapter, so each call asks for JSON and carries
        // the gzip header.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };


        // T and Z are quoted literals in this pattern, so a trailing Z is matched as a plain
        // character and not parsed as a time zone.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read timeouts are each 100 seconds, so a slow server keeps the progress
        // dialog up that long before failure runs.
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .build();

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
        // moveToNext on a fresh cursor moves to the first USER row; if the table is empty, the
        // getString calls throw. The cursor stays open until column 6 is read further down.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        tvUserName.setText(c.getString(1));
        tvName.setText(c.getString(4));

        Menu menu = navigationView.getMenu();
        MenuItem target = menu.findItem(R.id.gp_karshenasi);
        MenuItem target2 = menu.findItem(R.id.gp_message);
        final BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        // A value of "0" hides both drawer items and loads the basic tab set; any other value
        // keeps them and loads the larger tab set.
        if(NetConfig.getIsActiveProVersion().equals("0"))
        {
            target2.setVisible(false);
            target.setVisible(false);
            bottomBar.setItems(R.xml.bottombar_tabs);

        }else {
            bottomBar.setItems(R.xml.bottombar_karshenasi_tabs);
        }


        bottomBar.setDefaultTab(R.id.tab_mygroups);

        // tab_mygroups, the default tab, has no branch, so selecting it does nothing and the user
        // stays on this screen.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                if (tabId == R.id.tab_dashboard) {
                    startActivity(new Intent(SuggesterGroupActivity.this, MainActivity.class));
                } else if (tabId == R.id.tab_presugestion) {
                    startActivity(new Intent(SuggesterGroupActivity.this, PreSuggestionList.class));
                } else if (tabId == R.id.tab_sugestion) {
                    startActivity(new Intent(SuggesterGroupActivity.this, SuggestionListActivity.class));
                } else if (tabId == R.id.tab_karshenasinashode) {
                    startActivity(new Intent(SuggesterGroupActivity.this, KarshenasiNashodeActivity.class));
                }
            }

        });
        // Even in the pro version, a "0" in column 6 of the user row hides the gp_karshenasi item
        // again.
        if (c.getString(6).equals("0")) {
            target.setVisible(false);
        }
        c.close();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuggesterGroupActivity.this, AddGroupActivity.class));
            }
        });
        LinearLayout drawerhead = (LinearLayout) header.findViewById(R.id.drawerhead);
        drawerhead.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        // With no extras, getExtras returns null, so getString throws NullPointerException, the
        // catch swallows it, and RefreshGroup is skipped; the returned string itself is never
        // used.
        try{
            // Refresh only when the activity was started with extras
            Bundle bundle = getIntent().getExtras();
            bundle.getString("Send");
            RefreshGroup();
        }catch (Exception e){

        }
        // Example: with 0 cached rows, the server is queried; with 5 rows, those 5 are shown and
        // no request is made. If extras already triggered a refresh, its callback later replaces
        // this adapter.
        if (DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "SuggestersGroup") >0) {
            // The dialog is shown and dismissed within this same synchronous block, because the
            // read is local.
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();
            temp1 = GetAllData("SuggestersGroup");
            SuggestionGroup_adapter adapter = new SuggestionGroup_adapter(temp1, SuggesterGroupActivity.this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            Dialog.dismiss();
        }
        else {
            RefreshGroup();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_reload is handled here; it re-fetches from the server without clearing the
        // list first.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_reload) {
            RefreshGroup();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each matched item finishes this activity before starting the target; nav_group starts a new
     * copy of this activity, so onCreate runs again. Unmatched ids only close the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_dashborad) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, MainActivity.class));
        } else if (id == R.id.nav_send) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, SendActivity.class));

        } else if (id == R.id.nav_follow) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, SuggestionListActivity.class));

        } else if (id == R.id.nav_exit) {
            // Logout stops MyService, blanks the TOKEN of the first USER row (column 0 gives its
            // id), and opens LoginActivity even if the database update threw.
            Context ctx=getApplication();
            Intent intent = new Intent(ctx, MyService.class);
            ctx.stopService(intent);
            try{
                Cursor us = db.selectAll("USER");
                us.moveToNext();
                String usid = us.getString(0);
                us.close();
                ContentValues cv = new ContentValues();
                cv.put("TOKEN", "");
                db.updateData("USER", cv, usid);
            }catch (Exception e){

            }

            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, LoginActivity.class));
        } else if (id == R.id.nav_Savepresuggestion) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, PreSuggestion.class));

        } else if (id == R.id.nav_listpresuggestion) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, PreSuggestionList.class));

        }else if (id == R.id.nav_Karshenasishhode) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, KarshenasiShodeActivity.class));

        }else if (id == R.id.nav_KarshenasiNashhode) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, KarshenasiNashodeActivity.class));

        }
        else if (id == R.id.nav_messagelist) {
            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, MessageActivity.class));

        }else if (id == R.id.nav_profile) {

            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, UserInfoActivity.class));

        }else if (id == R.id.nav_group) {

            finish();
            startActivity(new Intent(SuggesterGroupActivity.this, SuggesterGroupActivity.class));

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Maps each row to a SuggestersGroup: column 1 becomes the integer id, column 2 the name and
     * column 3 the owner; column 0 is not read. An empty table gives an empty list, and a
     * non-numeric id throws NumberFormatException.
     */
    public List<SuggestersGroup> GetAllData(String TableName) {
        List<SuggestersGroup> labels = new ArrayList<SuggestersGroup>();
        Cursor cursor = db.selectAll(TableName);
        if (cursor.moveToFirst()) {
            do {
                SuggestersGroup ms =new SuggestersGroup();
                ms.Name=cursor.getString(2);
                ms.OwnerID=cursor.getString(3);
                ms.SuggestersGroupID=Integer.parseInt(cursor.getString(1));
                labels.add(ms);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    @Override
    public void onResume() {
        // Forces the "fa" locale on every resume, both as the JVM default and in the base
        // context's resources, so formatting and resources stay in that language.
        super.onResume();
        String languageToLoad  = "fa"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Fetches the groups from the server and mirrors them into the local table and the list view;
     * the dialog is not cancelable, so the screen stays blocked until success or failure dismisses
     * it.
     */
    public void RefreshGroup(){
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        Cursor c1=db.selectAll("USER");
        c1.moveToNext();
        // Column 3 of the first USER row holds the token that authenticates the request; it is
        // blanked on logout.
        String token=c1.getString(3);
        c1.close();
        final BaseModelUpdater bmu=new BaseModelUpdater();
        bmu.token=token;
        // The coding value is fixed and sent unchanged on every refresh.
        bmu.coding="000010000000";
        // Asynchronous call; Retrofit 1 runs these callbacks on the Android main thread, so they
        // can update the views and dismiss the dialog directly.
        service.GetBaseModel(bmu, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel BaseModels, Response response) {

                List<SuggestersGroup> data = BaseModels.suggestersGroup;
                // The table is emptied and then gets one insert per server group, so after a
                // success it holds exactly what the server sent. Example: 3 groups returned means
                // 3 rows stored.
                db.deleteAllData("SuggestersGroup");
                ContentValues cv=new ContentValues();
                for (int i = 0; i < data.size(); i++) {

                    cv = new ContentValues();
                    cv.put("SuggestersGroupID", data.get(i).SuggestersGroupID);
                    cv.put("Name", data.get(i).Name);
                    cv.put("OwnerID", data.get(i).OwnerID);
                    db.insertData("SuggestersGroup", cv);
                }
                // The adapter is built from the server list itself, not read back from the table.
                SuggestionGroup_adapter adapter = new SuggestionGroup_adapter(data,SuggesterGroupActivity.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new
                        LinearLayoutManager(getBaseContext()));
                Dialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                Dialog.dismiss();
                String ErrorEx="com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                if (ErrorEx.equals(error.getMessage())) {
                    Toast.makeText(SuggesterGroupActivity.this, "لطفا دوباره وارد نرم افزار شوید.", Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(new Intent(SuggesterGroupActivity.this, LoginActivity.class));
                }
            }
        });
    }
}
