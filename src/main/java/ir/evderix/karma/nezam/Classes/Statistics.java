/*
 * Holds eleven string values, five py fields and six pl fields, with no behaviour.
 */
package ir.evderix.karma.nezam.Classes;

public class Statistics {
    public String py1;
    public String py2;
    public String py3;
    public String py4;
    public String py5;
    public String pl1;
    public String pl2;
    public String pl3;
    public String pl4;
    public String pl5;
    public String pl6;
}
