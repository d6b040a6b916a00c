/*
 * Plain data holder pairing a Name with a numeric TributarySecretariatId.
 */
package ir.evderix.karma.nezam.Classes;

public class TributarySecretariat {

    public String Name ;
    public int TributarySecretariatId ;
}
