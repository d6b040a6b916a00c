package ir.evderix.karma.nezam;

public class KarshenasiNashodeActivity extends android.support.v7.app.AppCompatActivity {
}
