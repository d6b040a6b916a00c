/*
 * Shows a list of id-and-title items as RecyclerView cards and wires their actions. Tapping a card
 * opens SendActivity when IsSend is "1", otherwise PreSuggestion, passing the id read back from
 * the card's tvid text. The menu button offers send, delete and show/edit. Delete asks for
 * confirmation, removes the row from the PreSuggestionClass table using the id in the button's
 * tag, then opens PreSuggestionList. UpdateUi swaps or clears the list and redraws it.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.evderix.karma.nezam.PreSuggestion;
import ir.evderix.karma.nezam.PreSuggestionList;
import ir.evderix.karma.nezam.SendActivity;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class PreSuggestion_adapter extends RecyclerView.Adapter<PreSuggestion_holder>{
    /**
     * Starts as an immutable empty list until the constructor replaces it with the caller's list.
     */
    List<PreSuggestionClass> list = Collections.emptyList();
    /**
     * The popup menu and confirmation dialog are built on this Activity rather than on a plain
     * Context.
     */
    Activity mActivity=null;
    Context context;
    MyDataBaseHelper db;
    View view;
    /**
     * Only the exact string "1" sends card taps to SendActivity; any other value sends them to
     * PreSuggestion.
     */
    String IsSend="";
    public PreSuggestion_adapter(List<PreSuggestionClass> list, Context context,String issend) {
        this.list = list;
        this.context = context;
        // Casting means the constructor throws ClassCastException unless the given Context is an
        // Activity.
        mActivity=(Activity) context;
        db=new MyDataBaseHelper(context);
        IsSend=issend;
    }

    @Override
    public PreSuggestion_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_presuggestion, parent, false);

        final PreSuggestion_holder holder= new PreSuggestion_holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PreSuggestion_holder holder, final int position) {
        holder.tvSubject.setText(list.get(position).Title);
        holder.tvid.setText(String.valueOf(list.get(position).Id));
        // The listener is set again on every bind, so a recycled holder always acts on the item it
        // now shows.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (IsSend.equals("1")){
                    TextView tvid= (TextView) holder.cv.findViewById(R.id.tvid);
                    Intent Next = new Intent(context, SendActivity.class);
                    // The id is read from the tvid text at click time, so it matches whatever was
                    // last bound at 273.
                    Next.putExtra("ID",tvid.getText().toString());
                    // SendActivity receives an empty maxid whenever it is opened from this list.
                    Next.putExtra("maxid","");
                    Next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(Next);

                }else {
                    // Here v is the clicked card itself, the same view as holder.cv, so this finds
                    // the same tvid.
                    TextView tvid= (TextView) v.findViewById(R.id.tvid);


                    Intent Next = new Intent(context, PreSuggestion.class);
                    Next.putExtra("ID",tvid.getText().toString());
                    Next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(Next);
                }
            }
        });
        view = holder.cv;
        // the menu button carries the item id used for deletion
        holder.img.setTag(String.valueOf(list.get(position).Id));
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu is anchored to the menu image, so it pops up next to the tapped row's
                // button.
                PopupMenu popup = new PopupMenu(mActivity, holder.img);
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Convert opens SendActivity exactly as a card tap does when IsSend is
                        // "1".
                        if (item.getItemId() == R.id.popup_convert) {
                            TextView tvid= (TextView) holder.cv.findViewById(R.id.tvid);
                            Intent Next = new Intent(context, SendActivity.class);
                            Next.putExtra("ID",tvid.getText().toString());
                            Next.putExtra("maxid","");
                            Next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(Next);
                        }
                        else if (item.getItemId() == R.id.popup_delete) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setCancelable(true)
                                    .setMessage("آیا از حذف این پیش نویس اطمینان دارید؟")
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          // v is the menu image that was clicked, so its tag holds
                                          // the id set at 298. After deleting, PreSuggestionList
                                          // is opened instead of updating this adapter's list.
                                          db.deleteData("PreSuggestionClass", v.getTag().toString());
                                            Intent i=new Intent(context,PreSuggestionList.class);
                                            context.startActivity(i);
                                        }
                                    })
                                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog=alert.create();
                            alertDialog.show();
                        }else if (item.getItemId() == R.id.popup_showedit) {
                            TextView tvid= (TextView) holder.cv.findViewById(R.id.tvid);


                            Intent Next = new Intent(context, PreSuggestion.class);
                            Next.putExtra("ID",tvid.getText().toString());
                            Next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(Next);

                        }
                        // Returning true for every item marks the click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * A non-empty list replaces the current one. A null or empty argument clears the current list
     * in place.
     */
    public void UpdateUi(List<PreSuggestionClass> lists){
        if(lists != null && !lists.isEmpty()){
            list=lists;
        }else {
            // Clearing empties the same list object given earlier, so any caller still holding
            // that list sees it emptied too.
            list.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The count follows the current list, so it drops to 0 after UpdateUi clears it.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
