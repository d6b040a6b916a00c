/*
 * Public-field pair of a name and an integer code.
 */
package ir.evderix.karma.nezam.Classes;

public class RSH {
    public String Name;
    public int Code;
}
