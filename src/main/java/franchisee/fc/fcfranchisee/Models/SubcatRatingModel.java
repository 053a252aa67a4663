/*
 * Plain holder for one earlier rating of a sub-category question. Setters fill every field, but
 * only the rating value, date, visit id, question and out-of value have getters. The ids and
 * feedback are read back only through toString.
 */
package franchisee.fc.fcfranchisee.Models;

/**
 * One earlier rating of a sub-category question. Every value is kept as a String.
 */
public class SubcatRatingModel {

    private String catId;
    private String subcatId;
    private String questionId;
    /**
     * The rating and its maximum are both Strings, so a caller that compares or computes a score
     * must parse them first. For example, a rating "3" with rateOutof "5" is kept here as two
     * separate strings.
     */
    private String ratingVal;
    private String ratingDate;
    private String feedback;
    private String visitId;
    private String storeId;
    private String question;
    private String rateOutof;

    public SubcatRatingModel() {
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setSubcatId(String subcatId) {
        this.subcatId = subcatId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRatingVal() {
        return ratingVal;
    }

    public void setRatingVal(String ratingVal) {
        this.ratingVal = ratingVal;
    }

    public String getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRateOutof() {
        return rateOutof;
    }

    public void setRateOutof(String rateOutof) {
        this.rateOutof = rateOutof;
    }

    /**
     * Each value is quoted and concatenated, so an unset field prints as catId='null' rather than
     * failing.
     */
    @Override
    public String toString() {
        return "SubcatRatingModel{" +
                "catId='" + catId + '\'' +
                ", subcatId='" + subcatId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", ratingVal='" + ratingVal + '\'' +
                ", ratingDate='" + ratingDate + '\'' +
                ", feedback='" + feedback + '\'' +
                ", visitId='" + visitId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", question='" + question + '\'' +
                ", rateOutof='" + rateOutof + '\'' +
                '}';
    }
}
