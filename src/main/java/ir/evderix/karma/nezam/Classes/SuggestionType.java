/*
 * Public-field pair of a type id and its name.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestionType {
    public int SuggestionTypeID;
    public String Name;
}
