/*
 * Collects a group name and a set of chosen personnel, then posts them to a server as a new
 * suggester group. On create it builds a Retrofit client for NetConfig's address and fills a
 * searchable spinner from the local CustomPersonnel table. IDs and names are kept in two parallel
 * lists that the adapter reads by position. AddSuggester copies the spinner's shown row into the
 * selected ID and name lists, and loadReciverList redraws the ReciveList rows from them, each with
 * a delete icon that removes the pair and redraws. btnSend reads the token and personnel code from
 * the USER table, checks the name and members, and on a successful reply opens
 * SuggesterGroupActivity with a Send extra.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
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
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import ir.evderix.karma.nezam.Classes.SuggestersGroupModel;
import ir.evderix.karma.nezam.Classes.m_state;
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

public class AddGroupActivity extends AppCompatActivity {

    LinearLayout Suggesterbox;
    SearchableSpinner sp_Suggester;
    /**
     * IDs and names loaded from the CustomPersonnel table; index i in each list refers to the same
     * person, and the spinner adapter relies on that pairing.
     */
    List<String> cs_suggesters_ID;
    List<String> cs_suggesters_NAME;
    /**
     * Members the user has added so far, again as parallel ID and name lists; btnSend sends only
     * the IDs.
     */
    List<String> selected_suggesters_ID;
    List<String> selected_suggesters_NAME;
    TextView tv_suggesters;
    ApiService service;
    MyDataBaseHelper db;
    EditText et_name;
    /**
     * Server base URL from NetConfig, filled in onCreate before the RestAdapter is built, because
     * setEndpoint reads it at that moment.
     */
    public String Address="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        et_name=(EditText)findViewById(R.id.et_name);
        db = new MyDataBaseHelper(this);
        Address= NetConfig.getAddress();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The color from NetConfig is prefixed with # because Color.parseColor expects a
            // leading hash, e.g. a stored 3F51B5 becomes #3F51B5; the same color is applied to
            // both buttons below.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+ NetConfig.getAppColor())));
        }
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+ NetConfig.getAppColor())));
        Button btnAddSuggester = (Button) findViewById(R.id.btnAddSuggester);
        btnAddSuggester.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+ NetConfig.getAppColor())));

        // Shows the up arrow; pressing it reaches onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Lists start empty so AddSuggester and btnSend work on valid lists before anything is
        // chosen; the two cs_ lists are replaced by loadSpinnerData.
        cs_suggesters_ID = new ArrayList<String>();
        cs_suggesters_NAME = new ArrayList<String>();
        selected_suggesters_ID=new ArrayList<String>();
        selected_suggesters_NAME=new ArrayList<String>();


        // Adds the same two headers to every request made through service.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Dates in JSON are read and written with milliseconds and a literal Z after the time.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read timeouts are 300 seconds each, so a slow server keeps the send dialog
        // up for up to five minutes per phase before failure runs.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);
        // Request bodies carry the user token, so bodies are not logged
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setRequestInterceptor(requestInterceptor)
                .build();
        // Retrofit builds the ApiService implementation; the callback form of CreateSuggesterGroup
        // used in btnSend runs asynchronously and delivers its result on the main thread.
        service = restAdapter.create(ApiService.class);

        Suggesterbox = (LinearLayout) findViewById(R.id.Suggesterbox);
        tv_suggesters=(TextView)findViewById(R.id.tv_suggesters);
        sp_Suggester = (SearchableSpinner) findViewById(R.id.sp_Suggester);
        loadSpinnerData();
    }

    /**
     * Reads the ID column and the name column with two separate GetAllData calls; the adapter
     * assumes the two resulting lists line up by index.
     */
    private void loadSpinnerData() {
        final ProgressDialog Dialog = new ProgressDialog(AddGroupActivity.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        cs_suggesters_ID = GetAllData("CustomPersonnel", 1, "", "");
        cs_suggesters_NAME = GetAllData("CustomPersonnel", 2, "", "");
        // The adapter's items are the names, so its count equals the number of names;
        // getCustomView also reads cs_suggesters_ID at the same position.
        asuggesters suggesters = new asuggesters(getBaseContext(),R.layout.custom_spinner, cs_suggesters_NAME);
        sp_Suggester = (SearchableSpinner) findViewById(R.id.sp_Suggester);
        sp_Suggester.setTitle("انتخاب کنید : ");
        sp_Suggester.setPositiveButton("بستن");
        sp_Suggester.setAdapter(suggesters);
        Dialog.dismiss();
    }


    /**
     * Returns column number Field (zero-based) from each row of TableName, or from the rows
     * db.selectRow gives for WhereField and WhereValue when WhereField is non-empty. An empty
     * result gives an empty list, since moveToFirst returns false. Example:
     * GetAllData("CustomPersonnel", 2, "", "") returns column 2 of every row.
     */
    public List<String> GetAllData(String TableName, int Field, String WhereField, String WhereValue) {
        List<String> labels = new ArrayList<String>();
        Cursor cursor;
        if (WhereField.length() == 0) {
            cursor = db.selectAll(TableName);
        } else {
            cursor = db.selectRow(TableName, WhereField, WhereValue);
        }
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Opens SuggesterGroupActivity without finishing this one, so this screen stays on the back
     * stack.
     */
    public void CancleBtn(View view) {
        Intent intent = new Intent(AddGroupActivity.this, SuggesterGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Both the closed spinner and its drop-down use the custom_spinner layout with ID and name
     * views; AddSuggester later reads those two views back from the selected view.
     */
    public class asuggesters extends ArrayAdapter {

        public asuggesters(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call and fills both text views from the outer lists at
         * position.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_suggesters_ID.get(position));
            tvNAME.setText(cs_suggesters_NAME.get(position));
            return layout;
        }

    }

    /**
     * Checks run in order: name first, then at least one member; each failed check dismisses the
     * dialog and sends nothing. The USER cursor is moved to its first row and read at columns 3
     * (token) and 5 (personnel code), and it is closed on both paths before any network call.
     */
    public void btnSend(View view) {
        final ProgressDialog Dialog = new ProgressDialog(AddGroupActivity.this);
        Dialog.setMessage("در حال ارسال اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();
        Cursor c=db.selectAll("USER");
        c.moveToNext();
        if(et_name.getText().length()==0){
            et_name.setError("لطفا نام گروه را وارد کنید.");
            Dialog.dismiss();
            c.close();
        }else{
            SuggestersGroupModel sgm=new SuggestersGroupModel();
            sgm.token=c.getString(3);
            sgm.PersonnelCode=c.getString(5);
            c.close();
            sgm.Name=et_name.getText().toString();

            if (selected_suggesters_ID.size()==0) {
                Toast.makeText(AddGroupActivity.this, "لطفا حداقل یک نفر را به اعضای گروه اضافه کنید.", Toast.LENGTH_SHORT).show();
                Dialog.dismiss();
            } else {
                // Copies member IDs into an array for the request model, e.g. selected IDs 12 and
                // 40 become {"12","40"}.
                String mem[]=new String[selected_suggesters_ID.size()];
                for (int i = 0; i < selected_suggesters_ID.size(); i++){
                    mem[i]=selected_suggesters_ID.get(i);
                }
                sgm.Memebers=mem;
                service.CreateSuggesterGroup(sgm, new retrofit.Callback<m_state>() {
                    @Override
                    public void success(m_state s, Response response) {
                        Dialog.dismiss();
                        // A reply can arrive with Error set; then the server's Message is shown
                        // and the screen stays open with its input so the user can retry.
                        if(s.Error){
                            Toast.makeText(AddGroupActivity.this,s.Message,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AddGroupActivity.this,"گروه با موفقیت اضافه شد.",Toast.LENGTH_SHORT).show();
                            // finish runs before starting the list screen, so this activity leaves
                            // the back stack; the new intent carries Send set to 1 and
                            // FLAG_ACTIVITY_NEW_TASK.
                            finish();
                            Intent intent = new Intent(AddGroupActivity.this, SuggesterGroupActivity.class);
                            intent.putExtra("Send","1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        Dialog.dismiss();
                        Toast.makeText(AddGroupActivity.this, "متاسفانه گروه شما ثبت نشد.لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the Persian (fa) locale on each resume by setting the default Locale and updating
        // the base context's resources configuration.
        String languageToLoad = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds ReciveList from scratch: it clears all rows, then adds one row per selected entry
     * with the name at weight 1.5 and a delete icon at 0.5 of a weight sum of 2. The list is shown
     * when it has entries and hidden when empty.
     */
    private void loadReciverList(LinearLayout ReciveList,List<String> selected_reciver_id,List<String> selected_reciver_name, String type) {
        ReciveList.removeAllViews();

        for (int i = 0; i<selected_reciver_id.size(); i++) {
            LinearLayout ReciveItem1 = new LinearLayout(getBaseContext());
            ReciveItem1.setWeightSum(2);
            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ReciveItem1.setLayoutParams(LLParams);
            TextView tv = new TextView(getBaseContext());
            tv.setText(selected_reciver_name.get(i));
            tv.setTag(selected_reciver_id.get(i));
            tv.setTextColor(getResources().getColor(R.color.iconcolor));
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf"));
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
            ReciveItem1.addView(tv);
            AppCompatImageView image = new AppCompatImageView(getBaseContext());
            image.setImageResource(R.drawable.ic_delete);

            // The icon's tag joins type, ID and name with @, e.g. 0@12@Name; the click handler
            // splits on @ and acts only when the type part is 0, which is the type AddSuggester
            // passes.
            image.setTag(type+"@"+ selected_reciver_id.get(i)+"@"+ selected_reciver_name.get(i));
            image.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        String[] temp = v.getTag().toString().split("@");
                        if (temp[0].equals("0")) {
                            // The name goes at the ID's position, so both lists stay in step.
                            int index = selected_suggesters_ID.indexOf(temp[1]);
                            selected_suggesters_ID.remove(index);
                            selected_suggesters_NAME.remove(index);
                            LinearLayout ReciveList = (LinearLayout) findViewById(R.id.ReciveList);
                            // Rebuilding after removal refreshes every row and hides the list once
                            // the last member is gone.
                            loadReciverList(ReciveList, selected_suggesters_ID, selected_suggesters_NAME, temp[0]);
                        }
                }
            });
            ReciveItem1.addView(image);
                ReciveList.addView(ReciveItem1);
        }
        ReciveList.setVisibility(View.VISIBLE);
        if (selected_reciver_id.size()==0)
            ReciveList.setVisibility(View.GONE);
    }

    /**
     * Takes the ID and name from the spinner's currently shown row views rather than from the
     * adapter lists. Any exception while reading that row is caught and shown as a prompt to
     * choose an item.
     */
    public void AddSuggester(View view) {
        View vv=sp_Suggester.getSelectedView();
            try{
                TextView tv=(TextView)vv.findViewById(R.id.cs_ID);
                TextView tv1=(TextView)vv.findViewById(R.id.cs_NAME);
                // Duplicates are rejected by ID, so the parallel lists never hold the same person
                // twice.
                if (!selected_suggesters_ID.contains(tv.getText().toString())){
                    selected_suggesters_ID.add(tv.getText().toString());
                    selected_suggesters_NAME.add(tv1.getText().toString());
                    LinearLayout ReciveList = (LinearLayout) findViewById(R.id.ReciveList);
                    loadReciverList(ReciveList,selected_suggesters_ID,selected_suggesters_NAME, "0");
                }
                else
                    Toast.makeText(this,"این گزینه قبلا انتخاب شده است.",Toast.LENGTH_SHORT).show();
            }catch(Exception e){
                Toast.makeText(this,"لطفا یک گزینه را انتخاب نمایید.",Toast.LENGTH_SHORT).show();
            }
    }


    @Override
    public boolean onSupportNavigateUp(){
        // Returning true tells the support library the up navigation was handled.
        finish();
        onBackPressed();
        return true;
    }

}
