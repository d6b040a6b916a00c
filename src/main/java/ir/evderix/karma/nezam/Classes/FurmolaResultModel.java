/*
 * Request body for GetFurmolaResult: the scrutiny items plus the token and ids, all ids as
 * strings.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.ArrayList;
import java.util.List;

public class FurmolaResultModel {
    public List<SuggestionScrutinyItem> lst = new ArrayList<>();
    public String suggestiontypeId;
    public String token;
    public String suggestionId;
}
