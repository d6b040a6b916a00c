/*
 * Collects the first step of a suggestion, a title and a receiving secretariat, stores them as a
 * new SuggestionModel row and then opens Send2Activity. onCreate reads the dynamicform table to
 * label each field, show or hide it, and store in the field's tag whether it is required. It then
 * calls loadSpinnerData to fill the secretariat choice from DABIRKHANE. The "maxid" and "ID"
 * extras prefill the title from an earlier draft or from a PreSuggestionClass row; without "maxid"
 * both draft tables are emptied first. btnSend validates the form, inserts the row, reads back the
 * largest id and forwards it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendActivity extends AppCompatActivity {


    /**
     * Searchable spinner used only when several secretariats exist and the user may choose one;
     * otherwise loadSpinnerData removes it from the layout.
     */
    SearchableSpinner sp_dabirkhanedaryaft;

    /**
     * txt_dabirkhanedaryaft shows a fixed secretariat name when no choice is offered;
     * txt_subject's tag holds "true" or "false" for whether a title is required.
     */
    EditText txt_dabirkhanedaryaft,txt_subject;
    public String Address="";
    MyDataBaseHelper db;

    LinearLayout lindabirkhane;

    TextView tv_dabirkhane,tv_subject,tv_subject_r;
    LinearLayout dabirkhanebox,subjectbox;

    /**
     * Parallel lists filled from columns 1 and 2 of DABIRKHANE: index i in each describes the same
     * secretariat, and both the adapter and btnSend rely on that alignment.
     */
    List<String> cs_dabirkhanedaryaft_ID ;
    List<String> cs_dabirkhanedaryaft_NAME;

    /**
     * PreSuggestionClass row id from the launching intent, or empty; it is forwarded to
     * Send2Activity.
     */
    String ID="";
    /**
     * Id of an earlier SuggestionModel draft to prefill from; empty means a fresh draft.
     */
    String maxid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tv_pre=(TextView) findViewById(R.id.tv_pre);
        // Finishes this screen before opening the list, so it is not left underneath it.
        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent(SendActivity.this,PreSuggestionList.class);
                intent.putExtra("IsSend","1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Every themed view takes the same hex value from NetConfig, prefixed with "#" because
        // Color.parseColor requires it.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+NetConfig.getAppColor())));
        }

        Button sendbutton1=(Button) findViewById(R.id.sendbutton1);
        sendbutton1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+NetConfig.getAppColor())));

        View lineheader1=findViewById(R.id.lineheader1);
        lineheader1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+NetConfig.getAppColor())));

        View lineicon1=findViewById(R.id.lineicon1);
        lineicon1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+NetConfig.getAppColor())));

        ImageView imageicon1=(ImageView) findViewById(R.id.imageicon1);
        imageicon1.setColorFilter(Color.parseColor("#"+NetConfig.getAppColor()));

        sp_dabirkhanedaryaft= (SearchableSpinner) findViewById(R.id.sp_dabirkhanedaryaft);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db=new MyDataBaseHelper(this);

        dabirkhanebox=(LinearLayout) findViewById(R.id.dabirkhanebox);
        lindabirkhane=(LinearLayout) findViewById(R.id.lindabirkhane);
        tv_dabirkhane=(TextView) findViewById(R.id.tv_dabirkhane);

        subjectbox=(LinearLayout) findViewById(R.id.subjectbox);
        tv_subject=(TextView) findViewById(R.id.tv_subject);
        tv_subject_r=(TextView) findViewById(R.id.tv_subject_r);

        txt_dabirkhanedaryaft=(EditText) findViewById(R.id.txt_dabirkhanedaryaft);
        txt_subject=(EditText) findViewById(R.id.txt_subject);

        // Each dynamicform row configures one field: column 1 names it, column 2 is its label,
        // column 3 says whether it is shown and column 4 whether it is required. Rows with any
        // other name are ignored. For example, the row ("Title", label, "true", "false") shows the
        // title box, sets its tag to "false" and keeps the required marker hidden.
        Cursor c=db.selectAll("dynamicform");
        for(int i=0;i<c.getCount();i++)
        {
            // The cursor starts before the first row, so moveToNext is called before each read and
            // the count bounds the loop.
            c.moveToNext();
            switch (c.getString(1))
            {
                case "Title":
                    tv_subject.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        subjectbox.setVisibility(View.VISIBLE);
                        txt_subject.setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_subject_r.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        subjectbox.setVisibility(View.GONE);
                        // A hidden box is tagged "false", so btnSend never demands a title the
                        // user cannot see.
                        txt_subject.setTag("false");
                    }
                    break;

                case "TributarySecretariatID":
                    tv_dabirkhane.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        dabirkhanebox.setVisibility(View.VISIBLE);
                        sp_dabirkhanedaryaft.setTag(c.getString(4));
                    }
                    else
                    {
                        dabirkhanebox.setVisibility(View.GONE);
                        sp_dabirkhanedaryaft.setTag("false");
                    }
                    break;
            }
        }
        c.close();

        // Runs after the form configuration; it picks which secretariat view stays in the layout.
        loadSpinnerData();

        // A missing extras bundle throws here and is treated as no draft.
        try {
            maxid= getIntent().getExtras().getString("maxid");

        }catch (Exception e)
        {
            maxid="";
        }

        if(maxid.equals(""))
        {
            // A new suggestion starts with both draft tables cleared, improvement items included,
            // so rows from a previous run do not carry over.
            db.deleteAllData("SuggestionModel");
            db.deleteAllData("SuggestionModelImprovementitem");
        }

        if(maxid.length()>0)
        {
            // If several rows come back, the last one's column 1 becomes the title.
            Cursor pslist=db.selectRow("SuggestionModel",maxid);

            for (int i=0;i<pslist.getCount();i++)
            {
                pslist.moveToNext();

                txt_subject.setText(pslist.getString(1));
            }
            pslist.close();
        }


        try {
            ID= getIntent().getExtras().getString("ID");

        }catch (Exception e)
        {
            ID="";
        }

        // This runs after the draft block, so a title from PreSuggestionClass overrides one taken
        // from the draft.
        if(ID.length()>0)
        {
            Cursor pslist=db.selectRow("PreSuggestionClass",ID);

            for (int i=0;i<pslist.getCount();i++)
            {
                pslist.moveToNext();

                txt_subject.setText(pslist.getString(1));
            }
            pslist.close();
        }

    }

    /**
     * Keeps only one of the spinner and the text field in lindabirkhane. With one secretariat, the
     * text field shows its name and cannot be edited. With more, the first row of
     * ShowOnlyPersonnelsTributarySecretariat decides. "true" shows the user's own secretariat, and
     * any other value lets the spinner list all names.
     */
    private void loadSpinnerData() {

        db = new MyDataBaseHelper(this);

        // Reads the table twice, column 1 for ids and column 2 for names, giving two lists of
        // equal length in the same row order.
        cs_dabirkhanedaryaft_ID=GetAllData("DABIRKHANE",1);
        cs_dabirkhanedaryaft_NAME=GetAllData("DABIRKHANE",2);


        if(cs_dabirkhanedaryaft_ID.size()>1)
        {
            Cursor c=db.selectAll("ShowOnlyPersonnelsTributarySecretariat");
            c.moveToNext();

            if(c.getString(1).equals("true"))
            {
                Cursor c2 = db.selectAll("USER");
                c2.moveToNext();
                int idd=c2.getInt(7);

                // For example, if column 7 of the first USER row holds 12, the DABIRKHANE row
                // whose CODE is "12" is looked up and its name in column 2 is shown.
                Cursor c3 = db.selectRow("DABIRKHANE","CODE",""+idd);
                c3.moveToNext();

                txt_dabirkhanedaryaft.setText(c3.getString(2));
                c2.close();
                c3.close();

                lindabirkhane.removeView(sp_dabirkhanedaryaft);
            }
            else
            {

                // The adapter receives only the name list, but its row views read both parallel
                // lists by position.
                aDabirkhane Dabirkhane = new aDabirkhane(
                        getBaseContext(), R.layout.custom_spinner,
                        cs_dabirkhanedaryaft_NAME);

                sp_dabirkhanedaryaft.setTitle("انتخاب کنید : ");
                sp_dabirkhanedaryaft.setPositiveButton("بستن");
                sp_dabirkhanedaryaft.setAdapter(Dabirkhane);

                lindabirkhane.removeView(txt_dabirkhanedaryaft);
            }
            c.close();
        }
        else
        {
            txt_dabirkhanedaryaft.setText(cs_dabirkhanedaryaft_NAME.get(0));
            txt_dabirkhanedaryaft.setEnabled(false);

            lindabirkhane.removeView(sp_dabirkhanedaryaft);
        }




    }


    /**
     * Abandons the flow: finishes this screen and opens MainActivity.
     */
    public void CancleBtn(View view) {
        finish();
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);

    }




    /**
     * Returns the string in column Field for every row of TableName, in cursor order; an empty
     * table gives an empty list.
     */
    private List<String> GetAllData(String TableName,int Field) {


        List<String> labels = new ArrayList<String>();


        Cursor cursor=db.selectAll(TableName);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        }

        // closing cursor
        cursor.close();

        // returning lables
        return labels;
    }


    /**
     * Wraps the context with Calligraphy so that inflated views get the app's custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * On every resume, forces a Persian locale on the default Locale and on the base context's
     * resource configuration.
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





    public void btnSend(View view) {


        // A title is demanded only when the tag is "true", that is, when dynamicform made it
        // visible and required; an empty optional title is stored as "".
        if(txt_subject.length()==0&&txt_subject.getTag().toString().equals("true"))
        {
            txt_subject.setError("لطفا عنوان پیشنهاد را وارد نمایید.");
        }
        else
        {
            ContentValues cv=new ContentValues();

            String dabirkhane;

            // Resolves the secretariat id in the same three ways loadSpinnerData displays it: the
            // single id, the user's own code, or the id from the selected spinner row.
            if(cs_dabirkhanedaryaft_ID.size()==1)
            {
                cv.put("tributarySecretariatID",cs_dabirkhanedaryaft_ID.get(0).toString());
                dabirkhane=cs_dabirkhanedaryaft_ID.get(0).toString();
            }
            else
            {
                Cursor c=db.selectAll("ShowOnlyPersonnelsTributarySecretariat");
                c.moveToNext();

                if(c.getString(1).equals("true"))
                {
                    Cursor c2 = db.selectAll("USER");
                    c2.moveToNext();
                    int idd=c2.getInt(7);
                    c2.close();

                    // In the personnel-only case, the stored id is the user's column-7 value, the
                    // same value loadSpinnerData matched against CODE.
                    dabirkhane=""+idd;

                    cv.put("tributarySecretariatID",dabirkhane);

                }
                else
                {
                    // The adapter writes each secretariat's id into the cs_ID view of its row, so
                    // the selected view carries the id without indexing the lists.
                    TextView tv = (TextView)sp_dabirkhanedaryaft.getSelectedView().findViewById(R.id.cs_ID);

                    if(tv==null)
                    {
                        Toast.makeText(SendActivity.this, "لطفا دبیرخانه را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                        // Returning here leaves the screen open with nothing inserted.
                        return;
                    }


                    cv.put("tributarySecretariatID",tv.getText().toString());
                    dabirkhane=tv.getText().toString();

                }
                c.close();

            }
            cv.put("title",txt_subject.getText().toString());

            db.insertData("SuggestionModel",cv);


            // The new row's id is read back as column 0 of selectmaxid, taken right after the
            // insert.
            Cursor cmaxid=db.selectmaxid("SuggestionModel");
            cmaxid.moveToNext();

            String maxid=cmaxid.getString(0);
            cmaxid.close();

            finish();
            Intent intent=new Intent(this,Send2Activity.class);
            intent.putExtra("Dabirkhanedaryaft",dabirkhane);
            intent.putExtra("maxid",maxid);

            // Send2Activity always receives an ID extra, empty when this screen had none.
            if(ID.length()>0)
            {
                intent.putExtra("ID",ID);
            }
            else
            {
                intent.putExtra("ID","");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }






    }
    /**
     * Spinner adapter that inflates custom_spinner for every row, without reusing convertView, and
     * fills cs_ID and cs_NAME from the parallel lists at that position; the closed view and the
     * dropdown rows both use it.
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

    /**
     * The up arrow closes this screen and then runs the normal back handling.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        onBackPressed();
        return true;

    }

}
