/*
 * Runs the last step of an assessment form, finishing a record whose row ID, type and KarshenasiId
 * arrive as intent extras. onCreate builds a Retrofit service against the NetConfig address. When
 * type is 0, it downloads rejection reasons into the local DalaieleRad table and fills a
 * searchable spinner from that table. Send writes the form's values into the KarshenasiSaveModel
 * row, reads that row and its item rows back into one KarshenasiSaveModel and posts it. The ID and
 * name lists are shared by the download callback and the adapter, and sp_elaterad is only set once
 * the download succeeds.
 */
package ir.evderix.karma.nezam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.ExpertScrutiny;
import ir.evderix.karma.nezam.Classes.KarshenasiSaveModel;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.SuggestionScrutinyItem;
import ir.evderix.karma.nezam.Classes.m_state;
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

public class AddKarshenasi3 extends AppCompatActivity {

    LinearLayout elateradbox;
    EditText et_nazarekarshenasi, et_nafardaghighe;
    /**
     * Parallel lists in which index i of each describes the same reason row; the adapter reads
     * both by position, so they must stay the same length.
     */
    List<String> cs_asarbakhshi_ID, cs_asarbakhshi_NAME;
    public String Address = "";
    /**
     * Assigned only in the download's success callback, so it stays null until then and whenever
     * type is not 0.
     */
    SearchableSpinner sp_elaterad;
    Spinner sp_omoomi;
    Button butsend, btncancle;
    MyDataBaseHelper db;
    ApiService service;

    /**
     * ID is the local KarshenasiSaveModel row being completed; type 0 is the only value that shows
     * the rejection-reason box and sends a reason.
     */
    int ID = 0;
    int type = 0;
    int KarshenasiId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_karshenasi3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        elateradbox = (LinearLayout) findViewById(R.id.elateradbox);
        et_nazarekarshenasi = (EditText) findViewById(R.id.et_nazarekarshenasi);
        et_nafardaghighe = (EditText) findViewById(R.id.et_nafardaghighe);
        sp_omoomi = (Spinner) findViewById(R.id.sp_omoomi);

        butsend = (Button) findViewById(R.id.butsend1);
        btncancle = (Button) findViewById(R.id.btncancle);

        cs_asarbakhshi_ID = new ArrayList<String>();
        cs_asarbakhshi_NAME = new ArrayList<String>();

        db = new MyDataBaseHelper(AddKarshenasi3.this);
        Address = NetConfig.getAddress();

