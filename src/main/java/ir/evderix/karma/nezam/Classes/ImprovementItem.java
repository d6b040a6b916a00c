/*
 * One improvement item tied to a suggestion type; IsActive is a nullable Boolean.
 */
package ir.evderix.karma.nezam.Classes;

public class ImprovementItem {
    public int ImprovementItemID;
    public int SuggestionTypeID;
    public Boolean IsActive;
    public String Name;
}
