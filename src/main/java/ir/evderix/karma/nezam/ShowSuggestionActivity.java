/*
 * Builds a read-only page for one suggestion from the local tables. The subject goes to a fixed
 * view, and every other field becomes a "label: value" TextView that add appends to linbody in
 * call order. The context name is looked up in SuggestContext through the suggestion's column 4.
 * The improvement items and suggesters are read from SuggestionsMavared and SuggestionsUser by the
 * same id, and join folds each set into one multi-line value.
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
 * Shows one cached suggestion (extra "ID", a SuggestionId) with its improvement items and
 * suggesters.
 */
public class ShowSuggestionActivity extends AppCompatActivity {
    /**
     * Filled only by add; it is assigned in onCreate before the first add call, which would
     * otherwise hit a null field.
     */
    LinearLayout linbody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_suggestion);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linbody = (LinearLayout) findViewById(R.id.linbody);
        MyDataBaseHelper db = new MyDataBaseHelper(this);
        String id = getIntent().getExtras().getString("ID");

        Cursor c = db.selectRow("Suggestions", "SuggestionId", id);
        if (c.moveToNext()) {
            ((TextView) findViewById(R.id.tvSubject)).setText(c.getString(3));
            add("شماره", id);
            add("تاریخ", c.getString(2));
            add("وضعیت", c.getString(15));
            Cursor context = db.selectRow("SuggestContext", "SuggestContextId", c.getString(4));
            // An unmatched context id gives an empty value rather than dropping the line.
            add("زمینه", context.moveToNext() ? context.getString(2) : "");
            context.close();
            add("شرح وضعیت و مشکل فعلی", c.getString(5));
            add("راه حل پیشنهادی", c.getString(6));
            add("محدوده اجرا", c.getString(7));
            add("مزایا", c.getString(8));
            add("امکانات مورد نیاز", c.getString(9));
        }
        c.close();
        // These two lines sit outside the if, so they appear even when no suggestion row matched;
        // a table with no rows yields "" and the line shows just its label.
        add("موارد بهبود", join(db.selectRow("SuggestionsMavared", "SuggestionsID", id)));
        add("پیشنهاد دهندگان", join(db.selectRow("SuggestionsUser", "SuggestionsID", id)));
    }

    /** Column 1 of every row, one a line. */
    private static String join(Cursor c) {
        StringBuilder text = new StringBuilder();
        while (c.moveToNext()) {
            // The newline goes before every value but the first, so rows "a" and "b" give "a\nb"
            // with no trailing break.
            text.append(text.length() > 0 ? "\n" : "").append(c.getString(1));
        }
        c.close();
        return text.toString();
    }

    private void add(String label, String value) {
        TextView tv = new TextView(this);
        // Padding is in pixels, 8 above and below each line.
        tv.setPadding(0, 8, 0, 8);
        // A null column value prints as empty instead of the word "null".
        tv.setText(label + ": " + (value == null ? "" : value));
        linbody.addView(tv);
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
