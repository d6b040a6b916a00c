/*
 * Bundles the reference lists and the one settings flag that GetBaseModel returns, so callers get
 * them in a single reply. Every list field starts as an empty ArrayList, so a newly constructed
 * instance never holds a null list. A deserializer may still overwrite any of these fields.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {
    public List<Ettelaiyeh> ettelaiyeh = new ArrayList<>();
    public List<SuggestionType> suggestionType = new ArrayList<>();
    public boolean ShowOnlyPersonnelsTributarySecretariat;
    public List<ImprovementItem> improvementItem = new ArrayList<>();
    public List<SuggestContext> suggestContext = new ArrayList<>();
    public List<SuggestersGroup> suggestersGroup = new ArrayList<>();
    public List<Object> suggestersGroupMember = new ArrayList<>();
    public List<TH> madarek = new ArrayList<>();
    public List<JEN> jensiat = new ArrayList<>();
    public List<RSH> reshte = new ArrayList<>();
    public List<Object> consultationTeam = new ArrayList<>();
    public List<Object> consultationTeamMember = new ArrayList<>();
    public List<TributarySecretariat> tributarySecretariat = new ArrayList<>();
    public List<Committee> committee = new ArrayList<>();
    public List<KarshenasiGroup> karshenasiGroup = new ArrayList<>();
    public List<m_dynamicForm> FormField = new ArrayList<>();
}
