/*
 * Fills a RecyclerView through Message_adapter with rows of the MobileMessage table, under the
 * same toolbar and drawer as the list screens. It has no bottom bar and makes no network call. The
 * table is read only in onCreate, so new rows show up when the screen is created again. Drawer
 * choices finish this screen before opening their target.
 */
package ir.evderix.karma.nezam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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

import ir.evderix.karma.nezam.Classes.Message_adapter;
import ir.evderix.karma.nezam.Classes.MobileMessage;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.MyService;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The messages that MyService stored, newest first, with the drawer of the list screens.
 */
public class MessageActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    MyDataBaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        db = new MyDataBaseHelper(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        // First USER row: column 1 is the user name and column 4 the name. Column 6 is checked
        // below.
        Cursor c = db.selectAll("USER");
        c.moveToNext();
        ((TextView) header.findViewById(R.id.lblUserName)).setText(c.getString(1));
        ((TextView) header.findViewById(R.id.lblName)).setText(c.getString(4));
        ((LinearLayout) header.findViewById(R.id.drawerhead)).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        Menu menu = navigationView.getMenu();
        // With the pro flag "0", the message group is hidden as well, even while this message
        // screen is open.
        if (NetConfig.getIsActiveProVersion().equals("0")) {
            menu.findItem(R.id.gp_message).setVisible(false);
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
        }
        // A "0" in column 6 of the user row hides the review group.
        if (c.getString(6).equals("0")) {
            menu.findItem(R.id.gp_karshenasi).setVisible(false);
        }

        List<MobileMessage> messages = new ArrayList<>();
        // Ordering by ID descending puts the highest ID first: IDs 1, 2, 3 are listed as 3, 2, 1.
        // Columns 1 to 5 map to the fields, and parseInt throws on non-numeric text in column 1.
        Cursor m = db.selectAllorderBy("MobileMessage", "ID", "desc");
        while (m.moveToNext()) {
            MobileMessage message = new MobileMessage();
            message.MobileMessageId = Integer.parseInt(m.getString(1));
            message.Title = m.getString(2);
            message.Text = m.getString(3);
            message.Date = m.getString(4);
            message.Time = m.getString(5);
            messages.add(message);
        }
        m.close();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.GetLetterRecyclerview);
        // The adapter can be set before the layout manager, because RecyclerView lays nothing out
        // until it has one.
        recyclerView.setAdapter(new Message_adapter(messages, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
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
        // Every target finishes this screen first. No branch handles the message list item, since
        // that is this screen.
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
            // Logout stops the service and blanks TOKEN in the first USER row. Any exception is
            // swallowed, and the login screen opens regardless.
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
        } else if (id == R.id.nav_KarshenasiNashhode) {
            finish();
            startActivity(new Intent(this, KarshenasiNashodeActivity.class));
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
