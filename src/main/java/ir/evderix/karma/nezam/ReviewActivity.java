/*
 * Lets the user ask for a rescrutiny of a suggestion. onCreate builds a Retrofit client aimed at
 * the NetConfig address, reads the suggestion ID from the launching Intent, and wires two buttons.
 * The send button reads the saved user token from the local database and fills a Rescrutiny from
 * the form. It posts that asynchronously and returns to SuggestionListActivity on success. Every
 * resume forces the Persian locale, and the base context is wrapped for Calligraphy fonts.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.Rescrutiny;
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

public class ReviewActivity extends AppCompatActivity {
    Button btnC,btnS;
    CheckBox chk;
    EditText etDescription;
    /**
     * Replaced in onCreate by the "ID" extra, or by "" if reading the extras throws, for example
     * when the Intent carries no extras.
     */
    String ID = "0";
    public String Address = "";
    ApiService service;
    MyDataBaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db= new MyDataBaseHelper(ReviewActivity.this);
        // Must be read before the RestAdapter is built below, because the endpoint is taken from
        // this field.
        Address = NetConfig.getAddress();
        ActionBar actionbar = getSupportActionBar();
        // A "#" is prepended, so getAppColor is expected to return only hex digits;
        // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        // Runs on every request made through this service, adding the gzip and JSON headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Dates are converted using a literal UTC-style pattern, for example
        // 2020-01-31T08:05:00.000Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();
        OkHttpClient okClient = new OkHttpClient();
        // Both timeouts are 100 seconds, so a stalled server keeps the progress dialog up for up
        // to that long.
        okClient.setConnectTimeout(100, TimeUnit.SECONDS);
        okClient.setReadTimeout(100, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(String.valueOf(this.Address)).
                setClient(new OkClient(okClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor).build();
        this.service = restAdapter.create(ApiService.class);
        try {
            Bundle b = getIntent().getExtras();
            ID = b.getString("ID");
        }catch (Exception e){
            ID = "";
        }
        btnC = findViewById(R.id.btncancle);
        btnS = findViewById(R.id.btnSendCheck);
        etDescription = findViewById(R.id.txt_description);
        chk = findViewById(R.id.chhozori);

        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen is started fresh rather than reached through the back stack.
                finish();
                startActivity(new Intent(ReviewActivity.this,SuggestionListActivity.class));
            }
        });
        btnS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so every exit path below must dismiss it: the
                // empty-reason return, success and failure.
                final ProgressDialog Dialog = new ProgressDialog(ReviewActivity.this);
                Dialog.setMessage("در حال دریافت اطلاعات....");
                Dialog.setCancelable(false);
                Dialog.show();
                Rescrutiny r = new Rescrutiny();
                // The token is the fourth column (index 3) of the first USER row, so a stored user
                // row is a precondition here.
                Cursor cursor = db.selectAll("USER");
                cursor.moveToNext();
                String token = cursor.getString(3);
                cursor.close();
                r.token=token;
                r.SuggestionCode= ""+ ID;
                // Only an exactly empty field is rejected; whitespace-only text is sent as the
                // reason.
                if (!etDescription.getText().toString().equals("")){
                    r.Reason = etDescription.getText().toString();
                }else {
                    etDescription.setError("توضیحات را وارد نمایید.");
                    // a reason is required before the request is sent
                    Dialog.dismiss();
                    return;
                }
                // The checkbox state maps directly onto DeliveringPresence.
                if (chk.isChecked())r.DeliveringPresence=true;
                else r.DeliveringPresence=false;
                // The call is asynchronous; Retrofit 1 delivers these callbacks on the Android
                // main thread, which is why they can touch the dialog and start activities.
                service.RescrutinyRequest(r, new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        Dialog.dismiss();
                        finish();
                        Intent i = new Intent(ReviewActivity.this,SuggestionListActivity.class);
                        // The list screen receives a confirmation text under the "msg" key.
                        i.putExtra("msg","درخواست ارزیابی مجدد شما با موفقیت ارسال شد.");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The activity stays open with the form intact, so the user can press send
                        // again.
                        Dialog.dismiss();
                        Toast.makeText(ReviewActivity.this,"خطا در ارسال اطلاعات.لطفا دوباره تلاش کنید.",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, resetting the default locale and resource configuration to Persian
        // even if the system locale changed.
        String languageToLoad  = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
