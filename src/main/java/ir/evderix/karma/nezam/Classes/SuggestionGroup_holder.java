/*
 * Looks up the four views of one listitem_suggestiongroup row once, when it is created, so
 * SuggestionGroup_adapter can bind recycled rows directly. The class is package-private, so only
 * code in this package, such as that adapter, can create or use it.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

class SuggestionGroup_holder extends RecyclerView.ViewHolder {
    CardView cv;
    TextView tvSubject;
    ImageView img;
    TextView tvid;
    SuggestionGroup_holder(View itemView) {
        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.cv);
        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img=(ImageView)itemView.findViewById(R.id.btnimgmenu);
        tvid=(TextView) itemView.findViewById(R.id.tvid);
    }
}
