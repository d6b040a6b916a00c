/*
 * Looks up the card, subject text, menu image and id text of one listitem_presuggestion row once,
 * when the row is created, so the adapter binds data and listeners without searching again. The
 * tvid text also serves as the id that click handlers read back.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

public class PreSuggestion_holder extends RecyclerView.ViewHolder {
    TextView tvSubject;
    CardView cv;
    ImageView img;
    TextView tvid;
    PreSuggestion_holder(View itemView) {
        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.presuggestioncardview);
        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img=(ImageView)itemView.findViewById(R.id.presuggestionmenuitem);
        tvid=(TextView) itemView.findViewById(R.id.tvid);
    }
}
