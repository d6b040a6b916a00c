/*
 * Caches the views of one listitem_karshenasishode row for KarshenasiShode_adapter. Each view is
 * found once by id when the row is created, and the adapter fills all of them on every bind.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

class KarshenasiShode_holder extends RecyclerView.ViewHolder {
    TextView tvdate;
    TextView tvNumber;
    TextView tvStatus;
    CardView cv;
    TextView tvSubject;
    ImageView img;
    TextView tvid;
    TextView tvrdate;
    TextView tvddate;


    KarshenasiShode_holder(View itemView) {
        super(itemView);
        // The adapter searches this card for tvid, so tvid must sit inside it.
        cv = (CardView) itemView.findViewById(R.id.GetSuggestionList);
        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img = (ImageView) itemView.findViewById(R.id.btnimgmenu);
        tvid = (TextView) itemView.findViewById(R.id.tvid);
        tvddate = (TextView) itemView.findViewById(R.id.tvddate);
        tvrdate = (TextView) itemView.findViewById(R.id.tvrdate);
        tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        tvdate = (TextView) itemView.findViewById(R.id.tvdate);
        // The adapter fills this with the underlined status text and sets its tag to ScrutinyDesc
        // for the detail dialog.
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
    }
}
