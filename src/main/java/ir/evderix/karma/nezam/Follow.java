/*
 * Shows one suggestion's title and status from the Suggestions table, then appends a TextView for
 * each KarshenasiClass row that has the same code, or one line saying none is recorded. All data
 * comes from the local database, and nothing is fetched here. The up arrow only finishes the
 * activity.
 */
package ir.evderix.karma.nezam;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * History of one suggestion (extra "ID", a suggestion code): its title and last status, and each
 * review round cached for it in KarshenasiClass.
 */
public class Follow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyDataBaseHelper db = new MyDataBaseHelper(this);
        // getExtras returns null when the intent carries no extras, so the caller has to pass
        // "ID".
        String code = getIntent().getExtras().getString("ID");

        // Only the first matching row is used, with column 3 as the title and column 15 as the
        // status. If no row matches, both TextViews keep their layout text.
        Cursor c = db.selectRow("Suggestions", "SuggestionId", code);
        if (c.moveToNext()) {
            ((TextView) findViewById(R.id.tvSubject)).setText(c.getString(3));
            ((TextView) findViewById(R.id.tvStatus)).setText("وضعیت: " + c.getString(15));
        }
        c.close();

        LinearLayout linbody = (LinearLayout) findViewById(R.id.linbody);
        // Each round becomes one TextView. Going by the labels, columns 5, 6, 7, 9 and 12 hold the
        // expert, referral date, return date, result and score.
        Cursor rounds = db.selectRow("KarshenasiClass", "SuggestionCode", code);
        while (rounds.moveToNext()) {
            TextView tv = new TextView(this);
            tv.setPadding(0, 8, 0, 8);
            tv.setText("کارشناس: " + rounds.getString(5)
                    + "\nتاریخ ارجاع: " + rounds.getString(6)
                    + "\nتاریخ بازگشت: " + rounds.getString(7)
                    + "\nنتیجه: " + rounds.getString(9)
                    + "\nامتیاز: " + rounds.getString(12));
            linbody.addView(tv);
        }
        // getCount still gives the full row count after the loop, so the empty note appears only
        // when the query matched no row.
        if (rounds.getCount() == 0) {
            TextView tv = new TextView(this);
            tv.setText("سابقه کارشناسی برای این پیشنهاد ثبت نشده است.");
            linbody.addView(tv);
        }
        rounds.close();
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
