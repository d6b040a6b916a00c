/*
 * Holds a Message with an Error flag. Error is a boxed Boolean, so it may be null as well as true
 * or false.
 */
package ir.evderix.karma.nezam.Classes;

public class m_state {

    public String Message ;
    public Boolean Error;


}
