// Stand-in for the organisation's REST server and its directory of organisations, which cannot be
// had here: a small working server on this machine that serves every ApiService endpoint the app
// calls, with the lookup lists of stubs/data/stub-server.json and its state kept in memory.
package nezam.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ir.evderix.karma.nezam.Classes.BaseModel;
import ir.evderix.karma.nezam.Classes.BaseModelUpdater;
import ir.evderix.karma.nezam.Classes.CustomPersonnel;
import ir.evderix.karma.nezam.Classes.EditableField;
import ir.evderix.karma.nezam.Classes.ExpertScrutiny;
import ir.evderix.karma.nezam.Classes.FurmolaResultModel;
import ir.evderix.karma.nezam.Classes.ImprovementItem;
import ir.evderix.karma.nezam.Classes.KarshenasiClass;
import ir.evderix.karma.nezam.Classes.KarshenasiNewClass;
import ir.evderix.karma.nezam.Classes.KarshenasiSaveModel;
import ir.evderix.karma.nezam.Classes.KarshenasiScrutiny;
import ir.evderix.karma.nezam.Classes.KeyValue;
import ir.evderix.karma.nezam.Classes.Login;
import ir.evderix.karma.nezam.Classes.MobileMessage;
import ir.evderix.karma.nezam.Classes.Objects;
import ir.evderix.karma.nezam.Classes.PersonnelInfo;
import ir.evderix.karma.nezam.Classes.Rescrutiny;
import ir.evderix.karma.nezam.Classes.Statistics;
import ir.evderix.karma.nezam.Classes.SuggestersGroup;
import ir.evderix.karma.nezam.Classes.SuggestersGroupModel;
import ir.evderix.karma.nezam.Classes.SuggestionModel;
import ir.evderix.karma.nezam.Classes.SuggestionScrutinyItem;
import ir.evderix.karma.nezam.Classes.m_personregister;
import ir.evderix.karma.nezam.Classes.m_state;
import ir.evderix.karma.nezam.Classes.m_suggestion;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    /** Statuses of a suggestion; GetStatistics counts them as py1 to py5 in this order. */
    static final String[] STATUSES = {"ثبت شده", "در حال کارشناسی", "پذیرفته شده", "رد شده", "درخواست بازبینی"};
    static final int REGISTERED = 0, IN_REVIEW = 1, ACCEPTED = 2, REJECTED = 3, RESCRUTINY = 4;

    static class User {
        String Code, username, pass, token, name, family, tel, mob, address, email, codemeli, codeposti, shoghl;
        int TributarySecretariatID, madrak, reshte, jensiat, Iskarshenas;
    }

    static class Suggestion {
        int id, status;
        SuggestionModel model;
        String sender, date;
        long created;
        boolean canRescrutiny;
    }

    static class Review {
        int KarshenasiId, suggestionId, iteration, expertScrutinyId;
        String expert, assignDate, returnDate, scrutinyDesc, score;
        boolean done;
    }

    static class Group {
        int id;
        String name, owner;
        String[] members;
    }

    static class Data {
        List<Objects> organisations;
        List<User> users;
        EditableField editableFields;
        BaseModel lookups;
        KarshenasiScrutiny scrutiny;
        List<ExpertScrutiny> rejectReasons;
        List<MobileMessage> messages;
    }

    final Gson gson = new Gson();
    final Data data;
    final List<Suggestion> suggestions = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<MobileMessage> messages;
    /** Ids of the messages that GetUnReadMessage has answered already. */
    final Set<Integer> sentMessages = new HashSet<>();
    HttpServer http;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/stub-server.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        messages = data.messages;
    }

    /** Starts on this machine at the given port (0 picks a free one) and returns its address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String url = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + url);
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll("^/api/(Main|Values)/|/$", "");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Object answer;
        int status = 200;
        try {
            synchronized (this) {
                answer = answer(name, body);
            }
            if (answer == null) {
                status = 404;
                answer = "no such endpoint: " + name;
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = e.getMessage();
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    <T> T parse(String body, Type type) {
        return gson.fromJson(body, type);
    }

    Object answer(String name, String body) {
        switch (name) {
            case "GetOrganList": return organList();
            case "Login": return login(parse(body, Login.class));
            case "Register": return register(parse(body, m_personregister.class));
            case "GetPersonnelWithToken": return profile(user(parse(body, String.class)));
            case "GetPersonnel": return personnel();
            case "GetBaseModel": return baseModel(parse(body, BaseModelUpdater.class));
            case "EditUserField": return data.editableFields;
            case "EditUser": return editUser(parse(body, m_personregister.class));
            case "ResetPassword": return resetPassword(pairs(body));
            case "SaveSuggestion": return saveSuggestion(parse(body, SuggestionModel.class));
            case "GetSuggestionWithToken": return suggestionsOf(user(parse(body, String.class)));
            case "RescrutinyRequest": return rescrutiny(parse(body, Rescrutiny.class));
            case "CreateSuggesterGroup": return createGroup(parse(body, SuggestersGroupModel.class));
            case "GetStatistics": return statistics(parse(body, KeyValue.class));
            case "GetKarshenasiNewSuggestion": return openReviews(user(parse(body, String.class)));
            case "GetKarshenasiAllSuggestion": return doneReviews(user(parse(body, String.class)));
            case "GetScrutinyItems": user(parse(body, String.class)); return data.scrutiny;
            case "GetFurmolaResult": return formula(parse(body, FurmolaResultModel.class));
            case "GetKarshenasiRejecReasons": return data.rejectReasons;
            case "SaveKarshenasi": return saveReview(parse(body, KarshenasiSaveModel.class));
            case "GetUnReadMessage": return unread(pairs(body));
            default: return null;
        }
    }

    List<KeyValue> pairs(String body) {
        return parse(body, new TypeToken<List<KeyValue>>() {}.getType());
    }

    static String value(List<KeyValue> pairs, String key) {
        for (KeyValue kv : pairs) {
            if (key.equals(kv.key)) {
                return kv.value;
            }
        }
        return null;
    }

    User user(String token) {
        for (User u : data.users) {
            if (token != null && !token.isEmpty() && token.equals(u.token)) {
                return u;
            }
        }
        throw new IllegalArgumentException("unknown token");
    }

    User userByCode(String code) {
        for (User u : data.users) {
            if (u.Code.equals(code)) {
                return u;
            }
        }
        return null;
    }

    static String fullName(User u) {
        return u.name + " " + u.family;
    }

    List<Objects> organList() {
        for (Objects o : data.organisations) {
            o.Url = url();
            o.IsActive = 0;
        }
        return data.organisations;
    }

    PersonnelInfo login(Login login) {
        PersonnelInfo info = new PersonnelInfo();
        for (User u : data.users) {
            if (u.username.equals(login.username) && u.pass.equals(login.password)) {
                u.token = UUID.randomUUID().toString();
                info.token = u.token;
                info.Code = u.Code;
                info.Name = fullName(u);
                info.ShortName = u.name;
                info.Iskarshenas = u.Iskarshenas;
                info.TributarySecretariatId = u.TributarySecretariatID;
            }
        }
        return info;
    }

    String register(m_personregister p) {
        if (p.username == null || p.username.isEmpty() || p.pass == null || p.pass.isEmpty()) {
            throw new IllegalArgumentException("username and password are required");
        }
        for (User u : data.users) {
            if (u.username.equals(p.username)) {
                throw new IllegalArgumentException("username taken");
            }
        }
        User u = new User();
        u.Code = String.valueOf(1000 + data.users.size() + 1);
        u.username = p.username;
        u.pass = p.pass;
        u.codemeli = p.codemeli;
        u.codeposti = p.codeposti;
        u.shoghl = p.shoghl;
        u.madrak = p.madrak;
        u.reshte = p.reshte;
        u.jensiat = p.jensiat;
        u.TributarySecretariatID = p.TributarySecretariatID;
        copyProfile(p, u);
        data.users.add(u);
        return u.Code;
    }

    static void copyProfile(m_personregister p, User u) {
        u.name = p.name;
        u.family = p.family;
        u.tel = p.tel;
        u.mob = p.mob;
        u.address = p.address;
        u.email = p.email;
    }

    m_personregister profile(User u) {
        m_personregister p = new m_personregister();
        p.name = u.name;
        p.family = u.family;
        p.tel = u.tel;
        p.mob = u.mob;
        p.address = u.address;
        p.email = u.email;
        p.username = u.username;
        p.codemeli = u.codemeli;
        p.TributarySecretariatID = u.TributarySecretariatID;
        return p;
    }

    List<CustomPersonnel> personnel() {
        List<CustomPersonnel> list = new ArrayList<>();
        for (User u : data.users) {
            CustomPersonnel cp = new CustomPersonnel();
            cp.Code = u.Code;
            cp.Name = fullName(u);
            list.add(cp);
        }
        return list;
    }

    BaseModel baseModel(BaseModelUpdater request) {
        BaseModel model = gson.fromJson(gson.toJson(data.lookups), BaseModel.class);
        if (request.token != null && !request.token.isEmpty()) {
            User u = user(request.token);
            for (Group g : groups) {
                if (g.owner.equals(u.Code)) {
                    SuggestersGroup sg = new SuggestersGroup();
                    sg.SuggestersGroupID = g.id;
                    sg.Name = g.name;
                    sg.OwnerID = g.owner;
                    model.suggestersGroup.add(sg);
                }
            }
        }
        return model;
    }

    static m_state state(boolean error, String message) {
        m_state s = new m_state();
        s.Error = error;
        s.Message = message;
        return s;
    }

    m_state editUser(m_personregister p) {
        User u = user(p.pass);
        EditableField open = data.editableFields;
        if ((!open.IsNameEditable && !same(p.name, u.name)) || (!open.IsLastNameEditable && !same(p.family, u.family))
                || (!open.IsPhoneEditable && !same(p.tel, u.tel)) || (!open.IsMobileEditable && !same(p.mob, u.mob))
                || (!open.IsAddressEditable && !same(p.address, u.address)) || (!open.IsEmailEditable && !same(p.email, u.email))) {
            return state(true, "این فیلد قابل ویرایش نیست.");
        }
        copyProfile(p, u);
        return state(false, "ذخیره شد.");
    }

    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    m_state resetPassword(List<KeyValue> pairs) {
        User u = user(value(pairs, "token"));
        if (!u.pass.equals(value(pairs, "oldpassword"))) {
            return state(true, "کلمه عبور فعلی نادرست است.");
        }
        String newPass = value(pairs, "newpassword");
        if (newPass == null || newPass.isEmpty()) {
            return state(true, "کلمه عبور جدید را وارد کنید.");
        }
        u.pass = newPass;
        return state(false, "کلمه عبور تغییر کرد.");
    }

    static String today(long time) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(time));
    }

    String saveSuggestion(SuggestionModel model) {
        User sender = user(model.token);
        if (model.title == null || model.title.trim().isEmpty()) {
            throw new IllegalArgumentException("title is required");
        }
        Suggestion s = new Suggestion();
        s.id = 1000 + suggestions.size() + 1;
        s.model = model;
        s.model.token = null;
        s.sender = sender.Code;
        s.created = System.currentTimeMillis();
        s.date = today(s.created);
        s.status = REGISTERED;
        suggestions.add(s);
        for (User expert : data.users) {
            if (expert.Iskarshenas == 1 && expert.TributarySecretariatID == model.tributarySecretariatID) {
                assign(s, expert.Code, 1);
                break;
            }
        }
        return String.valueOf(s.id);
    }

    void assign(Suggestion s, String expert, int iteration) {
        Review r = new Review();
        r.KarshenasiId = reviews.size() + 1;
        r.suggestionId = s.id;
        r.expert = expert;
        r.iteration = iteration;
        r.assignDate = today(System.currentTimeMillis());
        reviews.add(r);
        s.status = iteration == 1 ? IN_REVIEW : RESCRUTINY;
    }

    Suggestion suggestion(String id) {
        for (Suggestion s : suggestions) {
            if (String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        throw new IllegalArgumentException("unknown suggestion " + id);
    }

    List<m_suggestion> suggestionsOf(User u) {
        List<m_suggestion> list = new ArrayList<>();
        for (Suggestion s : suggestions) {
            List<String> suggesters = s.model.suggesters == null ? new ArrayList<String>() : Arrays.asList(s.model.suggesters);
            if (!s.sender.equals(u.Code) && !suggesters.contains(u.Code)) {
                continue;
            }
            SuggestionModel m = s.model;
            m_suggestion ms = new m_suggestion();
            ms.SuggestionId = String.valueOf(s.id);
            ms.Date = s.date;
            ms.Title = m.title;
            ms.SuggestionLastStatus = STATUSES[s.status];
            ms.ParticipationPercent = 100 / Math.max(1, suggesters.size());
            ms.IsCanRescrutinyRequest = s.canRescrutiny;
            ms.ICanExecuteThisSuggestion = m.IcanExecuteSuggestion ? 1 : 0;
            try {
                ms.TimeOfImplementation = Integer.parseInt(m.TimeOfImplementation);
            } catch (NumberFormatException e) {
                ms.TimeOfImplementation = 0;
            }
            ms.SuggestContextId = m.suggestContextId;
            ms.HighPeriority = m.HighPeriority;
            ms.SuggestionTypeID = m.suggestionTypeID;
            ms.PeriorityReason = m.PeriorityReason;
            ms.Advantages = m.advantages;
            ms.Disadvantages = m.disadvantages;
            ms.CurrentProblem = m.currentProblem;
            ms.Solution = m.solution;
            ms.Methods = m.methods;
            ms.Name = fullName(userByCode(s.sender));
            ms.TributarySecretariatID = m.tributarySecretariatID;
            ms.FarakhanID = m.farakhanID;
            for (String item : m.Improvementitem == null ? new String[0] : m.Improvementitem) {
                for (ImprovementItem ii : data.lookups.improvementItem) {
                    if (String.valueOf(ii.ImprovementItemID).equals(item)) {
                        ms.ImprovmentList.add(ii.Name);
                    }
                }
            }
            for (String code : suggesters) {
                User member = userByCode(code);
                ms.suggesters.add(member == null ? code : fullName(member));
            }
            list.add(ms);
        }
        return list;
    }

    String rescrutiny(Rescrutiny request) {
        User u = user(request.token);
        Suggestion s = suggestion(request.SuggestionCode);
        if (!s.canRescrutiny || !s.sender.equals(u.Code)) {
            throw new IllegalArgumentException("a review may not be asked for this suggestion");
        }
        if (request.Reason == null || request.Reason.trim().isEmpty()) {
            throw new IllegalArgumentException("a reason is required");
        }
        Review last = null;
        for (Review r : reviews) {
            if (r.suggestionId == s.id) {
                last = r;
            }
        }
        s.canRescrutiny = false;
        assign(s, last.expert, last.iteration + 1);
        return "درخواست بازبینی ثبت شد.";
    }

    m_state createGroup(SuggestersGroupModel model) {
        User owner = user(model.token);
        if (model.Name == null || model.Name.trim().isEmpty() || model.Memebers == null || model.Memebers.length == 0) {
            return state(true, "نام گروه و اعضا را وارد کنید.");
        }
        Group g = new Group();
        g.id = groups.size() + 1;
        g.name = model.Name;
        g.owner = owner.Code;
        g.members = model.Memebers;
        groups.add(g);
        return state(false, "گروه ساخته شد.");
    }

    Statistics statistics(KeyValue group) {
        int[] byStatus = new int[5];
        int[] byMonth = new int[6];
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        for (Suggestion s : suggestions) {
            if (!String.valueOf(s.model.tributarySecretariatID).equals(group.value)) {
                continue;
            }
            byStatus[s.status]++;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.created);
            int ago = thisMonth - (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH));
            if (ago >= 0 && ago < 6) {
                byMonth[5 - ago]++;
            }
        }
        Statistics st = new Statistics();
        st.py1 = "" + byStatus[0];
        st.py2 = "" + byStatus[1];
        st.py3 = "" + byStatus[2];
        st.py4 = "" + byStatus[3];
        st.py5 = "" + byStatus[4];
        st.pl1 = "" + byMonth[0];
        st.pl2 = "" + byMonth[1];
        st.pl3 = "" + byMonth[2];
        st.pl4 = "" + byMonth[3];
        st.pl5 = "" + byMonth[4];
        st.pl6 = "" + byMonth[5];
        return st;
    }

    List<KarshenasiNewClass> openReviews(User expert) {
        List<KarshenasiNewClass> list = new ArrayList<>();
        for (Review r : reviews) {
            if (r.expert.equals(expert.Code) && !r.done) {
                Suggestion s = suggestion(String.valueOf(r.suggestionId));
                KarshenasiNewClass k = new KarshenasiNewClass();
                k.SuggestionId = String.valueOf(s.id);
                k.KarshenasiId = r.KarshenasiId;
                k.Iteration = r.iteration;
                k.Date = s.date;
                k.AssignDate = r.assignDate;
                k.Mohlat = "7";
                k.Title = s.model.title;
                k.IsImportant = s.model.HighPeriority;
                list.add(k);
            }
        }
        return list;
    }

    List<KarshenasiClass> doneReviews(User expert) {
        List<KarshenasiClass> list = new ArrayList<>();
        for (Review r : reviews) {
            if (r.expert.equals(expert.Code) && r.done) {
                Suggestion s = suggestion(String.valueOf(r.suggestionId));
                KarshenasiClass k = new KarshenasiClass();
                k.KarshenasiId = r.KarshenasiId;
                k.SuggestionCode = String.valueOf(s.id);
                k.SuggestionTitle = s.model.title;
                k.SuggestionDate = s.date;
                k.AssignDate = r.assignDate;
                k.ReturnDate = r.returnDate;
                k.ScrutinyDesc = r.scrutinyDesc;
                k.ExpertScrutinyId = r.expertScrutinyId;
                k.ExpertScrutinyDes = optionName(r.expertScrutinyId);
                k.Accept = rejectReason(r.expertScrutinyId) == null ? "1" : "0";
                k.Score = r.score;
                k.ExpertName = fullName(expert);
                k.ExpertPersonnelCode = expert.Code;
                k.Iteration = r.iteration;
                list.add(k);
            }
        }
        return list;
    }

    ExpertScrutiny rejectReason(int id) {
        for (ExpertScrutiny es : data.rejectReasons) {
            if (es.ExpertScrutinyId == id) {
                return es;
            }
        }
        return null;
    }

    String optionName(int id) {
        List<ExpertScrutiny> all = new ArrayList<>(data.scrutiny.ExpertScrutiny);
        all.addAll(data.rejectReasons);
        for (ExpertScrutiny es : all) {
            if (es.ExpertScrutinyId == id) {
                return es.Name;
            }
        }
        throw new IllegalArgumentException("unknown review result " + id);
    }

    /** The score: the sum of the values sent for the scrutiny items of the suggestion's type. */
    double score(List<SuggestionScrutinyItem> sent, int suggestionType) {
        double score = 0;
        for (SuggestionScrutinyItem value : sent) {
            for (SuggestionScrutinyItem item : data.scrutiny.SuggestionScrutinyItem) {
                if (item.SuggestionScrutinyItemID == value.SuggestionScrutinyItemID
                        && (item.SuggestionTypeID == -1 || item.SuggestionTypeID == suggestionType)) {
                    if (value.DefaultValue < item.MinValue || value.DefaultValue > item.MaxValue) {
                        throw new IllegalArgumentException(item.Name + " out of range");
                    }
                    score += value.DefaultValue;
                }
            }
        }
        return score;
    }

    static String format(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }

    String formula(FurmolaResultModel model) {
        user(model.token);
        suggestion(model.suggestionId);
        return format(score(model.lst, Integer.parseInt(model.suggestiontypeId)));
    }

    m_state saveReview(KarshenasiSaveModel model) {
        Review r = null;
        for (Review each : reviews) {
            if (each.KarshenasiId == model.KarshenasiId && !each.done) {
                r = each;
            }
        }
        if (r == null) {
            return state(true, "این کارشناسی یافت نشد.");
        }
        int option = Integer.parseInt(model.ExpertScrutinyId);
        optionName(option);
        Suggestion s = suggestion(String.valueOf(r.suggestionId));
        r.done = true;
        r.expertScrutinyId = option;
        r.scrutinyDesc = model.ScrutinyDesc;
        r.returnDate = today(System.currentTimeMillis());
        boolean rejected = rejectReason(option) != null;
        r.score = rejected ? "0" : format(score(model.lst, model.suggestionType));
        s.status = rejected ? REJECTED : ACCEPTED;
        s.canRescrutiny = rejected;
        List<String> recipients = new ArrayList<>();
        recipients.add(s.sender);
        if (s.model.suggesters != null) {
            recipients.addAll(Arrays.asList(s.model.suggesters));
        }
        for (String code : new java.util.LinkedHashSet<>(recipients)) {
            MobileMessage m = new MobileMessage();
            m.MobileMessageId = messages.size() + 1;
            m.Title = "نتیجه کارشناسی پیشنهاد " + s.id;
            m.Text = "پیشنهاد «" + s.model.title + "»: " + STATUSES[s.status] + " (" + optionName(option) + ")";
            m.Date = r.returnDate;
            m.Time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
            m.SenderID = r.expert;
            m.TributarySecretariatId = s.model.tributarySecretariatID;
            m.RecipientID = code;
            messages.add(m);
        }
        return state(false, "ثبت شد.");
    }

    List<MobileMessage> unread(List<KeyValue> pairs) {
        User u = user(value(pairs, "token"));
        int last = Integer.parseInt(value(pairs, "lastid"));
        List<MobileMessage> list = new ArrayList<>();
        for (MobileMessage m : messages) {
            if (m.RecipientID.equals(u.Code) && m.MobileMessageId > last && sentMessages.add(m.MobileMessageId)) {
                list.add(m);
            }
        }
        return list;
    }
}
