/*
 * Public-field record carrying a token, personnel code, names, a flag and secretariat id.
 */
package ir.evderix.karma.nezam.Classes;

public class PersonnelInfo {
    public String token;
    public String Code;
    public String Name;
    public String ShortName;
    public int Iskarshenas;
    public int TributarySecretariatId;
}
