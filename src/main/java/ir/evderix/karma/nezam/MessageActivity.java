package ir.evderix.karma.nezam;

public class MessageActivity extends android.support.v7.app.AppCompatActivity {
}
