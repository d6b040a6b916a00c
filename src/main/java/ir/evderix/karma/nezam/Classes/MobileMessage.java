/*
 * Plain record of one message with public fields; Message_adapter displays Title and
 * MobileMessageId.
 */
package ir.evderix.karma.nezam.Classes;

public class MobileMessage {
    public int MobileMessageId;
    public String Title;
    public String Text;
    public String Date;
    public String Time;
    public String SenderID;
    public int TributarySecretariatId;

    public String RecipientID;

}
