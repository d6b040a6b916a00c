/*
 * Public-field record of a presence flag, reason, suggestion code and token.
 */
package ir.evderix.karma.nezam.Classes;

public class Rescrutiny {
    public boolean DeliveringPresence;
    public String Reason;
    public String SuggestionCode;
    public String token;
}
