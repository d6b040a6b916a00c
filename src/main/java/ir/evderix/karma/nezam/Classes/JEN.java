/*
 * Plain id and name pair, listed in BaseModel as jensiat.
 */
package ir.evderix.karma.nezam.Classes;

public class JEN {
    public int id;
    public String name;
}
