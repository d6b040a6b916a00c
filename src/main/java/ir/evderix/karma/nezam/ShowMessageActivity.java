/*
 * Displays one row of the local MobileMessage table in four text views and then writes "true" to
 * that message's IsActive column. The toolbar is tinted with the app colour, and the Calligraphy
 * wrapper handles the screen's fonts.
 */
package ir.evderix.karma.nezam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one stored message (extra "ID", a MobileMessageId) and marks it read.
 */
public class ShowMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // parseColor needs hex digits after the "#" and throws IllegalArgumentException for any
        // other string, so the stored colour must not carry its own "#".
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyDataBaseHelper db = new MyDataBaseHelper(this);
        // Requires an "ID" string extra: with no extras at all, getExtras() returns null and
        // onCreate throws.
        String id = getIntent().getExtras().getString("ID");

        Cursor c = db.selectRow("MobileMessage", "MobileMessageId", id);
        // Only the first matching row is shown, with columns 2 to 5 as subject, text, date and
        // time; with no match the views keep their layout text.
        if (c.moveToNext()) {
            ((TextView) findViewById(R.id.tvSubject)).setText(c.getString(2));
            ((TextView) findViewById(R.id.tv_text)).setText(c.getString(3));
            ((TextView) findViewById(R.id.tvdate)).setText(c.getString(4));
            ((TextView) findViewById(R.id.tv_time)).setText(c.getString(5));
        }
        c.close();
        ContentValues cv = new ContentValues();
        // Runs even when no row matched above.
        cv.put("IsActive", "true");
        db.updateData("MobileMessage", cv, "MobileMessageId", id);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
