/*
 * One karshenasi group with its name and its tributary secretariat id.
 */
package ir.evderix.karma.nezam.Classes;

public class KarshenasiGroup {
    public int KarshenasiGroupID;
    public String Name;
    public int TributarySecretariatID;
}
