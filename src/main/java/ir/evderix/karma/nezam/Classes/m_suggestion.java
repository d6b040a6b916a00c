/*
 * Plain data holder for one suggestion, from its id, title, date and status to its text sections,
 * flags and lists of strings. The adapter reads only Title, Date, SuggestionId,
 * SuggestionLastStatus and IsCanRescrutinyRequest.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.ArrayList;
import java.util.List;

public class m_suggestion {

    /**
     * SuggestionId is a String. The adapter displays it and passes it unchanged in the "ID" extra.
     */
    public String SuggestionId;
    public String Date;
    public String Title;
    public String SuggestionLastStatus;
    public int ParticipationPercent;
    /**
     * IsCanRescrutinyRequest decides whether the adapter's popup shows the review item.
     */
    public boolean IsCanRescrutinyRequest;
    public int ICanExecuteThisSuggestion;
    public int TimeOfImplementation;
    public int SuggestContextId;
    public boolean HighPeriority;
    public int SuggestionTypeID;
    public String PeriorityReason;
    /**
     * Both list fields start empty rather than null, so callers can add to them right away.
     */
    public List<String> ImprovmentList = new ArrayList<>();;
    public String Advantages ;
    public String Disadvantages ;
    public String CurrentProblem ;
    public String Solution ;
    public String Methods ;
    public String Name;
    public int TributarySecretariatID;
    public int FarakhanID;
    public List<String> suggesters = new ArrayList<>();


}
