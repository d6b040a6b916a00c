/*
 * Reply of EditUserField, with one flag per user profile field that the user may edit.
 */
package ir.evderix.karma.nezam.Classes;

public class EditableField {
    public boolean IsNameEditable;
    public boolean IsLastNameEditable;
    public boolean IsMobileEditable;
    public boolean IsPhoneEditable;
    public boolean IsAddressEditable;
    public boolean IsEmailEditable;

}
