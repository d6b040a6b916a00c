/*
 * Shows SuggestersGroup items as listitem_suggestiongroup cards, one per list entry. Each card
 * shows the group name, with the group id stored both in the subject's tag and in the tvid text.
 * The list is fixed at construction and getItemCount follows its size. The constructor casts the
 * Context to an Activity, so it must be one.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class SuggestionGroup_adapter extends RecyclerView.Adapter<SuggestionGroup_holder>{
    List<SuggestersGroup> list = Collections.emptyList();
    Activity mActivity=null;
    Context context;
    MyDataBaseHelper db;
    public SuggestionGroup_adapter(List<SuggestersGroup> list, Context context) {
        this.list = list;
        this.context = context;
        mActivity=(Activity) context;
        db=new MyDataBaseHelper(context);
    }

    @Override
    public SuggestionGroup_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_suggestiongroup, parent, false);
        final SuggestionGroup_holder holder= new SuggestionGroup_holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SuggestionGroup_holder holder, int position) {
        holder.tvSubject.setText(list.get(position).Name);
        // The tag holds the id as a boxed Integer, while tvid holds its text form.
        holder.tvSubject.setTag(list.get(position).SuggestersGroupID);
        holder.tvid.setText(String.valueOf(list.get(position).SuggestersGroupID));
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
