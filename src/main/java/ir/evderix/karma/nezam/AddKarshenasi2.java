/*
 * Builds a data-entry screen for one saved record. The user picks a suggestion type from a
 * searchable list, and the screen then shows one input row for each scrutiny item of that type
 * plus each shared item, all read from the local SQLite helper. Choosing a type runs LoadForm,
 * which fills linBody and the litem list. Both buttons then walk litem in the same way to build a
 * list of item ID and value pairs, and they add stored defaults for every item of the other types.
 * The send button writes that list under this record's ID and opens AddKarshenasi3; the score
 * button posts it with the stored user token to the server and shows the returned score on the
 * button.
 */
package ir.evderix.karma.nezam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import ir.evderix.karma.nezam.Classes.FurmolaResultModel;
import ir.evderix.karma.nezam.Classes.ItemSelected;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.SuggestionScrutinyItem;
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

public class AddKarshenasi2 extends AppCompatActivity {

    /**
     * Base URL from NetConfig, used below as the Retrofit endpoint.
     */
    public String Address="";
    MyDataBaseHelper db;
    LinearLayout linBody;

    /**
     * Record key taken from the intent. The KarshenasiSaveModel and KarshenasiSaveModelITEM rows
     * are read and written under it. It is 0 when the extras are missing.
     */
    int ID=0;
    int type=0;
    int KarshenasiId=0;

    ApiService service;


    /**
     * One entry per input row built by LoadForm, in display order. ItemType "T" means ItemView is
     * an EditText and anything else is treated as a Spinner; both buttons cast on that basis.
     */
    List<ItemSelected> litem =new ArrayList<>();

    /**
     * Set by LoadForm when a type is picked. The buttons use it to split shown items from hidden
     * ones, save it on the record and send it to the server.
     */
    int suggestionType;


    LinearLayout asarbakhshibox;
    SearchableSpinner sp_asarbakhshi;
    Button butcalcscore;

