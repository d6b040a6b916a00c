/*
 * Runs the sign-in screen: it loads saved server settings and the last username from the local
 * database and builds a Retrofit REST client for the stored server address. When a connection is
 * found, a successful online login stores the token, profile and a salted PBKDF2 hash of the
 * password in the USER table. FillData then copies reference lists from the server into local
 * tables, filling only tables that are empty, and opens MainActivity. With no connection, the
 * typed password is hashed again with the stored salt and compared. The db helper and service
 * proxy are created in onCreate, and every other method relies on them.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.BaseModel;
import ir.evderix.karma.nezam.Classes.BaseModelUpdater;
import ir.evderix.karma.nezam.Classes.CustomPersonnel;
import ir.evderix.karma.nezam.Classes.FormatHelper;
import ir.evderix.karma.nezam.Classes.Login;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.PersonnelInfo;
import ir.evderix.karma.nezam.Classes.m_personregister;
import ir.evderix.khaliliazar.nezam.R;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen that signs the user in, either through the server or against the locally stored USER row,
 * and resets cached data on request.
 */
public class LoginActivity extends AppCompatActivity {


    /**
     * Base URL of the server, copied from NetConfig once the settings row is read; it becomes the
     * Retrofit endpoint.
     */
    public String Address= "";
    int flag=0;
    /**
     * Receives the colour, address and version flag from the settings row; the address is then
     * read back through the static NetConfig.getAddress.
     */
    NetConfig nf = new NetConfig();
    /**
     * Created at the start of onCreate; every table read and write in this screen goes through it.
     */
    MyDataBaseHelper db;

    /**
     * Retrofit proxy built near the end of onCreate's setup path; LoginBtn, FillData and FillData2
     * all call through it.
     */
    ApiService service;

    Button Loginbutton; EditText username,password;ImageView imglogo;
    ImageView setIP;
    String ENCRYPTED_KEY = null;
    String SHARED_PREFENCE_NAME = null;
    String KEY_ALIAS = "key0";

    private static String AndroidKeyStore = "KEYSTORE_PASSWORD_PLACEHOLDER";

    KeyStore keyStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The helper must exist before the reset listener or any cursor below uses it.
        db = new MyDataBaseHelper(LoginActivity.this);

