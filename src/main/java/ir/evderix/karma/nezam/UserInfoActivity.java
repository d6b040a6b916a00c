/*
 * Shows the signed-in user's profile and a password-change form, and sends edits to the server
 * through a Retrofit service. onCreate reads the session token from the local USER table and
 * builds the service. It asks the server which profile fields may be edited, or disables them all
 * when offline. It then fills the fields from the local m_personregister table. The save button
 * posts the edited profile and, on success, re-downloads the profile and replaces the local copy.
 * The password button posts the token with the old and new passwords, and onResume forces the
 * Persian locale.
 */
package ir.evderix.karma.nezam;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.EditableField;
import ir.evderix.karma.nezam.Classes.KeyValue;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.m_personregister;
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

/**
 * The screen works only after onCreate has run: it sets the token, the service and every view
 * reference that the click listeners read later.
 */
public class UserInfoActivity extends AppCompatActivity {

    /**
     * Base URL for the REST adapter, copied from NetConfig in onCreate before the adapter is
     * built.
     */
    public String Address = "";
    EditText et_name, et_family, et_tel, et_mob, et_address, et_email, et_oldpass, et_newpass, et_newpassconfirm;
    LinearLayout linbody;
    CardView cv_form, cv_internet, cv_pass;
    Button btnSaveUserInfo, btnChangePass;
    View linesendf3;
    View linesend3;

