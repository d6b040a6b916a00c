/*
 * Shows the signed-in user's saved pre-suggestion records in a RecyclerView with a live title
 * filter, and links to the app's other screens through a navigation drawer, a bottom tab bar and a
 * floating button. onCreate reads the optional "IsSend" extra, loads rows through GetAllData into
 * temp1, builds the adapter and fills the drawer header from the first USER row. Each change in
 * the search box calls searchGetMessage, which filters temp1 in memory or reloads from the
 * database when the query is cleared. IsSend is passed to every adapter built here and also
 * decides where the back button leads. The pro-version flag from NetConfig and a USER column
 * decide which drawer groups stay visible and which bottom tab set is used.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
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

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.PreSuggestionClass;
import ir.evderix.karma.nezam.Classes.PreSuggestion_adapter;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PreSuggestionList extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate and used by GetAllData, the drawer header and logout, so none of these
     * may run before onCreate.
     */
    MyDataBaseHelper db;
    RecyclerView recyclerView;
    /**
     * Supplies the app colour as hex digits without a leading '#' (the code prepends it) and the
     * pro-version flag.
     */
    NetConfig nf = new NetConfig();

    SearchView search;
    /**
     * Non-empty search queries filter this snapshot taken in onCreate, not the database.
     */
    List<PreSuggestionClass> temp1;
    /**
     * A value of "1" makes the back button open SendActivity; it stays empty when the extra is
     * absent.
     */
    String IsSend = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_pre_suggestion_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // For example, a colour value of "1E88E5" becomes "#1E88E5"; Color.parseColor throws
        // IllegalArgumentException for a malformed value.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + nf.getAppColor())));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreSuggestionList.this, PreSuggestion.class);
                startActivity(intent);
            }
        });

        search = (SearchView) findViewById(R.id.search_presuggestion);
        setupSearchView();

        // Filtering runs on every keystroke rather than on submit; returning false leaves the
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

        // getExtras() returns null when the intent carries no extras, so the NullPointerException
        // lands here and IsSend falls back to "". If extras exist without the key, IsSend becomes
        // null, which the back handler tolerates.
        try {
            Bundle extras = getIntent().getExtras();
            IsSend = extras.getString("IsSend");
        } catch (Exception ec) {
            IsSend = "";
        }
        db = new MyDataBaseHelper(PreSuggestionList.this);

        recyclerView = (RecyclerView) findViewById(R.id.GetLetterRecyclerview);

        final ProgressDialog Dialog = new ProgressDialog(PreSuggestionList.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();

        // Kept in temp1 so later non-empty queries filter this same list.
        temp1 = GetAllData("PreSuggestionClass");
        PreSuggestion_adapter adapter = new PreSuggestion_adapter(temp1, PreSuggestionList.this, IsSend);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's menu icon; syncState makes the icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);

        TextView tvUserName = (TextView) header.findViewById(R.id.lblUserName);
        TextView tvName = (TextView) header.findViewById(R.id.lblName);

        // Assumes USER holds at least one row. Column 1 is the same value GetAllData matches
        // against UserName. The cursor stays open until column 6 is read further down.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        tvUserName.setText(c.getString(1));
        tvName.setText(c.getString(4));


        final Menu menu = navigationView.getMenu();
        final MenuItem target = menu.findItem(R.id.gp_karshenasi);
        final MenuItem target2 = menu.findItem(R.id.gp_message);


        final BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setDefaultTab(R.id.tab_presugestion);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Tabs start their screen without finish(), so this list stays on the back stack,
                // unlike most drawer items.
                if (tabId == R.id.tab_dashboard) {
                    Intent intent = new Intent(PreSuggestionList.this, MainActivity.class);
                    startActivity(intent);
                } else if (tabId == R.id.tab_presugestion) {
                    // already on this screen
                } else if (tabId == R.id.tab_sugestion) {
                    Intent intent = new Intent(PreSuggestionList.this, SuggestionListActivity.class);
                    startActivity(intent);
                } else if (tabId == R.id.tab_karshenasinashode) {
                    Intent intent = new Intent(PreSuggestionList.this, KarshenasiNashodeActivity.class);
                    startActivity(intent);
                } else if (tabId == R.id.tab_mygroups) {
                    Intent intent = new Intent(PreSuggestionList.this, SuggesterGroupActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A flag of "0" hides both drawer groups and uses the basic tab set; any other value uses
        // the extended tab set.
        if (nf.getIsActiveProVersion().equals("0")) {
            target2.setVisible(false);
            target.setVisible(false);

            bottomBar.setItems(R.xml.bottombar_tabs);
        } else {
            bottomBar.setItems(R.xml.bottombar_karshenasi_tabs);

        }
        // So gp_karshenasi shows only when the pro flag is not "0" and column 6 is not "0". For
        // example, pro "1" with column 6 "0" hides it.
        if (c.getString(6).equals("0")) {
            target.setVisible(false);
        }
        c.close();

        // Gives the drawer header the same colour as the action bar.
        LinearLayout l = (LinearLayout) header.findViewById(R.id.drawerhead);
        l.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + nf.getAppColor())));
        Dialog.dismiss();
    }

    /**
     * Reads the user name from column 1 of the first USER row and selects the TableName rows whose
     * UserName matches it. It maps column 0 to Id and column 1 to Title and returns an empty list
     * when nothing matches.
     */
    public List<PreSuggestionClass> GetAllData(String TableName) {
        List<PreSuggestionClass> labels = new ArrayList<PreSuggestionClass>();

        Cursor c = db.selectAll("USER");
        c.moveToNext();
        Cursor cc = db.selectRow(TableName, "UserName", c.getString(1));
        c.close();
        // looping through all rows and adding to list
        if (cc.moveToFirst()) {
            // moveToFirst has already placed the cursor on row one, so a do-while reads that row
            // before advancing; an empty cursor skips the loop.
            do {
                PreSuggestionClass ps = new PreSuggestionClass();
                ps.Title = cc.getString(1);
                ps.Id = cc.getInt(0);
                labels.add(ps);

            } while (cc.moveToNext());
        }
        cc.close();

        return labels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the "fa" locale on every resume. Locale.setDefault changes the default for the
        // whole process, not just this screen.
        String languageToLoad = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity go through Calligraphy's font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first. Only the next press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // "1".equals(...) stays false for a null IsSend, so the default back behaviour
            // applies.
            if ("1".equals(IsSend)) {
                finish();
                Intent intent = new Intent(getApplication(), SendActivity.class);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer items finish this activity before starting the target, so it is not kept on the
        // back stack.
        if (id == R.id.nav_dashborad) {
            finish();
            Intent intent = new Intent(getApplication(), MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            finish();
            Intent x = new Intent(getApplication(), SendActivity.class);
            startActivity(x);
        } else if (id == R.id.nav_follow) {
            finish();
            Intent myIntent = new Intent(getApplication(), SuggestionListActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_exit) {
            // Logout stops MyService, blanks TOKEN on the USER row keyed by column 0, then opens
            // LoginActivity. A database failure is swallowed, so the move to login still happens.
            Context context = getApplication();
            Intent i = new Intent(context, MyService.class);
            context.stopService(i);
            try {
                Cursor c = db.selectAll("USER");
                c.moveToNext();
                String uid = c.getString(0);
                c.close();

                ContentValues updateUser = new ContentValues();
                updateUser.put("TOKEN", "");
                db.updateData("USER", updateUser, uid);
            } catch (Exception ex) {
            }
            finish();
            Intent myIntent = new Intent(getApplication(), LoginActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_Savepresuggestion) {
            finish();
            Intent w = new Intent(getApplication(), PreSuggestion.class);
            startActivity(w);
        } else if (id == R.id.nav_listpresuggestion) {
            finish();
            // Restarts this same screen without extras, so it reloads from the database and IsSend
            // becomes "".
            Intent k = new Intent(getApplication(), PreSuggestionList.class);
            startActivity(k);
        } else if (id == R.id.nav_Karshenasishhode) {
            finish();
            Intent n = new Intent(getApplication(), KarshenasiShodeActivity.class);
            startActivity(n);
        } else if (id == R.id.nav_KarshenasiNashhode) {
            finish();
            Intent m = new Intent(getApplication(), KarshenasiNashodeActivity.class);
            startActivity(m);
        } else if (id == R.id.nav_messagelist) {
            finish();
            Intent t = new Intent(getApplication(), MessageActivity.class);
            startActivity(t);
        } else if (id == R.id.nav_profile) {
            finish();
            Intent u = new Intent(getApplication(), UserInfoActivity.class);
            startActivity(u);
        } else if (id == R.id.nav_group) {
            finish();
            Intent v = new Intent(getApplication(), SuggesterGroupActivity.class);
            startActivity(v);
        }

        // Runs for every item, including ids not matched above; returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void setupSearchView() {
        // Keeps the search field expanded with no submit button, since results update as the user
        // types.
        search.setIconifiedByDefault(false);
        search.setSubmitButtonEnabled(false);
        search.setQueryHint("جستجو موضوع");
    }

    /**
     * An empty query reloads every row from the database. Otherwise it keeps the temp1 entries
     * whose Title contains the text as a case-sensitive substring. Each call installs a fresh
     * adapter.
     */
    public void searchGetMessage(String newText) {

        List<PreSuggestionClass> temp = new ArrayList<PreSuggestionClass>();

        if (newText.length() == 0) {
            ProgressDialog Dialog = new ProgressDialog(PreSuggestionList.this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();

            List<PreSuggestionClass> data = GetAllData("PreSuggestionClass");
            PreSuggestion_adapter adapter = new PreSuggestion_adapter(data, PreSuggestionList.this, IsSend);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            adapter.UpdateUi(data);

            Dialog.dismiss();

        } else {
            // For example, titles "Road" and "Roof" both match "Ro", while "ro" matches neither.
            for (final PreSuggestionClass d : temp1) {
                if (d.Title.contains(newText)) {
                    temp.add(d);
                }
            }
            PreSuggestion_adapter adapter = new PreSuggestion_adapter(temp, PreSuggestionList.this, IsSend);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            adapter.UpdateUi(temp);
        }
    }

}
