/*
 * Reply of GetScrutinyItems, with three lists that start empty rather than null until the reply
 * fills them.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.ArrayList;
import java.util.List;

public class KarshenasiScrutiny {
    public List<ExpertScrutiny> ExpertScrutiny = new ArrayList<>();
    public List<SuggestionScrutinyItemDefinedValue> SuggestionScrutinyItemDefinedValue = new ArrayList<>();
    public List<SuggestionScrutinyItem> SuggestionScrutinyItem = new ArrayList<>();
}
