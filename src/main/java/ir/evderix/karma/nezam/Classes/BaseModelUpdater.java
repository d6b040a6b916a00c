/*
 * Request body for GetBaseModel, pairing the user token with a coding string.
 */
package ir.evderix.karma.nezam.Classes;

public class BaseModelUpdater {
    public String token;
    public String coding;
}
