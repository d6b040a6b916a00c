/*
 * One scrutiny option from the rejection-reason lookup, with flags for who may choose it and a
 * display order.
 */
package ir.evderix.karma.nezam.Classes;

public class ExpertScrutiny {
    public int ExpertScrutinyId;
    public String Name;
    public boolean IsScrutinyOptionOfExpert;
    public boolean IsScrutinyOptionOfKarshenasiGroup;
    public int ViewOrder;
}
