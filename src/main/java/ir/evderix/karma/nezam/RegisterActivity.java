/*
 * Runs a sign-up screen. On creation it reads branding and the server address from local settings,
 * builds a Retrofit client and asks the server for four lookup lists. Each list is written to a
 * local table only when that table is empty. The tables are then read back into parallel id and
 * name lists, which feed four searchable spinners through adapters that look up both lists by
 * position. Text watchers flag the national code, postal code and password confirmation as the
 * user types. RegisterBtn checks these again, reads the chosen ids from the spinners and posts the
 * form, so it can only send once FillData has reached loadSpinnerData.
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
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.BaseModel;
import ir.evderix.karma.nezam.Classes.BaseModelUpdater;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.m_personregister;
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

public class RegisterActivity extends AppCompatActivity {
    /**
     * Form inputs bound once in onCreate. RegisterBtn copies their text straight into the request
     * model without trimming.
     */
    EditText txt_codemeli, txt_name, txt_family, txt_shoghl, txt_tel, txt_mob, txt_address, txt_postalcode, txt_email, txt_username, txt_pass, txt_confirm_pass;
    /**
     * Local database helper. It holds the ipSetting row and the four lookup tables that the
     * spinners are built from.
     */
    MyDataBaseHelper db;
    ApiService service;
    /**
     * Each id list runs parallel to its name list. Index i of both comes from the same table
     * through two separate queries, so they line up only while both queries return rows in the
     * same order.
     */
    List<String> sp_jensiat_id;
    List<String> sp_jensiat_name;
    /**
     * Stays null until loadSpinnerData runs. RegisterBtn relies on that null to tell whether the
     * lookup data ever arrived.
     */
    SearchableSpinner sp_jensiat ;
    List<String> sp_madrak_id;
    List<String> sp_madrak_name;
    SearchableSpinner sp_madrak ;
    List<String> sp_reshte_id;
    List<String> sp_reshte_name;
    SearchableSpinner sp_reshte ;
    List<String> sp_dabirkhane_id;
    List<String> sp_dabirkhane_name;
    SearchableSpinner sp_dabirkhane ;
    /**
     * Base endpoint for the REST adapter, copied from NetConfig during onCreate.
     */
    public String Address = "";
    ImageView imglogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The helper must exist before the settings cursor and FillData read from it.
        db = new MyDataBaseHelper(this);
        txt_codemeli = (EditText) findViewById(R.id.txt_codemeli);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_family = (EditText) findViewById(R.id.txt_family);
        txt_shoghl = (EditText) findViewById(R.id.txt_shoghl);
        txt_tel = (EditText) findViewById(R.id.txt_tel);
        txt_mob = (EditText) findViewById(R.id.txt_mob);
        txt_address = (EditText) findViewById(R.id.txt_address);
        txt_postalcode = (EditText) findViewById(R.id.txt_postalcode);
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_username = (EditText) findViewById(R.id.txt_username);
        txt_pass = (EditText) findViewById(R.id.txt_pass);
        txt_confirm_pass = (EditText) findViewById(R.id.txt_confirm_pass);

        Address = NetConfig.getAddress();
        // Only the first ipSetting row is read. Column 5 equal to "1" turns on branding, column 4
        // names the logo image and column 3 holds a colour given as hex digits without the leading
        // '#'.
        Cursor SelectedNetConfigCursor = db.selectAll("ipSetting");
        SelectedNetConfigCursor.moveToNext();
        // getString(5) assumes moveToNext found a row; an empty table leaves the cursor with no
        // current row.
        if(SelectedNetConfigCursor.getString(5).equals("1")){
            // Any exception while loading the logo is dropped, so a bad image name leaves the
            // default logo and the button colour below is still applied.
            try{
            imglogo = (ImageView) findViewById(R.id.imageView6677);
            Picasso
                    .with(this)
                    .load("http://service.example/images/"+SelectedNetConfigCursor.getString(4))
                    .into(imglogo);
            }
            catch (Exception e){

            }
            Button button = (Button) findViewById(R.id.button);
            // "#" is prepended so Color.parseColor accepts the stored digits. For example,
            // "3F51B5" becomes "#3F51B5".
            button.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + SelectedNetConfigCursor.getString(3))));
        }
        SelectedNetConfigCursor.close();

        // Adds the same two headers to every call the service makes, including GetBaseModel and
        // Register.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Dates in JSON are parsed with this pattern, which has a literal 'Z' and milliseconds,
        // for example 2000-01-01T10:20:30.123Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        // Connect and read each wait up to 60 seconds before Retrofit calls failure, which on the
        // lookup call sends the user back to login.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .build();
        // The service must be built before FillData, which uses it right away.
        service = restAdapter.create(ApiService.class);

        // Starts the asynchronous lookup fetch. The watchers below are attached while it is still
        // in flight.
        FillData();

        txt_codemeli.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, so the error appears as soon as the text stops being a valid
            // code and clears once it is one.
            public void afterTextChanged(Editable s) {
                if (!CheckNatinalCode(s.toString())) {
                    txt_codemeli.setError("تعداد ارقام یا فرمت کد ملی وارد شده صحیح نمی باشد.");
                } else
                    txt_codemeli.setError(null);
            }
        });

        txt_postalcode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the length is tested here: nine or eleven characters show the error, and
            // exactly ten clear it.
            public void afterTextChanged(Editable s) {
                if (!CehckDigit(s.toString())) {
                    txt_postalcode.setError("تعداد ارقام کد پستی باید 10 رقمی باشد.");
                } else
                    txt_postalcode.setError(null);
            }
        });

        txt_confirm_pass.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This watcher sits only on the confirm field, so changing the first password
            // afterwards does not refresh this error; RegisterBtn compares the two again.
            public void afterTextChanged(Editable s) {
                if (!txt_confirm_pass.getText().toString().equals(txt_pass.getText().toString())) {
                    txt_confirm_pass.setError("تایید کلمه عبور باید با کلمه عبور برابر باشد.");
                } else
                    txt_confirm_pass.setError(null);
            }
        });
    }

    /**
     * Both bounds together accept only a length of exactly 10; content is not checked.
     */
    private boolean CehckDigit(String s) {
        if (s.length() >= 10 && s.length() <= 10)
            return true;
        else
            return false;
    }

    // Validates a 10-digit national code against its check digit
    public boolean CheckNatinalCode(String code) {
        // The result starts false and is only set true when the check digit matches.
        boolean result = false;
        if (code.length() > 0 || code.length() <= 10) {
            // The first nine digits are weighted 10 down to 2, their sum is taken modulo 11, and
            // the last digit must equal that remainder when it is 0 or 1, or else 11 minus it.
            if (code.length() == 10) {
                // The tenth character is the check digit, parsed alone.
                int NatinalCodeChek = Integer.parseInt(code.substring(9, 10));
                int sum = 0;
                for (int i = 0; i < code.length() - 1; i++) {
                    // Weight is code.length() minus i, which is 10 at i = 0 and 2 at i = 8. For
                    // "1234567891" the products add to 210.
                    sum += Integer.parseInt(code.substring(i, i + 1)) * (code.length() - i);
                }
                // Continuing the example, 210 % 11 = 1.
                sum = sum % 11;
                // Remainder 1 is below 2, so the check digit must be 1, and "1234567891" passes.
                if (sum < 2) {
                    if (NatinalCodeChek == sum) {
                        result = true;
                    } else
                        result = false;
                } else {
                    // For "0000000019" the only nonzero product is 1 × 2 = 2, so the remainder is
                    // 2 and the check digit must be 11 − 2 = 9, which matches.
                    if (NatinalCodeChek == 11 - sum) {
                        result = true;
                    } else
                        result = false;
                }
            } else
                result = false;
        } else
            result = false;
        return result;
    }
    /**
     * Reads each lookup table twice, once for ids (field 1) and once for names (field 2), then
     * gives each spinner its adapter. Only the name list goes to the adapter's super constructor,
     * so its size sets the item count.
     */
    private void loadSpinnerData() {
        sp_jensiat_id = GetAllData("JENSIAT", 1);
        sp_jensiat_name = GetAllData("JENSIAT", 2);
        // The base context is passed in, but inflation inside the adapter uses the activity's own
        // inflater.
        a_jensiat adapter_jensiat = new a_jensiat(getBaseContext(), R.layout.custom_spinner, sp_jensiat_name);
        sp_jensiat = (SearchableSpinner) findViewById(R.id.sp_jensiat);
        sp_jensiat.setTitle("انتخاب کنید : ");
        sp_jensiat.setPositiveButton("بستن");
        // From here on sp_jensiat is non-null, and RegisterBtn treats that as the lookup data
        // being ready.
        sp_jensiat.setAdapter(adapter_jensiat);

        sp_madrak_id = GetAllData("MADRAK", 1);
        sp_madrak_name = GetAllData("MADRAK", 2);
        a_madrak adapter_madrak = new a_madrak(getBaseContext(), R.layout.custom_spinner, sp_madrak_name);
        sp_madrak = (SearchableSpinner) findViewById(R.id.sp_madrak);
        sp_madrak.setTitle("انتخاب کنید : ");
        sp_madrak.setPositiveButton("بستن");
        sp_madrak.setAdapter(adapter_madrak);

        sp_reshte_id = GetAllData("RESHTE", 1);
        sp_reshte_name = GetAllData("RESHTE", 2);
        a_reshte adapter_reshte = new a_reshte(getBaseContext(), R.layout.custom_spinner, sp_reshte_name);
        sp_reshte = (SearchableSpinner) findViewById(R.id.sp_reshte);
        sp_reshte.setTitle("انتخاب کنید : ");
        sp_reshte.setPositiveButton("بستن");
        sp_reshte.setAdapter(adapter_reshte);

        sp_dabirkhane_id = GetAllData("DABIRKHANE", 1);
        sp_dabirkhane_name = GetAllData("DABIRKHANE", 2);
        a_dabirkhane adapter_dabirkhane = new a_dabirkhane(getBaseContext(), R.layout.custom_spinner, sp_dabirkhane_name);
        sp_dabirkhane = (SearchableSpinner) findViewById(R.id.sp_dabirkhane);
        sp_dabirkhane.setTitle("انتخاب کنید : ");
        sp_dabirkhane.setPositiveButton("بستن");
        sp_dabirkhane.setAdapter(adapter_dabirkhane);
    }
    /**
     * Returns one column of every row in cursor order, or an empty list when the table has none.
     * The cursor is closed before returning.
     */
    public List<String> GetAllData(String TableName, int Field) {
        List<String> labels = new ArrayList<String>();
        Cursor cursor = db.selectAll(TableName);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Field is a zero-based column index into whatever selectAll returns.
                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

   public void FillData() {
       // Non-cancelable, so the screen is blocked until one of the callbacks below dismisses it.
       final ProgressDialog Dialog = new ProgressDialog(this);
       Dialog.setMessage("در حال دریافت اطلاعات....");
       Dialog.setCancelable(false);
       // A failure to show the dialog is ignored and the request still goes out.
       try {
           Dialog.show();
       }catch (Exception e){

       }
        try {
            // The request carries no token and a fixed coding string.
            BaseModelUpdater bmu = new BaseModelUpdater();
            bmu.token = null;
            bmu.coding = "111111111111";
            // Retrofit delivers success or failure asynchronously, and both branches dismiss the
            // dialog.
            service.GetBaseModel(bmu, new retrofit.Callback<BaseModel>() {

                @Override
                public void success(BaseModel baseModel, retrofit.client.Response response) {
                    // An empty first list ends loading without filling the spinners, so sp_jensiat
                    // stays null and RegisterBtn refuses to send.
                    if(baseModel.jensiat.size() == 0){
                        Dialog.dismiss();
                    }
                    else{
                        Cursor c = db.selectAll("MADRAK");
                        // Server data is stored only into an empty table. A table that already has
                        // rows keeps its old contents and ignores this response.
                        if (c.getCount() == 0) {
                            db.deleteAllData("MADRAK");
                            for (int i = 0; i < baseModel.madarek.size(); i++) {
                                ContentValues cv = new ContentValues();
                                // Values are turned into strings by concatenation, so a null Code
                                // or Name is stored as the text "null".
                                cv.put("CODE", "" + baseModel.madarek.get(i).Code);
                                cv.put("NAME", "" + baseModel.madarek.get(i).Name);

                                db.insertData("MADRAK", cv);

                            }
                        }
                        c.close();

                        //jensiat
                        Cursor ca = db.selectAll("JENSIAT");
                        if (ca.getCount() == 0) {
                            db.deleteAllData("JENSIAT");
                            for (int i = 0; i < baseModel.jensiat.size(); i++) {
                                ContentValues cv = new ContentValues();
                                // This list supplies id and name fields, while the others supply
                                // Code or an id field plus Name.
                                cv.put("CODE", "" + baseModel.jensiat.get(i).id);
                                cv.put("NAME", "" + baseModel.jensiat.get(i).name);

                                db.insertData("JENSIAT", cv);

                            }
                        }
                        ca.close();
                        //RESHTE
                        Cursor cb = db.selectAll("RESHTE");
                        if (cb.getCount() == 0) {
                            db.deleteAllData("RESHTE");
                            for (int i = 0; i < baseModel.reshte.size(); i++) {
                                ContentValues cv = new ContentValues();
                                cv.put("CODE", "" + baseModel.reshte.get(i).Code);
                                cv.put("NAME", "" + baseModel.reshte.get(i).Name);

                                db.insertData("RESHTE", cv);

                            }
                        }
                        cb.close();
                        //DABIRKHANE
                        Cursor cc = db.selectAll("DABIRKHANE");
                        if (cc.getCount() == 0) {
                            db.deleteAllData("DABIRKHANE");
                            // The fourth spinner's table is filled from the tributarySecretariat
                            // list.
                            for (int i = 0; i < baseModel.tributarySecretariat.size(); i++) {
                                ContentValues cv = new ContentValues();
                                cv.put("CODE", "" + baseModel.tributarySecretariat.get(i).TributarySecretariatId);
                                cv.put("NAME", "" + baseModel.tributarySecretariat.get(i).Name);

                                db.insertData("DABIRKHANE", cv);
                            }
                        }
                        cc.close();
                        // Runs only after all four tables are written, so the spinners read the
                        // cached rows.
                        loadSpinnerData();
                        Dialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On any network or parse error the user is told and LoginActivity is started;
                    // this activity is not finished.
                    Dialog.dismiss();
                    Toast.makeText(RegisterActivity.this,"خطا در ارتباط، لطفا دوباره تلاش کنید." ,Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                }
            });
        } catch (Exception ex) {
        // Exceptions thrown while queuing the call only close the dialog, with no message shown.
        Dialog.dismiss();
        }
    }
    public void RegisterBtn(final View view){
        // The lookup lists must have come, and the form must pass the checks it shows.
        if (sp_jensiat == null) {
            Toast.makeText(this, "اطلاعات پایه دریافت نشد، دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        // The postal code is judged by the error its watcher left, not by rechecking the text,
        // while the national code and password match are tested again here.
        if (!CheckNatinalCode(txt_codemeli.getText().toString()) || txt_postalcode.getError() != null
                || !txt_confirm_pass.getText().toString().equals(txt_pass.getText().toString())) {
            Toast.makeText(this, "لطفا خطاهای فرم را برطرف کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال ارسال اطلاعات....");
        Dialog.setCancelable(false);
        // Unlike FillData, show is not wrapped in a try block here.
        Dialog.show();
        // Each spinner's selected view is a custom_spinner row whose hidden cs_ID text holds the
        // id. It is parsed as an int, so the ids must be numeric and each spinner must have a
        // selected row.
        View jensiat = sp_jensiat.getSelectedView();
        TextView tv = (TextView)jensiat.findViewById(R.id.cs_ID);
        final int id_sp_jensiat = Integer.parseInt(tv.getText().toString());

        View madrak = sp_madrak.getSelectedView();
        TextView tv1 = (TextView)madrak.findViewById(R.id.cs_ID);
        final int id_sp_madrak = Integer.parseInt(tv1.getText().toString());

        View reshte = sp_reshte.getSelectedView();
        TextView tv2 = (TextView)reshte.findViewById(R.id.cs_ID);
        final int id_sp_reshte = Integer.parseInt(tv2.getText().toString());

        View dabirkhane = sp_dabirkhane.getSelectedView();
        TextView tv3 = (TextView)dabirkhane.findViewById(R.id.cs_ID);
        final int id_sp_dabirkhane = Integer.parseInt(tv3.getText().toString());

        // Text fields are sent exactly as typed; only the four spinner ids are converted to
        // numbers.
        m_personregister mp = new m_personregister();
        mp.codemeli = txt_codemeli.getText().toString();
        mp.name = txt_name.getText().toString();
        mp.family = txt_family.getText().toString();
        mp.shoghl = txt_shoghl.getText().toString();
        mp.tel = txt_tel.getText().toString();
        mp.mob = txt_mob.getText().toString();
        mp.address = txt_address.getText().toString();
        mp.codeposti = txt_postalcode.getText().toString();
        mp.username = txt_username.getText().toString();
        mp.pass = txt_pass.getText().toString();
        mp.email = txt_email.getText().toString();
        mp.jensiat = id_sp_jensiat;
        mp.madrak = id_sp_madrak;
        mp.reshte = id_sp_reshte;
        mp.TributarySecretariatID = id_sp_dabirkhane;
        // These three fields are always sent as a single dash.
        mp.ip = "-";
        mp.Question = "-";
        mp.Answer = "-";
        // The response string is not used or stored.
        service.Register(mp, new retrofit.Callback<String>() {
            @Override
            public void success(String token, Response response) {
                Toast.makeText(RegisterActivity.this, "عضویت شما با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                Dialog.dismiss();
                // finish comes before starting login so this screen leaves the back stack once
                // sign-up succeeds.
                finish();
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog closes and the form stays filled, so the user can submit
                // again.
                Toast.makeText(RegisterActivity.this, "عضویت انجام نشد", Toast.LENGTH_LONG).show();
                Dialog.dismiss();
            }
        });
    }
    /**
     * Bound from the layout as a click handler. It closes this screen and opens login.
     */
    public void backtologin(View v){
       this.finish();
        startActivity(new Intent(this, LoginActivity.class));
    }
    /**
     * Every item, both collapsed and dropped down, is built by getCustomView, which shows the id
     * and name at the same position from the parallel lists.
     */
    public class a_jensiat extends ArrayAdapter
    {
        public a_jensiat(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so a new row is inflated for every call.
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView)layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView)layout.findViewById(R.id.cs_NAME);
            // Reads the outer activity's lists, so they must be at least as long as the name list
            // passed to super.
            tvID.setText(sp_jensiat_id.get(position));
            tvNAME.setText(sp_jensiat_name.get(position));

            return layout;
        }
    }
    /**
     * Built the same way as a_jensiat, but over the sp_madrak lists.
     */
    public class a_madrak extends ArrayAdapter
    {
        public a_madrak(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView)layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView)layout.findViewById(R.id.cs_NAME);
            tvID.setText(sp_madrak_id.get(position));
            tvNAME.setText(sp_madrak_name.get(position));

            return layout;
        }
    }
    /**
     * Built the same way as a_jensiat, but over the sp_reshte lists.
     */
    public class a_reshte extends ArrayAdapter
    {
        public a_reshte(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView)layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView)layout.findViewById(R.id.cs_NAME);
            tvID.setText(sp_reshte_id.get(position));
            tvNAME.setText(sp_reshte_name.get(position));

            return layout;
        }
    }
    /**
     * Built the same way as a_jensiat, but over the sp_dabirkhane lists.
     */
    public class a_dabirkhane extends ArrayAdapter
    {
        public a_dabirkhane(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView)layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView)layout.findViewById(R.id.cs_NAME);
            tvID.setText(sp_dabirkhane_id.get(position));
            tvNAME.setText(sp_dabirkhane_name.get(position));

            return layout;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public void onResume() {
        super.onResume();
        // Sets the default locale to "fa" on every resume and pushes it into the base context's
        // resources, so resources loaded afterwards use that locale.
        String languageToLoad  = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

}
