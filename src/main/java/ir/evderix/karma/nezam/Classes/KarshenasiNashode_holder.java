/*
 * Caches the views of one lititem_karshenasinashode row so that KarshenasiNashode_adapter can bind
 * data without repeated lookups. Each field is found once by id when the row is created.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

class KarshenasiNashode_holder extends RecyclerView.ViewHolder {
    TextView tvdate;
    TextView tvNumber;
    /**
     * Looked up here, but KarshenasiNashode_adapter never sets it.
     */
    TextView tvStatus;
    CardView cv;
    TextView tvSubject;
    ImageView img;
    ImageView imgstar;
    TextView tvid;
    TextView tvrdate;
    TextView tvddate;
    TextView tviteration;

    KarshenasiNashode_holder(View itemView) {
        super(itemView);
        // The adapter's click listeners search for tvid inside this card, so tvid must be one of
        // its descendants.
        cv = (CardView) itemView.findViewById(R.id.GetSuggestionList);
        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img = (ImageView) itemView.findViewById(R.id.btnimgmenu);
        imgstar = (ImageView) itemView.findViewById(R.id.imgstar);
        tvid = (TextView) itemView.findViewById(R.id.tvid);
        tvddate = (TextView) itemView.findViewById(R.id.tvddate);
        tvrdate = (TextView) itemView.findViewById(R.id.tvrdate);
        tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        tvdate = (TextView) itemView.findViewById(R.id.tvdate);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        // The adapter fills this with Iteration as text.
        tviteration=(TextView)itemView.findViewById(R.id.tviteration);
    }
}
