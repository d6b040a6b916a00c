package ir.evderix.karma.nezam;

public class ShowSuggestionActivity extends android.support.v7.app.AppCompatActivity {
}
