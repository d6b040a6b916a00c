/*
 * Plain data holder with public fields, read and written directly with no accessors.
 */
package ir.evderix.karma.nezam.Classes;

public class Objects {
    public int CustomerId;
    public String Url;
    public String Name;
    public String Color;
    public String Image;
    public int IsActive;
}
