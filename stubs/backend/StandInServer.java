// Stand-in for the app's backend server and its Firebase URL settings (not the real ones): a small
// HTTP server on 127.0.0.1:9000 whose answers come from the in-memory BackendState, seeded from
// seed.json. Request and reply keys follow the app's networking helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import backend.BackendState.Category;
import backend.BackendState.Image;
import backend.BackendState.Option;
import backend.BackendState.Rating;
import backend.BackendState.Staff;
import backend.BackendState.Store;
import backend.BackendState.Subcat;
import backend.BackendState.User;
import backend.BackendState.Visit;

public class StandInServer {

    public static final String BASE_URL = "http://127.0.0.1:9000/";

    /** URL-settings key -> path on this server. */
    static final String[][] ENDPOINTS = {
            {"ConfirmVisit", "ConfirmVisit"}, {"GetRatingOfStore", "GetRatingOfStore"},
            {"GetSalesPersonInfo", "api/GetSalesPersonInfo"}, {"GetStoresListForAOM", "GetStoresListForAOM"},
            {"GetTrainingChecklist", "api/GetTrainingChecklist"}, {"GetViewSubcategoryRating", "GetViewSubcategoryRating"},
            {"GetVisitsForAOM", "GetVisitsForAOM"}, {"RescheduleVisit", "RescheduleVisit"},
            {"SaveUserInfos", "SaveUserInfos"}, {"SetSubcategoryRating", "SetSubcategoryRating"},
            {"addNewVisitInCalende", "api/addNewVisitInCalende"}, {"completeStaffRatingpdf", "api/completeStaffRatingpdf"},
            {"deleteVisitEvent", "deleteVisitEvent"}, {"forceUpdate", "forceUpdate"},
            {"getAllStoreReportCalenderCMS", "api/getAllStoreReportCalenderCMS"},
            {"getPreviousSubCategoryRating", "getPreviousSubCategoryRating"}, {"getStoreWiseReports", "getStoreWiseReports"},
            {"login", "api/auth/remote"}, {"saveStaffSubcategoryRating", "api/saveStaffSubcategoryRating"},
            {"setVisitCompleteInBulk", "setVisitCompleteInBulk"}, {"getUploadImageToS3Url", "api/uploadSingleImageToS3"}};

    /** System property slot holding the running HttpServer, shared by every class loader of the JVM (Robolectric sandboxes). */
    private static final String RUNNING = "backend.StandInServer.http";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private static StandInServer instance;
    private final HttpServer http;
    private BackendState state;

    private StandInServer() throws IOException {
        state = BackendState.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 9000), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per JVM and returns it. A server started from another class loader is replaced. */
    public static synchronized StandInServer start() {
        Object running = System.getProperties().get(RUNNING);
        if (instance != null && running == instance.http) return instance;
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
        try {
            instance = new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:9000", e);
        }
        System.getProperties().put(RUNNING, instance.http);
        return instance;
    }

    /** Drops every change and upload, and reloads the seed (visit dates relative to today). */
    public synchronized void reset() {
        state = BackendState.load();
    }

    /** Sets the app's minimum version that the version check answers with. */
    public synchronized void setVersionNo(int versionNo) {
        state.versionNo = versionNo;
    }

    public synchronized List<Visit> visits() {
        return new ArrayList<>(state.visits);
    }

    public synchronized Visit visit(String visitId) {
        return state.visit(visitId);
    }

    /** The store with that fc_id (its staff list may be changed), or null. */
    public synchronized Store store(String fcId) {
        return state.store(fcId);
    }

    public synchronized List<Rating> ratings() {
        return new ArrayList<>(state.ratings);
    }

