/*
 * Personnel entry from GetPersonnel, holding a code and a display name.
 */
package ir.evderix.karma.nezam.Classes;

public class CustomPersonnel {
    public String Code;
    public String Name;
}
