/*
 * Public-field record of a group id, owner id and name, shown by SuggestionGroup_adapter.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestersGroup {
    public int SuggestersGroupID;
    public String OwnerID;
    public String Name;
}