        setIP = (ImageView) findViewById(R.id.setIP);
        // On every launch, entries in the public Downloads folder whose names contain "sgst" are
        // removed; Downloads itself is kept.
        deleteRecursive(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()));
        setIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset icon clears every cached table, including ipSetting, so SetIPActivity
                // starts from empty settings. Because FillData fills only empty tables, the next
                // login downloads all reference lists again.
                db.deleteAllData("SuggestionsMavared");
                db.deleteAllData("SuggestionsUser");
                db.deleteAllData("Suggestions");
                db.deleteAllData("USER");
                db.deleteAllData("MADRAK");
                db.deleteAllData("JENSIAT");
                db.deleteAllData("RESHTE");
                db.deleteAllData("DABIRKHANE");
                db.deleteAllData("CustomPersonnel");
                db.deleteAllData("dynamicform");
                db.deleteAllData("ImprovementItem");
                db.deleteAllData("SuggestionType");
                db.deleteAllData("SuggestContext");
                db.deleteAllData("Ettelaiyeh");
                db.deleteAllData("Committee");
                db.deleteAllData("KarshenasiGroup");
                db.deleteAllData("SuggestersGroup");
                db.deleteAllData("SuggestersGroupMember");
                db.deleteAllData("SuggestionModel");
                db.deleteAllData("SuggestionModelImprovementitem");
                db.deleteAllData("SuggestionModelsuggesters");
                db.deleteAllData("PreSuggestionClass");
                db.deleteAllData("KarshenasiClass");
                db.deleteAllData("KarshenasiNewClass");
                db.deleteAllData("ipSetting");
                db.deleteAllData("ExpertScrutiny");
                db.deleteAllData("SuggestionScrutinyItemDefinedValue");
                db.deleteAllData("SuggestionScrutinyItem");
                db.deleteAllData("ShowOnlyPersonnelsTributarySecretariat");
                db.deleteAllData("MobileMessage");
                // finish comes before the new screen starts, so Back cannot return to this login
                // screen.
                finish();
                startActivity(new Intent(LoginActivity.this, SetIPActivity.class));
            }
        });
        username=(EditText) findViewById(R.id.txt_email);
        password=(EditText) findViewById(R.id.txt_pass);

        // Columns of the ipSetting row used here: 1 company name, 2 server address, 3 colour hex
        // without '#', 4 logo file name, 5 version flag. The cursor stays open until the count
        // check below.
        Cursor set = db.selectAll("ipSetting");
        TextView txt_CoName=(TextView)findViewById(R.id.txt_CoName);
        // moveToNext puts the cursor on the first row; the getString calls in the else branch
        // further down depend on that position.
        if (set.moveToNext()) {
            txt_CoName.setText(set.getString(1));
        }
        // Column 1 of the first USER row holds the last username, which is shown pre-filled.
        Cursor c1 = db.selectAll("USER");
        if (c1.getCount() != 0) {
            c1.moveToNext();
            username.setText(c1.getString(1));
        }
        c1.close();


        // Without saved settings there is no server address. Returning here stops the client from
        // being built with an empty endpoint and opens the setup screen instead.
        if (set.getCount() == 0) {
            set.close();
            finish();
            startActivity(new Intent(LoginActivity.this, SetIPActivity.class));
            return;
        } else {
            // The logo and custom button colour apply only when the flag column is exactly "1".
            // The colour is still passed to NetConfig in either case.
            if(set.getString(5).equals("1")) {
                try {
                    imglogo = (ImageView) findViewById(R.id.imglogo);
                    //This command helps to load the image into the imageView
                    Picasso.with(LoginActivity.this).load("http://logo-server.example/images/" + set.getString(4)).into(imglogo);
                } catch (Exception ex) {
                }
                Loginbutton = (Button) findViewById(R.id.Loginbutton);
                // The stored hex has no '#', so one is added; for example "1E88E5" becomes
                // "#1E88E5" before Color.parseColor reads it.
                Loginbutton.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + set.getString(3))));

            }

            // NetConfig keeps the colour, address and version flag so that values read from this
            // row are available outside this screen.
            nf.setAppColor(set.getString(3));
            nf.setAddress(set.getString(2));
            nf.setIsActiveProVersion(set.getString(5));
            Address = NetConfig.getAddress();
            set.close();
        }
        // Every request made through the service gets these two headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // Server dates look like yyyy-MM-ddTHH:mm:ss.SSSZ. The Z is quoted, so it is read as a
        // literal letter and the time is parsed in the device's default time zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Both connect and read timeouts are 300 seconds. A stalled call therefore keeps its
        // progress dialog up for up to five minutes before failure() runs.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .build();
        service = restAdapter.create(ApiService.class);


        // A thread policy that permits everything stops StrictMode from flagging disk or network
        // work done on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // isNetworkConnected always returns true, so only isInternetAvailable decides this.
        // Offline, the version label, the locale change and both downloads are skipped.
        if(isNetworkConnected()) {
            if (isInternetAvailable()) {
                TextView tvnoskhe = (TextView)findViewById(R.id.textView28);
                String vername="97/04/05";
                tvnoskhe.setText("نسخه:"+FormatHelper.toPersianNumber(vername));


                // The base context's resources are switched to the Persian locale, and the default
                // Locale is changed to match.
                String languageToLoad = "fa";
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                // FillData uses the token saved by an earlier login: if there is one, the screen
                // refreshes empty tables and goes straight to MainActivity. FillData2 runs
                // independently and downloads the personnel list only the first time.
                FillData();
                FillData2();
            }
        }
    }

    /**
     * Fixed at true; the real connectivity check is isInternetAvailable.
     */
    private boolean isNetworkConnected() {
        return true;
    }

    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active. It returns true as soon as
     * any of them reports connected, and false if the ConnectivityManager is null.
     */
    public boolean isInternetAvailable() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = null;
        if (cm != null) {
            nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (nInfo != null && nInfo.isConnected()) {
            connected = true;
        } else {
            if (cm != null) {
                nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            if (nInfo != null && nInfo.isConnected()) {
                connected = true;
            } else {
                if (cm != null) {
                    nInfo = cm.getActiveNetworkInfo();
                }
                if (nInfo != null && nInfo.isConnected()) {
                    connected = true;
                }
            }
        }
        return connected;
    }

    /**
     * Walks a folder and deletes or descends into only those children whose names contain "sgst".
     * Any exception is swallowed, including the one thrown when listFiles returns null for an
     * unreadable folder. File.delete on a non-empty folder returns false without throwing.
     */
    public void deleteRecursive(File fileOrDirectory) {
        try {

            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()){
                    if(child.getName().contains("sgst")) {

                        child.delete();
                        // Descending into a child after trying to delete it lets the recursive
                        // call delete that child's "sgst" entries and then the child itself, once
                        // it is a directory.
                        deleteRecursive(child);
                    }
                }

                // Only the app's own "sgst" folders go; the folder it was called on stays.
                if (fileOrDirectory.getName().contains("sgst")) {
                    fileOrDirectory.delete();
                }
            }
        }catch (Exception ex){}


    }

    /**
     * Has two paths. With a connection, it logs in through the server and caches the result.
     * Without one, it compares the input against the cached USER row and opens MainActivity on a
     * match.
     */
    public void LoginBtn(View v)
    {
        if(isInternetAvailable()) {
            // Both fields must be non-empty; otherwise only a toast is shown and nothing is sent.
            if (username.getText().length() > 0 && password.getText().length() > 0) {

                final ProgressDialog Dialog = new ProgressDialog(LoginActivity.this);
                Dialog.setMessage("در حال دریافت اطلاعات....");
                Dialog.setCancelable(false);
                Dialog.show();

                Login log = new Login();
                // Persian digits are converted to ASCII before sending, so for example "۱۲۳"
                // reaches the server as "123".
                log.username = Persian2EnglishDigit(username.getText().toString());
                log.password = Persian2EnglishDigit(password.getText().toString());

                // Retrofit 1 delivers these callbacks on the main thread, so the dialogs and
                // toasts can be changed directly.
                service.Login(log, new retrofit.Callback<PersonnelInfo>() {
                    @Override
                    public void success(PersonnelInfo PersonnelInfo, Response response) {
                        try {
                            // USER is cleared first so it holds exactly one row; FillData and the
                            // offline path both read only the first row.
                            db.deleteAllData("USER");
                            Boolean hasToken;
                            // A null token throws here and ends up in the catch below, which
                            // reports wrong credentials. An empty token is stored as it is, and
                            // FillData then skips the download.
                            if (PersonnelInfo.token.equals("")) {
                                hasToken = false;
                            } else {
                                hasToken = true;

                            }
                            ContentValues cv = new ContentValues();
                            // The username is stored exactly as typed, without digit conversion.
                            // The offline check compares against the same raw text, so the two
                            // stay consistent.
                            cv.put("USERNAME", username.getText().toString());
                            // A null salt makes hashPassword create a fresh random one, so only
                            // the "salt:hash" string is stored and never the password itself.
                            cv.put("PASSWORD", hashPassword(password.getText().toString(), null));
                            cv.put("TOKEN", PersonnelInfo.token);
                            cv.put("NAME", PersonnelInfo.Name);
                            cv.put("ShortName", PersonnelInfo.ShortName);
                            cv.put("CODE", PersonnelInfo.Code);
                            cv.put("Iskarshenas", PersonnelInfo.Iskarshenas);
                            cv.put("TributarySecretariatId", PersonnelInfo.TributarySecretariatId);
                            db.insertData("USER", cv);
                            // The profile is fetched with the new token. FillData, which leads on
                            // to MainActivity, runs only when this second call succeeds. If it
                            // fails, the user stays here even though the USER row has already been
                            // written.
                            service.GetPersonnelWithToken(PersonnelInfo.token, new retrofit.Callback<m_personregister>() {
                                @Override
                                public void success(m_personregister m_personregister, Response response) {
                                    // m_personregister is also kept to one row, replaced on every
                                    // successful login.
                                    db.deleteAllData("m_personregister");
                                    ContentValues cv = new ContentValues();
                                    cv.put("et_name", m_personregister.name);
                                    cv.put("et_family", m_personregister.family);
                                    cv.put("et_tel", m_personregister.tel);
                                    cv.put("et_mob", m_personregister.mob);
                                    cv.put("et_address", m_personregister.address);
                                    cv.put("et_email", m_personregister.email);
                                    db.insertData("m_personregister", cv);
                                    Dialog.dismiss();
                                    // FillData reads back the token that was just inserted into
                                    // USER.
                                    FillData();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(LoginActivity.this, "اطلاعات کاربری دریافت نشد، دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                                    Dialog.dismiss();
                                }
                            });

                        } catch (Exception ex) {
                            // Any exception while storing the login is reported as a wrong
                            // username or password, for example a missing token or a hashing
                            // failure.
                            Toast.makeText(LoginActivity.this, "نام کاربری یا کلمه عبور نادرست است.", Toast.LENGTH_SHORT).show();
                            Dialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Reached on network errors and on any HTTP error status the server
                        // returns for the login request.
                        Toast.makeText(LoginActivity.this, "خطا در ارتباط، لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                        Dialog.dismiss();
                    }
                });
            } else {
                Toast.makeText(LoginActivity.this, "نام کاربری و کلمه عبور را وارد نمایید.", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Offline path. USER column 1 is the username, column 2 is "salt:hash" and column 3 is
            // the token. If there is no row, getString throws and the catch shows the message that
            // the first login needs the internet.
            try {
                Cursor c1 = db.selectAll("USER");
                c1.moveToNext();
                String stored = c1.getString(2);

                // These local variables hide the fields, but they point at the same two input
                // views.
                EditText username = (EditText) findViewById(R.id.txt_email);
                EditText password = (EditText) findViewById(R.id.txt_pass);
                if (username.getText().length() > 0 && password.getText().length() > 0) {
                    // Base64 output never contains ':', so the part before it is exactly the salt.
                    // For example, with stored "abc=:xyz=", hashPassword(input, "abc=") returns
                    // "abc=:" plus a hash, and equals succeeds only when that hash is "xyz=".
                    if (username.getText().toString().equals(c1.getString(1)) && hashPassword(password.getText().toString(), stored.split(":")[0]).equals(stored)) {
                        finish();
                        startActivity(new Intent(this, MainActivity.class));
                    }else{
                        Toast.makeText(this, "نام کاربری یا کلمه عبور نادرست است.",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "نام کاربری و کلمه عبور را وارد نمایید.",Toast.LENGTH_SHORT).show();
                }
                c1.close();
            }catch (Exception ex){
                Toast.makeText(this, "اگر اولین بار است به نرم افزار وارد می شوید باید به اینترنت متصل باشید.",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public void RegBtn(View v)
    {
        // Closes the login screen before opening registration, so Back does not come back here.
        finish();
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }
    /**
     * Reads the cached token, requests the BaseModel, copies each list into its local table when
     * that table is empty, and then opens MainActivity. Without a USER row or with an empty token,
     * it only closes its dialog.
     */
    public void FillData(){

        final ProgressDialog Dialog = new ProgressDialog(LoginActivity.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        // Any exception from showing the dialog is ignored, and the download still goes ahead.
        try {
            Dialog.show();
        }catch (Exception ex){}
        try {
            Cursor c1 = db.selectAll("USER");
            c1.moveToNext();
            // Column 3 of the first USER row is the token. If no row exists, getString throws and
            // the outer catch closes the dialog.
            String token = c1.getString(3);
            c1.close();

            if(!token.equals("")) {
                BaseModelUpdater bmu = new BaseModelUpdater();
                bmu.token = token;
                bmu.coding = "111111111111";

                service.GetBaseModel(bmu, new retrofit.Callback<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel, Response response) {


                        // An empty jensiat list counts as no data: the dialog closes, no table is
                        // written and the screen stays on login.
                        if (baseModel.jensiat.size() == 0) {
                            Dialog.dismiss();
                        } else {
                            // Each table below follows the same rule: it is filled only when it
                            // has no rows, so cached rows are never refreshed here. The
                            // deleteAllData call inside each check runs on a table that is already
                            // empty.
                            Cursor c = db.selectAll("ShowOnlyPersonnelsTributarySecretariat");
                            if (c.getCount() == 0) {
                                db.deleteAllData("ShowOnlyPersonnelsTributarySecretariat");
                                ContentValues cv = new ContentValues();
                                // Appending "" stores each value as text; a null field is stored
                                // as the string "null".
                                cv.put("ShowOnlyPersonnelsTributarySecretariat", baseModel.ShowOnlyPersonnelsTributarySecretariat + "");
                                db.insertData("ShowOnlyPersonnelsTributarySecretariat", cv);
                            }
                            c.close();

                            Cursor c2 = db.selectAll("MADRAK");
                            if (c2.getCount() == 0) {
                                db.deleteAllData("MADRAK");
                                // One row per item; with an empty madarek list, MADRAK stays empty
                                // and is tried again on the next call.
                                for (int i = 0; i < baseModel.madarek.size(); i++) {

                                    ContentValues cv = new ContentValues();
                                    cv.put("CODE", baseModel.madarek.get(i).Code + "");
                                    cv.put("NAME", baseModel.madarek.get(i).Name + "");
                                    db.insertData("MADRAK", cv);

                                }
                            }
                            c2.close();

                            Cursor c3 = db.selectAll("JENSIAT");
                            if (c3.getCount() == 0) {
                                db.deleteAllData("JENSIAT");
                                for (int i = 0; i < baseModel.jensiat.size(); i++) {

                                    ContentValues cv = new ContentValues();
                                    cv.put("CODE", baseModel.jensiat.get(i).id + "");
                                    cv.put("NAME", baseModel.jensiat.get(i).name + "");
                                    db.insertData("JENSIAT", cv);

                                }
                            }
                            c3.close();

                            Cursor c4 = db.selectAll("RESHTE");
                            if (c4.getCount() == 0) {
                                db.deleteAllData("RESHTE");
                                for (int i = 0; i < baseModel.reshte.size(); i++) {

                                    ContentValues cv = new ContentValues();
                                    cv.put("CODE", baseModel.reshte.get(i).Code + "");
                                    cv.put("NAME", baseModel.reshte.get(i).Name + "");
                                    db.insertData("RESHTE", cv);

                                }
                            }
                            c4.close();

                            Cursor c5 = db.selectAll("DABIRKHANE");
                            if (c5.getCount() == 0) {
                                db.deleteAllData("DABIRKHANE");
                                for (int i = 0; i < baseModel.tributarySecretariat.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("CODE", baseModel.tributarySecretariat.get(i).TributarySecretariatId + "");
                                    cv.put("NAME", baseModel.tributarySecretariat.get(i).Name + "");
                                    db.insertData("DABIRKHANE", cv);

                                }
                            }
                            c5.close();
                            Cursor c6 = db.selectAll("ImprovementItem");
                            if (c6.getCount() == 0) {
                                db.deleteAllData("ImprovementItem");
                                // Besides code and name, each improvement item keeps its
                                // suggestion type id and active flag as text.
                                for (int i = 0; i < baseModel.improvementItem.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("CODE", baseModel.improvementItem.get(i).ImprovementItemID + "");
                                    cv.put("NAME", baseModel.improvementItem.get(i).Name + "");
                                    cv.put("SuggestionTypeID", baseModel.improvementItem.get(i).SuggestionTypeID + "");
                                    cv.put("IsActive", baseModel.improvementItem.get(i).IsActive + "");
                                    db.insertData("ImprovementItem", cv);
                                }
                            }
                            c6.close();
                            Cursor c7 = db.selectAll("SuggestionType");
                            if (c7.getCount() == 0) {
                                db.deleteAllData("SuggestionType");
                                for (int i = 0; i < baseModel.suggestionType.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("SuggestionTypeID", baseModel.suggestionType.get(i).SuggestionTypeID + "");
                                    cv.put("NAME", baseModel.suggestionType.get(i).Name + "");
                                    db.insertData("SuggestionType", cv);
                                }
                            }
                            c7.close();

                            Cursor c8 = db.selectAll("Committee");
                            if (c8.getCount() == 0) {
                                db.deleteAllData("Committee");
                                for (int i = 0; i < baseModel.committee.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("CommitteeId", baseModel.committee.get(i).CommitteeId + "");
                                    cv.put("NAME", baseModel.committee.get(i).Name + "");
                                    // Committees, expert groups and notices all keep a secretariat
                                    // id column taken from each item.
                                    cv.put("TributarySecretariatId", baseModel.committee.get(i).TributarySecretariatId + "");
                                    db.insertData("Committee", cv);
                                }
                            }
                            c8.close();
                            Cursor c9 = db.selectAll("KarshenasiGroup");
                            if (c9.getCount() == 0) {
                                db.deleteAllData("KarshenasiGroup");
                                for (int i = 0; i < baseModel.karshenasiGroup.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("KarshenasiGroupID", baseModel.karshenasiGroup.get(i).KarshenasiGroupID + "");
                                    cv.put("NAME", baseModel.karshenasiGroup.get(i).Name + "");
                                    cv.put("TributarySecretariatId", baseModel.karshenasiGroup.get(i).TributarySecretariatID + "");
                                    db.insertData("KarshenasiGroup", cv);
                                }
                            }
                            c9.close();
                            Cursor c10 = db.selectAll("SuggestersGroup");
                            if (c10.getCount() == 0) {
                                db.deleteAllData("SuggestersGroup");
                                for (int i = 0; i < baseModel.suggestersGroup.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("SuggestersGroupID", baseModel.suggestersGroup.get(i).SuggestersGroupID + "");
                                    cv.put("Name", baseModel.suggestersGroup.get(i).Name + "");
                                    cv.put("OwnerID", baseModel.suggestersGroup.get(i).OwnerID + "");
                                    db.insertData("SuggestersGroup", cv);
                                }
                            }
                            c10.close();
                            Cursor c11 = db.selectAll("SuggestContext");
                            if (c11.getCount() == 0) {
                                db.deleteAllData("SuggestContext");
                                for (int i = 0; i < baseModel.suggestContext.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("SuggestContextId", baseModel.suggestContext.get(i).SuggestContextId + "");
                                    cv.put("NAME", baseModel.suggestContext.get(i).Name + "");
                                    // ViewOrder is stored as text along with each suggestion
                                    // context.
                                    cv.put("ViewOrder", baseModel.suggestContext.get(i).ViewOrder + "");
                                    db.insertData("SuggestContext", cv);
                                }
                            }
                            c11.close();
                            Cursor c12 = db.selectAll("Ettelaiyeh");
                            if (c12.getCount() == 0) {
                                db.deleteAllData("Ettelaiyeh");
                                for (int i = 0; i < baseModel.ettelaiyeh.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("EttelaiyehID", baseModel.ettelaiyeh.get(i).EttelaiyehID + "");
                                    cv.put("Title", baseModel.ettelaiyeh.get(i).Title + "");
                                    cv.put("TributarySecretariatID", baseModel.ettelaiyeh.get(i).TributarySecretariatID + "");
                                    db.insertData("Ettelaiyeh", cv);
                                }
                            }
                            c12.close();

                            // Form field settings (name, abstract name, visible, required) are
                            // cached in the dynamicform table.
                            Cursor dynamicform = db.selectAll("dynamicform");
                            if (dynamicform.getCount() == 0) {
                                db.deleteAllData("dynamicform");
                                for (int i = 0; i < baseModel.FormField.size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("Name", baseModel.FormField.get(i).Name + "");
                                    cv.put("AbstractName", baseModel.FormField.get(i).AbstractName + "");
                                    cv.put("Visible", baseModel.FormField.get(i).Visible + "");
                                    cv.put("Required", baseModel.FormField.get(i).Required + "");
                                    db.insertData("dynamicform", cv);
                                }
                            }
                            dynamicform.close();
                            // MainActivity opens only after every table has been checked and
                            // filled, and finish keeps Back from returning to login.
                            Dialog.dismiss();
                            finish();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the tables filled so far stay as they are, and the screen
                        // remains on login.
                        Dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "خطا در ارتباط، لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                Dialog.dismiss();
            }

        }catch (Exception ex){
            Dialog.dismiss();
        }
    }


    /**
     * First-run download of the personnel list. It is called only from the online branch of
     * onCreate and runs in parallel with FillData, each with its own progress dialog.
     */
    private void FillData2() {
        Cursor c=db.selectAll("CustomPersonnel");
        // A CustomPersonnel table with any rows means the download already happened, so nothing is
        // requested.
        if(c.getCount()==0) {
            final ProgressDialog Dialog = new ProgressDialog(LoginActivity.this);
            Dialog.setMessage("در اولین ورود شما به نرم افزار اطلاعات پایه از سرور دریافت میشود. لطفا صبور باشید ...");
            Dialog.setCancelable(false);
            Dialog.show();

            service.GetPersonnel(new retrofit.Callback<List<CustomPersonnel>>() {
                @Override
                public void success(List<CustomPersonnel> customPersonnel, Response response) {

                    // The whole received list goes to the helper in a single insertDataTransaction
                    // call.
                    db.insertDataTransaction("CustomPersonnel",customPersonnel);
                    Dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(LoginActivity.this, "اطلاعات دریافت نشد.", Toast.LENGTH_SHORT).show();
                    Dialog.dismiss();
                }
            });
        }
        // The cursor was needed only for the count and is closed before the callback runs.
        c.close();
    }

    /**
     * The stored form of a password for the offline login: "salt:hash", a PBKDF2 hash in Base64.
     * A null salt makes a new random one; the stored salt gives the same hash back.
     */
    static String hashPassword(String password, String salt) throws Exception {
        // The salt is 16 random bytes, which Base64 without line breaks turns into 24 characters.
        if (salt == null) {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            salt = Base64.encodeToString(random, Base64.NO_WRAP);
        }
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key gives 32 bytes, which encode
        // to 44 characters. A stored value is therefore 24 + 1 + 44 = 69 characters.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        // Giving the same salt and password returns exactly this string again, which is what the
        // offline comparison relies on.
        return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    public String Persian2EnglishDigit(String Digits)
    {
        // Maps the Extended Arabic-Indic digits U+06F0 to U+06F9 to ASCII and leaves every other
        // character alone; for example "۰۹a" becomes "09a". A null input throws.
        return Digits.replace("۰","0")
                .replace("۱","1")
                .replace("۲","2")
                .replace("۳","3")
                .replace("۴","4")
                .replace("۵","5")
                .replace("۶","6")
                .replace("۷","7")
                .replace("۸","8")
                .replace("۹","9");

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation before leaving instead of closing the screen at once.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true).setMessage("آیا مایلید از برنامه خارج شوید؟")
                .setPositiveButton("بله",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // On "yes", the key "finish" is set to "1" in the private
                                // "finishtable" preferences before the screen closes.
                                SharedPreferences check = getSharedPreferences("finishtable",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor edit = check.edit();
                                edit.putString("finish", "1");
                                // apply writes to disk in the background, but the new value can be
                                // read from the preferences in memory straight away.
                                edit.apply();

                                finish();

                            }
                        }).setNegativeButton("خیر",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On "no", only the dialog closes and the login screen stays.
                        arg0.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
