/*
 * A string key and value pair, sent in list or single form as request bodies.
 */
package ir.evderix.karma.nezam.Classes;

public class KeyValue {
    public String key;
    public String value;
}
