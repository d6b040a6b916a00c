/*
 * Opens the local SQLite database "Nezam.db" through SQLiteOpenHelper, creating its tables on
 * first use and rebuilding them when the version changes. The other methods are generic helpers
 * that take a table name as a string, and sometimes a column name or raw SQL fragment. They
 * concatenate these into statements and bind only the compared values as arguments. Each call
 * opens the database through getWritableDatabase, even for reads, and query methods hand an open
 * Cursor back to the caller. Rows are matched either on the ID column every table has or on a
 * column the caller names.
 */
package ir.evderix.karma.nezam.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class MyDataBaseHelper extends SQLiteOpenHelper {

    public MyDataBaseHelper(Context context) {
        // Version 53 drives onUpgrade: opening a database stored with a lower version triggers it,
        // while a fresh install runs onCreate.
        super(context, "Nezam.db", null, 53);
    }

    /**
     * Runs once, when Nezam.db does not exist yet. Every table gets an ID INTEGER PRIMARY KEY
     * AUTOINCREMENT column, which the ID-based methods below match on. Most other columns are
     * TEXT, so ids from elsewhere are stored as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE m_personregister(ID INTEGER PRIMARY KEY AUTOINCREMENT,et_name TEXT,et_family TEXT,et_tel TEXT,et_mob TEXT,et_address TEXT,et_email TEXT)");
        db.execSQL("CREATE TABLE TABLE_Shahr(ID INTEGER PRIMARY KEY AUTOINCREMENT,KEY_ID_Shahr TEXT,KEY_Name TEXT,KEY_stat_id TEXT)");
        db.execSQL("CREATE TABLE ipSetting (ID INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Url TEXT,Color TEXT,Image TEXT,IsActive TEXT , CustomerId TEXT)");
        db.execSQL("CREATE TABLE KarshenasiSaveModel(ID INTEGER PRIMARY KEY AUTOINCREMENT,KarshenasiId TEXT,ExpertScrutinyId TEXT,suggestionType TEXT,SuggestionGeneralId TEXT,SuggestionCode TEXT , ScrutinyDesc TEXT,BodyClock TEXT)");
        db.execSQL("CREATE TABLE KarshenasiSaveModelITEM(ID INTEGER PRIMARY KEY AUTOINCREMENT,KarshenasiSaveModelId TEXT,SuggestionScrutinyItemID TEXT,DefaultValue TEXT)");
        db.execSQL("CREATE TABLE ShowOnlyPersonnelsTributarySecretariat (ID INTEGER PRIMARY KEY AUTOINCREMENT,ShowOnlyPersonnelsTributarySecretariat TEXT)");

        db.execSQL("CREATE TABLE Suggestions (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionId TEXT , Date TEXT,Title TEXT,SuggestContextId TEXT,CurrentProblem TEXT,Solution TEXT,Methods TEXT,Advantages TEXT,Disadvantages TEXT,Name TEXT,TributarySecretariatID TEXT,FarakhanID TEXT,SuggestionTypeID TEXT,ParticipationPercent TEXT,SuggestionLastStatus TEXT,ICanExecuteThisSuggestion TEXT , TimeOfImplementation TEXT,IsCanRescrutinyRequest TEXT,PeriorityReason TEXT,HighPeriority TEXT)");
        db.execSQL("CREATE TABLE KarshenasiClass (ID INTEGER PRIMARY KEY AUTOINCREMENT,KarshenasiId TEXT , SuggestionCode TEXT,SuggestionDate TEXT,ExpertPersonnelCode TEXT,ExpertName TEXT,AssignDate TEXT,ReturnDate TEXT,ExpertScrutinyId TEXT,ExpertScrutinyDes TEXT ,ScrutinyDesc TEXT,Accept TEXT,Score TEXT,Iteration TEXT,SuggestionTitle TEXT)");
        db.execSQL("CREATE TABLE KarshenasiNewClass (ID INTEGER PRIMARY KEY AUTOINCREMENT,KarshenasiId TEXT , SuggestionId TEXT,Date TEXT,Title TEXT,AssignDate TEXT,Iteration TEXT,IsImportant TEXT,Mohlat TEXT )");
        db.execSQL("CREATE TABLE ExpertScrutiny (ID INTEGER PRIMARY KEY AUTOINCREMENT,ExpertScrutinyId TEXT , Name TEXT,IsScrutinyOptionOfKarshenasiGroup TEXT,IsScrutinyOptionOfExpert TEXT,ViewOrder TEXT)");
        db.execSQL("CREATE TABLE DalaieleRad (ID INTEGER PRIMARY KEY AUTOINCREMENT,ExpertScrutinyId TEXT , Name TEXT,IsScrutinyOptionOfKarshenasiGroup TEXT,IsScrutinyOptionOfExpert TEXT,ViewOrder TEXT)");
        db.execSQL("CREATE TABLE SuggestionScrutinyItemDefinedValue (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionScrutinyItemDefinedValueID TEXT , SuggestionScrutinyItemID TEXT,Value TEXT,Text TEXT,ViewOrder TEXT)");
        db.execSQL("CREATE TABLE SuggestionScrutinyItem (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionScrutinyItemID INTEGER,Name TEXT , MinValue TEXT,MaxValue TEXT,Help TEXT,ViewOrder TEXT , SuggestionTypeID TEXT,DefaultValue Text,TributarySecretariatID TEXT , IsActive Text)");
        db.execSQL("CREATE TABLE SuggestionsMavared (ID INTEGER PRIMARY KEY AUTOINCREMENT,MORED TEXT,SuggestionsID int)");
        db.execSQL("CREATE TABLE SuggestionsUser (ID INTEGER PRIMARY KEY AUTOINCREMENT,Users TEXT,SuggestionsID int)");
        db.execSQL("CREATE TABLE USER (ID INTEGER PRIMARY KEY AUTOINCREMENT,USERNAME TEXT , PASSWORD TEXT,TOKEN TEXT,NAME TEXT,CODE TEXT,Iskarshenas TEXT,TributarySecretariatId INTEGER,SHORTNAME TEXT)");
        db.execSQL("CREATE TABLE MADRAK (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT , NAME TEXT)");
        db.execSQL("CREATE TABLE JENSIAT (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT , NAME TEXT)");
        db.execSQL("CREATE TABLE RESHTE (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT , NAME TEXT)");
        db.execSQL("CREATE TABLE DABIRKHANE (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT , NAME TEXT)");
        db.execSQL("CREATE TABLE CustomPersonnel (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT , NAME TEXT)");
        db.execSQL("CREATE TABLE dynamicform (ID INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT , AbstractName TEXT,Visible TEXT,Required Text)");
        db.execSQL("CREATE TABLE ImprovementItem (ID INTEGER PRIMARY KEY AUTOINCREMENT,CODE TEXT ,Name TEXT , SuggestionTypeID TEXT,IsActive TEXT)");
        db.execSQL("CREATE TABLE SuggestionType (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionTypeID TEXT ,Name TEXT )");
        db.execSQL("CREATE TABLE SuggestContext (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestContextId TEXT ,Name TEXT , ViewOrder TEXT)");
        db.execSQL("CREATE TABLE Ettelaiyeh (ID INTEGER PRIMARY KEY AUTOINCREMENT,EttelaiyehID TEXT ,Title TEXT , TributarySecretariatID TEXT)");
        db.execSQL("CREATE TABLE Committee (ID INTEGER PRIMARY KEY AUTOINCREMENT,CommitteeId TEXT ,Name TEXT , TributarySecretariatID TEXT)");
        db.execSQL("CREATE TABLE KarshenasiGroup (ID INTEGER PRIMARY KEY AUTOINCREMENT,KarshenasiGroupID TEXT ,Name TEXT , TributarySecretariatId TEXT)");
        db.execSQL("CREATE TABLE SuggestersGroup (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestersGroupID TEXT ,Name TEXT , OwnerID TEXT)");
        db.execSQL("CREATE TABLE SuggestersGroupMember (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestersGroupMemberID TEXT ,SuggestersGroupID TEXT , MemberID TEXT)");
        db.execSQL("CREATE TABLE SuggestionModel (ID INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT ,suggestContextId TEXT , currentProblem TEXT,solution TEXT ,methods TEXT , advantages TEXT,disadvantages TEXT ,tributarySecretariatID TEXT , farakhanID TEXT , SuggestionTypeID TEXT,Sarfejooy TEXT ,SuggestionTypeDesctitle TEXT ,Cost TEXT , TimeOfImplementation TEXT,SuggestedCommiteID TEXT ,SuggestedKarshenasiGroupID TEXT , Periority TEXT,PeriorityReason TEXT ,ICanExecute TEXT) ");
        db.execSQL("CREATE TABLE SuggestionModelImprovementitem (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionModelID INTEGER ,ImprovementitemID TEXT)");
        db.execSQL("CREATE TABLE SuggestionModelsuggesters (ID INTEGER PRIMARY KEY AUTOINCREMENT,SuggestionModelID INTEGER ,suggestersID TEXT)");
        db.execSQL("CREATE TABLE PreSuggestionClass (ID INTEGER PRIMARY KEY AUTOINCREMENT,Title TEXT ,CurrentProblem TEXT ,Solution TEXT,Methods TEXT,Disadvantages TEXT,Cost TEXT,TimeOfImplementation TEXT,UserName TEXT)");
        // Besides the local ID, each row keeps the message's own id in MobileMessageId as TEXT;
        // Message_adapter deletes by that column, not by ID.
        db.execSQL("CREATE TABLE MobileMessage (ID INTEGER PRIMARY KEY AUTOINCREMENT,MobileMessageId TEXT,Title TEXT ,Text TEXT ,Date TEXT,Time TEXT,SenderID TEXT,IsActive TEXT,TributarySecretariatId TEXT,RecipientID TEXT)");

    }


    /**
     * Drops every table onCreate makes, plus State, before calling onCreate. This order matters
     * because the CREATE TABLE statements have no IF NOT EXISTS and would fail on an existing
     * table. Any upgrade therefore discards all stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS  SuggestionsMavared");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionsUser");
        db.execSQL("DROP TABLE IF EXISTS  Suggestions");
        db.execSQL("DROP TABLE IF EXISTS  USER");
        db.execSQL("DROP TABLE IF EXISTS  MADRAK");
        db.execSQL("DROP TABLE IF EXISTS  JENSIAT");
        db.execSQL("DROP TABLE IF EXISTS  RESHTE");
        db.execSQL("DROP TABLE IF EXISTS  DABIRKHANE");
        db.execSQL("DROP TABLE IF EXISTS  CustomPersonnel");
        db.execSQL("DROP TABLE IF EXISTS  dynamicform");
        db.execSQL("DROP TABLE IF EXISTS  ImprovementItem");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionType");
        db.execSQL("DROP TABLE IF EXISTS  SuggestContext");
        db.execSQL("DROP TABLE IF EXISTS  Ettelaiyeh");
        db.execSQL("DROP TABLE IF EXISTS  Committee");
        db.execSQL("DROP TABLE IF EXISTS  KarshenasiGroup");
        db.execSQL("DROP TABLE IF EXISTS  SuggestersGroup");
        db.execSQL("DROP TABLE IF EXISTS  SuggestersGroupMember");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionModel");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionModelImprovementitem");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionModelsuggesters");
        db.execSQL("DROP TABLE IF EXISTS  PreSuggestionClass");
        db.execSQL("DROP TABLE IF EXISTS  KarshenasiClass");
        db.execSQL("DROP TABLE IF EXISTS  KarshenasiNewClass");
        db.execSQL("DROP TABLE IF EXISTS  ipSetting");
        db.execSQL("DROP TABLE IF EXISTS  ExpertScrutiny");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionScrutinyItemDefinedValue");
        db.execSQL("DROP TABLE IF EXISTS  SuggestionScrutinyItem");
        db.execSQL("DROP TABLE IF EXISTS  ShowOnlyPersonnelsTributarySecretariat");
        // onCreate never creates State, so IF EXISTS keeps this statement from failing when the
        // table is absent.
        db.execSQL("DROP TABLE IF EXISTS  State");

        db.execSQL("DROP TABLE IF EXISTS  MobileMessage");
        db.execSQL("DROP TABLE IF EXISTS  m_personregister");
        db.execSQL("DROP TABLE IF EXISTS  TABLE_Shahr");
        db.execSQL("DROP TABLE IF EXISTS  KarshenasiSaveModel");
        db.execSQL("DROP TABLE IF EXISTS  KarshenasiSaveModelITEM");
        db.execSQL("DROP TABLE IF EXISTS  DalaieleRad");

        onCreate(db);


    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, widened to double. A failed insert gives
     * -1, since insert reports errors that way instead of throwing.
     */
    public double insertData(String TableName, ContentValues CV) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(TableName, null, CV);

    }

    /**
     * Inserts every item in one transaction, so the items are committed together. Personnel must
     * not be empty. With no items, result stays null, and unboxing it to double throws
     * NullPointerException.
     */
    public double insertDataTransaction(String TableName, List<CustomPersonnel> Personnel) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Long result = null;

        for (int i = 0; i < Personnel.size(); i++) {


            ContentValues cv = new ContentValues();
            // Concatenating with "" turns a null Code or Name into the text "null" instead of a
            // NULL column value.
            cv.put("CODE", "" + Personnel.get(i).Code);
            cv.put("NAME", "" + Personnel.get(i).Name);

            // insert reports a failed row as -1 without throwing, so the loop goes on and the
            // transaction still commits; result keeps only the last row's id.
            result = db.insert(TableName, null, cv);
        }
        // Marking success before endTransaction is what commits; without it, endTransaction rolls
        // every insert back.
        db.setTransactionSuccessful();
        db.endTransaction();
        return result;

    }


    /**
     * Matches the AUTOINCREMENT ID column, so ID must be the local row key. Returns true when at
     * least one row was removed; deleting "7" from a table with no such ID gives 0 and false.
     */
    public boolean deleteData(String TableName, String ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(TableName, "ID = ?", new String[]{ID});

        if (result != 0)
            return true;
        else
            return false;

    }


    /**
     * A null where clause deletes every row, and delete returns the count removed. An already
     * empty table gives 0, so the result is false even though nothing failed.
     */
    public boolean deleteAllData(String TableName) {

        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(TableName, null, null);
        if (result != 0)
            return true;
        else
            return false;

    }


    /**
     * True when at least one row with the given ID changed; CV holds only the columns to
     * overwrite.
     */
    public boolean updateData(String TableName, ContentValues CV, String ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.update(TableName, CV, "ID = ?", new String[]{ID});

        if (result >= 1)
            return true;
        else
            return false;


    }

    /**
     * Field is concatenated into the statement, so it must be a column name; only value is bound.
     * Every matching row is updated: Field "MobileMessageId" with value "12" changes all rows
     * holding "12".
     */
    public boolean updateData(String TableName, ContentValues CV, String Field, String value) {

        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.update(TableName, CV, Field + " = ?", new String[]{value});

        if (result >= 1)
            return true;
        else
            return false;


    }

    /**
     * Returns an open Cursor positioned before the first row, and the caller reads and closes it.
     * No match gives an empty Cursor, not null.
     */
    public Cursor selectRow(String TableName, String ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TableName + " where ID = ?", new String[]{ID});

    }

    /**
     * Same lookup as the ID version, but Field names the column to match and is concatenated into
     * the SQL, while Value is bound.
     */
    public Cursor selectRow(String TableName, String Field, String Value) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TableName + " where " + Field + " =? ", new String[]{Value});

    }


    /**
     * Condition is appended verbatim after two spaces, so unlike selectRowsorderBy it must carry
     * the where keyword itself. "where IsActive = '1'" gives "select * from T  where IsActive =
     * '1'", and an empty Condition selects all rows.
     */
    public Cursor selectRowWithCondition(String TableName, String Condition) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.rawQuery("select * from " + TableName + "  " + Condition, null);

    }

    /**
     * Deletes every row where Field equals Value; Message_adapter uses it with "MobileMessageId".
     * Returns true when at least one row was removed.
     */
    public boolean deleteData(String TableName, String Field, String Value) {

        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(TableName, Field + " = ?", new String[]{Value});

        if (result != 0)
            return true;
        else
            return false;

    }


    //// to select all data
    public Cursor selectAll(String TableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TableName, null);

    }



    /**
     * Both sort arguments are placed into the SQL as written. ordertype "desc" sorts by that
     * column descending, and an empty ordertype falls back to SQLite's ascending default.
     */
    public Cursor selectAllorderBy(String TableName, String orderbyfiled, String ordertype) {

        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TableName + " order by " + orderbyfiled + " " + ordertype, null);

    }



    /**
     * Condition is the body of the WHERE clause without the keyword, e.g. "IsActive = '1'"; the
     * method adds "where".
     */
    public Cursor selectRowsorderBy(String TableName, String Condition, String orderbyfiled, String ordertype) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Condition and the sort parts are concatenated, not bound, so string literals in
        // Condition must carry their own quotes.
        return db.rawQuery("select * from " + TableName + " where  " + Condition + " order by " + orderbyfiled + " " + ordertype, null);

    }


    /**
     * Returns a Cursor over at most one row: the whole row with the largest ID. With
     * AUTOINCREMENT, that is the most recently inserted row still present. An empty table gives a
     * Cursor with no rows.
     */
    public Cursor selectmaxid(String TableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TableName + "   order by ID desc LIMIT 1", null);

    }


}
