/*
 * One Ettelaiyeh entry with its title and the id of its tributary secretariat.
 */
package ir.evderix.karma.nezam.Classes;

public class Ettelaiyeh {
    public int EttelaiyehID;
    public String Title;
    public int TributarySecretariatID;
}
