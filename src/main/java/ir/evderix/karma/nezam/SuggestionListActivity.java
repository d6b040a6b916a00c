/*
 * Shows the signed-in user's suggestions in a list. The list comes from a local SQLite cache when
 * that cache has rows, and otherwise from the server using the token stored in the USER table.
 * Each stored fetch wipes the three suggestion tables, writes the response back, keeps it in temp1
 * and binds a fresh adapter; it runs on open with IsSend "1", on open with an empty cache, and
 * from the reload action. Typing in the search box filters temp1 by title in memory, while
 * clearing the box fetches again and shows the result without caching it. onCreate builds db and
 * service, which every later path relies on.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.Suggestion_adapter;
import ir.evderix.karma.nezam.Classes.m_suggestion;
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
 * Implements the drawer's item listener, so drawer taps arrive in onNavigationItemSelected.
 */
public class SuggestionListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Every load or filter gives this view a new adapter and a new layout manager.
     */
    RecyclerView recyclerView;
    /**
     * Last full list shown, empty until one is loaded. The search filter works on this copy, not
     * on the database.
     */
    List<m_suggestion> temp1 = new ArrayList<m_suggestion>();
    /**
     * Opened in onCreate and still null before it runs; the USER table and the three suggestion
     * tables are all reached through it.
     */
    MyDataBaseHelper db;
    SearchView search;
/**
 * Built once in onCreate from Address; every fetch on this screen calls GetSuggestionWithToken on
 * it.
 */
