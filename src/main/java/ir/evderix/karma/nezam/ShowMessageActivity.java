package ir.evderix.karma.nezam;

public class ShowMessageActivity extends android.support.v7.app.AppCompatActivity {
}
