/*
 * Plain data holder pairing a Name with an integer Code.
 */
package ir.evderix.karma.nezam.Classes;

public class TH {

    public String Name;
    public int Code;

}
