/*
 * One committee row, linked to a tributary secretariat by its id.
 */
package ir.evderix.karma.nezam.Classes;

public class Committee {
    public int CommitteeId;
    public String Name;
    public int TributarySecretariatId;
}
