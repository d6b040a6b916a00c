/*
 * Plain data holder with public fields for a person's registration details. These cover names,
 * contact data, identifiers, credentials, a question and answer, and several integer-coded
 * choices. It has no logic or validation.
 */
package ir.evderix.karma.nezam.Classes;

public class m_personregister {

    public String family;
    public int TributarySecretariatID;
    public String name;
    public String address;
    public String codemeli;
    public String codeposti;
    public String tel;
    public String mob;
    public String email;
    public int madrak;
    public String shoghl;
    public int reshte;
    public String  Question;
    public String Answer;
    public String username;
    public String pass;
    public String ip;
    public int jensiat;

}