    /**
     * Built once in onCreate; the editable-field query and both button listeners use this same
     * instance.
     */
    ApiService service;
    MyDataBaseHelper db;
    /**
     * Sent as the credential in every request this screen makes: in the pass field of the profile,
     * as the path argument of the refetch, and as the "token" entry of the password reset.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The configured color is stored without a leading hash, so "#" is prefixed before
            // parsing; Color.parseColor throws IllegalArgumentException if the result is not a
            // valid color string.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Address = NetConfig.getAddress();


        db = new MyDataBaseHelper(this);
        // the session token is kept in the fourth column of the USER table
        Cursor c = db.selectAll("USER");
        // Only the first row of USER is read, so this step expects a logged-in row to exist.
        c.moveToNext();
        token = c.getString(3);
        c.close();


        linbody = (LinearLayout) findViewById(R.id.linbody);

        cv_form = (CardView) findViewById(R.id.cv_form);
        cv_internet = (CardView) findViewById(R.id.cv_internet);
        cv_pass = (CardView) findViewById(R.id.cv_pass);

        et_name = (EditText) findViewById(R.id.et_name);
        et_family = (EditText) findViewById(R.id.et_family);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_mob = (EditText) findViewById(R.id.et_mob);
        et_address = (EditText) findViewById(R.id.et_address);
        et_email = (EditText) findViewById(R.id.et_email);
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_newpassconfirm = (EditText) findViewById(R.id.et_newpassconfirm);
        btnSaveUserInfo = (Button) findViewById(R.id.btnSaveUserInfo);
        btnChangePass = (Button) findViewById(R.id.btnChangePass);

        // The two buttons and the two divider views get the same configured color as the action
        // bar.
        btnSaveUserInfo.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));
        btnChangePass.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" +  NetConfig.getAppColor())));

        linesendf3 = findViewById(R.id.linesendf3);
        linesend3 = findViewById(R.id.linesend3);
        linesendf3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" +  NetConfig.getAppColor())));
        linesend3.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" +  NetConfig.getAppColor())));


        // Runs before every call made through the service, so each request carries these gzip and
        // JSON Accept headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // The date pattern quotes every separator and the trailing Z, so Z is matched as a literal
        // character and is not parsed as a time zone; the dates carry milliseconds.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read timeouts are 300 seconds each, so a stalled request can hold a callback
        // back for up to five minutes.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor).build();

        service = restAdapter.create(ApiService.class);


        // The server is asked about editable fields only when a network is connected; otherwise
        // every profile field is locked, since no save could succeed anyway.
        if (isInternetAvailable()) {

            // The call is asynchronous, so the local prefill below normally runs before this
            // answer arrives. Success only disables fields whose flag is false and never
            // re-enables one. On failure all fields stay editable.
            service.EditUserField(new Callback<EditableField>() {
                @Override
                public void success(EditableField editableField, Response response) {

                    if (editableField.IsNameEditable == false) {
                        et_name.setEnabled(false);
                    }

                    if (editableField.IsLastNameEditable == false) {
                        et_family.setEnabled(false);
                    }

                    if (editableField.IsPhoneEditable == false) {
                        et_tel.setEnabled(false);
                    }

                    if (editableField.IsMobileEditable == false) {
                        et_mob.setEnabled(false);
                    }

                    if (editableField.IsAddressEditable == false) {
                        et_address.setEnabled(false);
                    }

                    if (editableField.IsEmailEditable == false) {
                        et_email.setEnabled(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(UserInfoActivity.this, "خطایی پیش آمده، لطفا دوباره امتحان کید.", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Offline, all six profile fields are disabled, but the three password fields stay
            // editable; the password button checks connectivity itself when clicked.
            et_name.setEnabled(false);
            et_family.setEnabled(false);
            et_tel.setEnabled(false);
            et_mob.setEnabled(false);
            et_address.setEnabled(false);
            et_email.setEnabled(false);

        }


        // Columns 1 to 6 hold name, family, tel, mob, address and email in that order, and column
        // 0 is skipped. Only the first row is used, and with an empty table the fields keep their
        // layout defaults.
        Cursor m_personregister = db.selectAll("m_personregister");
        if (m_personregister.getCount() > 0) {
            m_personregister.moveToNext();
            et_name.setText(m_personregister.getString(1));
            et_family.setText(m_personregister.getString(2));
            et_tel.setText(m_personregister.getString(3));
            et_mob.setText(m_personregister.getString(4));
            et_address.setText(m_personregister.getString(5));
            et_email.setText(m_personregister.getString(6));
        }
        m_personregister.close();


        btnSaveUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each click, because the state seen in onCreate
                // may have changed.
                if (isInternetAvailable()) {
                    m_personregister mp = new m_personregister();
                    mp.name = et_name.getText().toString();
                    mp.family = et_family.getText().toString();
                    mp.tel = et_tel.getText().toString();
                    mp.mob = et_mob.getText().toString();
                    mp.address = et_address.getText().toString();
                    mp.email = et_email.getText().toString();
                    // The profile has no separate token field, so the token rides in pass and the
                    // server identifies the user from it.
                    mp.pass = token;

                    service.EditUser(mp, new Callback<m_state>() {
                        @Override
                        public void success(m_state m_state, final Response response) {
                            // A reply with Error true is a rejection from the server; its own
                            // Message is shown and nothing local changes.
                            if (m_state.Error == true) {
                                Toast.makeText(UserInfoActivity.this, m_state.Message, Toast.LENGTH_SHORT).show();
                            } else {
                                // After a successful edit, the stored copy is rebuilt from what
                                // the server now returns, not from the text in the fields, so the
                                // server's accepted values become the local record.
                                service.GetPersonnelWithToken(token, new Callback<m_personregister>() {
                                    @Override
                                    public void success(m_personregister personnel, Response response) {
                                        // Deleting before inserting keeps the table to one row,
                                        // which matches the prefill that reads only the first row.
                                        db.deleteAllData("m_personregister");

                                        ContentValues cv = new ContentValues();
                                        // The ContentValues keys name the table's columns and must
                                        // match the schema MyDataBaseHelper created.
                                        cv.put("et_name", personnel.name);
                                        cv.put("et_family", personnel.family);
                                        cv.put("et_tel", personnel.tel);
                                        cv.put("et_mob", personnel.mob);
                                        cv.put("et_address", personnel.address);
                                        cv.put("et_email", personnel.email);
                                        db.insertData("m_personregister", cv);

                                        Toast.makeText(UserInfoActivity.this, "اطلاعات شما با موفقیت ذخیره شد.", Toast.LENGTH_LONG).show();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // If this refetch fails, the edit is already saved on the
                                        // server, but the local table keeps the old values until
                                        // the next successful save.
                                        Toast.makeText(UserInfoActivity.this, "اطلاعات کاربری دریافت نشد، دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(UserInfoActivity.this, "خطایی پیش آمده، لطفا دوباره امتحان کید.", Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    Toast.makeText(UserInfoActivity.this, "برای تغییر باید به اینترنت متصل باشید.", Toast.LENGTH_SHORT).show();

                }
            }
        });

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetAvailable()) {


                    // This is an exact string comparison on the client only, so two empty
                    // new-password fields pass the check; the old password is not checked here.
                    if (et_newpass.getText().toString().equals(et_newpassconfirm.getText().toString())) {

                        // Each KeyValue becomes one entry in the request, and the list holds
                        // token, oldpassword and newpassword in that order.
                        List<KeyValue> lkv = new ArrayList<>();

                        KeyValue kv = new KeyValue();
                        kv.key = "token";
                        kv.value = token;
                        lkv.add(kv);

                        KeyValue oldpassword = new KeyValue();
                        oldpassword.key = "oldpassword";
                        oldpassword.value = et_oldpass.getText().toString();
                        lkv.add(oldpassword);

                        KeyValue newpassword = new KeyValue();
                        newpassword.key = "newpassword";
                        newpassword.value = et_newpass.getText().toString();
                        lkv.add(newpassword);

                        service.ResetPassword(lkv, new Callback<m_state>() {
                            @Override
                            public void success(m_state m_state, Response response) {
                                // As with the profile save, Error true carries the server's reason
                                // in Message.
                                if (m_state.Error == true) {
                                    Toast.makeText(UserInfoActivity.this, m_state.Message, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The three password fields are cleared only after the server
                                    // accepts the change, so after a rejection the user can
                                    // correct the input and retry.
                                    et_oldpass.setText("");
                                    et_newpass.setText("");
                                    et_newpassconfirm.setText("");
                                    Toast.makeText(UserInfoActivity.this, "کلمه عبور شما با موفقیت تغییر کرد.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(UserInfoActivity.this, "خطا در عملیات تغییر سورد.لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        Toast.makeText(UserInfoActivity.this, "کلمه عبور و تایید کلمه عبور یکسان نیست.", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(UserInfoActivity.this, "برای تغییر باید به اینترنت متصل باشید.", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Wi-Fi is checked first, then mobile, then whatever network is active. The first one
     * connected returns true, and false comes back only when none of the three reports a
     * connection.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null on a device without that network type, so each result is
        // null-checked before isConnected is called.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets Calligraphy replace fonts in every view this
        // activity inflates; it has to happen in attachBaseContext, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locale.setDefault changes the default for the whole process, not just this screen, and
        // it is set again on every resume.
        String languageToLoad  = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The new configuration is applied to the base context's resources, so later resource
        // lookups in this activity use Persian resources.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() ends the activity and onBackPressed() runs the normal back handling; returning
        // true tells the support library that up navigation was handled.
        finish();
        onBackPressed();
        return true;
    }

}