    TextView tv_asarbakhshi;
    /**
     * Parallel lists of type names and type IDs. The adapter pairs them by position, so they must
     * stay equal in length and in the same row order.
     */
    List<String> cs_asarbakhshi_NAME;
    List<String> cs_asarbakhshi_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_karshenasi2);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db=new MyDataBaseHelper(this);

        Address = NetConfig.getAddress();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            // The app color comes as a hex string without the leading '#', so it is prefixed here
            // and in each tint below. Color.parseColor throws on a malformed value.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        }


        Button butsend1=(Button)findViewById(R.id.butsend1);
        butsend1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        View underline=findViewById(R.id.underline);
        underline.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        View lineicon2= findViewById(R.id.klineicon2);
        lineicon2.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + NetConfig.getAppColor())));

        ImageView imageicon2= (ImageView) findViewById(R.id.kimageicon2);
        imageicon2.setColorFilter(Color.parseColor("#"+ NetConfig.getAppColor()));

        linBody=(LinearLayout)findViewById(R.id.linBody);

        butcalcscore = (Button) findViewById(R.id.butcalcscore);
        butcalcscore.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#"+NetConfig.getAppColor())));


        cs_asarbakhshi_ID = new ArrayList<String>();
        cs_asarbakhshi_NAME = new ArrayList<String>();

        try{
            // getExtras() returns null when the intent has no extras, which throws here, and the
            // catch resets all three values to 0. Keys that are missing from present extras also
            // give 0 from getInt.
            ID=getIntent().getExtras().getInt("ID");
            type=getIntent().getExtras().getInt("type");
            KarshenasiId=getIntent().getExtras().getInt("KarshenasiId");
        }catch (Exception ex)
        {
            ID=0;
            type=0;
            KarshenasiId=0;
        }


        // Adds both headers to every request made through service.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };
        // JSON dates are read and written in this UTC timestamp pattern with milliseconds.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();


        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each wait up to 100 seconds before a failure reaches the callback.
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


        asarbakhshibox = (LinearLayout) findViewById(R.id.asarbakhshibox);
        tv_asarbakhshi = (TextView) findViewById(R.id.tv_asarbakhshi);
        sp_asarbakhshi = (SearchableSpinner) findViewById(R.id.sp_asarbakhshi);

        // Column 1 gives the IDs and column 2 the names of every SuggestionType row.
        cs_asarbakhshi_ID = GetAllData("SuggestionType", 1, "", "");
        cs_asarbakhshi_NAME = GetAllData("SuggestionType", 2, "", "");


        // The adapter holds the name list as its items, and getCustomView reads the ID list at the
        // same position.
        aasarbakhshi asarbakhshi = new aasarbakhshi(getBaseContext(), R.layout.custom_spinner, cs_asarbakhshi_NAME);
        sp_asarbakhshi = (SearchableSpinner) findViewById(R.id.sp_asarbakhshi);
        sp_asarbakhshi.setTitle("انتخاب کنید : ");
        sp_asarbakhshi.setPositiveButton("بستن");
        sp_asarbakhshi.setAdapter(asarbakhshi);

        sp_asarbakhshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The selected view is the adapter's custom_spinner layout, and its cs_ID text
                // holds the type ID. Parsing that text gives the key passed to LoadForm. Android
                // also reports the initial selection after layout, so the first type's form is
                // built without a tap.
                TextView tv = (TextView) view.findViewById(R.id.cs_ID);

                int suggestionTypeID = Integer.parseInt(tv.getText().toString());

                LoadForm(suggestionTypeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        // Both buttons fill this one list and clear it before collecting. The calculate button
        // clears it again when the server answers.
        List<SuggestionScrutinyItem> lssi=new ArrayList<>();
        // A final one-element array lets the click listeners below reassign the current item,
        // which a captured local variable could not allow.
        final SuggestionScrutinyItem[] ssi = new SuggestionScrutinyItem[1];

        final Button butsend=(Button)findViewById(R.id.butsend1);
        butsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lssi.clear();



                try{


                    final ProgressDialog Dialog = new ProgressDialog(
                            AddKarshenasi2.this);
                    Dialog.setMessage("در حال دریافت اطلاعات....");
                    Dialog.setCancelable(false);




                    int i=0;
                    for (i = 0; i < litem.size(); i++) {


                        // For a text row, the item ID comes from the view's tag. The bounds come
                        // from the item's own SuggestionScrutinyItem row: column 3 is the minimum
                        // and column 4 the maximum.
                        if(litem.get(i).ItemType.equals("T")){
                            EditText et = (EditText)litem.get(i).ItemView;


                            ssi[0] =new SuggestionScrutinyItem();
                            ssi[0].SuggestionScrutinyItemID=Integer.parseInt(et.getTag().toString());

                            Cursor iis = db.selectRow("SuggestionScrutinyItem", "SuggestionScrutinyItemID", String.valueOf(ssi[0].SuggestionScrutinyItemID));
                            iis.moveToNext();

                            // An empty field takes the minimum as its value. With bounds 0 and
                            // 100, an empty field gives 0 and "50" gives 50. "150" shows the range
                            // toast and returns, so nothing is saved and the next screen is not
                            // opened. Text that is not a number makes parseDouble throw, and the
                            // outer catch turns that into the general error toast.
                            if(et.getText().length()==0){
                                ssi[0].DefaultValue=Double.parseDouble(iis.getString(3));
                                lssi.add(ssi[0]);
                            }else{
                                if(Double.parseDouble(et.getText().toString())>=Double.parseDouble(iis.getString(3)) && Double.parseDouble(et.getText().toString())<=Double.parseDouble(iis.getString(4))){
                                    ssi[0].DefaultValue=Double.parseDouble(et.getText().toString());
                                    lssi.add(ssi[0]);

                                }else{
                                    Toast.makeText(AddKarshenasi2.this, "مقدار مجاز برای " + iis.getString(2) + " بین " + iis.getString(3) + " و " + iis.getString(4) + "می باشد. ", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                            iis.close();




                        }else{

                            // For a choice row, the value is column 3 of the defined-value row
                            // whose Text equals the selected label. sqlEscapeString quotes the
                            // label so that a quote inside it cannot break the condition.
                            try{
                                Spinner sp= (Spinner) litem.get(i).ItemView;


                                ssi[0] =new SuggestionScrutinyItem();
                                ssi[0].SuggestionScrutinyItemID=Integer.parseInt(sp.getTag().toString());

                                String text=sp.getSelectedItem().toString();
                                Cursor c=db.selectRowWithCondition("SuggestionScrutinyItemDefinedValue","where SuggestionScrutinyItemID="+ssi[0].SuggestionScrutinyItemID+" and Text="+DatabaseUtils.sqlEscapeString(text));
                                c.moveToNext();

                                ssi[0].DefaultValue=Double.parseDouble(c.getString(3));
                                c.close();


                                lssi.add(ssi[0]);
                            }catch (Exception ex){

                                // Any exception above, such as no matching defined value (the
                                // empty cursor throws on getString) or no selected item, falls
                                // back here. The fallback is the item's column 8 parsed as a
                                // number; LoadForm compares this same column with "0".
                                Cursor c=db.selectRowWithCondition("SuggestionScrutinyItem","where SuggestionScrutinyItemID="+ssi[0].SuggestionScrutinyItemID);
                                c.moveToNext();
                                ssi[0].DefaultValue=Double.parseDouble(c.getString(8));
                                c.close();
                                lssi.add(ssi[0]);
                            }

                        }




                    }


                    //--------------------Add Hiden Scrutinys-----------------

                    Cursor r = db.selectRowWithCondition("SuggestionScrutinyItem", " where SuggestionTypeID NOT IN (-1," + suggestionType + ")");
                    // Items of every type other than -1 and the chosen one are never shown, yet
                    // each is added here with its column 8 value, so the list covers the whole
                    // SuggestionScrutinyItem table. For example, with types -1, 1 and 2 and type 1
                    // chosen, the type 2 items come only from this loop.
                    for (int k = 0; k < r.getCount(); k++) {
                        r.moveToNext();
                        SuggestionScrutinyItem ssi2 = new SuggestionScrutinyItem();
                        ssi2.SuggestionScrutinyItemID = Integer.parseInt(r.getString(1));
                        ssi2.DefaultValue = Double.parseDouble(r.getString(8));
                        lssi.add(ssi2);
                    }
                    r.close();





                    // Stores the chosen type on the parent KarshenasiSaveModel row of this ID,
                    // alongside the item rows written next.
                    ContentValues cv0=new ContentValues();
                    cv0.put("suggestionType",suggestionType);
                    db.updateData("KarshenasiSaveModel",cv0,"ID",""+ID);


                    // One KarshenasiSaveModelITEM row per collected item, keyed by this screen's
                    // ID. Rows of an earlier save of the same ID are replaced, not added to.
                    db.deleteData("KarshenasiSaveModelITEM", "KarshenasiSaveModelId", ""+ID);
                    for (i = 0; i < lssi.size(); i++) {

                        ContentValues cv=new ContentValues();
                        cv.put("KarshenasiSaveModelId",ID);
                        cv.put("SuggestionScrutinyItemID",lssi.get(i).SuggestionScrutinyItemID);
                        cv.put("DefaultValue",lssi.get(i).DefaultValue);
                        db.insertData("KarshenasiSaveModelITEM",cv);

                    }





                    // Closes this screen before the next one starts. The new intent carries the
                    // same three keys that onCreate reads.
                    Dialog.dismiss();
                    finish();
                    Intent intent=new Intent(AddKarshenasi2.this,AddKarshenasi3.class);
                    intent.putExtra("type", type);
                    intent.putExtra("ID",ID);
                    intent.putExtra("KarshenasiId", KarshenasiId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception ex){
                    Toast.makeText(AddKarshenasi2.this, "محاسبات با خطا مواجه شد.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        butcalcscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                lssi.clear();



                final ProgressDialog Dialog = new ProgressDialog(
                        AddKarshenasi2.this);
                Dialog.setMessage("در حال دریافت اطلاعات....");
                Dialog.setCancelable(false);

                try{
                    // This collection is the same as in the send button: the same checks, the same
                    // fallbacks and the same hidden items. A change to one loop needs the same
                    // change in the other so that the saved values and the scored values agree.
                    int i=0;
                    for (i = 0; i < litem.size(); i++) {


                        if(litem.get(i).ItemType.equals("T")){
                            EditText et = (EditText)litem.get(i).ItemView;


                            ssi[0] =new SuggestionScrutinyItem();
                            ssi[0].SuggestionScrutinyItemID=Integer.parseInt(et.getTag().toString());

                            Cursor iis = db.selectRow("SuggestionScrutinyItem", "SuggestionScrutinyItemID", String.valueOf(ssi[0].SuggestionScrutinyItemID));
                            iis.moveToNext();

                            if(et.getText().length()==0){
                                ssi[0].DefaultValue=Double.parseDouble(iis.getString(3));
                                lssi.add(ssi[0]);
                            }else{
                                // The same bounds rule applies: a value outside columns 3 to 4
                                // shows the toast and returns before any request is sent.
                                if(Double.parseDouble(et.getText().toString())>=Double.parseDouble(iis.getString(3)) && Double.parseDouble(et.getText().toString())<=Double.parseDouble(iis.getString(4))){
                                    ssi[0].DefaultValue=Double.parseDouble(et.getText().toString());
                                    lssi.add(ssi[0]);

                                }else{
                                    Toast.makeText(AddKarshenasi2.this, "مقدار مجاز برای " + iis.getString(2) + " بین " + iis.getString(3) + " و " + iis.getString(4) + "می باشد. ", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                            iis.close();




                        }else{

                            try{
                                Spinner sp= (Spinner) litem.get(i).ItemView;


                                ssi[0] =new SuggestionScrutinyItem();
                                ssi[0].SuggestionScrutinyItemID=Integer.parseInt(sp.getTag().toString());

                                String text=sp.getSelectedItem().toString();
                                Cursor c=db.selectRowWithCondition("SuggestionScrutinyItemDefinedValue","where SuggestionScrutinyItemID="+ssi[0].SuggestionScrutinyItemID+" and Text="+DatabaseUtils.sqlEscapeString(text));
                                c.moveToNext();

                                ssi[0].DefaultValue=Double.parseDouble(c.getString(3));
                                c.close();


                                lssi.add(ssi[0]);
                            }catch (Exception ex){

                                Cursor c=db.selectRowWithCondition("SuggestionScrutinyItem","where SuggestionScrutinyItemID="+ssi[0].SuggestionScrutinyItemID);
                                c.moveToNext();
                                ssi[0].DefaultValue=Double.parseDouble(c.getString(8));
                                c.close();
                                lssi.add(ssi[0]);
                            }

                        }




                    }



                    //--------------------Add Hiden Scrutinys-----------------

                    Cursor r = db.selectRowWithCondition("SuggestionScrutinyItem", " where SuggestionTypeID NOT IN (-1," + suggestionType + ")");
                    // Hidden items of other types are included so the server receives a value for
                    // every scrutiny item, not only the visible ones.
                    for (int k = 0; k < r.getCount(); k++) {
                        r.moveToNext();
                        SuggestionScrutinyItem ssi2 = new SuggestionScrutinyItem();
                        ssi2.SuggestionScrutinyItemID = Integer.parseInt(r.getString(1));
                        ssi2.DefaultValue = Double.parseDouble(r.getString(8));
                        lssi.add(ssi2);
                    }
                    r.close();



                    // The session token is column 3 of the first USER row. If the table is empty,
                    // getString throws and the catch below handles it.
                    Cursor c1= db.selectAll("USER");
                    c1.moveToNext();
                    String token=c1.getString(3);
                    c1.close();

                    // suggestionId is column 5 of this record's KarshenasiSaveModel row. It is
                    // sent as a string together with the chosen type.
                    Cursor c2= db.selectRow("KarshenasiSaveModel","ID",""+ID);
                    c2.moveToNext();

                    FurmolaResultModel frm=new FurmolaResultModel();
                    frm.lst=lssi;
                    frm.token=token;
                    frm.suggestionId = c2.getString(5);
                    c2.close();
                    frm.suggestiontypeId = String.valueOf(suggestionType);


                    // The request runs asynchronously, so onClick returns at once. The score
                    // arrives in success as the raw response string, which is appended to the
                    // button label.
                    service.GetFurmolaResult(frm,new Callback<String>() {
                        @Override
                        public void success(String s, Response response) {
                            butcalcscore.setText("محاسبه امتیاز - امتیاز : "+s);
                            Dialog.dismiss();
                            lssi.clear();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the button label keeps its previous score text, and only
                            // the toast reports the error.
                            Toast.makeText(AddKarshenasi2.this, "خطا در ارتباط، لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                            Dialog.dismiss();
                            lssi.clear();
                        }
                    });


                }catch (Exception ex){
                    // This catch covers only building the request. Network errors after the call
                    // reach failure instead.
                    Toast.makeText(AddKarshenasi2.this, "محاسبات با خطا مواجه شد.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns column Field (a zero-based index) of every row in TableName. When WhereField is
     * non-empty, only rows where WhereField equals WhereValue are included. A table or filter with
     * no rows gives an empty list, because moveToFirst returns false.
     */
    public List<String> GetAllData(String TableName, int Field, String WhereField, String WhereValue) {
        List<String> labels = new ArrayList<String>();

        Cursor cursor;
        if (WhereField.length() == 0)
            cursor = db.selectAll(TableName);
        else
            cursor = db.selectRow(TableName, WhereField, WhereValue);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(Field));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return labels;
    }


    /**
     * Rebuilds the form for type id. Rows with SuggestionTypeID -1 appear for every type, and all
     * rows are ordered by ViewOrder. Each item becomes a bordered row holding its label (column 2)
     * and either an EditText or a Spinner tagged with the item ID (column 1). A matching
     * ItemSelected is added to litem in the same order.
     */
    private void LoadForm(int id){

        suggestionType=id;

        // Clearing litem here and linBody below keeps the list and the visible rows in step.
        // Without it, a second selection would leave stale entries that the buttons would still
        // read.
        litem.clear();


        final ProgressDialog Dialog = new ProgressDialog(
                AddKarshenasi2.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);

        linBody.removeAllViews();


        Cursor r = db.selectRowsorderBy("SuggestionScrutinyItem", "SuggestionTypeID=-1 or SuggestionTypeID=" + id
                , "ViewOrder","");
        for(int i = 0 ; i < r.getCount() ; i++)
        {

            r.moveToNext();


            // A column 8 value of "0" gives a free numeric field. Any other value looks for
            // predefined choices first.
            if(r.getString(8).equals("0")){


                LinearLayout row=new LinearLayout(getBaseContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setWeightSum(2);
                LinearLayout.LayoutParams LLParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LLParams.setMargins(0,0,0,5);
                row.setPadding(5,5,5,5);
                row.setBackgroundResource(R.drawable.btn_white_border_black);
                row.setLayoutParams(LLParams);





                LinearLayout item=new LinearLayout(this);
                item.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams LLParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(LLParams2);

                TextView tv=new TextView(this);
                tv.setText(r.getString(2));
                tv.setTextColor(getResources().getColor(R.color.iconcolor));
                tv.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/IRANSans.ttf"));
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));


                EditText et=new EditText(this);
                // The tag holds the item ID as a string, and the buttons parse it back with
                // Integer.parseInt.
                et.setTag(r.getString(1));
                et.setPadding(3, 3, 3, 3);
                et.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/IRANSans.ttf"));
                et.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));
                // The hint shows the column 3 and column 4 bounds that both buttons enforce.
                et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                et.setHint(" مقدار مجاز بین"+r.getString(3)+" و " +r.getString(4)+" می باشد.");
                et.setHintTextColor(Color.parseColor("#b1b0b0"));
                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);



                // The flag starts false, so typing into a fresh field keeps the 12sp size. Once
                // the field has been emptied the flag becomes true, and the next character
                // switches the size to 16sp. Clearing the field again returns it to 12sp.
                final boolean[] hint = {false};

                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            hint[0] = true;
                            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else if (hint[0]) {
                            hint[0] = false;
                            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                ItemSelected is=new ItemSelected();
                is.ItemName=r.getString(1);
                is.ItemType="T";
                is.ItemView=et;

                litem.add(is);


                item.addView(tv);
                row.addView(item);


                row.addView(et);

                linBody.addView(row);

            }else{


                // Defined values of this item in ViewOrder. An empty result decides between the
                // two branches below.
                Cursor ssidv = db.selectRowsorderBy("SuggestionScrutinyItemDefinedValue", " SuggestionScrutinyItemID=" + r.getString(1)
                        , "ViewOrder","");



                // An item that is flagged for choices but has no defined values still gets a
                // numeric field, built exactly as in the text branch above and marked "T".
                if(ssidv.getCount()==0)
                {
                    LinearLayout row=new LinearLayout(getBaseContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setWeightSum(2);
                    LinearLayout.LayoutParams LLParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LLParams.setMargins(0,0,0,5);
                    row.setPadding(5,5,5,5);
                    row.setBackgroundResource(R.drawable.btn_white_border_black);
                    row.setLayoutParams(LLParams);





                    LinearLayout item=new LinearLayout(this);
                    item.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams LLParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(LLParams2);

                    TextView tv=new TextView(this);
                    tv.setText(r.getString(2));
                    tv.setTextColor(getResources().getColor(R.color.iconcolor));
                    tv.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/IRANSans.ttf"));
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));


                    EditText et=new EditText(this);
                    et.setTag(r.getString(1));
                    et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setPadding(3, 3, 3, 3);
                    et.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/IRANSans.ttf"));
                    et.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));
                    et.setHint(" مقدار مجاز بین"+r.getString(3)+" و " +r.getString(4)+" می باشد.");
                    et.setHintTextColor(Color.parseColor("#b1b0b0"));
                    et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);



                    final boolean[] hint = {false};

                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() == 0) {
                                hint[0] = true;
                                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            } else if (hint[0]) {
                                hint[0] = false;
                                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    ItemSelected is=new ItemSelected();
                    is.ItemName=r.getString(1);
                    is.ItemType="T";
                    is.ItemView=et;

                    litem.add(is);


                    item.addView(tv);
                    row.addView(item);


                    row.addView(et);

                    linBody.addView(row);
                }
                else{

                    LinearLayout row=new LinearLayout(getBaseContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setWeightSum(2);
                    LinearLayout.LayoutParams LLParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LLParams.setMargins(0,0,0,5);
                    row.setPadding(5,5,5,5);
                    row.setBackgroundResource(R.drawable.btn_white_border_black);
                    row.setLayoutParams(LLParams);




                    LinearLayout item=new LinearLayout(this);
                    item.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams LLParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(LLParams2);

                    TextView tv=new TextView(this);
                    tv.setText(r.getString(2));
                    tv.setTextColor(getResources().getColor(R.color.iconcolor));
                    tv.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/IRANSans.ttf"));
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));


                    Spinner sp=new Spinner(this);
                    sp.setPadding(3, 3, 3, 3);
                    // The tag carries the item ID, which the buttons read back when looking up the
                    // chosen value.
                    sp.setTag(r.getString(1));


                    sp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.8f));


                    ItemSelected is=new ItemSelected();
                    is.ItemName=r.getString(1);
                    is.ItemType="S";
                    is.ItemView=sp;

                    litem.add(is);


                    List<String> list = new ArrayList<String>();
                    for(int j = 0 ; j < ssidv.getCount() ; j++)
                    {
                        ssidv.moveToNext();
                        // Spinner labels come from column 4 of each defined value. The buttons
                        // match the selected label against the Text column to find its numeric
                        // value.
                        list.add(ssidv.getString(4));
                    }


                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp.setAdapter(adapter);


                    item.addView(tv);
                    row.addView(item);


                    row.addView(sp);

                    linBody.addView(row);

                }
                // Closed after either branch, once the spinner has been filled or the empty check
                // has sent the item to a text field.
                ssidv.close();

            }


        }
        r.close();




    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the Persian locale each time the screen resumes. It sets the process-wide default
        // Locale and the resources configuration of the base context.
        String languageToLoad = "fa"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that Calligraphy's font handling applies to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Reopens AddKarshenasi with only the record ID; type and KarshenasiId are not passed back.
     */
    public void CancleBtn(View view) {
        finish();
        Intent intent=new Intent(AddKarshenasi2.this,AddKarshenasi.class);
        intent.putExtra("ID", ID);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Ends the activity before the back handling runs, so the Up arrow leaves this screen.
        finish();
        onBackPressed();
        return true;


    }

    /**
     * Adapter for the type spinner. Its items are the type names, and each shown view also carries
     * the matching type ID.
     */
    public class aasarbakhshi extends ArrayAdapter {


        public aasarbakhshi(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new custom_spinner view is inflated on every call, and convertView is not reused.
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);


            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);


            // The position indexes both outer lists. A shorter ID list would throw
            // IndexOutOfBoundsException here.
            tvID.setText(cs_asarbakhshi_ID.get(position));
            tvNAME.setText(cs_asarbakhshi_NAME.get(position));

            return layout;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // The closed view and the drop-down view share one layout, so the selected view also
            // holds cs_ID for onItemSelected to read.
            return getCustomView(position, convertView, parent);


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }
    }




}
