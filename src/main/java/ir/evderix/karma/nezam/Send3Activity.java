/*
 * Gathers the last details of a suggestion and sends it to the server. It loads the saved draft
 * row identified by the "maxid" extra from the local database through MyDataBaseHelper. Two
 * searchable spinners, filled from the local CustomPersonnel and SuggestersGroup tables, let the
 * user add co-suggesters and groups; each pick goes into a pair of index-aligned ID/NAME lists and
 * is redrawn by loadReciverList. btnSend combines the draft row, its improvement items, the USER
 * row and the picked suggester IDs into a SuggestionModel and posts it through the Retrofit
 * ApiService built in onCreate. CancleBtn goes back to Send2Activity with the same extras.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.SuggestionModel;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Send3Activity extends AppCompatActivity {
    MyDataBaseHelper db;
    /**
     * Key of the draft: the row read by db.selectRow("SuggestionModel", maxid) and the
     * SuggestionModelID value of its improvement items; CancleBtn passes it back to Send2Activity.
     */
    String maxid = "";
    String Dabirkhanedaryaft = "";
    /**
     * Parallel lists from columns 1 (ID) and 2 (name) of CustomPersonnel; position i in both lists
     * describes the same spinner row.
     */
    List<String> cs_suggesters_ID;
    List<String> cs_suggesters_NAME;
    TextView tv_suggesters;
    SearchableSpinner sp_Suggester;
    List<String> cs_mygroups_ID;
    List<String> cs_mygroups_NAME;
    TextView tv_mygroups;
    SearchableSpinner sp_mygroups;
    /**
     * Picked entries kept as parallel lists: an ID and its name always share an index, because
     * they are added together and removed at the same index.
     */
    List<String> selected_suggesters_ID;
    List<String> selected_suggesters_NAME;
    List<String> selected_mygroups_ID;
    List<String> selected_mygroups_NAME;
    public String Address = "";
    ApiService service;
    LinearLayout Suggesterbox;
    LinearLayout mygroupsbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The intent must carry extras, because getExtras() returns null when it has none and this
        // call would then throw.
        maxid = getIntent().getExtras().getString("maxid");
        Dabirkhanedaryaft = getIntent().getExtras().getString("Dabirkhanedaryaft");

        db = new MyDataBaseHelper(this);
        Address = NetConfig.getAddress();

        //app bar color
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // NetConfig.getAppColor() must give hex digits that Color.parseColor accepts once "#"
            // is prepended, or it throws IllegalArgumentException; the same color is used on every
            // button, line and icon below.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        }

        Button sendbutton3 = (Button) findViewById(R.id.sendbutton3);
        sendbutton3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        Button btnAddSuggester = (Button) findViewById(R.id.btnAddSuggester);
        btnAddSuggester.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        Button btnAddmygroups = (Button) findViewById(R.id.btnAddmygroups);
        btnAddmygroups.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        //send3 line & icon color
        View linesend3 = findViewById(R.id.linesend3);
        linesend3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        View lineicon3 = findViewById(R.id.lineicon3);
        lineicon3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        ImageView imageicon3 = (ImageView) findViewById(R.id.imageicon3);
        imageicon3.setColorFilter(Color.parseColor("#" + NetConfig.getAppColor()));


        // The selected lists must exist before the Add buttons are pressed; loadSpinnerData later
        // replaces the cs_ lists with database results.
        cs_suggesters_ID = new ArrayList<String>();
        cs_suggesters_NAME = new ArrayList<String>();
        selected_suggesters_ID = new ArrayList<String>();
        selected_suggesters_NAME = new ArrayList<String>();
        cs_mygroups_ID = new ArrayList<String>();
        cs_mygroups_NAME = new ArrayList<String>();
        selected_mygroups_ID = new ArrayList<String>();
        selected_mygroups_NAME = new ArrayList<String>();

        // Runs on every request of the REST adapter below and adds the same two headers to each
        // call.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Gson uses this pattern for Date fields, e.g. "2020-01-31T08:05:09.123Z".
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read limits of 300 seconds each, so a slow SaveSuggestion call waits up to
        // five minutes per phase before failure() is called.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .build();

        // Retrofit builds the ApiService implementation from the interface; btnSend uses it.
        service = restAdapter.create(ApiService.class);

        Suggesterbox = (LinearLayout) findViewById(R.id.Suggesterbox);
        tv_suggesters = (TextView) findViewById(R.id.tv_suggesters);
        sp_Suggester = (SearchableSpinner) findViewById(R.id.sp_Suggester);
        mygroupsbox = (LinearLayout) findViewById(R.id.mygroupsbox);
        tv_mygroups = (TextView) findViewById(R.id.tv_mygroups);
        sp_mygroups = (SearchableSpinner) findViewById(R.id.sp_mygroups);

        // Called last, so that the spinner fields are already bound when adapters are set.
        loadSpinnerData();
    }

    /**
     * Fills both spinners from the local database. The reads run on the calling thread between
     * show() and dismiss() of the progress dialog.
     */
    private void loadSpinnerData() {
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();

        // IDs and names come from two separate reads of the same table, and the adapters pair them
        // only by position, so both reads must return the rows in the same order.
        cs_mygroups_ID = GetAllData("SuggestersGroup", 1, "", "");
        cs_mygroups_NAME = GetAllData("SuggestersGroup", 2, "", "");

        // The adapter's count comes from the NAME list, and getCustomView indexes the ID list at
        // the same position, so both lists must be the same length.
        amygroups mygroups = new amygroups(getBaseContext(), R.layout.custom_spinner, cs_mygroups_NAME);
        sp_mygroups = (SearchableSpinner) findViewById(R.id.sp_mygroups);
        sp_mygroups.setTitle("انتخاب کنید : ");
        sp_mygroups.setPositiveButton("بستن");
        sp_mygroups.setAdapter(mygroups);



        cs_suggesters_ID = GetAllData("CustomPersonnel", 1, "", "");
        cs_suggesters_NAME = GetAllData("CustomPersonnel", 2, "", "");

        asuggesters suggesters = new asuggesters(getBaseContext(), R.layout.custom_spinner, cs_suggesters_NAME);
        sp_Suggester = (SearchableSpinner) findViewById(R.id.sp_Suggester);
        sp_Suggester.setTitle("انتخاب کنید : ");
        sp_Suggester.setPositiveButton("بستن");
        sp_Suggester.setAdapter(suggesters);


        Dialog.dismiss();
    }

    /**
     * Returns column Field of every matching row as strings. An empty WhereField reads the whole
     * table, otherwise rows where WhereField equals WhereValue. Example:
     * GetAllData("CustomPersonnel", 2, "", "") gives every column-2 value in cursor order. An
     * empty result gives an empty list, because moveToFirst() returns false.
     */
    public List<String> GetAllData(String TableName, int Field, String WhereField, String WhereValue) {

        List<String> labels = new ArrayList<String>();

        Cursor cursor;
        if (WhereField.length() == 0) {
            cursor = db.selectAll(TableName);
        } else {
            cursor = db.selectRow(TableName, WhereField, WhereValue);
        }

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Field is a zero-based column index of the cursor, not a column name.
                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        }

        // closing cursor
        cursor.close();

        // returning lables
        return labels;
    }

    /**
     * Reopens Send2Activity with the same maxid and Dabirkhanedaryaft and an empty "ID" extra.
     * This activity is not finished here, so it stays on the back stack.
     */
    public void CancleBtn(View view) {
        Intent intent = new Intent(this, Send2Activity.class);
        intent.putExtra("maxid", maxid);
        intent.putExtra("Dabirkhanedaryaft", Dabirkhanedaryaft);
        intent.putExtra("ID", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the request from three sources: the USER row (token and user code), the draft row
     * keyed by maxid, and its improvement items. The user code is added as the first suggester.
     * Then it posts asynchronously and leaves the progress dialog to the callback.
     */
    public void btnSend(View view) {
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال ارسال اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();

        SuggestionModel sm = new SuggestionModel();

        Cursor c = db.selectAll("USER");
        // Only the first USER row is read. Column 3 holds the token, and column 5 of the same row
        // is read again below as the user code.
        c.moveToNext();

        sm.token = c.getString(3);
        c.close();

        // Draft column layout used below: 1 title, 2 context id, 3 to 7 text fields, 8 to 10 ids,
        // 11 cost text, 13 cost, 14 time, 15 and 16 ids, 17 and 19 flags, 18 reason.
        Cursor c1 = db.selectRow("SuggestionModel", maxid);
        c1.moveToNext();

        sm.title = c1.getString(1);
        // Each numeric column is parsed on its own; a null or non-numeric value skips only that
        // field, which keeps whatever value SuggestionModel gives it.
        try {
            sm.suggestContextId = Integer.parseInt(c1.getString(2));
        } catch (Exception e) {
        }
        sm.currentProblem = c1.getString(3);
        sm.solution = c1.getString(4);
        sm.methods = c1.getString(5);
        sm.advantages = c1.getString(6);
        sm.disadvantages = c1.getString(7);
        try {
            sm.tributarySecretariatID = Integer.parseInt(c1.getString(8));
        } catch (Exception e) {
        }
        try {
            sm.farakhanID = Integer.parseInt(c1.getString(9));
        } catch (Exception e) {
        }
        sm.SarfejooyForSuggestionType = c1.getString(11);
        try {
            sm.suggestionTypeID = Integer.parseInt(c1.getString(10));
        } catch (Exception e) {
        }

        Cursor it = db.selectRow("SuggestionModelImprovementitem", "SuggestionModelID", maxid);
        // The array is sized from the row count, and each moveToNext() in the loop advances
        // exactly one row from before the first row, so every slot is filled with column 2.
        String[] Improvementitem = new String[it.getCount()];
        for (int i = 0; i < it.getCount(); i++) {
            it.moveToNext();
            Improvementitem[i] = it.getString(2);
        }
        it.close();
        sm.Improvementitem = Improvementitem;

        // One slot more than the picks, for the current user at index 0. Example: user code "7"
        // and picks "12","30" give ["7","12","30"]; with no picks the array is just ["7"].
        String[] suggesters = new String[selected_suggesters_ID.size() + 1];
        Cursor usercode = db.selectAll("USER");
        usercode.moveToNext();
        suggesters[0] = usercode.getString(5);
        usercode.close();
        for (int i = 1; i < selected_suggesters_ID.size() + 1; i++) {
            suggesters[i] = selected_suggesters_ID.get(i - 1);
        }
        sm.suggesters = suggesters;

        try {
            // Boolean.parseBoolean returns true only for "true" in any letter case; null or any
            // other text gives false without throwing, so this try only guards the cursor read.
            sm.HighPeriority = Boolean.parseBoolean(c1.getString(17));
        } catch (Exception e) {}
        sm.PeriorityReason = c1.getString(18);
        try {
            sm.IcanExecuteSuggestion = Boolean.parseBoolean(c1.getString(19));
        } catch (Exception e) {}

        sm.TimeOfImplementation = c1.getString(14);
        try {
            sm.CostForSuggestionType = Integer.parseInt(c1.getString(13));
        } catch (Exception e) {}


        try {
            sm.SuggestedCommiteID = Integer.parseInt(c1.getString(15));
        } catch (Exception e) {}
        try {
            sm.SuggestedKarshenasiGroupID = Integer.parseInt(c1.getString(16));
        } catch (Exception e) {}
        // Closed after the last draft column is read, so every c1 read must stay above this line.
        c1.close();
        // Retrofit 1 runs the request off the main thread and calls success or failure back on the
        // Android main thread, so the dialogs and toasts in them can touch the UI.
        service.SaveSuggestion(sm, new retrofit.Callback<String>() {
            @Override
            public void success(String s, Response response) {
                Dialog.dismiss();
                final AlertDialog.Builder alert = new AlertDialog.Builder(Send3Activity.this);
                // The body string s is the number the server gave the new suggestion, shown inside
                // the message.
                AlertDialog alertDialog = alert.setCancelable(true)
                        .setMessage("پیشنهاد شما با شماره " + s + " ثبت شد.")
                        .setPositiveButton("ادامه", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continuing opens SuggestionListActivity with IsSend "1"; the
                                // message dialog can also be cancelled, which leaves the user on
                                // this screen.
                                Intent intent = new Intent(Send3Activity.this, SuggestionListActivity.class);
                                intent.putExtra("IsSend", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).create();

                alertDialog.show();
            }

            @Override
            public void failure(RetrofitError error) {
                // On any failure the dialog is closed and the toast is shown, and the user can
                // press send again with the same picks.
                Dialog.dismiss();
                Toast.makeText(Send3Activity.this, "متاسفانه پیشنهاد شما ثبت نشد.لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
            }

        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, which applies its configured fonts to views
        // built from this context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the "fa" locale on each resume, both as the JVM default and in the base context's
        // resources.
        String languageToLoad = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds one picked list from scratch: a row per entry with the name, which carries its ID
     * as a tag, and a delete icon. type is "0" for suggesters and "1" for groups, and it chooses
     * which lists the icon's click handler edits.
     */
    private void loadReciverList(LinearLayout ReciveList, List<String> selected_reciver_id, List<String> selected_reciver_name, String type) {
        ReciveList.removeAllViews();

        for (int i = 0; i < selected_reciver_id.size(); i++) {

            LinearLayout ReciveItem1 = new LinearLayout(getBaseContext());
            // Weight sum 2: the name takes 1.5 of the row width and the delete icon 0.5.
            ReciveItem1.setWeightSum(2);

            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ReciveItem1.setLayoutParams(LLParams);

            TextView tv = new TextView(getBaseContext());
            tv.setText(selected_reciver_name.get(i));
            tv.setTag(selected_reciver_id.get(i));
            tv.setTextColor(getResources().getColor(R.color.iconcolor));
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf"));
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
            //add text
            ReciveItem1.addView(tv);

            AppCompatImageView image = new AppCompatImageView(getBaseContext());
            image.setImageResource(R.drawable.ic_delete);
            // tag format: type@id@name
            image.setTag(type + "@" + selected_reciver_id.get(i) + "@" + selected_reciver_name.get(i));
            image.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete icon's tag is split on "@". Part 0 is "0" for the suggester list
                    // or "1" for the group list. The ID is removed with the name at its position.
                    String[] temp = v.getTag().toString().split("@");
                    // Only parts 0 and 1 are read, so an "@" inside a name does not change the
                    // match, but an ID containing "@" would be cut short.
                    if (temp[0].equals("0")) {
                        int index = selected_suggesters_ID.indexOf(temp[1]);
                        // indexOf gives -1 when the ID is not in the list, and remove(-1) then
                        // throws; entries are unique, because the Add methods reject duplicates.
                        selected_suggesters_ID.remove(index);
                        selected_suggesters_NAME.remove(index);
                        // Suggesters are drawn into ReciveList and groups into ReciveCopyList, so
                        // redrawing one list leaves the other in view.
                        LinearLayout ReciveList = (LinearLayout) findViewById(R.id.ReciveList);
                        loadReciverList(ReciveList, selected_suggesters_ID, selected_suggesters_NAME, temp[0]);

                    } else if (temp[0].equals("1")) {
                        int index = selected_mygroups_ID.indexOf(temp[1]);
                        selected_mygroups_ID.remove(index);
                        selected_mygroups_NAME.remove(index);
                        LinearLayout ReciveCopyList = (LinearLayout) findViewById(R.id.ReciveCopyList);
                        loadReciverList(ReciveCopyList, selected_mygroups_ID, selected_mygroups_NAME, temp[0]);
                    }
                }
            });
            //add image
            ReciveItem1.addView(image);
            //end line
            ReciveList.addView(ReciveItem1);

        }
        // Shown again after every redraw, and hidden when the list has become empty, e.g. after
        // its last entry is deleted.
        ReciveList.setVisibility(LinearLayout.VISIBLE);
        if (selected_reciver_id.size() == 0) {
            ReciveList.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Reads the ID and name from the TextViews of the spinner's selected row view. When nothing is
     * selected, getSelectedView() returns null, and the resulting exception lands in the catch,
     * which shows the "pick an option" toast; any other exception shows it too.
     */
    public void AddSuggester(View view) {
        View vv = sp_Suggester.getSelectedView();
        TextView tv;
        TextView tv1;
        try {
            tv = (TextView) vv.findViewById(R.id.cs_ID);
            tv1 = (TextView) vv.findViewById(R.id.cs_NAME);
            // Duplicates are checked by ID only; an ID already picked shows a toast and changes
            // nothing.
            if (!selected_suggesters_ID.contains(tv.getText().toString())) {
                selected_suggesters_ID.add(tv.getText().toString());
                selected_suggesters_NAME.add(tv1.getText().toString());

                LinearLayout ReciveList = (LinearLayout) findViewById(R.id.ReciveList);
                // Type "0" ties these rows' delete icons to the suggester lists.
                loadReciverList(ReciveList, selected_suggesters_ID, selected_suggesters_NAME, "0");
            } else {
                Toast.makeText(this, "این گزینه قبلا انتخاب شده است.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "لطفا یک گزینه را انتخاب نمایید.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same flow as AddSuggester for the group spinner, writing to the group lists and drawing into
     * ReciveCopyList with type "1".
     */
    public void Addmygroups(View view) {
        View vv = sp_mygroups.getSelectedView();
        TextView tv;
        TextView tv1;
        try {
            tv = (TextView) vv.findViewById(R.id.cs_ID);
            tv1 = (TextView) vv.findViewById(R.id.cs_NAME);
            if (!selected_mygroups_ID.contains(tv.getText().toString())) {
                selected_mygroups_ID.add(tv.getText().toString());
                selected_mygroups_NAME.add(tv1.getText().toString());

                LinearLayout ReciveCopyList = (LinearLayout) findViewById(R.id.ReciveCopyList);
                loadReciverList(ReciveCopyList, selected_mygroups_ID, selected_mygroups_NAME, "1");
            } else {
                Toast.makeText(this, "این گزینه قبلا انتخاب شده است.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "لطفا یک گزینه رو انتخاب نمایید.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Spinner adapter whose count comes from the names list passed in. Each row is a new
     * custom_spinner view holding the ID and name at that position of the activity's suggester
     * lists; AddSuggester reads its cs_ID and cs_NAME views back.
     */
    public class asuggesters extends ArrayAdapter {

        public asuggesters(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        // Builds the row view for the given position
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflate the layout for the spinner
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            // Set values for the spinner row at position
            tvID.setText(cs_suggesters_ID.get(position));
            tvNAME.setText(cs_suggesters_NAME.get(position));
            return layout;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

    /**
     * Same as asuggesters but backed by cs_mygroups_ID and cs_mygroups_NAME; Addmygroups reads the
     * cs_ID and cs_NAME views of the selected row.
     */
    public class amygroups extends ArrayAdapter {

        public amygroups(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        // Builds the row view for the given position
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflate the layout for the spinner
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            // Set values for the spinner row at position
            tvID.setText(cs_mygroups_ID.get(position));
            tvNAME.setText(cs_mygroups_NAME.get(position));
            return layout;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

}
