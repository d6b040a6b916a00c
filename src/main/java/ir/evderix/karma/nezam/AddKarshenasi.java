/*
 * Downloads scrutiny option lists from the server with the stored user token, caches them in three
 * local tables and shows the expert scrutiny options as radio buttons. onCreate reads the ID and
 * SuggestionCode extras, builds a Retrofit service and fills the radio group only inside the
 * success callback. A failed request clears the three tables and opens KarshenasiNashodeActivity.
 * btnsend saves a KarshenasiSaveModel row from the chosen button's tag, reads back a row id and
 * hands type, KarshenasiId and that id to AddKarshenasi2 or AddKarshenasi3, so it depends on the
 * success callback having added buttons.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.KarshenasiScrutiny;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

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

public class AddKarshenasi extends AppCompatActivity {
    /**
     * Base URL taken from NetConfig in onCreate before the RestAdapter is built; the builder uses
     * it as the endpoint for every ApiService call.
     */
    public String Address = "";

    MyDataBaseHelper db;

    ApiService service;
    /**
     * Parsed from the "ID" extra, or 0 when it is missing or not numeric; btnsend stores it as
     * KarshenasiId and forwards it under the same key.
     */
    int ID = 0;
    /**
     * Set to "" whenever reading the extras throws, so btnsend never stores a value left over from
     * an earlier screen.
     */
    String SuggestionCode;
    LinearLayout divnatijemored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_karshenasi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new MyDataBaseHelper(this);
        Address = NetConfig.getAddress();

        ActionBar actionBar = getSupportActionBar();
        // The app color is prefixed with "#", so NetConfig must supply bare hex digits, e.g.
        // "3F51B5" becomes "#3F51B5"; any other text makes Color.parseColor throw
        // IllegalArgumentException.
        actionBar.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        Button btnsend1 = (Button) findViewById(R.id.btnsend1);
        btnsend1.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        View underline = findViewById(R.id.underline);
        underline.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        View lineicon1 = findViewById(R.id.klineicon1);
        lineicon1.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));


        ImageView imageicon1 = (ImageView) findViewById(R.id.kimageicon1);
        imageicon1.setColorFilter(Color.parseColor("#" + NetConfig.getAppColor()));
        divnatijemored = (LinearLayout) findViewById(R.id.divnatijemored);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            // With no extras getExtras() returns null, and a non-numeric ID throws
            // NumberFormatException; both land in the catch, which resets ID and SuggestionCode
            // together.
            ID = Integer.parseInt(getIntent().getExtras().getString("ID"));

            SuggestionCode = getIntent().getExtras().getString("SuggestionCode");

        } catch (Exception ex) {
            ID = 0;
            SuggestionCode = "";
        }

        // Adds the gzip and JSON headers to every request made through this adapter.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };
        // Gson parses dates in this ISO-like pattern with milliseconds and a literal Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read timeouts of 100 seconds each, so the blocking dialog can stay up that
        // long on a slow network.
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
        final ProgressDialog Dialog = new ProgressDialog(AddKarshenasi.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);

        // The token is column index 3 of the first USER row; the code needs that row to exist
        // before the request can be sent.
        Cursor c1 = db.selectAll("USER");
        c1.moveToNext();
        String token = c1.getString(3);
        c1.close();

        // The dialog cannot be cancelled, so each callback path has to dismiss it.
        Dialog.show();
        service.GetScrutinyItems(token, new Callback<KarshenasiScrutiny>() {
            @Override
            public void success(KarshenasiScrutiny DataJson, Response response) {
                // An empty ExpertScrutiny list only closes the dialog: the radio group stays empty
                // and the cached tables and the other two lists are left as they were.
                if (DataJson.ExpertScrutiny.size() == 0) {
                    Dialog.dismiss();
                } else {
                    // The table is emptied first and refilled only when the count check finds it
                    // empty. Each value is stored as text through "" + concatenation, so a null
                    // field is saved as the string "null".
                    db.deleteAllData("ExpertScrutiny");
                    Cursor CHeck = db.selectAll("ExpertScrutiny");
                    if (CHeck.getCount() == 0) {
                        for (int i = 0; i < DataJson.ExpertScrutiny.size(); i++) {
                            ContentValues cv = new ContentValues();
                            cv.put("ExpertScrutinyId", "" + DataJson.ExpertScrutiny.get(i).ExpertScrutinyId);
                            cv.put("Name", "" + DataJson.ExpertScrutiny.get(i).Name);
                            cv.put("IsScrutinyOptionOfKarshenasiGroup", "" + DataJson.ExpertScrutiny.get(i).IsScrutinyOptionOfKarshenasiGroup);
                            cv.put("IsScrutinyOptionOfExpert", "" + DataJson.ExpertScrutiny.get(i).IsScrutinyOptionOfExpert);
                            cv.put("ViewOrder", "" + DataJson.ExpertScrutiny.get(i).ViewOrder);
                            db.insertData("ExpertScrutiny", cv);
                        }
                    }
                    CHeck.close();
                    // select from local db
                    RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
                    // Buttons follow ViewOrder in descending order. Column 1 becomes the tag that
                    // btnsend parses as the type, and column 2 becomes the label. The font asset
                    // is loaded again for every button.
                    Cursor r = db.selectAllorderBy("ExpertScrutiny", "ViewOrder", "Desc");
                    for (int i = 0; i < r.getCount(); i++) {
                        r.moveToNext();
                        final RadioButton t = new RadioButton(AddKarshenasi.this);
                        t.setTag(r.getString(1));

                        t.setText(r.getString(2));
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf");
                        t.setTypeface(font);
                        rg.addView(t);
                    }
                    r.close();

                    // Defined values and items are replaced only on this non-empty branch, using
                    // the same clear-then-insert steps as above.
                    db.deleteAllData("SuggestionScrutinyItemDefinedValue");
                    Cursor CHeck2 = db.selectAll("SuggestionScrutinyItemDefinedValue");
                    if (CHeck2.getCount() == 0) {
                        for (int i = 0; i < DataJson.SuggestionScrutinyItemDefinedValue.size(); i++) {
                            ContentValues cv = new ContentValues();
                            cv.put("SuggestionScrutinyItemDefinedValueID", "" + DataJson.SuggestionScrutinyItemDefinedValue.get(i).SuggestionScrutinyItemDefinedValueID);
                            cv.put("SuggestionScrutinyItemID", "" + DataJson.SuggestionScrutinyItemDefinedValue.get(i).SuggestionScrutinyItemID);
                            cv.put("Value", "" + DataJson.SuggestionScrutinyItemDefinedValue.get(i).Value);
                            cv.put("Text", "" + DataJson.SuggestionScrutinyItemDefinedValue.get(i).Text);
                            cv.put("ViewOrder", "" + DataJson.SuggestionScrutinyItemDefinedValue.get(i).ViewOrder);
                            db.insertData("SuggestionScrutinyItemDefinedValue", cv);
                        }
                    }
                    CHeck2.close();
                    db.deleteAllData("SuggestionScrutinyItem");
                    Cursor CHeck3 = db.selectAll("SuggestionScrutinyItem");
                    if (CHeck3.getCount() == 0) {
                        for (int i = 0; i < DataJson.SuggestionScrutinyItem.size(); i++) {
                            ContentValues cv = new ContentValues();
                            cv.put("SuggestionScrutinyItemID", "" + DataJson.SuggestionScrutinyItem.get(i).SuggestionScrutinyItemID);
                            cv.put("Name", "" + DataJson.SuggestionScrutinyItem.get(i).Name);
                            cv.put("MinValue", "" + DataJson.SuggestionScrutinyItem.get(i).MinValue);
                            cv.put("MaxValue", "" + DataJson.SuggestionScrutinyItem.get(i).MaxValue);
                            cv.put("Help", "" + DataJson.SuggestionScrutinyItem.get(i).Help);
                            cv.put("ViewOrder", "" + DataJson.SuggestionScrutinyItem.get(i).ViewOrder);
                            cv.put("SuggestionTypeID", "" + DataJson.SuggestionScrutinyItem.get(i).SuggestionTypeID);
                            cv.put("DefaultValue", "" + DataJson.SuggestionScrutinyItem.get(i).DefaultValue);
                            cv.put("TributarySecretariatID", "" + DataJson.SuggestionScrutinyItem.get(i).TributarySecretariatID);
                            cv.put("IsActive", "" + DataJson.SuggestionScrutinyItem.get(i).IsActive);
                            db.insertData("SuggestionScrutinyItem", cv);
                        }
                    }
                    CHeck3.close();

                    Dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure discards all three cached tables, closes this screen and opens
                // KarshenasiNashodeActivity without the IsSend extra that CancleBtn adds.
                Dialog.dismiss();
                db.deleteAllData("ExpertScrutiny");
                db.deleteAllData("SuggestionScrutinyItemDefinedValue");
                db.deleteAllData("SuggestionScrutinyItem");
                finish();
                Intent intent = new Intent(AddKarshenasi.this, KarshenasiNashodeActivity.class);

                startActivity(intent);

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forces the Persian locale on the base context each time the activity resumes.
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
        // Wraps the context so that Calligraphy can apply its font setup to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void btnsend(View view) {


        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);

        // With nothing checked the id is -1, findViewById returns null and getTag throws; the
        // catch below turns this into the "please choose" toast.
        int radioButtonID = rg.getCheckedRadioButtonId();
        View radioButton = rg.findViewById(radioButtonID);
        try {
            // Any exception later in the try, from the insert, the cursor or the navigation, also
            // ends in that same toast.
            final int type = Integer.parseInt(radioButton.getTag().toString());


            ContentValues values = new ContentValues();
            values.put("KarshenasiId", ID);
            values.put("SuggestionCode", SuggestionCode);
            // Type 0 leaves ExpertScrutinyId out of the saved row, while any other type is stored
            // as that column.
            if (type != 0) {
                values.put("ExpertScrutinyId", type);
            }
            db.insertData("KarshenasiSaveModel", values);

            // get id of row
            Cursor maxid = db.selectmaxid("KarshenasiSaveModel");
            // The first column of the selectmaxid cursor is taken as the new row's id and passed
            // on as "ID", so the next form can link its data to this row.
            maxid.moveToNext();
            int mID = maxid.getInt(0);
            maxid.close();

            // Types 7, -2 and 1 open AddKarshenasi2. Every other type, 0 included, opens
            // AddKarshenasi3 with the same three extras, so the last two branches act alike.
            if (type == 7 || type == -2 || type == 1) {
                //set NatijeBarrisi 2 form
                finish();
                Intent intent = new Intent(AddKarshenasi.this, AddKarshenasi2.class);
                intent.putExtra("type", type);
                intent.putExtra("KarshenasiId", ID);
                intent.putExtra("ID", mID);
                // Starts the next form in a new task while this activity finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (type == 0) {
                //set NatijeBarrisi 3 form
                finish();
                Intent intent = new Intent(AddKarshenasi.this, AddKarshenasi3.class);
                intent.putExtra("type", type);
                intent.putExtra("KarshenasiId", ID);
                intent.putExtra("ID", mID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                finish();
                Intent intent = new Intent(AddKarshenasi.this, AddKarshenasi3.class);
                intent.putExtra("type", type);
                intent.putExtra("KarshenasiId", ID);
                intent.putExtra("ID", mID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }


        } catch (Exception e) {
            Toast.makeText(this, "لطفا یکی از موارد بالا را انتخاب کنید.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling closes this form and reopens KarshenasiNashodeActivity with IsSend set to "1".
     */
    public void CancleBtn(View view) {
        finish();
        Intent intent = new Intent(AddKarshenasi.this, KarshenasiNashodeActivity.class);
        intent.putExtra("IsSend", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Finishes the activity and also runs the back handling before reporting that up
        // navigation was handled.
        finish();
        this.onBackPressed();
        return true;
    }
}
