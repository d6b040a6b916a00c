/*
 * Declares the Retrofit 1 HTTP contract the app uses to talk to its server. Each method maps to
 * one relative path under the RestAdapter's endpoint and sends any @Body argument through the
 * adapter's converter. Each method returns void because the reply or the error arrives later
 * through its Callback. Many POST calls send only a String token as the body, while the lookup
 * lists use GET with no body. Replies arrive as the plain model classes of this package.
 */
package ir.evderix.karma.nezam.Classes;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ApiService {
    /**
     * Retrofit 1 runs the request off the calling thread and reports back through callback.success
     * or callback.failure, so the caller has no personnel data when this method returns.
     */
    @POST("/api/Main/GetPersonnelWithToken/")
    void GetPersonnelWithToken(@Body String token, Callback<m_personregister> callback);

    @GET("/api/Main/GetPersonnel/")
    void GetPersonnel(Callback<List<CustomPersonnel>> callback);

    /**
     * List<KeyValue> bodies, here and below, are sent as a list of objects with key and value
     * fields, not as form fields.
     */
    @POST("/api/Main/ResetPassword/")
    void ResetPassword(@Body List<KeyValue> params, Callback<m_state> callback);

    @POST("/api/Main/GetScrutinyItems/")
    void GetScrutinyItems(@Body String token, Callback<KarshenasiScrutiny> callback);

    @POST("/api/Main/SaveSuggestion/")
    void SaveSuggestion(@Body SuggestionModel suggestion, Callback<String> callback);

    @POST("/api/Main/GetKarshenasiNewSuggestion/")
    void GetKarshenasiNewSuggestion(@Body String token, Callback<List<KarshenasiNewClass>> callback);

    @POST("/api/Main/GetKarshenasiAllSuggestion/")
    void GetKarshenasiAllSuggestion(@Body String token, Callback<List<KarshenasiClass>> callback);

    @POST("/api/Main/GetContext/")
    void GetContext(@Body String token, Callback<List<SuggestContext>> callback);

    @POST("/api/Main/GetSuggestionFormField/")
    void GetSuggestionFormField(@Body String token, Callback<List<m_dynamicForm>> callback);

    @POST("/api/Main/GetMyGroupList/")
    void GetMyGroupList(@Body String token, Callback<List<SuggestersGroup>> callback);

    @POST("/api/Main/CreateSuggesterGroup/")
    void CreateSuggesterGroup(@Body SuggestersGroupModel suggestersGroupModel, Callback<m_state> callback);

    /**
     * Unlike the list-based calls, GetStatistics sends a single KeyValue as its body.
     */
    @POST("/api/Main/GetStatistics/")
    void GetStatistics(@Body KeyValue groupId, Callback<Statistics> callback);

    @POST("/api/Main/GetSuggestionWithToken/")
    void GetSuggestionWithToken(@Body String token,
                                Callback<List<m_suggestion>> callback);

    /**
     * The reply is taken as a plain String, while the request carries the scrutiny items and ids
     * in a FurmolaResultModel.
     */
    @POST("/api/Main/GetFurmolaResult/")
    void GetFurmolaResult(@Body FurmolaResultModel token,
                          Callback<String> callback);

    @POST("/api/Main/GetBaseModel/")
    void GetBaseModel(@Body BaseModelUpdater token,
                      Callback<BaseModel> callback);

    @POST("/api/Main/SaveKarshenasi/")
    void SaveKarshenasi(@Body KarshenasiSaveModel param,
                        Callback<m_state> callback);

    @POST("/api/Main/RescrutinyRequest/")
    void RescrutinyRequest(@Body Rescrutiny param,
                           Callback<String> callback);

    @POST("/api/Main/IsOkIOS/")
    void IsOkIOS(@Body String token,
                 Callback<String> callback);

    /**
     * Paths are used exactly as written, so those without a trailing slash, such as this one and
     * GetLastVersion, are requested without it.
     */
    @GET("/api/Values/GetOrganList")
    void GetOrganList(Callback<List<Objects>> callback);

    /**
     * The body is a bare int passed to the RestAdapter's converter, not a wrapped object.
     */
    @POST("/api/Values/GetOrgan/")
    void GetOrgan(@Body int token, Callback<Objects> callback);

    @GET("/api/Main/GetCommittee/")
    void GetCommittee(Callback<List<Committee>> callback);

    @GET("/api/Main/GetImprovementItems/")
    void GetImprovementItems(Callback<List<ImprovementItem>> callback);

    @GET("/api/Main/GetSuggestionTypes/")
    void GetSuggestionTypes(Callback<List<SuggestionType>> callback);
    @GET("/api/Main/GetLastVersion")
    void GetLastVersion(Callback<String> callback);

    @GET("/api/Main/GetKarshenasiRejecReasons/")
    void GetKarshenasiRejecReasons(Callback<List<ExpertScrutiny>> callback);


    //GetKarshenasiGroup

    @GET("/api/Main/GetKarshenasiGroup/")
    void GetKarshenasiGroup(Callback<List<KarshenasiGroup>> callback);

    @POST("/api/Main/GetUnReadMessage/")
    void GetUnReadMessage(@Body List<KeyValue> params, Callback<List<MobileMessage>> callback);

    /**
     * Login posts the username and password in a Login object and receives a PersonnelInfo on
     * success.
     */
    @POST("/api/Main/Login/")
    void Login(@Body Login param, Callback<PersonnelInfo> callback);

    @GET("/api/Main/EditUserField/")
    void EditUserField(Callback<EditableField> callback);

    @POST("/api/Main/EditUser/")
    void EditUser(@Body m_personregister user, Callback<m_state> callback);

    @POST("/api/Main/Register/")
    void Register(@Body m_personregister param, Callback<String> callback);

    @POST("/api/Main/GetFarakhan/")
    void GetFarakhan(@Body List<KeyValue> params, Callback<List<Ettelaiyeh>> callback);

    /**
     * These four lookups declare List<Object>, so each element arrives in whatever generic form
     * the converter builds, not as a typed model.
     */
    @GET("/api/Main/GetMadarekList/")
    void GetMadarekList(Callback<List<Object>> callback);

    @GET("/api/Main/GetTributarySecretariatList/")
    void GetTributarySecretariatList(Callback<List<Object>> callback);

    @GET("/api/Main/GetReshteList/")
    void GetReshteList(Callback<List<Object>> callback);

    @GET("/api/Main/GetJensList/")
    void GetJensList(Callback<List<Object>> callback);
}
