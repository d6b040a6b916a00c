/*
 * Public-field record of token, name, personnel code and a member array.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestersGroupModel {
    public String token;
    public String Name;
    public String PersonnelCode;
    public String[] Memebers;
}
