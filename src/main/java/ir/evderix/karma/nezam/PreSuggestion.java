/*
 * Lets the user write or edit a locally stored draft suggestion through a seven-field form whose
 * labels, visibility and required flags come from rows of the local "dynamicform" table. onCreate
 * builds the toolbar and a Retrofit service, configures each field from those rows, and fills the
 * fields from a PreSuggestionClass row when an "ID" extra is passed. btnSend uses filecv to check
 * the title and collect the field values plus the current user name, then updates or inserts the
 * draft and returns to PreSuggestionList. The back and Up buttons instead open MainActivity.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PreSuggestion extends AppCompatActivity {
    /**
     * Each of the seven fields has a label TextView, an input EditText and a container
     * LinearLayout. The EditText tag holds "true" when the field is required, and filecv reads
     * that tag.
     */
    TextView tv_subject,tv_moshkel,tv_rahehal,tv_mahdodemakani,tv_emknatemoredeniaz,tv_baravordejra,tv_modateejra;
    EditText txt_subject,txt_moshkel,txt_rahehal,txt_mahdodemakani,txt_emknatemoredeniaz,txt_baravordejra,txt_modateejra;
    LinearLayout subjectbox,moshkelbox,rahehalbox,mahdodemakanibox,emknatemoredeniazbox,baravordejrabox,modateejrabox;
    MyDataBaseHelper db;
    /**
     * Read from NetConfig in onCreate and used as the Retrofit endpoint.
     */
    public String Address = "";
    /**
     * onCreate replaces this with the "ID" extra, or with an empty string when reading the extras
     * throws. A non-empty value means an existing draft row is being edited, and an empty value
     * means a new row will be inserted.
     */
    String ID="0";
    ApiService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_suggestion);
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Address = NetConfig.getAddress();

        ActionBar actionBar = getSupportActionBar();
        // Color.parseColor needs a valid hex colour, so NetConfig.getAppColor must return digits
        // such as "3F51B5" without the leading '#'. The same colour is applied to the action bar,
        // the header button and the header line.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        final Button btnlineheaderpresuggestion = (Button) findViewById(R.id.btnlineheaderpresuggestion);
        btnlineheaderpresuggestion.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));


        View lineheaderpresuggestion = this.findViewById(R.id.lineheaderpresuggestion);
        lineheaderpresuggestion.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        // Runs for every request made through the adapter below and adds the gzip and JSON Accept
        // headers to it.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // The pattern quotes 'Z' as a literal character, so dates are written and read without any
        // real time-zone offset.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Both the connect timeout and the read timeout allow up to 300 seconds before a request
        // fails.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

        // LogLevel.FULL makes Retrofit log the headers and bodies of every request and response.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setRequestInterceptor(requestInterceptor)
                .build();


        service = restAdapter.create(ApiService.class);




        // The parent layout is needed so that the Solution container can be detached from it
        // below.
        LinearLayout Daddy=(LinearLayout) findViewById(R.id.LinearDady);
        subjectbox= (LinearLayout) findViewById(R.id.subjectbox);
        tv_subject= (TextView) findViewById(R.id.tv_subject);
        txt_subject=(EditText) findViewById(R.id.txt_subject);

        moshkelbox= (LinearLayout) findViewById(R.id.moshkelbox);
        tv_moshkel= (TextView) findViewById(R.id.tv_moshkel);
        txt_moshkel=(EditText) findViewById(R.id.txt_moshkel);

        rahehalbox= (LinearLayout) findViewById(R.id.rahehalbox);
        tv_rahehal= (TextView) findViewById(R.id.tv_rahehal);
        txt_rahehal=(EditText) findViewById(R.id.txt_rahehal);

        mahdodemakanibox= (LinearLayout) findViewById(R.id.mahdodemakanibox);
        tv_mahdodemakani= (TextView) findViewById(R.id.tv_mahdodemakani);
        txt_mahdodemakani=(EditText) findViewById(R.id.txt_mahdodemakani);

        emknatemoredeniazbox= (LinearLayout) findViewById(R.id.emknatemoredeniazbox);
        tv_emknatemoredeniaz= (TextView) findViewById(R.id.tv_emknatemoredeniaz);
        txt_emknatemoredeniaz=(EditText) findViewById(R.id.txt_emknatemoredeniaz);

        baravordejrabox= (LinearLayout) findViewById(R.id.baravordejrabox);
        tv_baravordejra= (TextView) findViewById(R.id.tv_baravordejra);
        txt_baravordejra=(EditText) findViewById(R.id.txt_baravordejra);

        modateejrabox= (LinearLayout) findViewById(R.id.modateejrabox);
        tv_modateejra= (TextView) findViewById(R.id.tv_modateejra);
        txt_modateejra=(EditText) findViewById(R.id.txt_modateejra);

        // Each form row: column 1 field name, 2 label, 3 visibility flag, 4 required flag (kept as the field's tag)
        db = new MyDataBaseHelper(PreSuggestion.this);
        // The loop advances the cursor once per row, so every row is visited in table order. A row
        // whose name matches none of the cases is ignored. A field with no row keeps its label and
        // visibility from the layout and gets no tag.
        Cursor c = db.selectAll("dynamicform");
        for(int i = 0; i < c.getCount(); i++)
        {
            c.moveToNext();
            switch(c.getString(1))
            {
                case "Title":
                    tv_subject.setText(c.getString(2));
                    // The comparison is exact and case-sensitive, so only the string "true" shows
                    // the field. A hidden field always gets the tag "false", which keeps filecv
                    // from treating it as required whatever column 4 says.
                    if(c.getString(3).equals("true")==true)
                    {
                        subjectbox.setVisibility(View.VISIBLE);
                        txt_subject.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        subjectbox.setVisibility(View.GONE);
                        txt_subject.setTag("false");
                    }
                    break;
                case "CurrentProblem":
                    tv_moshkel.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        moshkelbox.setVisibility(View.VISIBLE);
                        txt_moshkel.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        moshkelbox.setVisibility(View.GONE);
                        txt_moshkel.setTag("false");
                    }
                    break;
                case "Solution":
                    tv_rahehal.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        rahehalbox.setVisibility(View.VISIBLE);
                        txt_rahehal.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        rahehalbox.setVisibility(View.GONE);
                        // Only the Solution container is also removed from its parent after being
                        // hidden. The other hidden containers stay in the layout with visibility
                        // GONE.
                        Daddy.removeView(rahehalbox);
                        txt_rahehal.setTag("false");
                    }
                    break;
                case "Methods":
                    tv_mahdodemakani.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        mahdodemakanibox.setVisibility(View.VISIBLE);
                        txt_mahdodemakani.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        mahdodemakanibox.setVisibility(View.GONE);
                        txt_mahdodemakani.setTag("false");
                    }
                    break;
                case "Disadvantages":
                    tv_emknatemoredeniaz.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        emknatemoredeniazbox.setVisibility(View.VISIBLE);
                        txt_emknatemoredeniaz.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        emknatemoredeniazbox.setVisibility(View.GONE);
                        txt_emknatemoredeniaz.setTag("false");
                    }
                    break;
                case "Cost":
                    tv_baravordejra.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        baravordejrabox.setVisibility(View.VISIBLE);
                        txt_baravordejra.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        baravordejrabox.setVisibility(View.GONE);
                        txt_baravordejra.setTag("false");
                    }
                    break;
                case "TimeOfImplementation":
                    tv_modateejra.setText(c.getString(2));
                    if(c.getString(3).equals("true")==true)
                    {
                        modateejrabox.setVisibility(View.VISIBLE);
                        txt_modateejra.setTag(c.getString(4).toString());
                    }
                    else
                    {
                        modateejrabox.setVisibility(View.GONE);
                        txt_modateejra.setTag("false");
                    }
                    break;
            }
        }
        c.close();

        try {
            // This throws when the Intent has no extras, and the catch then falls back to an empty
            // ID, which means a new draft.
            ID=getIntent().getExtras().getString("ID");
        }
        catch (Exception e)
        {
            ID="";
        }

        if(ID.length()>0)
        {
            // Columns 1 to 7 of the row are expected in the same order as the seven fields. If the
            // cursor returned several rows, the last one's values would remain in the fields.
            Cursor pslist = db.selectRow("PreSuggestionClass",ID);

            for (int i=0;i<pslist.getCount();i++)
            {
                pslist.moveToNext();

                txt_subject.setText(pslist.getString(1));
                txt_moshkel.setText(pslist.getString(2));
                txt_rahehal.setText(pslist.getString(3));
                txt_mahdodemakani.setText(pslist.getString(4));
                txt_emknatemoredeniaz.setText(pslist.getString(5));
                txt_baravordejra.setText(pslist.getString(6));
                txt_modateejra.setText(pslist.getString(7));
            }
            pslist.close();
        }
    }

    /**
     * Returns null when the title is empty and its tag is "true", and sets an error on the title
     * field. In every other case it returns the values to save, keyed by the same names used in
     * dynamicform. Any other field is added when it has text or is not required. For example, an
     * empty CurrentProblem with tag "false" is saved as "", while an empty one with tag "true" is
     * left out instead of failing.
     */
    public ContentValues filecv()
    {
        ContentValues cv = new ContentValues();
        if (txt_subject.length()==0&&txt_subject.getTag().toString().equals("true")==true)
        {
            txt_subject.setError("لطفا عنوان پیشنهاد را وارد نمایید.");
            cv = null;
        }
        else
        {
            // The title is saved even when it is empty, as long as it is not required.
            cv.put("Title", txt_subject.getText().toString());
            if (txt_moshkel.length()!=0||txt_moshkel.getTag().toString().equals("true")!=true) {
                cv.put("CurrentProblem", txt_moshkel.getText().toString());
            }
            if (txt_rahehal.length()!=0||txt_rahehal.getTag().toString().equals("true")!=true) {
                cv.put("Solution", txt_rahehal.getText().toString());
            }
            if (txt_mahdodemakani.length()!=0||txt_mahdodemakani.getTag().toString().equals("true")!=true) {
                cv.put("Methods", txt_mahdodemakani.getText().toString());
            }
             if (txt_emknatemoredeniaz.length()!=0||txt_emknatemoredeniaz.getTag().toString().equals("true")!=true) {
                cv.put("Disadvantages", txt_emknatemoredeniaz.getText().toString());
            }
            if (txt_baravordejra.length()!=0||txt_baravordejra.getTag().toString().equals("true")!=true) {
                cv.put("Cost", txt_baravordejra.getText().toString());
            }
            if (txt_modateejra.length()!=0||txt_modateejra.getTag().toString().equals("true")!=true) {
                cv.put("TimeOfImplementation", txt_modateejra.getText().toString());
            }
            // Reads column 1 of the first USER row as the author, so at least one USER row must
            // exist. Otherwise getString runs on a cursor that is past its end.
            Cursor c = db.selectAll("USER");
            c.moveToNext();
            cv.put("UserName",c.getString(1));
            c.close();
        }
        return cv;
    }
    /**
     * Wired to the send button from the layout. filecv is called twice, once to check for null and
     * once to get the values, so the title check and the USER lookup both run twice. The progress
     * dialog is dismissed on both the success path and the failure path.
     */
    public void btnSend(View v)
    {
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();

        if(filecv()!=null)
        {
            ContentValues cv = filecv();
            // The ID from onCreate decides the operation: a non-empty ID updates that row in
            // place, and an empty ID inserts a new row.
            if (ID.length()>0)
            {
                db.updateData("PreSuggestionClass", cv, ID);
            }
            else {
                db.insertData("PreSuggestionClass", cv);
            }

            Toast.makeText(this, "پیش نویس پیشنهاد با موفقیت ذخیره شد.", Toast.LENGTH_SHORT).show();
            // finish only marks this screen for closing, so the list screen is still started right
            // after it.
            finish();
            startActivity(new Intent(PreSuggestion.this, PreSuggestionList.class));

            Dialog.dismiss();
        }
        else
        {
            Toast.makeText(this, "لطفا فیلد های لازم را پر کنید.", Toast.LENGTH_SHORT).show();
            Dialog.dismiss();
        }

    }

    /**
     * Discards anything typed and reopens the draft list without saving.
     */
    public void CancleBtn(View v)
    {
        finish();
        startActivity(new Intent(PreSuggestion.this,PreSuggestionList.class));
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The context must be wrapped here, before any view inflation, so that Calligraphy can
        // apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each time the screen resumes, this sets both the JVM default locale and the resources
        // configuration to Persian ("fa"). The change is applied to the base context's resources.
        String languageToLoad  = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed below also calls finish and then starts MainActivity, so the Up button
        // leads to MainActivity rather than to the draft list.
        finish();
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen: it closes this one and always opens
        // MainActivity.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