    /** The bytes served at BASE_URL + "uploads/" + name, or null. */
    public synchronized byte[] upload(String name) {
        return state.uploads.get(name);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in backend listening on " + BASE_URL);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            boolean get = ex.getRequestMethod().equals("GET");
            byte[] body = readAll(ex.getRequestBody());
            if (get && path.startsWith("uploads/")) {
                byte[] file = upload(path.substring("uploads/".length()));
                if (file == null) send(ex, 404, obj("message", "Not found"));
                else send(ex, 200, contentType(path), file);
                return;
            }
            if (get && (path.equals("url_data/live.json") || path.equals("url_data/stage.json"))) {
                JsonObject urls = new JsonObject();
                for (String[] e : ENDPOINTS) urls.addProperty(e[0], BASE_URL + e[1]);
                send(ex, 200, urls);
                return;
            }
            String key = null;
            for (String[] e : ENDPOINTS) if (e[1].equals(path)) key = e[0];
            if (key == null) {
                send(ex, 404, obj("message", "Not found"));
            } else if (key.equals("forceUpdate")) {
                if (get) send(ex, 200, forceUpdate());
                else send(ex, 405, obj("message", "Use GET"));
            } else if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, obj("message", "Use POST"));
            } else if (key.equals("getUploadImageToS3Url")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject reply;
                synchronized (this) {
                    reply = upload(type, body);
                }
                send(ex, reply.has("image_url") ? 200 : 400, reply);
            } else {
                JsonObject req;
                try {
                    req = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    send(ex, 400, obj("message", "Malformed JSON"));
                    return;
                }
                JsonObject reply;
                synchronized (this) {
                    reply = dispatch(key, req);
                }
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, obj("message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String key, JsonObject req) {
        switch (key) {
            case "login": return login(req);
            case "SaveUserInfos": return saveUserInfos(req);
            case "GetStoresListForAOM": return stores(req);
            case "getStoreWiseReports": return storeReports(req);
            case "getAllStoreReportCalenderCMS": return calendar();
            case "GetVisitsForAOM": return visitsOfUser(req);
            case "addNewVisitInCalende": return schedule(req);
            case "ConfirmVisit": return confirm(req);
            case "RescheduleVisit": return reschedule(req);
            case "deleteVisitEvent": return delete(req);
            case "GetRatingOfStore": return checklist(req, "store");
            case "GetTrainingChecklist": return checklist(req, "staff");
            case "GetViewSubcategoryRating": return ratingOptions(req);
            case "SetSubcategoryRating": return rate(req, false);
            case "saveStaffSubcategoryRating": return rate(req, true);
            case "getPreviousSubCategoryRating": return ratingHistory(req);
            case "setVisitCompleteInBulk": return completeVisit(req);
            case "GetSalesPersonInfo": return staffList(req);
            default: return completeStaffRating(req); // completeStaffRatingpdf
        }
    }

    // ---------------------------------------------------------------- version and log-in

    private synchronized JsonObject forceUpdate() {
        return obj("responseCode", true, "responseMsg", "ok", "versionNo", state.versionNo, "baseUrl", BASE_URL,
                "downloadURL", state.downloadURL, "profilePic", "", "bucketName", "", "endPoint", "", "cognito_identity_pool", "");
    }

    /** The whole reply is sent back by the app as the body of SaveUserInfos; its token names the user. */
    private JsonObject login(JsonObject req) {
        String email = str(req, "email"), password = str(req, "password");
        for (User u : state.users) {
            if (u.email_id.equalsIgnoreCase(email) && u.password.equals(password)) {
                String token = UUID.randomUUID().toString();
                state.sessions.put(token, u.user_id);
                return obj("code", "Success", "message", "Logged in", "token", token, "user", userInfo(u));
            }
        }
        return obj("code", "UnauthorizedError", "message", "Invalid email or password");
    }

    private JsonObject saveUserInfos(JsonObject req) {
        User u = state.user(state.sessions.get(str(req, "token")));
        if (u == null) return obj("responseCode", false, "message", "Not logged in");
        return obj("responseCode", true, "responseMsg", "ok", "UserInfo", userInfo(u));
    }

    private static JsonObject userInfo(User u) {
        return obj("user_id", u.user_id, "email_id", u.email_id, "name", u.name);
    }

    // ---------------------------------------------------------------- stores and visits

    private JsonObject stores(JsonObject req) {
        User u = state.user(str(req, "user_id"));
        if (u == null) return obj("status", 0, "message", "Unknown user");
        JsonArray list = new JsonArray();
        for (Store st : state.stores) {
            if (st.am_id.equals(u.user_id)) list.add(obj("fc_id", num(st.fc_id), "store_name", st.store_name, "city", st.city));
        }
        return obj("status", 1, "stores", list);
    }

    private JsonObject storeReports(JsonObject req) {
        Store st = state.store(str(req, "store_id"));
        if (st == null) return obj("status", "0", "message", "Unknown store");
        JsonArray list = new JsonArray();
        for (Visit v : byDate(state.visits, true)) {
            if (v.store_id.equals(st.fc_id) && v.status.equals("completed") && v.visit_for.equalsIgnoreCase("store")) {
                list.add(obj("visit_id", v.visit_id, "visit_date", v.date,
                        "avgscore", fmt(state.score(v, st.fc_id, "store", null)), "rateoutof", fmt(state.total("store"))));
            }
        }
        return obj("status", "1", "reports", list);
    }

    private JsonObject calendar() {
        JsonArray list = new JsonArray();
        for (Visit v : byDate(state.visits, false)) {
            User u = state.user(v.user_id);
            list.add(obj("store_id", v.store_id, "visit_id", v.visit_id, "start", v.date, "title", state.store(v.store_id).store_name,
                    "user_name", u == null ? "" : u.name, "visit_status", v.currentStatus(), "visit_for", v.visit_for));
        }
        return obj("response_status", "1", "jsonArray", list);
    }

    private JsonObject visitsOfUser(JsonObject req) {
        User u = state.user(str(req, "user_id"));
        if (u == null) return obj("status", "0", "message", "Unknown user");
        JsonArray list = new JsonArray();
        for (Visit v : byDate(state.visits, false)) {
            if (!v.user_id.equals(u.user_id)) continue;
            Store st = state.store(v.store_id);
            list.add(obj("store_id", v.store_id, "visit_id", v.visit_id, "visit_date", v.date, "store_name", st.store_name,
                    "visit_status", v.currentStatus(), "city", st.city, "visit_for", v.visit_for));
            // a visit without a type goes without the key, which VisitHelper reads as null
            if (v.visit_for == null) list.get(list.size() - 1).getAsJsonObject().remove("visit_for");
        }
        return obj("status", "1", "currentdate", LocalDate.now().toString(), "visits", list);
    }

    /** One visit per date; a date that already has the same visit (a repeated request) adds nothing. */
    private JsonObject schedule(JsonObject req) {
        User u = state.user(str(req, "am_id"));
        Store st = state.store(str(req, "store_id"));
        JsonElement dates = req.get("visit_date");
        String visitFor = str(req, "visit_for") == null ? "store" : str(req, "visit_for");
        if (u == null) return obj("response_status", "0", "message", "Unknown user");
        if (st == null) return obj("response_status", "0", "message", "Unknown store");
        if (dates == null || !dates.isJsonArray() || dates.getAsJsonArray().size() == 0) {
            return obj("response_status", "0", "message", "No visit date");
        }
        Set<LocalDate> days = new LinkedHashSet<>();
        for (JsonElement d : dates.getAsJsonArray()) {
            LocalDate day = parseDate(d.isJsonPrimitive() ? d.getAsString() : "");
            if (day == null) return obj("response_status", "0", "message", "Invalid date " + d);
            if (day.isBefore(LocalDate.now())) return obj("response_status", "0", "message", "Date " + day + " is in the past");
            days.add(day);
        }
        for (LocalDate day : days) {
            boolean exists = false;
            for (Visit v : state.visits) {
                exists |= v.user_id.equals(u.user_id) && v.store_id.equals(st.fc_id) && v.date.equals(day.toString())
                        && v.visit_for.equalsIgnoreCase(visitFor) && !v.status.equals("completed");
            }
            if (!exists) addVisit(u.user_id, st.fc_id, day, "Scheduled", visitFor);
        }
        return obj("response_status", "1", "message", "Visit scheduled on " + days.size() + (days.size() == 1 ? " day" : " days"));
    }

    private JsonObject confirm(JsonObject req) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", "0", "message", "Visit not found");
        if (v.status.equals("completed")) return obj("status", "0", "message", "Visit already completed");
        v.status = "confirmed";
        return obj("status", "1", "message", "Visit confirmed");
    }

    private JsonObject reschedule(JsonObject req) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", "0", "message", "Visit not found");
        if (v.status.equals("completed")) return obj("status", "0", "message", "Visit already completed.");
        LocalDate day = parseDate(str(req, "date"));
        if (day == null) return obj("status", "0", "message", "Invalid date.");
        if (day.isBefore(LocalDate.now())) return obj("status", "0", "message", "Date is in the past.");
        v.date = day.toString();
        v.status = "Scheduled";
        v.message = str(req, "message");
        return obj("status", "1", "message", "Visit rescheduled to " + v.date);
    }

    private JsonObject delete(JsonObject req) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", "0", "message", "Visit not found");
        state.visits.remove(v);
        state.ratings.removeIf(r -> r.visit_id.equals(v.visit_id));
        return obj("status", 1, "message", "Visit deleted");
    }

    // ---------------------------------------------------------------- checklists and ratings

    /** visit_id "null" (a visit started from the store list) reuses today's open visit of that user and store, or starts one. */
    private JsonObject checklist(JsonObject req, String checklist) {
        Store st = state.store(str(req, "store_fcid"));
        if (st == null) return obj("status", 0, "message", "Unknown store");
        String visitId = str(req, "visit_id"), staffId = blankToNull(str(req, "staff_id"));
        Visit v;
        if (visitId == null || visitId.isEmpty() || visitId.equals("null")) {
            User u = state.user(str(req, "user_id"));
            if (u == null) return obj("status", 0, "message", "Unknown user");
            v = null;
            for (Visit o : state.visits) {
                if (o.user_id.equals(u.user_id) && o.store_id.equals(st.fc_id) && o.date.equals(LocalDate.now().toString())
                        && o.visit_for.equalsIgnoreCase(checklist) && !o.status.equals("completed")) v = o;
            }
            if (v == null) v = addVisit(u.user_id, st.fc_id, LocalDate.now(), "confirmed", checklist);
            v.status = "confirmed";
        } else {
            v = state.visit(visitId);
            if (v == null) return obj("status", 0, "message", "Visit not found");
        }
        JsonArray cats = new JsonArray();
        for (Category c : state.categories) {
            if (!c.checklist.equals(checklist)) continue;
            JsonArray subs = new JsonArray();
            Rating lastOfCategory = null;
            boolean rated = false;
            for (Subcat sc : c.subcats) {
                Rating cur = state.current(v, sc.subcat_id, staffId), last = state.last(v, sc.subcat_id, staffId);
                rated |= cur != null;
                if (last != null && (lastOfCategory == null || last.date.compareTo(lastOfCategory.date) > 0)) lastOfCategory = last;
                subs.add(obj("subcat_id", sc.subcat_id, "subcat_name", sc.subcat_name, "subcat_active", sc.active,
                        "current_rate", cur == null ? "-1" : cur.rating_value, "current_rate_outof", fmt(BackendState.max(sc)),
                        "last_rating", last == null ? (Object) (-1) : last.rating_value));
            }
            cats.add(obj("category_id", c.category_id, "category_title", c.category_title,
                    "last_visit_id", lastOfCategory == null ? 0 : num(lastOfCategory.visit_id),
                    "last_rating_date", lastOfCategory == null ? "" : LocalDate.parse(lastOfCategory.date).format(SHOWN),
                    "current_rating_date", rated ? LocalDate.parse(v.date).format(SHOWN) : "", "subcatlist", subs));
        }
        return obj("status", 1, "visit_id", v.visit_id, "visit_For", v.visit_for, "CategoryList", cats);
    }

    private JsonObject ratingOptions(JsonObject req) {
        Subcat sc = state.subcat(str(req, "subcat_id"));
        if (sc == null) return obj("status", 0, "message", "Unknown subcategory");
        Visit v = state.visit(str(req, "visit_id"));
        Rating cur = v == null ? null : state.current(v, sc.subcat_id, blankToNull(str(req, "staff_id")));
        JsonArray options = new JsonArray();
        for (Option o : sc.options) {
            boolean checked = cur != null && cur.rating_id.equals(o.rating_id);
            options.add(obj("rating_id", o.rating_id, "question", o.question, "subcat_id", num(sc.subcat_id),
                    "created_date", cur == null ? LocalDate.now().toString() : cur.date, "rating_value", o.rating_value,
                    "attachment_url", checked && cur.image_url != null ? cur.image_url : "", "rating_result", "",
                    "feedback", checked && cur.feedback != null ? cur.feedback : "", "has_camera", o.has_camera,
                    "iscompulsury", o.iscompulsury, "ischecked", checked ? 1 : 0));
        }
        JsonObject links = new JsonObject();
        if (sc.ref_links != null && sc.ref_links.pdf != null) links.addProperty("pdf", BASE_URL + "uploads/" + sc.ref_links.pdf);
        if (sc.ref_links != null) { // with references, "images" is always sent (the app reads ref_links only when it is there)
            JsonArray images = new JsonArray();
            if (sc.ref_links.images != null) for (Image i : sc.ref_links.images) images.add(obj("title", i.title, "img_url", BASE_URL + "uploads/" + i.file));
            links.add("images", images);
        }
        return obj("status", 1, "CategoryList", options, "ref_links", links);
    }

    private JsonObject rate(JsonObject req, boolean staff) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", 0, "message", "Visit not found");
        String staffId = staff ? blankToNull(str(req, "staff_id")) : null;
        if (staff && !hasStaff(state.store(v.store_id), staffId)) return obj("status", 0, "message", "Unknown staff member");
        String error = addRating(v, str(req, "subcat_id"), str(req, "rating_id"), str(req, "rating_value"),
                str(req, "feedback"), str(req, "image_url"), staffId, str(req, "am_id"));
        return error != null ? obj("status", 0, "message", error) : obj("status", 1, "message", "Rating saved");
    }

    private JsonObject ratingHistory(JsonObject req) {
        Store st = state.store(str(req, "store_fcid"));
        Subcat sc = state.subcat(str(req, "subcat_id"));
        if (st == null || sc == null) return obj("status", 0, "message", st == null ? "Unknown store" : "Unknown subcategory");
        List<Rating> ratings = new ArrayList<>();
        for (Rating r : state.ratings) {
            Visit v = state.visit(r.visit_id);
            if (v != null && v.store_id.equals(st.fc_id) && r.subcat_id.equals(sc.subcat_id)) ratings.add(r);
        }
        ratings.sort(Comparator.comparing((Rating r) -> r.date).thenComparingLong(r -> r.seq).reversed());
        JsonArray list = new JsonArray();
        for (Rating r : ratings) {
            Option o = BackendState.option(sc, r.rating_id);
            list.add(obj("cat_id", num(r.cat_id), "subcat_id", num(r.subcat_id), "question_id", num(r.rating_id),
                    "rating_val", Double.parseDouble(r.rating_value), "rating_date", r.date, "feedback", r.feedback,
                    "attachment_url", r.image_url, "visit_id", num(r.visit_id), "store_id", num(st.fc_id),
                    "question", o == null ? "" : o.question, "rate_outof", BackendState.max(sc)));
        }
        return obj("status", 1, "sub_category_last_rating", list);
    }

    /** Stores the ratings carried in syncdata (all or none) and completes the visit; a repeated request changes nothing. */
    private JsonObject completeVisit(JsonObject req) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", 0, "message", "Visit not found");
        if (v.status.equals("completed")) return obj("status", 1, "message", "Visit already completed");
        JsonElement sync = req.get("syncdata");
        if (sync != null && !sync.isJsonArray()) return obj("status", 0, "message", "syncdata must be an array");
        List<Rating> before = new ArrayList<>(state.ratings);
        if (sync != null) {
            for (JsonElement e : sync.getAsJsonArray()) {
                JsonObject row = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String error = addRating(v, str(row, "sub_cat"), str(row, "ratingId"), blankToNull(str(row, "ratingValue")),
                        str(row, "feedback"), str(row, "amezon_path"), blankToNull(str(row, "staff_id")), str(req, "user_id"));
                if (error != null) {
                    state.ratings = before;
                    return obj("status", 0, "message", error);
                }
            }
        }
        v.status = "completed";
        v.selfie_url = str(req, "selfie_url");
        v.selfie_text = str(req, "selfie_text");
        v.latitude = str(req, "latitude");
        v.longitude = str(req, "longitude");
        return obj("status", 1, "message", "Visit completed");
    }

    private JsonObject staffList(JsonObject req) {
        Store st = state.store(str(req, "fcfid"));
        if (st == null) return obj("msg", 0, "result", "Unknown store");
        Visit v = state.visit(str(req, "visit_id"));
        JsonArray list = new JsonArray();
        for (Staff s : st.staff) {
            list.add(obj("name", s.name, "staffid", s.staffid, "email", s.email, "contactnumber", s.contactnumber,
                    "staffScore", fmt(state.score(v, st.fc_id, "staff", s.staffid)), "staffTotalScore", fmt(state.total("staff"))));
        }
        return obj("msg", 1, "result", "", "stafflist", list);
    }

    /** Success is status 0 here. */
    private JsonObject completeStaffRating(JsonObject req) {
        Visit v = state.visit(str(req, "visit_id"));
        if (v == null) return obj("status", 1, "message", "Visit not found");
        v.status = "completed";
        return obj("status", 0, "message", "Staff rating completed");
    }

    /** Adds a rating to visit v; returns an error message, or null. Without a value the option's value is taken. */
    private String addRating(Visit v, String subcatId, String ratingId, String value, String feedback, String imageUrl,
                             String staffId, String userId) {
        Subcat sc = state.subcat(subcatId);
        if (sc == null) return "Unknown subcategory " + subcatId;
        Option o = BackendState.option(sc, ratingId);
        if (o == null) return "Unknown rating option " + ratingId;
        if (value == null) value = o.rating_value;
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return "rating_value must be a number";
        }
        Rating r = new Rating();
        r.visit_id = v.visit_id;
        r.cat_id = state.categoryOf(subcatId).category_id;
        r.subcat_id = subcatId;
        r.rating_id = ratingId;
        r.rating_value = value;
        r.feedback = feedback == null ? "" : feedback;
        r.image_url = imageUrl == null ? "" : imageUrl;
        r.staff_id = staffId;
        r.user_id = userId;
        r.date = LocalDate.now().toString();
        r.seq = state.nextSeq++;
        state.ratings.add(r);
        return null;
    }

    private Visit addVisit(String userId, String storeId, LocalDate day, String status, String visitFor) {
        Visit v = new Visit();
        v.visit_id = state.newVisitId();
        v.user_id = userId;
        v.store_id = storeId;
        v.date = day.toString();
        v.status = status;
        v.visit_for = visitFor;
        state.visits.add(v);
        return v;
    }

    private static boolean hasStaff(Store st, String staffId) {
        for (Staff s : st.staff) if (s.staffid.equals(staffId)) return true;
        return false;
    }

    // ---------------------------------------------------------------- image upload

    /** multipart/form-data with one file part named "uploads"; the bytes are then served at the returned URL. */
    private JsonObject upload(String contentType, byte[] body) {
        String boundary = null;
        for (String p : (contentType == null ? "" : contentType).split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return obj("result", "failure", "message", "Expected multipart/form-data with a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int end = indexOf(body, next, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = null, fileName = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (String p : line.substring(line.indexOf(':') + 1).split(";")) {
                    p = p.trim();
                    if (p.startsWith("name=")) name = p.substring(5).replace("\"", "");
                    if (p.startsWith("filename=")) fileName = p.substring(9).replace("\"", "");
                }
            }
            if ("uploads".equals(name)) {
                String file = fileName == null ? "" : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1)
                        .replaceAll("[^A-Za-z0-9._-]", "_");
                if (file.isEmpty() || file.startsWith(".")) file = "upload-" + state.uploads.size() + ".jpg";
                state.uploads.put(file, Arrays.copyOfRange(body, headersEnd + 4, end));
                return obj("result", "success", "image_url", BASE_URL + "uploads/" + file);
            }
            pos = end + 2;
        }
        return obj("result", "failure", "message", "No file part named uploads");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static String contentType(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** yyyy-MM-dd, or "d MMM yyyy" (month name in the default locale or English); null if neither. */
    private static LocalDate parseDate(String s) {
        if (s == null) return null;
        for (Locale l : new Locale[]{Locale.getDefault(), Locale.ENGLISH}) {
            for (String pattern : new String[]{"yyyy-MM-dd", "d MMM yyyy"}) {
                try {
                    return LocalDate.parse(s.trim(), new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(l));
                } catch (RuntimeException ignored) {
                    // try the next format
                }
            }
        }
        return null;
    }

    private static List<Visit> byDate(List<Visit> visits, boolean newestFirst) {
        List<Visit> sorted = new ArrayList<>(visits);
        Comparator<Visit> c = Comparator.comparing((Visit v) -> v.date).thenComparing(v -> Long.parseLong(v.visit_id));
        sorted.sort(newestFirst ? c.reversed() : c);
        return sorted;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /** A numeric id as a JSON number (the app reads these with optInt). */
    private static Object num(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    private static String fmt(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static final Gson GSON = new Gson();

    /** A JSON object from key, value pairs; values may be strings, numbers, booleans or JSON elements. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, JsonObject reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
