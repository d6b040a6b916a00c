/*
 * Public-field record of a text and double value, tied to a SuggestionScrutinyItemID and ordered
 * by ViewOrder.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestionScrutinyItemDefinedValue {
   public int SuggestionScrutinyItemDefinedValueID;
    public int SuggestionScrutinyItemID;
    public String Text;
    public double Value;
    public int ViewOrder;
}
