package ir.evderix.karma.nezam;

public class Follow extends android.support.v7.app.AppCompatActivity {
}
