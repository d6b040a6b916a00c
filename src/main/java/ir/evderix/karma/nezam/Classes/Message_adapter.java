/*
 * Shows a list of MobileMessage records as RecyclerView cards with each message's title and id,
 * and turns taps into navigation. Tapping a card, or choosing the show entry in the card's popup
 * menu, starts ShowMessageActivity with the message id as the "ID" string extra. The delete entry
 * asks for confirmation, removes the matching MobileMessage row through MyDataBaseHelper, then
 * starts MessageActivity. UpdateUi swaps or empties the backing list and redraws the rows.
 */
package ir.evderix.karma.nezam.Classes;

import android.annotation.SuppressLint;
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

import ir.evderix.karma.nezam.MessageActivity;
import ir.evderix.karma.nezam.ShowMessageActivity;
import ir.evderix.khaliliazar.nezam.R;

import java.util.Collections;
import java.util.List;

public class Message_adapter extends RecyclerView.Adapter<Message_holder> {
    List<MobileMessage> list = Collections.emptyList();
    MyDataBaseHelper db;
    /**
     * Overwritten on each bind with the card just bound, so it only ever refers to the most
     * recently bound row.
     */
    View view;
    Context context;
    Activity mActivity = null;

    public Message_adapter(List<MobileMessage> list, Context context) {
        this.list = list;
        this.context = context;
        // The cast throws ClassCastException unless context is an Activity; the popup menu and
        // confirmation dialog are built on this Activity.
        this.mActivity = (Activity) context;
        // Used only by the delete confirmation.
        db = new MyDataBaseHelper(context);

    }


    @Override
    public Message_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_presuggestion, parent, false);
        Message_holder holder = new Message_holder(v);


        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final Message_holder holder, final int position) {
        holder.tvSubject.setText(list.get(position).Title);
        holder.tvid.setText(String.valueOf(list.get(position).MobileMessageId));
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the id from the TextView under the clicked card, not from position, so it
                // matches whatever this recycled holder currently shows.
                TextView tvid = (TextView) v.findViewById(R.id.tvid);

                Intent intent = new Intent(context, ShowMessageActivity.class);
                intent.putExtra("ID", tvid.getText().toString());
                // NEW_TASK lets startActivity run from any Context; the constructor's cast means
                // context here is an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        view = holder.cv;

        // The id is kept on the icon's tag and read back in the menu handler, so the handler uses
        // the row this recycled holder currently shows rather than a captured position.
        holder.img.setTag(String.valueOf(list.get(position).MobileMessageId));
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                PopupMenu popup = new PopupMenu(mActivity, holder.img);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.message_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.popup_show) {

                            String tvid = v.getTag().toString();

                            Intent intent = new Intent(context, ShowMessageActivity.class);
                            intent.putExtra("ID", tvid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else if (item.getItemId() == R.id.popup_delete) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);

                            alert.setCancelable(true)
                                    .setMessage("آیا از حذف این پیام اطمینان دارید؟")
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Runs only after "yes". The adapter's list is not
                                            // changed here; MessageActivity is started so that
                                            // screen reloads from the database.
                                            db.deleteData("MobileMessage", "MobileMessageId", v.getTag().toString());
                                            Intent intent = new Intent(context, MessageActivity.class);
                                            context.startActivity(intent);

                                        }
                                    })
                                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            //Creating dialog box
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        }

                        // Returning true marks the click as handled for both entries and for any
                        // other menu item.
                        return true;
                    }
                });
                popup.show();
            }
        });


    }

    /**
     * A non-empty list replaces the reference. Null or empty clears the current list in place,
     * which also empties the list object passed to the constructor, since the same object is held.
     * For example, UpdateUi(null) leaves getItemCount() at 0.
     */
    public void UpdateUi(List<MobileMessage> lists)

    {
        if (lists != null && !lists.isEmpty())
            list = lists;
        else
            list.clear();
        this.notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
