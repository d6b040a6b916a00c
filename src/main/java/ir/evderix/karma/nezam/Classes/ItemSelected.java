/*
 * Pairs a name and a type string with the Android View they belong to.
 */
package ir.evderix.karma.nezam.Classes;

import android.view.View;

public class ItemSelected {
    public String ItemName;
    public String ItemType;
    public View ItemView;
}
