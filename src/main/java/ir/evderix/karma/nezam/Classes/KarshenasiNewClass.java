/*
 * One row of GetKarshenasiNewSuggestion. The adapter puts SuggestionId in tvid's tag and
 * KarshenasiId in its text, and IsImportant picks the star icon.
 */
package ir.evderix.karma.nezam.Classes;

public class KarshenasiNewClass {
    public String SuggestionId;
    public int KarshenasiId;
    public int Iteration;
    public String Mohlat;
    public String Date;
    public String AssignDate;
    public String Title;
    public boolean IsImportant;
}
