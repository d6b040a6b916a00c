/*
 * Request body for SaveKarshenasi, sending the scrutiny items, the chosen option, ids and
 * description together. The server answers with an m_state.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.ArrayList;
import java.util.List;

public class KarshenasiSaveModel {
    public List<SuggestionScrutinyItem> lst = new ArrayList<>();
    public String ExpertScrutinyId;
    public String SuggestionCode;
    public int suggestionType;
    public int BodyClock;
    public int KarshenasiId;
    public int SuggestionGeneralId;
    public String ScrutinyDesc;

}