        //Set Colors
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        }
        butsend.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        View underline = findViewById(R.id.underline);
        underline.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        View line_icon3 = findViewById(R.id.klineicon3);
        line_icon3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        ImageView image_icon3 = (ImageView) findViewById(R.id.kimageicon3);
        image_icon3.setColorFilter(Color.parseColor("#" + NetConfig.getAppColor()));


        // If the activity starts without extras, getExtras() returns null and the calls throw; the
        // catch then resets all three to 0, which selects the type 0 path.
        try {
            ID = getIntent().getExtras().getInt("ID");
            type = getIntent().getExtras().getInt("type");
            KarshenasiId = getIntent().getExtras().getInt("KarshenasiId");
        } catch (Exception ex) {
            ID = 0;
            type = 0;
            KarshenasiId = 0;
        }
        //Spinner 1

        List<String> comtype = new ArrayList<>();
        // Send maps these exact texts back to ids, so "عمومی" becomes 1 and "تخصصی" becomes 2;
        // editing the strings here breaks that mapping.
        comtype.add("عمومی");
        comtype.add("تخصصی");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, comtype);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_omoomi.setAdapter(dataAdapter);

        //Api Definasions
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // Every request made through the service carries these two headers.
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Gson uses this pattern for any Date fields it writes or parses, for example
        // 2020-01-02T03:04:05.000Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each allow 100 seconds before the call fails into failure().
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

        //Api uses
        if (type == 0) {
            // The callback touches views and the database, so the spinner is only built after the
            // server answers.
            service.GetKarshenasiRejecReasons(new Callback<List<ExpertScrutiny>>() {
                @Override
                public void success(List<ExpertScrutiny> RejecReasons, Response response) {
                    if (RejecReasons != null) {
                        // The table is emptied first so that it holds only the latest download;
                        // the count check then normally passes and the rows are inserted afresh.
                        db.deleteAllData("DalaieleRad");

                        Cursor c = db.selectAll("DalaieleRad");
                        if(c.getCount() == 0) {
                            for (int i = 0; i < RejecReasons.size(); i++) {
                                ContentValues cv = new ContentValues();

                                // Each field is stored as text through "" + value, so a null field
                                // is stored as the string "null".
                                cv.put("ExpertScrutinyId", "" + RejecReasons.get(i).ExpertScrutinyId);
                                cv.put("Name", "" + RejecReasons.get(i).Name);
                                cv.put("IsScrutinyOptionOfKarshenasiGroup", "" + RejecReasons.get(i).IsScrutinyOptionOfKarshenasiGroup);
                                cv.put("IsScrutinyOptionOfExpert", "" + RejecReasons.get(i).IsScrutinyOptionOfExpert);
                                cv.put("ViewOrder", "" + RejecReasons.get(i).ViewOrder);

                                db.insertData("DalaieleRad", cv);
                            }
                        }
                        c.close();
                    // Column 1 feeds the ID list and column 2 the name list; both lists come from
                    // the same table, so their positions line up.
                    cs_asarbakhshi_ID = GetAllData("DalaieleRad", 1, "", "");
                    cs_asarbakhshi_NAME = GetAllData("DalaieleRad", 2, "", "");

                    // The adapter is handed only the names, but getCustomView also reads
                    // cs_asarbakhshi_ID by the same position.
                    aasarbakhshi adapter = new aasarbakhshi(getBaseContext(), R.layout.custom_spinner, cs_asarbakhshi_NAME);

                    sp_elaterad = (SearchableSpinner) findViewById(R.id.sp_elaterad);
                    sp_elaterad.setTitle("انتخاب کنید : ");
                    sp_elaterad.setPositiveButton("بستن");
                    sp_elaterad.setAdapter(adapter);
                    }
                }

                // On failure, the table and the spinner are left as they were, and the user is told.
                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(AddKarshenasi3.this, "دلایل رد دریافت نشد، لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // For any other type, the reason box is taken out of the layout, and send skips
            // ExpertScrutinyId.
            LinearLayout linbody = (LinearLayout)findViewById(R.id.linBody);
            linbody.removeView(elateradbox);
        }

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished before the previous step is started; the same three
                // extras are passed on so that step reopens the same record.
                finish();
                // Types 7, -2 and 1 go back to AddKarshenasi2, and all other types, including 0,
                // go back to AddKarshenasi.
                if (type == 7 || type == -2 || type == 1) {
                    Intent i = new Intent(AddKarshenasi3.this, AddKarshenasi2.class);
                    i.putExtra("type", type);
                    i.putExtra("ID", ID);
                    i.putExtra("KarshenasiId", KarshenasiId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(AddKarshenasi3.this, AddKarshenasi.class);
                    i.putExtra("type", type);
                    i.putExtra("ID", ID);
                    i.putExtra("KarshenasiId", KarshenasiId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });

        butsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The whole send path runs in one try, so any parse or lookup failure before
                    // the network call shows the error toast and nothing is posted.
                    ContentValues cv0 = new ContentValues();

                    // If the selected text matches neither option, no SuggestionGeneralId is
                    // written and the row keeps its stored value.
                    if (sp_omoomi.getSelectedItem().toString().equals("عمومی")) {
                        cv0.put("SuggestionGeneralId", 1);
                    } else if (sp_omoomi.getSelectedItem().toString().equals("تخصصی")) {
                        cv0.put("SuggestionGeneralId", 2);
                    }
                    cv0.put("ScrutinyDesc", et_nazarekarshenasi.getText().toString());

                    cv0.put("BodyClock", et_nafardaghighe.getText().toString());

                    // The reason ID is read from the cs_ID text of the selected spinner view. If
                    // no reasons have loaded, sp_elaterad is null, this throws, and the outer
                    // catch shows the error toast.
                    if (type == 0)
                        cv0.put("ExpertScrutinyId", ((TextView) sp_elaterad.getSelectedView().findViewById(R.id.cs_ID)).getText().toString());

                    // The local row is updated first, so the model read back below combines these
                    // form values with fields stored by earlier steps.
                    db.updateData("KarshenasiSaveModel", cv0, "ID", ""+ID);

                    Cursor c = db.selectRow("KarshenasiSaveModel" , "ID" , ""+ID);
                    // moveToNext on a fresh cursor lands on the first matching row. Columns 1 to 7
                    // are read as KarshenasiId, ExpertScrutinyId, suggestionType,
                    // SuggestionGeneralId, SuggestionCode, ScrutinyDesc and BodyClock.
                    c.moveToNext();

                    final KarshenasiSaveModel ksm = new KarshenasiSaveModel();
                    ksm.KarshenasiId = Integer.parseInt(c.getString(1));
                    ksm.ExpertScrutinyId = c.getString(2);
                    // A suggestionType that fails to parse is ignored and the model keeps its
                    // default, while an unparsable SuggestionGeneralId below throws into the outer
                    // catch.
                    try {
                        ksm.suggestionType = Integer.parseInt(c.getString(3));
                    }catch (Exception ex){}
                    ksm.SuggestionGeneralId = Integer.parseInt(c.getString(4));
                    ksm.SuggestionCode = c.getString(5);
                    ksm.ScrutinyDesc = c.getString(6);
                    // BodyClock falls back to 0 for empty or non-numeric input, so "" gives 0 and
                    // "15" gives 15.
                    try {
                        ksm.BodyClock = Integer.parseInt(c.getString(7));
                    }catch (Exception ex){
                        ksm.BodyClock = 0;
                    }
                    c.close();

                    List<SuggestionScrutinyItem> lst = new ArrayList<SuggestionScrutinyItem>();

                    // Item rows belong to this record through KarshenasiSaveModelId equal to ID.
                    // Column 2 is parsed as the item ID and column 3 as a double default value, so
                    // a non-numeric value aborts the send.
                    Cursor c1 = db.selectRow("KarshenasiSaveModelITEM" , "KarshenasiSaveModelId" , ""+ID);
                    for (int i = 0 ; i < c1.getCount() ; i++){
                        c1.moveToNext();
                        SuggestionScrutinyItem ssi = new SuggestionScrutinyItem();
                        ssi.SuggestionScrutinyItemID = Integer.parseInt(c1.getString(2));
                        ssi.DefaultValue = Double.parseDouble(c1.getString(3));
                        lst.add(ssi);
                    }
                    c1.close();
                    ksm.lst = lst;
                    // The post is asynchronous, so the outer catch covers only building the model;
                    // network errors arrive in failure(), which keeps the local data and only
                    // shows a toast.
                    service.SaveKarshenasi(ksm, new Callback<m_state>() {
                        @Override
                        public void success(m_state m_state, Response response) {
                            Toast.makeText(AddKarshenasi3.this , "ثبت کارشناسی با موفقیت انجام شد." , Toast.LENGTH_SHORT).show();
                            finish();
                            Intent i = new Intent(AddKarshenasi3.this, KarshenasiNashodeActivity.class);
                            // The list screen receives IsSend as the string "1", not as an int.
                            i.putExtra("IsSend", "1");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(AddKarshenasi3.this , "اطلاعات شما ذخیره نگردید." , Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    Toast.makeText(AddKarshenasi3.this, "محاسبات با خطا مواجه شد.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns column Field of every row, or only the rows where WhereField equals WhereValue when
     * WhereField is non-empty. An empty table gives an empty list, because moveToFirst returns
     * false.
     */
    public List<String> GetAllData(String TableName, int Field, String WhereField, String WhereValue) {
        // Reads one column of the table, filtered when a where field is given
        List<String> labels = new ArrayList<>();
        Cursor cursor;
        if (WhereField.length() == 0)
            cursor = db.selectAll(TableName);
        else
            cursor = db.selectRow(TableName, WhereField, WhereValue);

        if (cursor.moveToFirst())
            do {
                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        cursor.close();
        return labels;
    }

    /**
     * Renders each reason with the custom_spinner layout, placing the ID in cs_ID and the name in
     * cs_NAME; send reads the selection back through cs_ID.
     */
    public class aasarbakhshi extends ArrayAdapter {
        public aasarbakhshi(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * The dropdown rows and the closed spinner use the same layout, so getSelectedView()
         * always contains a cs_ID view.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, which stays
            // cheap only because the reason list is short.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_spinner, parent,
                    false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);

            tvID.setText(cs_asarbakhshi_ID.get(position));
            tvNAME.setText(cs_asarbakhshi_NAME.get(position));

            return layout;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume forces Persian as the process default locale and updates the base context's
        // resources to it.
        String languageToLoad = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
