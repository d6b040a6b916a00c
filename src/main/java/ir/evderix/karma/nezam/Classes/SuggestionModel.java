/*
 * Public-field record gathering one suggestion's details: token, type, secretariat, title, problem
 * and solution texts, advantages and disadvantages, priority, cost values, methods and arrays of
 * suggesters and improvement items.
 */
package ir.evderix.karma.nezam.Classes;

public class SuggestionModel {
    public String token;
    public int suggestionTypeID;
    public int tributarySecretariatID;
    public String title;
    public int farakhanID;
    public String currentProblem;
    public String solution;
    public String advantages;
    public String disadvantages;
    public int suggestContextId;
    public String TimeOfImplementation;
    public int SuggestedCommiteID;
    public  boolean HighPeriority;
    public    String PeriorityReason;
    public   int SuggestedKarshenasiGroupID;
    public  String SarfejooyForSuggestionType;
    public   int CostForSuggestionType;
    public   boolean IcanExecuteSuggestion;
    public String[] suggesters;
    public  String[] Improvementitem;
    public  String methods;
}
