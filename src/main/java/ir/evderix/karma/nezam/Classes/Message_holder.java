/*
 * Holds the views of one message row: the card, title text, id text and menu icon. Each is looked
 * up once by id in the inflated item layout, so Message_adapter can bind them without searching
 * again.
 */
package ir.evderix.karma.nezam.Classes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

public class Message_holder extends RecyclerView.ViewHolder {
    CardView cv;
    TextView tvSubject;
    ImageView img;
    TextView tvid;

    Message_holder(View itemView) {
        super(itemView);

        cv = (CardView) itemView.findViewById(R.id.presuggestioncardview);
        tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        img = (ImageView) itemView.findViewById(R.id.presuggestionmenuitem);
        tvid = (TextView) itemView.findViewById(R.id.tvid);

    }
}
