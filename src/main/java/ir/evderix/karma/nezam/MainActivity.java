package ir.evderix.karma.nezam;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
}
