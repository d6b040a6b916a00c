/*
 * Minimal record of an id and title, shown by PreSuggestion_adapter.
 */
package ir.evderix.karma.nezam.Classes;

public class PreSuggestionClass
{
    public int Id;
    public String Title;
}
