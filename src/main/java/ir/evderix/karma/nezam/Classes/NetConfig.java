/*
 * Holds app-wide settings in static fields. The setters are instance methods but write those
 * shared statics, so a setter called on any instance changes what the static getters return.
 */
package ir.evderix.karma.nezam.Classes;

public class NetConfig {
public static String Address;
    public static String AppColor;
    public static String IsActiveProVersion;
    public void setAddress(String s){Address=s;}
    public static String getAddress(){return Address;}
    public void setAppColor(String Color){AppColor=Color;}
    public static String getAppColor(){return AppColor;}
    public void setIsActiveProVersion(String _IsActiveProVersion){IsActiveProVersion=_IsActiveProVersion;}
    public static String getIsActiveProVersion(){return IsActiveProVersion;}
}
