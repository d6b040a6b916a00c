/*
 * Public-field record of a context id, a name and a view order.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestContext {
    public int SuggestContextId;
    public String Name;
    public int ViewOrder;
}
