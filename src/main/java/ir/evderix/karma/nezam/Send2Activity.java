/*
 * Builds an input screen whose fields are shown, hidden, labelled and marked required by rows of
 * the local dynamicform table, fills five searchable spinners from local lookup tables, and
 * restores earlier answers from the SuggestionModel rows selected by maxid and the
 * PreSuggestionClass rows selected by ID. Each input's view tag holds its required flag as the
 * string "true" or "false"; onCreate sets the flag and btnSend reads it. Spinner rows carry their
 * database id in a cs_ID text view, which the effect-type listener and btnSend both read back.
 * btnSend checks the inputs in a fixed order, writes the values into SuggestionModel for maxid and
 * opens Send3Activity, while CancleBtn reopens SendActivity.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.evderix.karma.nezam.Classes.ApiService;
import ir.evderix.karma.nezam.Classes.ImprovementItem;
import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;
import ir.evderix.karma.nezam.Classes.NetConfig;
import ir.evderix.karma.nezam.Classes.recycle_view_adapter;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * State lives in fields because the listeners, loadSpinnerData, the five adapter classes and both
 * button handlers all reach the same views and lists, so onCreate must bind every view before any
 * of them runs.
 */
public class Send2Activity extends AppCompatActivity {

    /**
     * Container rows, one per form field; hiding a container hides its label, required marker and
     * input together, which is how dynamicform settings and the effect-type selection switch whole
     * fields on and off.
     */
    LinearLayout zaminebox,moshkelbox,rahehalbox,mahdodemakanibox,emknatemoredeniazbox,farakhanbox,baravordsarfejoiibox,mavaredbox,mohasebemizanbox,baravordejrabox,
            karshenasgroupbox,modateejrabox,commitebox,asarbakhshibox,dalileolaviatbox;
    /**
     * Field labels; each gets its text from column 2 of the dynamicform row whose key it matches
     * in onCreate.
     */
    TextView  tv_mavared, tv_asarbakhshi, tv_emknatemoredeniaz, tv_moshkel, tv_baravordsarfejoii, tv_mahdodemakani, tv_baravordejra, tv_mohasebemizan,
            tv_rahehal, tv_modateejra, tv_zamine, tv_commite,tv_karshenasgroup, tv_farakhan,tv_dalileolaviat;
    /**
     * Required markers; onCreate makes one visible only when its row is visible and its required
     * column is "true". Otherwise it keeps whatever visibility the layout gives it.
     */
    TextView     tv_mavared_r, tv_asarbakhshi_r, tv_emknatemoredeniaz_r, tv_moshkel_r, tv_baravordsarfejoii_r, tv_mahdodemakani_r, tv_baravordejra_r, tv_mohasebemizan_r,
            tv_rahehal_r, tv_modateejra_r, tv_zamine_r, tv_commite_r,tv_karshenasgroup_r, tv_farakhan_r,tv_dalileolaviat_r;
    /**
     * Free-text inputs; each tag holds the required flag, and btnSend stores the text only when it
     * is non-empty.
     */
    EditText txt_moshkel, txt_mahdodemakani, txt_rahehal, txt_emknatemoredeniaz, txt_baravordejra, txt_modateejra, txt_mohasebemizan, txt_baravordsarfejoii,txt_dalileolaviat;
    /**
     * Searchable spinners whose adapters are created in loadSpinnerData; each tag holds the
     * required flag from dynamicform.
     */
    SearchableSpinner sp_zamine, sp_farakhan, sp_commite, sp_asarbakhshi, sp_karshenasgroup;
    /**
     * Improvement-item list; its adapter is replaced each time the effect-type spinner selects id
     * 0, 1 or 2.
     */
    RecyclerView lst_mavared;
    /**
     * Retrofit proxy built in onCreate from the endpoint in Address and the ApiService interface.
     */
    ApiService service;
    /**
     * Base URL taken from NetConfig in onCreate and passed to the RestAdapter builder as its
     * endpoint.
     */
    public String Address = "";
    /**
     * Local database helper for every read on this screen and for the final update;
     * loadSpinnerData assigns a new instance before it queries.
     */
    MyDataBaseHelper db;
    /**
     * Paired lists per lookup table: the _ID list holds column 1 and the _NAME list column 2, and
     * index i in both stands for the same row. The adapters depend on this pairing.
     */
    List<String> cs_zamine_ID;List<String> cs_zamine_NAME;List<String> cs_farakhan_ID;List<String> cs_farakhan_NAME;
    List<String> cs_asarbakhshi_ID;List<String> cs_asarbakhshi_NAME;List<String> cs_commite_ID;List<String> cs_commite_NAME;
    List<String> cs_karshenasgroup_ID;List<String> cs_karshenasgroup_NAME;
    /**
     * Secretariat id from the intent extras; it filters the farakhan, committee and expert-group
     * lookups and is forwarded to Send3Activity.
     */
    String Dabirkhanedaryaft = "";
    /**
     * SuggestionModel key from the intent: used to restore saved answers, as the update target in
     * btnSend, and handed to each recycle_view_adapter.
     */
    String maxid = "";
    /**
     * PreSuggestionClass key from the intent; a non-empty value restores text fields from that
     * table and is passed on to the next screen.
     */
    String ID = "";
    /**
     * Checkboxes; their tags receive the required column, but btnSend reads only isChecked, so an
     * unchecked box is saved as "false" and never blocks sending.
     */
    CheckBox chbamadegi,chbolaviat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_send2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Read before the RestAdapter is built, since the builder takes it as its endpoint.
        Address = NetConfig.getAddress();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            // The "#" prefix is added here, so NetConfig supplies bare hex digits; for example a
            // value of 1E88E5 becomes #1E88E5. Color.parseColor throws IllegalArgumentException on
            // a malformed value, which would stop onCreate.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                    "#" + NetConfig.getAppColor())));

        }
        // The send button, both divider lines and the icon tint all use the same configured color,
        // so a color change in NetConfig affects all of them.
        Button sendbutton2 = (Button) findViewById(R.id.sendbutton2);
        sendbutton2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                "#" + NetConfig.getAppColor())));
        View lineheader = findViewById(R.id.lineheader2);
        lineheader.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                "#" + NetConfig.getAppColor())));
        View lineicon = findViewById(R.id.lineicon2);
        lineicon.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                "#" + NetConfig.getAppColor())));
        ImageView imageicon = (ImageView) findViewById(R.id.imageicon2);
        // The single-argument setColorFilter tints the icon with the color in SRC_ATOP mode, so
        // only its non-transparent pixels take the color.
        imageicon.setColorFilter(Color.parseColor(
                "#" + NetConfig.getAppColor()));

        // First read of the extras; maxid and ID are read again further down inside try blocks.
        Bundle bundle = getIntent().getExtras();
        Dabirkhanedaryaft = bundle.getString("Dabirkhanedaryaft");
        maxid = bundle.getString("maxid");
        ID = bundle.getString("ID");

        // Lists start empty so the fields are not null before loadSpinnerData replaces them with
        // query results.
        cs_zamine_ID=new ArrayList<String>();
        cs_zamine_NAME=new ArrayList<String>();
        cs_farakhan_ID=new ArrayList<String>();
        cs_farakhan_NAME=new ArrayList<String>();
        cs_asarbakhshi_ID=new ArrayList<String>();
        cs_asarbakhshi_NAME=new ArrayList<String>();
        cs_commite_ID=new ArrayList<String>();
        cs_commite_NAME=new ArrayList<String>();
        cs_karshenasgroup_ID=new ArrayList<String>();
        cs_karshenasgroup_NAME=new ArrayList<String>();

        // Every request built through this adapter gets these two headers before it is sent.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };

        // The quoted 'Z' is matched as a literal character, not a zone designator, so parsed dates
        // take the device's default time zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each wait up to 300 seconds before OkHttp gives up on a request.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

        // LogLevel.FULL makes Retrofit log request and response headers and bodies.
        final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.FULL).setRequestInterceptor(requestInterceptor).build();

        service = restAdapter.create(ApiService.class);

        // Parent layout; the Solution case below uses it to detach rahehalbox from the screen.
        final LinearLayout Daddy = findViewById(R.id.LinearDady);

        // Each block below binds the container, label, required marker and input for one
        // dynamicform key, and the switch further down must find all of them bound.
        zaminebox=(LinearLayout)findViewById(R.id.zaminebox);
        tv_zamine=(TextView)findViewById(R.id.tv_zamine);
        tv_zamine_r=(TextView)findViewById(R.id.tv_zamine_r);
        sp_zamine = findViewById(R.id.sp_zamine);

        moshkelbox=(LinearLayout)findViewById(R.id.moshkelbox);
        tv_moshkel=(TextView)findViewById(R.id.tv_moshkel);
        tv_moshkel_r=(TextView)findViewById(R.id.tv_moshkel_r);
        txt_moshkel=(EditText)findViewById(R.id.txt_moshkel);

        rahehalbox=(LinearLayout)findViewById(R.id.rahehalbox);
        tv_rahehal=(TextView)findViewById(R.id.tv_rahehal);
        tv_rahehal_r=(TextView)findViewById(R.id.tv_rahehal_r);
        txt_rahehal=(EditText)findViewById(R.id.txt_rahehal);

        mahdodemakanibox=(LinearLayout)findViewById(R.id.mahdodemakanibox);
        tv_mahdodemakani=(TextView)findViewById(R.id.tv_mahdodemakani);
        tv_mahdodemakani_r=(TextView)findViewById(R.id.tv_mahdodemakani_r);
        txt_mahdodemakani=(EditText)findViewById(R.id.txt_mahdodemakani);

        asarbakhshibox=(LinearLayout)findViewById(R.id.asarbakhshibox);
        tv_asarbakhshi=(TextView)findViewById(R.id.tv_asarbakhshi);
        tv_asarbakhshi_r=(TextView)findViewById(R.id.tv_asarbakhshi_r);
        sp_asarbakhshi = findViewById(R.id.sp_asarbakhshi);

        emknatemoredeniazbox=(LinearLayout)findViewById(R.id.emknatemoredeniazbox);
        tv_emknatemoredeniaz=(TextView)findViewById(R.id.tv_emknatemoredeniaz);
        tv_emknatemoredeniaz_r=(TextView)findViewById(R.id.tv_emknatemoredeniaz_r);
        txt_emknatemoredeniaz=(EditText)findViewById(R.id.txt_emknatemoredeniaz);

        farakhanbox=(LinearLayout)findViewById(R.id.farakhanbox);
        tv_farakhan=(TextView)findViewById(R.id.tv_farakhan);
        tv_farakhan_r=(TextView)findViewById(R.id.tv_farakhan_r);
        sp_farakhan = findViewById(R.id.sp_farakhan);

        baravordsarfejoiibox=(LinearLayout)findViewById(R.id.baravordsarfejoiibox);
        tv_baravordsarfejoii=(TextView)findViewById(R.id.tv_baravordsarfejoii);
        tv_baravordsarfejoii_r=(TextView)findViewById(R.id.tv_baravordsarfejoii_r);
        txt_baravordsarfejoii=(EditText)findViewById(R.id.txt_baravordsarfejoii);

        mavaredbox=(LinearLayout)findViewById(R.id.mavaredbox);
        tv_mavared=(TextView)findViewById(R.id.tv_mavared);
        tv_mavared_r=(TextView)findViewById(R.id.tv_mavared_r);
        // The list used by the effect-type listener; that listener looks it up again by the same
        // id before setting an adapter.
        lst_mavared = (RecyclerView) findViewById(R.id.lst_mavared);

        mohasebemizanbox=(LinearLayout)findViewById(R.id.mohasebemizanbox);
        tv_mohasebemizan=(TextView)findViewById(R.id.tv_mohasebemizan);
        tv_mohasebemizan_r=(TextView)findViewById(R.id.tv_mohasebemizan_r);
        txt_mohasebemizan=(EditText)findViewById(R.id.txt_mohasebemizan);

        baravordejrabox=(LinearLayout)findViewById(R.id.baravordejrabox);
        tv_baravordejra=(TextView)findViewById(R.id.tv_baravordejra);
        tv_baravordejra_r=(TextView)findViewById(R.id.tv_baravordejra_r);
        txt_baravordejra=(EditText)findViewById(R.id.txt_baravordejra);

        commitebox=(LinearLayout)findViewById(R.id.commitebox);
        tv_commite=(TextView)findViewById(R.id.tv_commite);
        tv_commite_r=(TextView)findViewById(R.id.tv_commite_r);
        sp_commite = findViewById(R.id.sp_commite);

        karshenasgroupbox=(LinearLayout)findViewById(R.id.karshenasgroupbox);
        tv_karshenasgroup=(TextView)findViewById(R.id.tv_karshenasgroup);
        tv_karshenasgroup_r=(TextView)findViewById(R.id.tv_karshenasgroup_r);
        sp_karshenasgroup = findViewById(R.id.sp_karshenasgroup);

        modateejrabox=(LinearLayout)findViewById(R.id.modateejrabox);
        tv_modateejra=(TextView)findViewById(R.id.tv_modateejra);
        tv_modateejra_r=(TextView)findViewById(R.id.tv_modateejra_r);
        txt_modateejra=(EditText)findViewById(R.id.txt_modateejra);

        // Bound before the dynamicform loop and the restore code, both of which set their text,
        // tag or checked state.
        chbamadegi =(CheckBox)findViewById(R.id.chbamadegi);
        chbolaviat =(CheckBox)findViewById(R.id.chbolaviat);

        // The priority-reason field is not driven by dynamicform; only the priority checkbox
        // listener shows it and sets its tag.
        dalileolaviatbox=(LinearLayout)findViewById(R.id.dalileolaviatbox);
        tv_dalileolaviat=(TextView)findViewById(R.id.tv_dalileolaviat);
        tv_dalileolaviat_r=(TextView)findViewById(R.id.tv_dalileolaviat_r);
        txt_dalileolaviat=(EditText)findViewById(R.id.txt_dalileolaviat);

        // Registered before the restore code below, so restoring a stored "true" priority with
        // setChecked also runs this listener and shows the reason field.
        chbolaviat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked== true)
                {
                    // Checking priority shows the reason field and marks it required;
                    // txt_dalileolaviat has no tag until this listener runs, and btnSend reads
                    // that tag only while the box is checked.
                    dalileolaviatbox.setVisibility(View.VISIBLE);
                    txt_dalileolaviat
                            .setTag("true");
                    tv_dalileolaviat_r.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Unchecking hides the reason field and clears its required flag; btnSend then
                    // stores Periority as "false" and skips the reason.
                    dalileolaviatbox.setVisibility(View.GONE);
                    txt_dalileolaviat
                            .setTag("false");
                }
            }
        });

        // Selection callbacks come only after loadSpinnerData sets an adapter, which happens after
        // db is assigned, so the queries below find db ready. The spinner also reports its initial
        // selection after layout, so the first type's items load without user input.
        sp_asarbakhshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The id of the selected type comes from the cs_ID view that the aasarbakhshi
                // adapter fills for that position.
                final TextView tv_sp_asarbakhshi = view.findViewById(R.id.cs_ID);
                if(tv_sp_asarbakhshi.getText().equals("0"))
                {
                    // Ids 0 and 2 show both the savings field and the items list; id 1 shows the
                    // list and hides savings. These calls override any visibility set from
                    // dynamicform, and any other id leaves both containers unchanged.
                    baravordsarfejoiibox.setVisibility(View.VISIBLE);
                    mavaredbox.setVisibility(View.VISIBLE);



                    // Loads ImprovementItem rows whose SuggestionTypeID equals the selected id;
                    // each row's column 1 is the item id and column 2 its name.
                    Cursor c = db.selectRow("ImprovementItem","SuggestionTypeID","0");
                    List<ImprovementItem> list = new ArrayList<ImprovementItem>();
                    for(int i=0;i<c.getCount();i++)
                    {
                        c.moveToNext();
                        ImprovementItem im=new ImprovementItem();
                        // Integer.parseInt throws NumberFormatException on a non-numeric id
                        // column, and nothing in this listener catches it.
                        im.ImprovementItemID=Integer.parseInt(c.getString(1));
                        im.Name=c.getString(2);
                        list.add(im);

                    }
                    c.close();
                    // A new adapter is built on each selection, so items of the previously chosen
                    // type are replaced rather than appended.
                    RecyclerView recyclerView =  (RecyclerView) findViewById(R.id.lst_mavared);
                    recycle_view_adapter adapter = new recycle_view_adapter(list, getApplication(),maxid);
                    recyclerView.setAdapter(adapter);
                    // The layout manager is also reset on each selection, together with the new
                    // adapter.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                }
                else if(tv_sp_asarbakhshi.getText().equals("1"))
                {
                    // Type 1 shows the items list but hides the savings estimate.
                    mavaredbox.setVisibility(View.VISIBLE);
                    baravordsarfejoiibox.setVisibility(View.GONE);



                    Cursor c = db.selectRow("ImprovementItem","SuggestionTypeID","1");
                    List<ImprovementItem> list = new ArrayList<ImprovementItem>();
                    for(int i=0;i<c.getCount();i++)
                    {
                        c.moveToNext();
                        ImprovementItem im=new ImprovementItem();
                        im.ImprovementItemID=Integer.parseInt(c.getString(1));
                        im.Name=c.getString(2);
                        list.add(im);

                    }
                    c.close();
                    RecyclerView recyclerView =  (RecyclerView) findViewById(R.id.lst_mavared);
                    recycle_view_adapter adapter = new recycle_view_adapter(list, getApplication(),maxid);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                }
                else if(tv_sp_asarbakhshi.getText().equals("2"))
                {
                    // Type 2 takes the same visibility and query path as type 0, with "2" as the
                    // filter value.
                    baravordsarfejoiibox.setVisibility(View.VISIBLE);
                    mavaredbox.setVisibility(View.VISIBLE);



                    Cursor c = db.selectRow("ImprovementItem","SuggestionTypeID","2");
                    List<ImprovementItem> list = new ArrayList<ImprovementItem>();
                    for(int i=0;i<c.getCount();i++)
                    {
                        c.moveToNext();
                        ImprovementItem im=new ImprovementItem();
                        im.ImprovementItemID=Integer.parseInt(c.getString(1));
                        im.Name=c.getString(2);
                        list.add(im);

                    }
                    c.close();
                    RecyclerView recyclerView =  (RecyclerView) findViewById(R.id.lst_mavared);
                    recycle_view_adapter adapter = new recycle_view_adapter(list, getApplication(),maxid);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created here, before the dynamicform query below and before loadSpinnerData, which both
        // need it.
        db = new MyDataBaseHelper(Send2Activity.this);


        // Each dynamicform row: column 1 = field key, 2 = label, 3 = visible, 4 = required
        Cursor c = db.selectAll("dynamicform");
        // getCount plus moveToNext visits each row once, the last one included.
        for(int i=0;i<c.getCount();i++)
        {
            c.moveToNext();
            // Switching on a String throws NullPointerException if the key column is null. For a
            // matched key, column 3 decides visibility and column 4 becomes the input's tag.
            switch (c.getString(1)){
                case "SuggestContextId":
                    tv_zamine.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {zaminebox.setVisibility(View.VISIBLE);
                        sp_zamine.setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_zamine_r.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // A hidden field is tagged "false" so btnSend never demands a value for
                        // it.
                        zaminebox.setVisibility(View.GONE);

                        sp_zamine.setTag("false");
                    }
                    break;

                case "FarakhanID":
                    tv_farakhan.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        farakhanbox.setVisibility(View.VISIBLE);
                        sp_farakhan.setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_farakhan_r.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        farakhanbox.setVisibility(View.GONE);

                        sp_farakhan.setTag("false");
                    }
                    break;

                // Text-field keys follow the same pattern, with the tag placed on the EditText
                // whose emptiness btnSend checks.
                case "CurrentProblem":
                    tv_moshkel.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        moshkelbox.setVisibility(View.VISIBLE);
                        txt_moshkel
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_moshkel_r.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        moshkelbox.setVisibility(View.GONE);

                        txt_moshkel.setTag("false");
                    }
                    break;

                case "Solution":
                    tv_rahehal.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        rahehalbox.setVisibility(View.VISIBLE);
                        txt_rahehal
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_rahehal_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        // Besides hiding, rahehalbox is detached from the parent layout;
                        // txt_rahehal stays referenced by its field, so restore and btnSend still
                        // read and write it.
                        rahehalbox.setVisibility(View.GONE);Daddy.removeView(rahehalbox);

                        txt_rahehal
                                .setTag("false");
                    }
                    break;

                case "Methods":
                    tv_mahdodemakani.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        mahdodemakanibox.setVisibility(View.VISIBLE);
                        txt_mahdodemakani
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_mahdodemakani_r.setVisibility(View.VISIBLE);
                    } else
                    {
                        mahdodemakanibox.setVisibility(View.GONE);

                        txt_mahdodemakani
                                .setTag("false");
                    }
                    break;

                case "Disadvantages":
                    tv_emknatemoredeniaz.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        emknatemoredeniazbox.setVisibility(View.VISIBLE);
                        txt_emknatemoredeniaz
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_emknatemoredeniaz_r.setVisibility(View.VISIBLE);
                    } else
                    {
                        emknatemoredeniazbox.setVisibility(View.GONE);

                        txt_emknatemoredeniaz
                                .setTag("false");
                    }
                    break;

                // Keys matched by an empty case have no input on this screen and fall through to
                // break with no effect.
                case "Advantages":
                    break;



                case "SuggestionTypeID":
                    tv_asarbakhshi.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        // Visibility set here for the effect type applies only until the spinner
                        // reports a selection, whose listener shows or hides the savings and items
                        // containers itself.
                        asarbakhshibox.setVisibility(View.VISIBLE);
                        sp_asarbakhshi
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_asarbakhshi_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        asarbakhshibox.setVisibility(View.GONE);

                        sp_asarbakhshi
                                .setTag("false");
                    }
                    break;

                // This visibility can be overridden later: effect type 0 or 2 shows the savings
                // box even when this row hid it.
                case "Sarfejooy":
                    tv_baravordsarfejoii.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        baravordsarfejoiibox.setVisibility(View.VISIBLE);
                        txt_baravordsarfejoii
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_baravordsarfejoii_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        baravordsarfejoiibox.setVisibility(View.GONE);

                        txt_baravordsarfejoii
                                .setTag("false");
                    }
                    break;

                case "SuggestionTypeImprovetitle":
                    tv_mavared.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        // The items list gets a tag like the other inputs, but btnSend does not
                        // read it, so marking it required has no effect on sending.
                        mavaredbox.setVisibility(View.VISIBLE);
                        lst_mavared
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_mavared_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        mavaredbox.setVisibility(View.GONE);

                        lst_mavared
                                .setTag("false");
                    }
                    break;

                case "SuggestionTypeAttachment":
                    break;

                case "SuggestionTypeDesctitle":
                    tv_mohasebemizan.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        mohasebemizanbox.setVisibility(View.VISIBLE);
                        txt_mohasebemizan
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_mohasebemizan_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        mohasebemizanbox.setVisibility(View.GONE);

                        txt_mohasebemizan
                                .setTag("false");
                    }
                    break;

                case "DescOfCost":
                    break;

                // Example: a row (Cost, label, "true", "false") shows the cost box, tags
                // txt_baravordejra "false" and leaves its marker as the layout set it, so an empty
                // cost is simply omitted.
                case "Cost":
                    tv_baravordejra.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        baravordejrabox.setVisibility(View.VISIBLE);
                        txt_baravordejra
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_baravordejra_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        baravordejrabox.setVisibility(View.GONE);

                        txt_baravordejra
                                .setTag("false");
                    }
                    break;

                case "AttachedDocuments":
                    break;

                case "AttachedDocumentsCost":
                    break;

                case "TimeOfImplementation":
                    tv_modateejra.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        modateejrabox.setVisibility(View.VISIBLE);
                        txt_modateejra
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_modateejra_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        modateejrabox.setVisibility(View.GONE);

                        txt_modateejra
                                .setTag("false");
                    }
                    break;

                case "SuggestedCommiteID":
                    tv_commite.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        commitebox.setVisibility(View.VISIBLE);
                        sp_commite
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_commite_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        commitebox.setVisibility(View.GONE);

                        sp_commite
                                .setTag("false");
                    }
                    break;

                case "SuggestedKarshenasiGroupID":
                    tv_karshenasgroup.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        karshenasgroupbox.setVisibility(View.VISIBLE);
                        sp_karshenasgroup
                                .setTag(c.getString(4));
                        if(c.getString(4).equals("true"))
                            tv_karshenasgroup_r.setVisibility(View.VISIBLE);
                    }else
                    {
                        karshenasgroupbox.setVisibility(View.GONE);

                        sp_karshenasgroup
                                .setTag("false");
                    }
                    break;

                case "TributarySecretariatID":
                    break;

                case "chkISSendSMS":
                    break;

                case "RelatedOrganizationComponentOfSuggestion":
                    break;

                case "TreeNodeId":
                    break;

                case "Periority":
                    // The priority checkbox has no separate label or marker: its own text becomes
                    // the label and its tag receives the required column.
                    chbolaviat.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        chbolaviat.setVisibility(View.VISIBLE);
                        chbolaviat
                                .setTag(c.getString(4));
                    }else
                    {
                        chbolaviat.setVisibility(View.GONE);
                        chbolaviat
                                .setTag("false");
                    }
                    break;

                case "PeriorityReason":
                    break;

                case "ConsulationTeam":
                    break;

                case "ICanExecute":
                    // Handled like the priority checkbox, with its text and tag taken from the
                    // row.
                    chbamadegi.setText(c.getString(2));
                    if(c.getString(3).equals("true"))
                    {
                        chbamadegi.setVisibility(View.VISIBLE);
                        chbamadegi
                                .setTag(c.getString(4));
                    }else
                    {
                        chbamadegi.setVisibility(View.GONE);
                        chbamadegi
                                .setTag("false");
                    }
                    break;

                case "SuggestedKarshenasi":
                    break;

            }
        }
        // Every dynamicform row has been applied by this point, so all inputs on screen have
        // required tags before loadSpinnerData runs.
        c.close();
        // Called after the listeners and tags are set, since setting the effect-type adapter leads
        // to the selection callback.
        loadSpinnerData();

        // maxid is read again; if reading the extras throws, it falls back to an empty string and
        // the checks below skip the restore.
        try
        {
            Bundle bundle1 = getIntent().getExtras();
            maxid = bundle1.getString("maxid");
        }
        catch(Exception x)
        {
            maxid = "";
        }

        if(maxid != null) {
            if (maxid.length() > 0) {
                // SuggestionModel rows selected by maxid fill the text fields from columns 3, 4,
                // 5, 7, 13 and 14; spinners, the savings field and the calculation text are not
                // restored.
                Cursor pslist = db.selectRow("SuggestionModel", maxid);
                for (int f = 0; f < pslist.getCount(); f++) {
                    pslist.moveToNext();
                    txt_moshkel.setText(pslist.getString(3));
                    txt_rahehal.setText(pslist.getString(4));
                    txt_mahdodemakani.setText(pslist.getString(5));
                    txt_emknatemoredeniaz.setText(pslist.getString(7));
                    txt_baravordejra.setText(pslist.getString(13));
                    txt_modateejra.setText(pslist.getString(14));

                    // A missing column or a null value throws inside this try, which is caught, so
                    // the text fields already set stay; if column 19 fails, column 17 is never
                    // checked.
                    try {
                        if (pslist.getString(19).equals("true")) {
                            // setChecked fires the change listener when the state changes, so
                            // restored boxes update the screen as if the user had ticked them.
                            chbamadegi.setChecked(true);
                        }
                        if (pslist.getString(17).equals("true")) {
                            chbolaviat.setChecked(true);
                        }
                    } catch (Exception ex) {

                    }
                }
                pslist.close();
            }
        }
        // Runs after the SuggestionModel restore, so when both keys are present the
        // PreSuggestionClass values win; for example txt_moshkel ends up with that table's column
        // 2.
        try {
            Bundle bundle1 = getIntent().getExtras();
            ID = bundle1.getString("ID");
            if(ID != null) {
                if (ID.length() > 0) {
                    // Here the text fields come from columns 2 to 7 in order, one column per
                    // field.
                    Cursor pslist = db.selectRow("PreSuggestionClass", ID);
                    for (int f = 0; f < pslist.getCount(); f++) {
                        pslist.moveToNext();
                        txt_moshkel.setText(pslist.getString(2));
                        txt_rahehal.setText(pslist.getString(3));
                        txt_mahdodemakani.setText(pslist.getString(4));
                        txt_emknatemoredeniaz.setText(pslist.getString(5));
                        txt_baravordejra.setText(pslist.getString(6));
                        txt_modateejra.setText(pslist.getString(7));

                        try {
                            if (pslist.getString(19).equals("true")) {
                                chbamadegi.setChecked(true);
                            }
                            if (pslist.getString(17).equals("true")) {
                                chbolaviat.setChecked(true);
                            }
                        } catch (Exception ex) {

                        }
                    }
                    pslist.close();
                }
            }
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Fills all five spinners from local tables; each adapter takes the _NAME list while its
     * getCustomView reads both lists by position, so both lists must be loaded before the adapter
     * is set.
     */
    private void loadSpinnerData() {
        db = new MyDataBaseHelper(Send2Activity.this);

        // The dialog is shown and dismissed within this one call, with all queries running
        // synchronously on the calling thread in between.
        final ProgressDialog Dialog = new ProgressDialog(Send2Activity.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");

        Dialog.setCancelable(false);
        Dialog.show();

        // Two queries per table, one for the id column and one for the name column; they stay
        // aligned only if both return rows in the same order.
        cs_asarbakhshi_ID = GetAllData("SuggestionType",1,"","");
        cs_asarbakhshi_NAME = GetAllData("SuggestionType",2,"","");

        // The adapter's item count comes from the name list, and getCustomView reads the matching
        // id by the same position.
        aasarbakhshi asarbakhshi= new aasarbakhshi(getBaseContext(),R.layout.custom_spinner,cs_asarbakhshi_NAME);
        // Looks up the same view already bound in onCreate, so the listener set there stays
        // attached to it.
        sp_asarbakhshi = findViewById(R.id.sp_asarbakhshi);
        // Title and close button of the search dialog that opens when the spinner is tapped.
        sp_asarbakhshi.setTitle("انتخاب کنید : ");
        sp_asarbakhshi.setPositiveButton("بستن");
        sp_asarbakhshi.setAdapter(asarbakhshi);



        // Suggestion contexts are listed without a filter, like the effect types.
        cs_zamine_ID = GetAllData("SuggestContext",1,"","");
        cs_zamine_NAME = GetAllData("SuggestContext",2,"","");

        azamine azamine= new azamine(getBaseContext(),R.layout.custom_spinner,cs_zamine_NAME);
        sp_zamine = findViewById(R.id.sp_zamine);
        sp_zamine.setTitle("انتخاب کنید : ");
        sp_zamine.setPositiveButton("بستن");
        sp_zamine.setAdapter(azamine);


        // Farakhan, committee and expert-group lists keep only rows whose TributarySecretariatID
        // equals the secretariat id from the intent.
        cs_farakhan_ID = GetAllData("Ettelaiyeh",1,"TributarySecretariatID",Dabirkhanedaryaft);
        cs_farakhan_NAME = GetAllData("Ettelaiyeh",2,"TributarySecretariatID",Dabirkhanedaryaft);

        afarakhan afarakhan= new afarakhan(getBaseContext(),R.layout.custom_spinner,cs_farakhan_NAME);
        sp_farakhan = findViewById(R.id.sp_farakhan);
        sp_farakhan.setTitle("انتخاب کنید : ");
        sp_farakhan.setPositiveButton("بستن");
        sp_farakhan.setAdapter(afarakhan);

        cs_commite_ID = GetAllData("Committee",1,"TributarySecretariatID",Dabirkhanedaryaft);
        cs_commite_NAME = GetAllData("Committee",2,"TributarySecretariatID",Dabirkhanedaryaft);

        acommite acommite= new acommite(getBaseContext(),R.layout.custom_spinner,cs_commite_NAME);
        sp_commite = findViewById(R.id.sp_commite);
        sp_commite.setTitle("انتخاب کنید : ");
        sp_commite.setPositiveButton("بستن");
        sp_commite.setAdapter(acommite);




        cs_karshenasgroup_ID = GetAllData("KarshenasiGroup",1,"TributarySecretariatID",Dabirkhanedaryaft);
        cs_karshenasgroup_NAME = GetAllData("KarshenasiGroup",2,"TributarySecretariatID",Dabirkhanedaryaft);

        akarshenasgroup akarshenasgroup= new akarshenasgroup(getBaseContext(),R.layout.custom_spinner,cs_karshenasgroup_NAME);
        sp_karshenasgroup = findViewById(R.id.sp_karshenasgroup);
        sp_karshenasgroup.setTitle("انتخاب کنید : ");
        sp_karshenasgroup.setPositiveButton("بستن");
        sp_karshenasgroup.setAdapter(akarshenasgroup);





        Dialog.dismiss();

    }

    /**
     * Returns one column of a table as strings: Field is the column index, and an empty WhereField
     * means all rows, otherwise rows where WhereField equals WhereValue. Example: ("Committee", 2,
     * "TributarySecretariatID", id) gives the names of that secretariat's committees.
     */
    public List<String>  GetAllData(String TableName, int Field,String WhereField,String WhereValue)
    {
        List<String> labels = new ArrayList<String>();
        Cursor c;
        // WhereField must not be null, because its length is read before anything else is done
        // with it.
        if(WhereField.length() == 0)
        {
            c = db.selectAll(TableName);
        }
        else
        {
            c = db.selectRow(TableName,WhereField,WhereValue);

        }

        // moveToFirst returns false on an empty cursor, so an empty result yields an empty list
        // and the spinner shows no rows.
        if (c.moveToFirst()) {
            do {
                labels.add(c.getString(Field));
            } while (c.moveToNext());
        }
        // The cursor is closed before returning, and the list keeps the values as copied strings.
        c.close();
        return labels;
    }
    /**
     * Adapter for the context spinner; it fills both the closed view and the dropdown rows from
     * the activity's paired context lists.
     */
    public class azamine extends ArrayAdapter {
        public azamine(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        /**
         * Inflates a new row on each call instead of reusing convertView, and reads the activity's
         * current lists, so position must be valid in both the id list and the name list.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_zamine_ID.get(position));
            tvNAME.setText(cs_zamine_NAME.get(position));
            return layout;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The dropdown and the closed spinner share one row layout, so the selected view
            // always contains the cs_ID text that other code reads.
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

    /**
     * Same row building as azamine, over the farakhan lists.
     */
    public class afarakhan extends ArrayAdapter {
        public afarakhan(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_farakhan_ID.get(position));
            tvNAME.setText(cs_farakhan_NAME.get(position));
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
     * Same row building over the effect-type lists; the cs_ID it writes is what the effect-type
     * listener compares against "0", "1" and "2".
     */
    public class aasarbakhshi extends ArrayAdapter {
        public aasarbakhshi(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_asarbakhshi_ID.get(position));
            tvNAME.setText(cs_asarbakhshi_NAME.get(position));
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
     * Same row building over the committee lists.
     */
    public class acommite extends ArrayAdapter {
        public acommite(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_commite_ID.get(position));
            tvNAME.setText(cs_commite_NAME.get(position));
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
     * Same row building over the expert-group lists.
     */
    public class akarshenasgroup extends ArrayAdapter {
        public akarshenasgroup(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View layout = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
            TextView tvID = (TextView) layout.findViewById(R.id.cs_ID);
            TextView tvNAME = (TextView) layout.findViewById(R.id.cs_NAME);
            tvID.setText(cs_karshenasgroup_ID.get(position));
            tvNAME.setText(cs_karshenasgroup_NAME.get(position));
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
     * Validates in a fixed order and stops at the first required field that is empty, showing a
     * message and dismissing the dialog. Values already put into cv are then discarded, because
     * the database is written only after every check passes.
     */
    public void btnSend(View view) {
        final ProgressDialog Dialog = new ProgressDialog(Send2Activity.this);
        Dialog.setMessage("در حال دریافت اطلاعات....");
        Dialog.setCancelable(false);
        Dialog.show();

       // cv collects only fields that have a value, keyed by the names the update uses; empty
       // optional fields are left out rather than stored as empty strings.
       ContentValues cv = new ContentValues();
        // The cs_ID text of the selected row is stored. When nothing is selected or no such
        // TextView is found, a "true" tag stops the send.
        TextView tv_sp_zamine = sp_zamine.getSelectedView() == null ? null : (TextView) sp_zamine.getSelectedView().findViewById(R.id.cs_ID);
        if (tv_sp_zamine != null) {
            cv.put("suggestContextId", tv_sp_zamine.getText().toString());
        } else {
            if (sp_zamine.getTag().toString().equals("true")) {
                Toast.makeText(Send2Activity.this, "لطفا زمینه پیشنهاد را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                Dialog.dismiss();
                return;
            }
        }

        // Each text field follows one rule: non-empty text is stored; empty text with tag "true"
        // shows an error on the field and returns; empty text with tag "false" is skipped.
        // Example: an empty txt_moshkel tagged "true" gets the error and nothing is written.
        if (txt_moshkel.getText().toString().equals("") == false) {
            cv.put("currentProblem", txt_moshkel.getText().toString());
        } else
        {
            if (txt_moshkel.getTag().toString().equals("true")) {
                txt_moshkel.setError("لطفا شرح وضعیت و مشکل فعلی را وارد نمایید.");
                Dialog.dismiss();
                return;
            }
        }

        if (txt_rahehal.getText().toString().equals("") == false) {
            cv.put("solution", txt_rahehal.getText().toString());
        } else
        {
            if (txt_rahehal.getTag().toString().equals("true")) {
                txt_rahehal.setError("لطفا شرح راه حل پیشنهادی را وارد نمایید.");
                Dialog.dismiss();
                return;
            }
        }

        if (txt_mahdodemakani.getText().toString().equals("") == false) {
            cv.put("methods", txt_mahdodemakani.getText().toString());
        } else
        {
            if (txt_mahdodemakani.getTag().toString().equals("true"))
            {
                txt_mahdodemakani.setError("لطفا محـدوده مکانی اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();
                return;
            }
        }

        if (txt_emknatemoredeniaz.getText().toString().equals("") == false) {
            cv.put("disadvantages", txt_emknatemoredeniaz.getText().toString());
        } else
        {
            if (txt_emknatemoredeniaz.getTag().toString().equals("true"))
            {
                txt_emknatemoredeniaz.setError("لطفا امکانات مورد نیاز اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();return;

            }
        }

        // The selected row's cs_ID supplies the farakhan id; any exception inside this try is
        // caught and ignored, so sending continues with whatever cv already holds.
        try {
            View selectedView = sp_farakhan.getSelectedView();
            final TextView tv_sp_farakhan = selectedView.findViewById(R.id.cs_ID);
            if (tv_sp_farakhan != null) {
                cv.put("farakhanID", tv_sp_farakhan.getText().toString());
            } else {
                if (sp_farakhan.getTag().toString().equals("true")) {
                    Toast.makeText(Send2Activity.this, "لطفا فراخوان  پیشنهاد را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                    Dialog.dismiss();
                    return;
                }
            }
        }
        catch (Exception ast){}

        // Same pattern for the effect type, whose id also decided which item list was shown.
        try {
            View selectedView = sp_asarbakhshi.getSelectedView();
            final TextView tv_sp_asarbakhshi = selectedView.findViewById(R.id.cs_ID);
            if (tv_sp_asarbakhshi != null) {
                cv.put("suggestionTypeID", tv_sp_asarbakhshi.getText().toString());
            } else {
                if (sp_asarbakhshi.getTag().toString().equals("true")) {
                    Toast.makeText(Send2Activity.this, "لطفا نوع اثر بخشی  پیشنهاد را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                    Dialog.dismiss();
                    return;
                }
            }
        }
        catch (Exception ast) {}

        // The savings estimate follows the same empty or required rule as the other text fields.
        if (txt_baravordsarfejoii.getText().toString().equals("") == false) {
            cv.put("Sarfejooy", txt_baravordsarfejoii.getText().toString());
        } else
        {
            if (txt_baravordsarfejoii.getTag().toString().equals("true"))
            {
                txt_baravordsarfejoii.setError("لطفا برآورد صرفه جویی اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();return;
            }
        }

        // The calculation text follows the same empty or required rule as the other text fields.
        if (txt_mohasebemizan.getText().toString().equals("") == false) {
            cv.put("SuggestionTypeDesctitle", txt_mohasebemizan.getText().toString());
        } else
        {
            if (txt_mohasebemizan.getTag().toString().equals("true"))
            {
                txt_mohasebemizan.setError("لطفا نحوه محاسبه نوع میزبان اثر بخشی اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();return;
            }
        }

        if (txt_baravordejra.getText().toString().equals("") == false) {
            cv.put("Cost", txt_baravordejra.getText().toString());
        } else
        {
            if (txt_baravordejra.getTag().toString().equals("true")) {
                txt_baravordejra.setError("لطفا هزینه اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();
                return;
            }
        }

        if (txt_modateejra.getText().toString().equals("") == false) {
            cv.put("TimeOfImplementation", txt_modateejra.getText().toString());
        } else
        {
            if (txt_modateejra.getTag().toString().equals("true")) {
                txt_modateejra.setError("لطفا مدت زمانی پیشنهادی اجــرای پیشنهــاد را وارد نمایید.");
                Dialog.dismiss();return;
            }
        }

        // Committee and expert-group ids follow the farakhan pattern, each in its own try with
        // exceptions ignored.
        try {
            View selectedView = sp_commite.getSelectedView();
        final TextView tv_sp_commite = selectedView.findViewById(R.id.cs_ID);
        if (tv_sp_commite != null) {
            cv.put("SuggestedCommiteID", tv_sp_commite.getText().toString());
        } else {
            if (sp_commite.getTag().toString().equals("true")) {
                Toast.makeText(Send2Activity.this, "لطفا  کمیته بررسی پیشنهاد را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                Dialog.dismiss();
                return;
            }
        }
        }
        catch (Exception ast) {}

        try {
            View selectedView = sp_karshenasgroup.getSelectedView();
            final TextView tv_sp_karshenasgroup = selectedView.findViewById(R.id.cs_ID);
            if (tv_sp_karshenasgroup != null) {
                cv.put("SuggestedKarshenasiGroupID", tv_sp_karshenasgroup.getText().toString());
            } else {
                if (sp_karshenasgroup.getTag().toString().equals("true")) {
                    Toast.makeText(Send2Activity.this, "لطفا  گروه کارشناسی بررسی پیشنهاد را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                    Dialog.dismiss();
                    return;
                }
            }
        }
        catch (Exception ast){}

        // Periority is always written as "true" or "false"; the reason is stored, or required when
        // its tag is "true", only while the box is checked.
        if (chbolaviat.isChecked() == true) {
            cv.put("Periority", "true");

            if (txt_dalileolaviat.getText().toString().equals("") == false) {
                cv.put("PeriorityReason", txt_dalileolaviat.getText().toString());
            } else
            {
                if (txt_dalileolaviat.getTag().toString().equals("true"))
                {
                    txt_dalileolaviat.setError("لطفا دلیل اولویت اجرای پیشنهــاد را وارد نمایید.");
                    Dialog.dismiss();return;
                }
            }
        } else
        {
            cv.put("Periority", "false");
        }
        // ICanExecute is always written as "true" or "false" from the checkbox state, whatever its
        // tag says.
        if (chbamadegi.isChecked() == true)
        {
            cv.put("ICanExecute", "true");

        } else
        {
            cv.put("ICanExecute", "false");
        }

        // Reached only after every check passes; the values go to the SuggestionModel entry for
        // maxid, the same key the restore code reads.
        db.updateData("SuggestionModel", cv,maxid);
        Intent intent = new Intent(Send2Activity.this, Send3Activity.class);
        // A non-empty ID is forwarded and an empty one becomes ""; if ID is null, length() throws,
        // the catch swallows it and no ID extra is added.
        try {
            if (ID.length() > 0)
                intent.putExtra("ID", ID);
            else
                intent.putExtra("ID", "");
        }
        catch (Exception ex) {
        }
        // maxid and the secretariat id travel on so the next screen works on the same saved entry
        // and filter.
        intent.putExtra("maxid", maxid);
        intent.putExtra("Dabirkhanedaryaft", Dabirkhanedaryaft);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dialog is dismissed before the next activity starts, so it does not stay attached to
        // this window.
        Dialog.dismiss();
        startActivity(intent);
    }

    public void CancleBtn(View view) {
        // finish only schedules this activity to close, so the code below still runs and starts
        // SendActivity.
        finish();

        Intent intent = new Intent(Send2Activity.this, SendActivity.class);
        // ID is passed back as on the forward path, but here without a try, so ID must not be
        // null.
        if (ID.length() > 0)
            intent.putExtra("ID", ID);
        else
            intent.putExtra("ID", "");
        // Only ID and maxid are passed back; the secretariat id is not included in this intent.
        intent.putExtra("maxid", maxid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume sets the default locale to Persian and updates the base context's resource
        // configuration, so later resource lookups use fa resources; views already inflated are
        // not rebuilt.
        String languageToLoad = "fa";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

}
