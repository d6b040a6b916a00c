package ir.evderix.karma.nezam;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.evderix.karma.nezam.Classes.MyDataBaseHelper;

/**
 * Launcher: with no organisation picked yet (no ipSetting row) it opens SetIPActivity, else
 * LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor set = new MyDataBaseHelper(this).selectAll("ipSetting");
        boolean picked = set.getCount() > 0;
        set.close();
        finish();
        startActivity(new Intent(this, picked ? LoginActivity.class : SetIPActivity.class));
    }
}
