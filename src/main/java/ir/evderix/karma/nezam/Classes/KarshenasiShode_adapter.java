/*
 * Shows KarshenasiClass items as RecyclerView cards with title, suggestion date, assign date,
 * return date, SuggestionCode and an underlined blue status label. Tapping the status opens a
 * dialog with the full ScrutinyDesc, which is carried in the label's tag. The menu button opens a
 * popup whose history item starts Follow with the row's SuggestionCode as "ID", whereas
 * KarshenasiNashode_adapter sends KarshenasiId. Tapping the card itself does nothing. UpdateUi
 * replaces the data and rebinds all rows.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.evderix.karma.nezam.Follow;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class KarshenasiShode_adapter extends RecyclerView.Adapter<KarshenasiShode_holder> {
    List<KarshenasiClass> list = Collections.emptyList();
    List<KarshenasiClass> filterList = Collections.emptyList();
    Activity mActivity = null;
    View view;
    Context context;
    MyDataBaseHelper db;

    public KarshenasiShode_adapter(List<KarshenasiClass> list, Context context) {
        this.list = list;
        filterList = list;
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        db = new MyDataBaseHelper(context);
    }

    @Override
    public KarshenasiShode_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_karshenasishode, parent, false);
        KarshenasiShode_holder holder = new KarshenasiShode_holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final KarshenasiShode_holder holder, int position) {
        holder.tvSubject.setText(list.get(position).SuggestionTitle);
        holder.tvdate.setText(list.get(position).SuggestionDate);
        holder.tvddate.setText(list.get(position).AssignDate);
        holder.tvrdate.setText(list.get(position).ReturnDate);
        // String.valueOf on a null String gives the text "null", so a missing code shows as "null"
        // rather than blank.
        holder.tvNumber.setText(String.valueOf(list.get(position).SuggestionCode));
        // A null ExpertScrutinyDes likewise becomes "null", which is then underlined.
        SpannableString mycontent = new SpannableString(String.valueOf(list.get(position).ExpertScrutinyDes));
        // The span runs from 0 to the full length, so the whole status text is underlined.
        mycontent.setSpan(new UnderlineSpan(), 0, mycontent.length(), 0);
        holder.tvStatus.setText(mycontent);
        holder.tvStatus.setTextColor(Color.BLUE);
        // The tag carries the full ScrutinyDesc for the dialog; a null shows an empty dialog.
        holder.tvStatus.setTag(list.get(position).ScrutinyDesc);
        // The history menu reads this text and sends the SuggestionCode to Follow as "ID".
        holder.tvid.setText(String.valueOf(list.get(position).SuggestionCode));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Even an empty listener marks the card clickable, so the card takes taps but does nothing
        // with them.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view = holder.cv;
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to this row's menu button.
                PopupMenu popup = new PopupMenu(mActivity, holder.img);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.karshenasishode_popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the history item opens a screen; any other item is still consumed
                        // by returning true.
                        if (item.getItemId() == R.id.popup_karshenasishode_history) {
                            // tvid is read from inside the card at click time, so the layout must
                            // nest tvid in the GetSuggestionList card.
                            TextView tvid = (TextView) holder.cv.findViewById(R.id.tvid);
                            Intent intent = new Intent(context, Follow.class);
                            intent.putExtra("ID", tvid.getText().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new Dialog is built on every tap; the OK button dismisses it.
                final Dialog dsendd = new Dialog(context);
                // requestWindowFeature must come before setContentView; the reverse order makes
                // the framework throw.
                dsendd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dsendd.setContentView(R.layout.showscrutinysesc);
                TextView tv_desstauts = (TextView) dsendd.findViewById(R.id.tv_desstauts);
                // The text comes from the clicked view's tag, set during bind to this row's
                // ScrutinyDesc.
                tv_desstauts.setText((String) view.getTag());
                Button btnok = (Button) dsendd.findViewById(R.id.btnok);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dsendd.dismiss();
                    }
                });
                dsendd.show();
            }
        });
    }

    /**
     * A non-null, non-empty list replaces the reference without copying. A null or empty argument
     * clears the current list in place, and that list is the object the caller passed earlier.
     */
    public void UpdateUi(List<KarshenasiClass> lists) {
        if (lists != null && !lists.isEmpty()) {
            list = lists;
        } else {
            list.clear();
        }
        // Every visible row rebinds, because no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list used in binding.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
