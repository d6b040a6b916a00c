/*
 * Shows one row per improvement item, a name and a CheckBox, and mirrors each box into rows of
 * SuggestionModelImprovementitem keyed by the draft id maxid. On bind, the box state is read from
 * the database through storedRowId rather than from memory, so a recycled view shows the stored
 * choice. Toggling a box inserts a row when the item has none, or deletes the found row when the
 * box is cleared. One database helper, made in the constructor, serves every holder.
 */
package ir.evderix.karma.nezam.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ir.evderix.khaliliazar.nezam.R;

import java.util.List;

/**
 * Improvement items of the chosen suggestion type, each with a CheckBox. A checked item is kept in
 * SuggestionModelImprovementitem under the draft maxid, where Send3Activity reads it.
 */
public class recycle_view_adapter extends RecyclerView.Adapter<recycle_view_adapter.Holder> {
    List<ImprovementItem> list;
    MyDataBaseHelper db;
    String maxid;

    public recycle_view_adapter(List<ImprovementItem> list, Context context, String maxid) {
        this.list = list;
        this.maxid = maxid;
        db = new MyDataBaseHelper(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_mavared, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String itemId = String.valueOf(list.get(position).ImprovementItemID);
        holder.name.setText(list.get(position).Name);
        // The old listener has to be removed before setChecked: a recycled holder still carries
        // the listener of its previous item, and setting the state would fire it and insert or
        // delete a row for that other item.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(storedRowId(itemId) != null);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row is looked up again before writing, so checking an item that already has
                // a row adds nothing, and clearing one with no row deletes nothing.
                String rowId = storedRowId(itemId);
                if (isChecked && rowId == null) {
                    ContentValues cv = new ContentValues();
                    cv.put("SuggestionModelID", maxid);
                    cv.put("ImprovementitemID", itemId);
                    db.insertData("SuggestionModelImprovementitem", cv);
                } else if (!isChecked && rowId != null) {
                    db.deleteData("SuggestionModelImprovementitem", rowId);
                }
            }
        });
    }

    /** The ID of the row that holds this item for the draft, or null. */
    private String storedRowId(String itemId) {
        // Scans every row of the draft and matches the item against column 2. Column 0 is returned
        // as the row ID that deleteData takes. The finally closes the cursor on both the found and
        // the not-found path.
        Cursor c = db.selectRow("SuggestionModelImprovementitem", "SuggestionModelID", maxid);
        try {
            while (c.moveToNext()) {
                if (itemId.equals(c.getString(2))) {
                    return c.getString(0);
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox check;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_mavared_name);
            check = (CheckBox) itemView.findViewById(R.id.chk_mavared);
        }
    }
}
