/*
 * One row of GetKarshenasiAllSuggestion: the suggestion's code, title and dates, plus the scrutiny
 * outcome, score, expert and iteration. KarshenasiShode_adapter binds these rows, showing
 * ExpertScrutinyDes as the status and ScrutinyDesc in its detail dialog.
 */
package ir.evderix.karma.nezam.Classes;

public class KarshenasiClass {
    public String Accept;
    public String SuggestionCode;
    public int KarshenasiId;
    public String SuggestionTitle;
    public String SuggestionDate;
    public String AssignDate;
    public String ReturnDate;
    public String ScrutinyDesc;
    public int ExpertScrutinyId;
    public String ExpertScrutinyDes;
    public String Score;
    public String ExpertName;
    public String ExpertPersonnelCode;
    public int Iteration;
}