ApiService service;
    /**
     * Base URL read from NetConfig and used as the Retrofit endpoint.
     */
    public String Address="";
    /**
     * Both come from the launching intent's extras; IsSend "1" makes onCreate start a server fetch
     * even when the cache has rows.
     */
    String msg="",IsSend="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_suggestion_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SendActivity starts on top without finishing this screen, so back returns here.
                startActivity(new Intent(SuggestionListActivity.this, SendActivity.class));
            }
        });

        search= (SearchView) findViewById(R.id.search_suggestion);
        // Configures the box before the listener is attached.
        setupSearchView();

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling;
                // filtering happens on text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                    // Runs on every edit, including clearing the box. An empty query starts a
                    // network fetch rather than a local filter.
                    searchGetMessage(newText);
                return false;
            }
        });

        try {
            // getExtras() returns null when the intent has no extras, so getString throws and the
            // catch sets msg to "". The toast is shown only when extras exist.
            msg=getIntent().getExtras().getString("msg", "");
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        catch(Exception ex){
            msg="";
        }

        try {
            // Uses the same null-extras fallback; only the exact text "1" triggers the forced
            // fetch further down.
            IsSend=getIntent().getExtras().getString("IsSend", "");
        }
        catch(Exception ex){
            IsSend="";
        }

        db=new MyDataBaseHelper(this);

        Address=NetConfig.getAddress();
        ActionBar actionBar = getSupportActionBar();
        // parseColor needs hex digits after the "#". For example, "3F51B5" becomes "#3F51B5"; any
        // other text throws IllegalArgumentException and ends onCreate.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        recyclerView = (RecyclerView) findViewById(R.id.SuggestionRecyclerview);
        // Adds both headers to every request sent through this adapter.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {

                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // The quoted letters are matched literally, so 'Z' is read as a plain character and not as
        // a time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // With 100-second connect and read timeouts, a non-cancelable dialog can stay up that long
        // before failure() runs.
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
        // String.valueOf leaves Address as it is, because it is already a String.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(String.valueOf(Address))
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
        // syncState keeps the toolbar's drawer icon matched to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        final TextView tvUserName = (TextView) header.findViewById(R.id.lblUserName);
        final TextView tvName=(TextView) header.findViewById(R.id.lblName);
        // Reads the first USER row, so the table needs at least one row or getString throws. This
        // cursor stays open until the column 6 check below.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        tvUserName.setText(c.getString(1));
        tvName.setText(c.getString(4));//Name
        Menu menu = navigationView.getMenu();
        // These two drawer items are hidden or shown below, depending on NetConfig and the USER
        // row.
        MenuItem target = menu.findItem(R.id.gp_karshenasi);
        MenuItem target2 = menu.findItem(R.id.gp_message);

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Marks this screen's tab as selected; choosing it again does nothing in the listener.
        bottomBar.setDefaultTab(R.id.tab_sugestion);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_dashboard) {
                    // Tab targets open on top without finish(), unlike the drawer items, which
                    // finish this screen first.
                    startActivity(new Intent(SuggestionListActivity.this, MainActivity.class));

                } else if (tabId == R.id.tab_presugestion) {
                    startActivity(new Intent(SuggestionListActivity.this, PreSuggestionList.class));

                } else if (tabId == R.id.tab_sugestion) {
                    // already on this screen
                } else if (tabId == R.id.tab_karshenasinashode) {
                    startActivity(new Intent(SuggestionListActivity.this, KarshenasiNashodeActivity.class));

                } else if (tabId == R.id.tab_mygroups) {
                    startActivity(new Intent(SuggestionListActivity.this, SuggesterGroupActivity.class));

                }

            }
        });

        // A value of "0" hides both drawer items and loads the basic tab set; any other value
        // loads the larger set.
        if (NetConfig.getIsActiveProVersion().equals("0")) {
            target2.setVisible(false);
            target.setVisible(false);
            bottomBar.setItems(R.xml.bottombar_tabs);
        }
        else {
            bottomBar.setItems(R.xml.bottombar_karshenasi_tabs);
        }
        // A "0" in column 6 of the USER row hides the gp_karshenasi item even when the branch
        // above left it visible.
        if(c.getString(6).equals("0")){
            target.setVisible(false);
        }
        c.close();

        // The fetch is asynchronous and onCreate does not wait for it, so the cache check below
        // still runs. Whichever result arrives last is the one the list shows.
        if (IsSend.equals("1")) {
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            // The dialog is not cancelable, so only the callbacks' dismiss() calls can close it.
            Dialog.setCancelable(false);
            Dialog.show();

            // Column 3 of the first USER row is the token sent with the request.
            Cursor c1=db.selectAll("USER");
            c1.moveToNext();
            String token=c1.getString(3);
            c1.close();
            // Retrofit 1 delivers callbacks on the Android main thread, so views can be touched
            // here; the database writes also run on that thread.
            service.GetSuggestionWithToken(token,new Callback<List<m_suggestion>>() {//This is retrofit
                @Override
                public void success(List<m_suggestion> m_suggestions,  Response response) {
                    List<m_suggestion> data = m_suggestions;
                    // Clearing all three tables first makes the cache mirror this response
                    // exactly. An empty response leaves them empty, so the next open fetches
                    // again.
                    db.deleteAllData("Suggestions");
                    db.deleteAllData("SuggestionsUser");
                    db.deleteAllData("SuggestionsMavared");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < data.size(); i++) {
                        // A new ContentValues is made for each suggestion, so no keys carry over
                        // from the previous row.
                        cv = new ContentValues();
                        cv.put("SuggestionId", data.get(i).SuggestionId);
                        cv.put("Date", data.get(i).Date);
                        cv.put("Title", data.get(i).Title);
                        cv.put("SuggestContextId", data.get(i).SuggestContextId);
                        cv.put("CurrentProblem", data.get(i).CurrentProblem);
                        cv.put("Solution", data.get(i).Solution);
                        cv.put("Methods", data.get(i).Methods);
                        cv.put("Advantages", data.get(i).Advantages);
                        cv.put("Disadvantages", data.get(i).Disadvantages);
                        cv.put("Name", data.get(i).Name);
                        cv.put("TributarySecretariatID", data.get(i).TributarySecretariatID);
                        cv.put("FarakhanID", data.get(i).FarakhanID);
                        cv.put("SuggestionTypeID", data.get(i).SuggestionTypeID);
                        cv.put("ParticipationPercent", data.get(i).ParticipationPercent);
                        cv.put("SuggestionLastStatus", data.get(i).SuggestionLastStatus);
                        cv.put("ICanExecuteThisSuggestion", data.get(i).ICanExecuteThisSuggestion);
                        cv.put("TimeOfImplementation", data.get(i).TimeOfImplementation);
                        cv.put("IsCanRescrutinyRequest", data.get(i).IsCanRescrutinyRequest);
                        // data and m_suggestions refer to the same list, so these two values match
                        // the other fields' source.
                        cv.put("PeriorityReason", m_suggestions.get(i).PeriorityReason);
                        cv.put("HighPeriority", m_suggestions.get(i).HighPeriority);
                        db.insertData("Suggestions", cv);

                        // cv1 is reused across items, and each put replaces the same two keys. For
                        // example, three improvement entries produce three rows, each with this
                        // SuggestionId. Both inner loops call size(), so each list must be
                        // non-null.
                        ContentValues cv1 = new ContentValues();
                        for (int j = 0; j < data.get(i).ImprovmentList.size(); j++) {//Improvmentlist
                            cv1.put("MORED", data.get(i).ImprovmentList.get(j));
                            cv1.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsMavared", cv1);
                        }

                        ContentValues cv2 = new ContentValues();
                        // Holds the same pattern as the improvement loop: one SuggestionsUser row
                        // for each suggester.
                        for (int j = 0; j < data.get(i).suggesters.size(); j++) {//suggesters
                            cv2.put("Users", data.get(i).suggesters.get(j));
                            cv2.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsUser", cv2);
                        }

                    }
                    // Later searches filter this fresh server list instead of the older cached
                    // one.
                    temp1=data;
                    Suggestion_adapter adapter = new Suggestion_adapter(data, SuggestionListActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {

                    // The dialog closes first so that every failure releases it, whether or not
                    // the message matches below.
                    Dialog.dismiss();
                    String Eror="com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                    // Only this exact Gson message text sends the user back to login; any other
                    // failure just closes the dialog silently.
                    if (Eror.equals(error.getMessage())){
                        Toast.makeText(SuggestionListActivity.this,"لطفا دوباره وارد نرم افزار شوید.",Toast.LENGTH_LONG).show();
                        // finish() removes this screen, so back from LoginActivity does not return
                        // to it.
                        finish();
                        startActivity(new Intent(SuggestionListActivity.this,LoginActivity.class));
                    }
                }
            });
        }
        LinearLayout drawerhead =(LinearLayout)header.findViewById(R.id.drawerhead);
        drawerhead.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        // A second dialog is shown even on the cache path, where it is dismissed almost at once.
        // With IsSend "1", two dialogs can be up together.
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        // Any row in Suggestions means the cache is used and no request is sent.
        if (DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Suggestions") >0) {
        List<m_suggestion> temp=GetAllData("Suggestions");
            temp1=temp;
            Suggestion_adapter adapter=new Suggestion_adapter(temp,this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            Dialog.dismiss();
        }else {

            // An empty cache fetches with the stored token, then rewrites and binds exactly as the
            // IsSend path does, so later opens read locally.
            Cursor c1=db.selectAll("USER");
            c1.moveToNext();
            String token=c1.getString(3);
            c1.close();
            service.GetSuggestionWithToken(token,new Callback<List<m_suggestion>>() {//This is retrofit
                @Override
                public void success(List<m_suggestion> m_suggestions,  Response response) {
                    List<m_suggestion> data = m_suggestions;
                    // Cleared before inserting, so that a response replaces the cache instead of
                    // adding duplicate rows.
                    db.deleteAllData("Suggestions");
                    db.deleteAllData("SuggestionsUser");
                    db.deleteAllData("SuggestionsMavared");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < data.size(); i++) {
                        cv = new ContentValues();
                        cv.put("SuggestionId", data.get(i).SuggestionId);
                        cv.put("Date", data.get(i).Date);
                        cv.put("Title", data.get(i).Title);
                        cv.put("SuggestContextId", data.get(i).SuggestContextId);
                        cv.put("CurrentProblem", data.get(i).CurrentProblem);
                        cv.put("Solution", data.get(i).Solution);
                        cv.put("Methods", data.get(i).Methods);
                        cv.put("Advantages", data.get(i).Advantages);
                        cv.put("Disadvantages", data.get(i).Disadvantages);
                        cv.put("Name", data.get(i).Name);
                        cv.put("TributarySecretariatID", data.get(i).TributarySecretariatID);
                        cv.put("FarakhanID", data.get(i).FarakhanID);
                        cv.put("SuggestionTypeID", data.get(i).SuggestionTypeID);
                        cv.put("ParticipationPercent", data.get(i).ParticipationPercent);
                        cv.put("SuggestionLastStatus", data.get(i).SuggestionLastStatus);
                        cv.put("ICanExecuteThisSuggestion", data.get(i).ICanExecuteThisSuggestion);
                        cv.put("TimeOfImplementation", data.get(i).TimeOfImplementation);
                        cv.put("IsCanRescrutinyRequest", data.get(i).IsCanRescrutinyRequest);
                        cv.put("PeriorityReason", m_suggestions.get(i).PeriorityReason);
                        cv.put("HighPeriority", m_suggestions.get(i).HighPeriority);
                        db.insertData("Suggestions", cv);

                        ContentValues cv1 = new ContentValues();
                        for (int j = 0; j < data.get(i).ImprovmentList.size(); j++) {//Improvmentlist
                            cv1.put("MORED", data.get(i).ImprovmentList.get(j));
                            cv1.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsMavared", cv1);
                        }

                        ContentValues cv2 = new ContentValues();
                        for (int j = 0; j < data.get(i).suggesters.size(); j++) {//suggesters
                            cv2.put("Users", data.get(i).suggesters.get(j));
                            cv2.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsUser", cv2);
                        }

                    }
                    // temp1 now holds the fetched list, so search works on it.
                    temp1=data;
                    Suggestion_adapter adapter = new Suggestion_adapter(data, SuggestionListActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {

                    Dialog.dismiss();
                    String Eror="com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                    // Only this exact message triggers the return to login; other failures leave
                    // an empty list behind the closed dialog.
                    if (Eror.equals(error.getMessage())){
                        Toast.makeText(SuggestionListActivity.this,"لطفا دوباره وارد نرم افزار شوید.",Toast.LENGTH_LONG).show();
                        finish();
                        startActivity(new Intent(SuggestionListActivity.this,LoginActivity.class));
                    }
                }
            });
        }
    }
    /**
     * Rebuilds suggestions from a cached table by column position starting at index 1, so the
     * table's column order must follow the insert order used above. Positions 16 and 17 are not
     * read back. Integer.parseInt throws NumberFormatException on null or non-numeric text, which
     * ends the whole call. The two flags were stored from booleans, so they read back as 1 or 0.
     */
    public List<m_suggestion> GetAllData(String TableName) {


        // Stays empty when the table has no rows, because moveToFirst() then returns false and the
        // loop is skipped.
        List<m_suggestion> labels = new ArrayList<m_suggestion>();

        // Select All Query
        Cursor cursor = db.selectAll(TableName);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Builds one m_suggestion per row, in cursor order.
            do {
                m_suggestion ms=new m_suggestion();
                ms.SuggestionId=cursor.getString(1);
                ms.Date=cursor.getString(2);
                ms.Title=cursor.getString(3);
                // Integer columns come back as text and are parsed. For example, "12" becomes 12,
                // while null or "" throws.
                ms.SuggestContextId=Integer.parseInt(cursor.getString(4));
                ms.CurrentProblem=cursor.getString(5);
                ms.Solution=cursor.getString(6);
                ms.Methods=cursor.getString(7);
                ms.Advantages=cursor.getString(8);
                ms.Disadvantages=cursor.getString(9);
                ms.Name=cursor.getString(10);
                ms.TributarySecretariatID=Integer.parseInt(cursor.getString(11));
                ms.FarakhanID=Integer.parseInt(cursor.getString(12));
                ms.SuggestionTypeID=Integer.parseInt(cursor.getString(13));
                ms.ParticipationPercent=Integer.parseInt(cursor.getString(14));
                ms.SuggestionLastStatus=cursor.getString(15);
                // Column 18 is read with getInt, so it maps to true only when the stored value is
                // exactly 1.
                ms.IsCanRescrutinyRequest=cursor.getInt(18)==1;
                ms.PeriorityReason=cursor.getString(19);
                ms.HighPeriority=cursor.getInt(20)==1;
                // Adding suggestion to list
                labels.add(ms);
            } while (cursor.moveToNext());
        }

        // closing cursor
        cursor.close();

        // returning lables
        return labels;
    }

    /**
     * Sets up the SearchView.
     */
    private void setupSearchView() {
        // Not iconified by default, so the text field stays expanded instead of collapsing to an
        // icon.
        search.setIconifiedByDefault(false);
        // With no submit button, filtering depends only on text-change events.
        search.setSubmitButtonEnabled(false);
        search.setQueryHint("جستجو موضوع");
    }


    public void searchGetMessage(String newText){//For Search On List
        List<m_suggestion> temp=new ArrayList<m_suggestion>();//for Search

        // An empty query re-fetches from the server. It writes nothing to the database and leaves
        // temp1 unchanged, so later filters still use the previous list.
        if(newText.length()==0){
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();
            Cursor c1=db.selectAll("USER");
            c1.moveToNext();
            String token=c1.getString(3);
            c1.close();
            service.GetSuggestionWithToken(token,new Callback<List<m_suggestion>>() {//This is retrofit
                @Override
                public void success(List<m_suggestion> m_suggestions,  Response response) {
                    // Any exception thrown while binding is caught, and the dialog is still
                    // closed.
                    try {
                        // An empty response shows an empty list in place of the filtered one.
                        if (!m_suggestions.isEmpty() && m_suggestions.get(0).SuggestionId.equals("")) {
                        }
                        Dialog.dismiss();
                        List<m_suggestion> data = m_suggestions;

                        // Shows the raw server list for this fetch; the cache tables are not
                        // touched.
                        Suggestion_adapter adapter = new Suggestion_adapter(data ,SuggestionListActivity.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                        adapter.UpdateUi(data);
                    }catch (Exception ex) {
                        Dialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Dialog.dismiss();

                }
            });

        }else {
            // temp1 is filled by a cache read or a stored fetch; before either, nothing matches.
            for (m_suggestion d : temp1) {
                // contains is a case-sensitive substring test, so "ab" matches "tab" but not "AB".
                // A null Title would throw here.
                if (d.Title.contains(newText)) {
                    temp.add(d);
                }
            }
            // An empty result binds an empty adapter, which clears the visible list.
            Suggestion_adapter adapter = new Suggestion_adapter(temp, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            adapter.UpdateUi(temp);
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // Sets the default locale to "fa" on every resume. This affects resources loaded from here
        // on; views inflated earlier keep the text they already have.
        String languageToLoad  = "fa"; // your language
        java.util.Locale locale = new java.util.Locale(languageToLoad);
        java.util.Locale.setDefault(locale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the context here, before any layout is inflated, so that its
        // font handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // closed.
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
        // Returning true makes the inflated refresh menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_reload) {
            // Reload always hits the server, whether or not the cache has rows.
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();

            // Uses the token from the first USER row, the same one onCreate sends.
            Cursor c1=db.selectAll("USER");
            c1.moveToNext();
            String token=c1.getString(3);
            c1.close();
            service.GetSuggestionWithToken(token,new Callback<List<m_suggestion>>() {//This is retrofit
                @Override
                public void success(List<m_suggestion> m_suggestions,  Response response) {
                    List<m_suggestion> data = m_suggestions;
                    // As on open, the three tables are cleared and rewritten so that the cache
                    // matches this response.
                    db.deleteAllData("Suggestions");
                    db.deleteAllData("SuggestionsUser");
                    db.deleteAllData("SuggestionsMavared");
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < data.size(); i++) {
                        cv = new ContentValues();
                        cv.put("SuggestionId", data.get(i).SuggestionId);
                        cv.put("Date", data.get(i).Date);
                        cv.put("Title", data.get(i).Title);
                        cv.put("SuggestContextId", data.get(i).SuggestContextId);
                        cv.put("CurrentProblem", data.get(i).CurrentProblem);
                        cv.put("Solution", data.get(i).Solution);
                        cv.put("Methods", data.get(i).Methods);
                        cv.put("Advantages", data.get(i).Advantages);
                        cv.put("Disadvantages", data.get(i).Disadvantages);
                        cv.put("Name", data.get(i).Name);
                        cv.put("TributarySecretariatID", data.get(i).TributarySecretariatID);
                        cv.put("FarakhanID", data.get(i).FarakhanID);
                        cv.put("SuggestionTypeID", data.get(i).SuggestionTypeID);
                        cv.put("ParticipationPercent", data.get(i).ParticipationPercent);
                        cv.put("SuggestionLastStatus", data.get(i).SuggestionLastStatus);
                        cv.put("ICanExecuteThisSuggestion", data.get(i).ICanExecuteThisSuggestion);
                        cv.put("TimeOfImplementation", data.get(i).TimeOfImplementation);
                        cv.put("IsCanRescrutinyRequest", data.get(i).IsCanRescrutinyRequest);
                        cv.put("PeriorityReason", m_suggestions.get(i).PeriorityReason);
                        cv.put("HighPeriority", m_suggestions.get(i).HighPeriority);
                        db.insertData("Suggestions", cv);

                        ContentValues cv1 = new ContentValues();
                        for (int j = 0; j < data.get(i).ImprovmentList.size(); j++) {//Improvmentlist
                            cv1.put("MORED", data.get(i).ImprovmentList.get(j));
                            cv1.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsMavared", cv1);
                        }

                        ContentValues cv2 = new ContentValues();
                        for (int j = 0; j < data.get(i).suggesters.size(); j++) {//suggesters
                            cv2.put("Users", data.get(i).suggesters.get(j));
                            cv2.put("SuggestionsID", data.get(i).SuggestionId);
                            db.insertData("SuggestionsUser", cv2);
                        }

                    }
                    temp1=data;
                    Suggestion_adapter adapter = new Suggestion_adapter(data, SuggestionListActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {

                    Dialog.dismiss();
                    String Eror="com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $";
                    if (Eror.equals(error.getMessage())){
                        Toast.makeText(SuggestionListActivity.this,"لطفا دوباره وارد نرم افزار شوید.",Toast.LENGTH_LONG).show();
                        finish();
                        startActivity(new Intent(SuggestionListActivity.this,LoginActivity.class));
                    }
                }
            });
            // Returning true marks the reload item as handled, so the superclass is not consulted.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        // Each target finishes this screen before starting the next, so the back stack does not
        // grow.
        if (id == R.id.nav_dashborad) {
            finish();
            startActivity(new Intent(this,MainActivity.class));
        } else if (id == R.id.nav_send){
            finish();
           startActivity(new Intent(this,SendActivity.class));
        } else if (id == R.id.nav_follow){
            finish();
            // Restarts this same screen with no extras, so IsSend is "" and the list comes from
            // the cache whenever it has rows.
            startActivity(new Intent(this,SuggestionListActivity.class));
        }
        else if (id == R.id.nav_exit){
            // Logging out stops MyService through the application context before the stored token
            // is cleared.
            Context context=getApplication();
            Intent myService=new Intent(context,MyService.class);
            context.stopService(myService);
            // Any exception while clearing the token is ignored, and logout continues to the login
            // screen.
            try{
                Cursor us = db.selectAll("USER");
                us.moveToNext();
                // Column 0 of the first USER row is the key passed to updateData.
                String usid=us.getString(0);
                ContentValues cv = new ContentValues();
                // A blank TOKEN is what this code stores on exit; later fetches would read it from
                // column 3.
                cv.put("TOKEN", "");
                db.updateData("USER", cv, usid);
            }catch (Exception ex){
            }
            finish();
            startActivity(new Intent(this,LoginActivity.class));
        }
        else if (id == R.id.nav_Savepresuggestion){
            finish();
            startActivity(new Intent(this,PreSuggestion.class));
        }
        else if (id == R.id.nav_listpresuggestion){
            finish();
            startActivity(new Intent(this,PreSuggestionList.class));
        }
        else if (id == R.id.nav_Karshenasishhode){
            finish();
            startActivity(new Intent(this,KarshenasiShodeActivity.class));
        }
        else if (id == R.id.nav_KarshenasiNashhode){
            finish();
            startActivity(new Intent(this,KarshenasiNashodeActivity.class));
        }
        else if (id == R.id.nav_messagelist){
            finish();
            startActivity(new Intent(this,MessageActivity.class));
        }
        else if (id == R.id.nav_profile){
            finish();
            startActivity(new Intent(this,UserInfoActivity.class));
        }
        else if (id == R.id.nav_group){
            finish();
            startActivity(new Intent(this,SuggesterGroupActivity.class));
        }

        // The drawer is closed even when finish() has already been called, which keeps the drawer
        // shut if no branch matched.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }
}
