/*
 * Data holder for one form field's two names and its Required and Visible flags.
 */
package ir.evderix.karma.nezam.Classes;

public class m_dynamicForm {

    public String AbstractName;
    public String Name;
    public boolean Required;
    public boolean Visible;
}
