/*
 * Public-field record holding ids, a name, help text, a view order, an active flag, and a min, max
 * and default double value.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestionScrutinyItem {
    public int SuggestionScrutinyItemID;
    public String Name;
    public String Help;
    public int SuggestionTypeID;
    public int ViewOrder;
    public int TributarySecretariatID;
    public double MinValue;
    public double MaxValue;
    public double DefaultValue;
    public boolean IsActive;
}
