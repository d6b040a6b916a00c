/*
 * Caches the card, five text views and the menu icon of one listitem_suggestion row. The adapter
 * can then set text and click listeners without searching the row again on each bind.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

class Suggestion_holder extends RecyclerView.ViewHolder {


    CardView cv;
    TextView tvSubject, tvid, tvdate, tvNumber, tvStatus;
    ImageView img;

    Suggestion_holder(View itemView) {
        super(itemView);

        // The card is found by id inside the inflated row, so the layout must contain a CardView
        // with that id or the adapter's click setup fails.
        cv = (CardView) itemView.findViewById(R.id.GetSuggestionList);

        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img = (ImageView) itemView.findViewById(R.id.btnimgmenu);
        tvid = (TextView) itemView.findViewById(R.id.tvid);
        tvdate = (TextView) itemView.findViewById(R.id.tvdate);
        tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
    }
}
