/*
 * Shows KarshenasiNewClass items as RecyclerView cards with title, dates, deadline, iteration,
 * suggestion id and a star that reflects IsImportant. During each bind, the row's KarshenasiId
 * goes into tvid's text and its SuggestionId into tvid's tag. The card's click listener later
 * reads both back to open AddKarshenasi. The menu button is hidden, but it is still wired to a
 * popup whose history item opens Follow with the same KarshenasiId. UpdateUi swaps in new data and
 * rebinds every visible row.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.evderix.karma.nezam.AddKarshenasi;
import ir.evderix.karma.nezam.Follow;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class KarshenasiNashode_adapter extends RecyclerView.Adapter<KarshenasiNashode_holder> {
    List<KarshenasiNewClass> list = Collections.emptyList();
    List<KarshenasiNewClass> filterList = Collections.emptyList();
    Activity mActivity = null;
    View view;
    Context context;
    MyDataBaseHelper db;

    public KarshenasiNashode_adapter(List<KarshenasiNewClass> list, Context context) {
        this.list = list;
        filterList = list;
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        db = new MyDataBaseHelper(context);
    }

    @Override
    public KarshenasiNashode_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lititem_karshenasinashode, parent, false);
        KarshenasiNashode_holder holder = new KarshenasiNashode_holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final KarshenasiNashode_holder holder, int position) {
        holder.tvSubject.setText(list.get(position).Title);
        holder.tvdate.setText(list.get(position).Date);
        holder.tvddate.setText(list.get(position).AssignDate);
        holder.tvrdate.setText(list.get(position).Mohlat);
        // Appending "" turns the int into text; passing the int straight to setText would be taken
        // as a string resource id.
        holder.tviteration.setText(list.get(position).Iteration+"");
        holder.tvNumber.setText(String.valueOf(list.get(position).SuggestionId));
        // This is a static, app-wide switch, not a per-row setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // IsImportant false shows ic_star, true shows ic_starlight; both branches set a drawable,
        // so a recycled row never keeps the previous row's star.
        if (!list.get(position).IsImportant) {
            Drawable img = mActivity.getResources().getDrawable(R.drawable.ic_star);
            holder.imgstar.setImageDrawable(img);

        } else {
            Drawable img = mActivity.getResources().getDrawable(R.drawable.ic_starlight);
            holder.imgstar.setImageDrawable(img);
        }
        // The text and tag of tvid carry the two ids to the click listeners, which read them from
        // the view at click time, so a recycled holder always reports the row it currently shows.
        holder.tvid.setText(String.valueOf(list.get(position).KarshenasiId));
        holder.tvid.setTag(String.valueOf(list.get(position).SuggestionId));
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvid is searched inside the clicked card, so the layout must place tvid within
                // the GetSuggestionList card or this returns null.
                TextView tvid = (TextView) v.findViewById(R.id.tvid);
                Intent intent = new Intent(context, AddKarshenasi.class);
                // For example, KarshenasiId 57 and SuggestionId "1203" send ID "57" and
                // SuggestionCode "1203".
                intent.putExtra("ID", tvid.getText().toString());
                intent.putExtra("SuggestionCode", tvid.getTag().toString());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even from a Context that is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });
        // Holds only the card bound most recently; each bind overwrites it.
        view = holder.cv;
        // INVISIBLE hides the menu button but keeps its space in the row layout.
        holder.img.setVisibility(View.INVISIBLE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mActivity, holder.img);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.karshenasishode_popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the history item opens a screen; any other item is still reported
                        // as handled by returning true.
                        if (item.getItemId() == R.id.popup_karshenasishode_history) {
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
    }

    /**
     * A non-null, non-empty list replaces the reference without copying it, so the caller's list
     * becomes the adapter's data. A null or empty argument instead clears the current list in
     * place, and that list is the object the caller passed before.
     */
    public void UpdateUi(List<KarshenasiNewClass> lists) {
        if (lists != null && !lists.isEmpty()) {
            list = lists;
        } else {
            list.clear();
        }
        // A full notifyDataSetChanged is used because no per-item diff is computed, so every
        // visible row rebinds.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count must come from the same list onBindViewHolder reads, or positions would run
        // past its end.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
