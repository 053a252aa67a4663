// Stand-in for the app's backend server (not the real one): the in-memory state of
// backend.StandInServer, loaded from seed.json beside this file, and the lookups its endpoints share.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BackendState {

    public static class User { public String user_id, email_id, name, password; }

    public static class Staff { public String staffid, name, email, contactnumber; }

    public static class Store { public String fc_id, store_name, city, am_id; public List<Staff> staff = new ArrayList<>(); }

    public static class Option { public String rating_id, question, rating_value; public int has_camera, iscompulsury; }

    public static class Image { public String title, file; }

    public static class RefLinks { public String pdf; public List<Image> images; }

    public static class Subcat { public String subcat_id, subcat_name; public int active; public List<Option> options; public RefLinks ref_links; }

    /** checklist is "store" (GetRatingOfStore) or "staff" (GetTrainingChecklist). */
    public static class Category { public String category_id, category_title, checklist; public List<Subcat> subcats; }

    /** status is "Scheduled", "confirmed" or "completed"; date is yyyy-MM-dd; day is the seed's offset from today. */
    public static class Visit {
        public String visit_id, user_id, store_id, date, status, visit_for, message, selfie_url, selfie_text, latitude, longitude;
        int day;

        /** The status the app sees: a visit still scheduled for a day before today is overdue. */
        public String currentStatus() {
            return "Scheduled".equalsIgnoreCase(status) && LocalDate.parse(date).isBefore(LocalDate.now()) ? "overdue" : status;
        }
    }

    /** staff_id is null for store ratings; date is the day the rating was given (yyyy-MM-dd). */
    public static class Rating {
        public String visit_id, cat_id, subcat_id, rating_id, rating_value, feedback, image_url, staff_id, user_id, date;
        long seq;
    }

    int versionNo;
    String downloadURL;
    List<User> users;
    List<Store> stores;
    List<Category> categories;
    List<Visit> visits;
    List<Rating> ratings;
    Map<String, String> files;
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Map<String, String> sessions = new HashMap<>();
    transient long nextSeq;

    static BackendState load() {
        BackendState s;
        try (Reader in = new InputStreamReader(BackendState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, BackendState.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
        s.uploads = new HashMap<>();
        s.sessions = new HashMap<>();
        LocalDate today = LocalDate.now();
        for (Visit v : s.visits) v.date = today.plusDays(v.day).toString();
        for (Rating r : s.ratings) {
            Visit v = s.visit(r.visit_id);
            r.date = v.date;
            r.user_id = v.user_id;
            r.cat_id = s.categoryOf(r.subcat_id).category_id;
            r.seq = s.nextSeq++;
        }
        for (Map.Entry<String, String> f : s.files.entrySet()) s.uploads.put(f.getKey(), Base64.getDecoder().decode(f.getValue()));
        return s;
    }

    User user(String id) {
        for (User u : users) if (u.user_id.equals(id)) return u;
        return null;
    }

    Store store(String id) {
        for (Store st : stores) if (st.fc_id.equals(id)) return st;
        return null;
    }

    Visit visit(String id) {
        for (Visit v : visits) if (v.visit_id.equals(id)) return v;
        return null;
    }

    Subcat subcat(String id) {
        Category c = categoryOf(id);
        if (c == null) return null;
        for (Subcat sc : c.subcats) if (sc.subcat_id.equals(id)) return sc;
        return null;
    }

    Category categoryOf(String subcatId) {
        for (Category c : categories) for (Subcat sc : c.subcats) if (sc.subcat_id.equals(subcatId)) return c;
        return null;
    }

    static Option option(Subcat sc, String ratingId) {
        for (Option o : sc.options) if (o.rating_id.equals(ratingId)) return o;
        return null;
    }

    static double max(Subcat sc) {
        double m = 0;
        for (Option o : sc.options) m = Math.max(m, Double.parseDouble(o.rating_value));
        return m;
    }

    String newVisitId() {
        long max = 0;
        for (Visit v : visits) max = Math.max(max, Long.parseLong(v.visit_id));
        return String.valueOf(max + 1);
    }

    /** The ratings of one subcategory at one store (of one staff member, or store ratings when staffId is null), oldest first. */
    List<Rating> history(String storeId, String subcatId, String staffId) {
        List<Rating> h = new ArrayList<>();
        for (Rating r : ratings) {
            Visit v = visit(r.visit_id);
            if (v != null && v.store_id.equals(storeId) && r.subcat_id.equals(subcatId) && Objects.equals(r.staff_id, staffId)) h.add(r);
        }
        h.sort(Comparator.comparing((Rating r) -> r.date).thenComparingLong(r -> r.seq));
        return h;
    }

    /** The latest rating of the subcategory given in this visit, or null. */
    Rating current(Visit v, String subcatId, String staffId) {
        Rating cur = null;
        for (Rating r : history(v.store_id, subcatId, staffId)) if (r.visit_id.equals(v.visit_id)) cur = r;
        return cur;
    }

    /** The rating before the current one; without a current one, the latest earlier rating from another visit. */
    Rating last(Visit v, String subcatId, String staffId) {
        List<Rating> h = history(v.store_id, subcatId, staffId);
        Rating cur = current(v, subcatId, staffId);
        if (cur != null) {
            int i = h.indexOf(cur);
            return i > 0 ? h.get(i - 1) : null;
        }
        Rating last = null;
        for (Rating r : h) if (r.date.compareTo(v.date) <= 0) last = r;
        return last;
    }

    /** The highest score of a checklist: the sum of the best option of each active subcategory. */
    double total(String checklist) {
        double t = 0;
        for (Category c : categories) if (c.checklist.equals(checklist)) for (Subcat sc : c.subcats) if (sc.active == 1) t += max(sc);
        return t;
    }

    /**
     * The score of a checklist: the sum of the ratings of its active subcategories, those given in
     * visit v, or, when v is null, the latest ones at the store.
     */
    double score(Visit v, String storeId, String checklist, String staffId) {
        double t = 0;
        for (Category c : categories) {
            if (!c.checklist.equals(checklist)) continue;
            for (Subcat sc : c.subcats) {
                if (sc.active != 1) continue;
                Rating r;
                if (v != null) {
                    r = current(v, sc.subcat_id, staffId);
                } else {
                    List<Rating> h = history(storeId, sc.subcat_id, staffId);
                    r = h.isEmpty() ? null : h.get(h.size() - 1);
                }
                if (r != null) t += Double.parseDouble(r.rating_value);
            }
        }
        return t;
    }
}
