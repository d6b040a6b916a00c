/*
 * Lets the user choose which organization's server the app works with. onCreate fetches the
 * organization list from a directory service through Retrofit, keeps entries whose Url is
 * non-empty, and fills a searchable spinner. Each entry's Url, Color, Image, IsActive and
 * CustomerId are packed into one "@"-separated id string, with the name kept in a parallel list.
 * Confirming a choice replaces the ipSetting row with the unpacked fields and restarts at
 * SplashActivity. A failed fetch shows a retry card that recreates the activity.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.Objects;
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

public class SetIPActivity extends AppCompatActivity {

    EditText txt_pass;
    Button btnsetip,btncancle,btnagain;

    MyDataBaseHelper db;

    CardView cvagain;


    SearchableSpinner sp_dabirkhanedaryaft;

    /**
     * Retrofit service built in onCreate; only GetOrganList is called on it here.
     */
    ApiService service;

    /**
     * Parallel lists: entry i of the ID list is the packed "@" string and entry i of the NAME list
     * is the same organization's display name.
     */
    List<String> cs_dabirkhanedaryaft_ID ;
    List<String> cs_dabirkhanedaryaft_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ip);

        db=new MyDataBaseHelper(this);

        cvagain=(CardView) findViewById(R.id.cvagain);
        txt_pass=(EditText) findViewById(R.id.txt_pass);
        btnsetip=(Button) findViewById(R.id.btnsetip);
        btncancle=(Button) findViewById(R.id.btncancle);
        btnagain=(Button) findViewById(R.id.btnagain);

        sp_dabirkhanedaryaft= (SearchableSpinner) findViewById(R.id.sp_dabirkhanedaryaft);

        cs_dabirkhanedaryaft_ID = new ArrayList<>();
        cs_dabirkhanedaryaft_NAME= new ArrayList<>();


            // This non-cancelable dialog blocks the screen until the success or failure callback
            // dismisses it.
            ProgressDialog Dialog = new ProgressDialog(SetIPActivity.this);
            Dialog.setMessage("در حال دریافت اطلاعات....");
            Dialog.setCancelable(false);
            Dialog.show();

            // Adds both headers to every request made through this adapter.
            RequestInterceptor requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {

                    request.addHeader("Content-encoding", "gzip");
                    request.addHeader("Accept", "application/json");


                }
            };

            // Lets Gson parse timestamps that have milliseconds and a literal trailing Z.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                    .create();

            // Connect and read timeouts are 300 seconds each, so a slow directory can take up to
            // five minutes to reach the failure callback.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);


            // The endpoint comes from the "nezam.directory" system property, with a built-in
            // default when it is unset; FULL logging prints whole requests and responses.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("nezam.directory", "http://service.example"))
                    .setClient(new OkClient(okHttpClient))
                    .setConverter(new GsonConverter(gson))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setRequestInterceptor(requestInterceptor)
                    .build();


            service = restAdapter.create(ApiService.class);


            // The call is asynchronous, and Retrofit delivers the callbacks on Android's main
            // thread, so they can update views directly.
            service.GetOrganList(new retrofit.Callback<List<Objects>>() {
                @Override
                public void success(List<Objects> organs, Response response) {

                    for (int i = 0; i < organs.size(); i++) {


                        // An entry with a null Url throws on equals and is skipped by the empty
                        // catch, just like an entry with an empty Url. Both lists grow only
                        // together, which keeps them aligned. For example, Url u, Color c, Image
                        // i, IsActive true and CustomerId 7 become "u@c@i@true@7".
                        try {
                            if(!organs.get(i).Url.equals(""))
                            {
                                cs_dabirkhanedaryaft_ID.add(organs.get(i).Url+"@"+organs.get(i).Color+"@"+organs.get(i).Image+"@"+organs.get(i).IsActive+"@"+organs.get(i).CustomerId);

                                cs_dabirkhanedaryaft_NAME.add(organs.get(i).Name);
                            }
                        }
                        catch (Exception e)
                        {
                        }

                    }




                    // The adapter is built only after the loop, so the spinner gets the complete
                    // list at once.
                    aDabirkhane Dabirkhane = new aDabirkhane(getBaseContext(), R.layout.custom_spinner,cs_dabirkhanedaryaft_NAME);

                    sp_dabirkhanedaryaft.setTitle("انتخاب کنید : ");
                    sp_dabirkhanedaryaft.setPositiveButton("بستن");
                    sp_dabirkhanedaryaft.setAdapter(Dabirkhane);






                    Dialog.dismiss();
                }


                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(SetIPActivity.this, "خطا در دریافت اطلاعات. لطفا دقایقی دیگر مجددا تلاش فرمایید.", Toast.LENGTH_SHORT).show();

                    Dialog.dismiss();

                    // The retry card appears only after a failed fetch.
                    cvagain.setVisibility(View.VISIBLE);
                }


            });

        // Retry recreates the activity instead of repeating the request, so onCreate rebuilds the
        // client and fetches again from scratch.
        btnagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvagain.setVisibility(View.INVISIBLE);

                finish();
                startActivity(new Intent(SetIPActivity.this,SetIPActivity.class));
            }
        });


        btnsetip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing selected, a toast is shown and nothing is saved.
                if (sp_dabirkhanedaryaft.getSelectedView() == null) {
                    Toast.makeText(SetIPActivity.this, "لطفا یک سازمان را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView tv = (TextView) sp_dabirkhanedaryaft.getSelectedView().findViewById(R.id.cs_ID);

                String dabirkhane =tv.getText().toString();

                // ipSetting is cleared before the insert, so it holds only the latest choice.
                db.deleteAllData("ipSetting");

                // the selected ID holds Url@Color@Image@IsActive@CustomerId
                ContentValues cv=new ContentValues();
                cv.put("Name",((TextView) sp_dabirkhanedaryaft.getSelectedView().findViewById(R.id.cs_NAME)).getText().toString());
                // Splitting "u@c@i@true@7" gives u at index 0, c at 1, i at 2, true at 3 and 7 at
                // 4.
                cv.put("Url",dabirkhane.split("@")[0]);
                cv.put("Color",dabirkhane.split("@")[1]);
                cv.put("Image",dabirkhane.split("@")[2]);
                cv.put("IsActive",dabirkhane.split("@")[3]);
                cv.put("CustomerId",dabirkhane.split("@")[4]);


                db.insertData("ipSetting",cv);

                finish();
                // After saving, the app restarts from SplashActivity; Cancel also goes there but
                // leaves ipSetting unchanged.
                startActivity(new Intent(SetIPActivity.this,SplashActivity.class));

            }
        });



        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(SetIPActivity.this,SplashActivity.class));
            }
        });


    }


    /**
     * Wraps the context with Calligraphy so that inflated views get the custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Forces a Persian locale on every resume, as the other screens do.
     */
    @Override
    public void onResume(){
        super.onResume();
        String languageToLoad  = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Adapter that inflates custom_spinner per row, putting the packed id into cs_ID and the name
     * into cs_NAME, which btnsetip reads back from the selected view.
     */
    public class aDabirkhane extends ArrayAdapter {
        public aDabirkhane(Context context, int textViewResourceId,
                           List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_spinner, parent,
                    false);
            TextView tvID= (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);

            tvID.setText(cs_dabirkhanedaryaft_ID.get(position));
            tvNAME.setText(cs_dabirkhanedaryaft_NAME.get(position));

            return layout;
        }
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

}
