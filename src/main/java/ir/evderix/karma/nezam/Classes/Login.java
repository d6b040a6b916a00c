/*
 * Request body for Login, holding the username and password as plain strings.
 */
package ir.evderix.karma.nezam.Classes;

public class Login {
    public String username;
    public String password;
}
