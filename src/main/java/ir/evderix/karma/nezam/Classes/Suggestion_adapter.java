/*
 * Shows a list of m_suggestion records as card rows in a RecyclerView, each with title, date, id
 * and last status. Tapping a card opens ShowSuggestionActivity. The row's menu icon opens a popup
 * whose items open ShowSuggestionActivity, ReviewActivity or Follow. Every screen gets the
 * suggestion id, read back from the row's tvid view, under the "ID" extra. UpdateUi swaps in new
 * data and redraws every row.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.evderix.karma.nezam.Follow;
import ir.evderix.karma.nezam.ReviewActivity;
import ir.evderix.karma.nezam.ShowSuggestionActivity;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class Suggestion_adapter extends RecyclerView.Adapter<Suggestion_holder> {
    View view;
    List<m_suggestion> list = Collections.emptyList();
    List<m_suggestion> filterList = Collections.emptyList();
    Activity mActivity = null;
    MyDataBaseHelper db;
    Context context;

    /**
     * list and filterList start as the same list instance passed in, so changes made through
     * either reference show in both.
     */
    public Suggestion_adapter(List<m_suggestion> l, Context c) {
        this.list = l;
        this.filterList = l;
        this.context = c;
        // The cast throws ClassCastException unless c is an Activity. The Activity is kept as the
        // context for the popup menu.
        mActivity = (Activity) c;
        db = new MyDataBaseHelper(c);
    }

    @Override
    public Suggestion_holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot inflates against the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_suggestion, parent, false);
        Suggestion_holder holder = new Suggestion_holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Suggestion_holder holder, final int position) {


        holder.tvSubject.setText(list.get(position).Title);
        holder.tvdate.setText(list.get(position).Date);
        holder.tvNumber.setText(String.valueOf(list.get(position).SuggestionId));
        holder.tvStatus.setText(String.valueOf(list.get(position).SuggestionLastStatus));

        // The id is written into tvid so both click handlers can read it back from the row's views
        // instead of indexing list.
        holder.tvid.setText(String.valueOf(list.get(position).SuggestionId));

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the clicked card, so the lookup finds the tvid inside this row only.
                TextView tvid = (TextView) v.findViewById(R.id.tvid);
                Intent i = new Intent(context, ShowSuggestionActivity.class);
                i.putExtra("ID", tvid.getText().toString());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        view = holder.cv;
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mActivity, holder.img);
                popup.getMenuInflater().inflate(R.menu.suggestion_popup_menu, popup.getMenu());
                MenuItem target = popup.getMenu().findItem(R.id.popup_suggestion_check);
                // The review item stays in the menu only for suggestions whose
                // IsCanRescrutinyRequest is true; otherwise it is hidden before the popup is
                // shown.
                if (!list.get(position).IsCanRescrutinyRequest) {
                    target.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.popup_suggestion_show) {
                            // holder.cv is used here because the menu item, not the card, is the
                            // clicked view, so the id must be fetched from the card.
                            TextView tvid = (TextView) holder.cv.findViewById(R.id.tvid);
                            Intent i = new Intent(context, ShowSuggestionActivity.class);
                            i.putExtra("ID", tvid.getText().toString());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);


                        } else if (item.getItemId() == R.id.popup_suggestion_check) {
                            TextView tvid = (TextView) holder.cv.findViewById(R.id.tvid);

                            Intent i = new Intent(context, ReviewActivity.class);
                            i.putExtra("ID", tvid.getText().toString());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                        } else if (item.getItemId() == R.id.popup_sugestion_history) {
                            TextView tvid = (TextView) holder.cv.findViewById(R.id.tvid);
                            Intent i = new Intent(context, Follow.class);
                            i.putExtra("ID", tvid.getText().toString());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        // Returning true marks every click as handled, including any item id that
                        // matches none of the branches.
                        return true;

                    }
                });
                popup.show();
            }
        });

    }

    /**
     * A non-null, non-empty argument replaces the reference held in list without copying it. A
     * null or empty argument instead clears the current list in place. Either way
     * notifyDataSetChanged makes the RecyclerView rebind all rows. For example, passing an empty
     * list leaves getItemCount at 0.
     */
    public void UpdateUi(List<m_suggestion> list) {
        if (list != null && !list.isEmpty()) {
            this.list = list;
        } else {
            this.list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows list, so it changes with each UpdateUi call.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
