/*
 * Plain holder for one rating report entry: a date, a visit id, an average score and the maximum
 * it is scored out of, each kept as a string with a getter and setter.
 */
package franchisee.fc.fcfranchisee.Models;

public class ReportModel {

    private String ratingDate;
    private String vistId;
    /**
     * Kept as text, so any arithmetic or comparison with ratingOutOf needs parsing first.
     */
    private String averageScoring;
    private String ratingOutOf;

    public String getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }

    public String getVistId() {
        return vistId;
    }

    public void setVistId(String vistId) {
        this.vistId = vistId;
    }

    public String getAverageScoring() {
        return averageScoring;
    }

    public void setAverageScoring(String averageScoring) {
        this.averageScoring = averageScoring;
    }

    public String getRatingOutOf() {
        return ratingOutOf;
    }

    public void setRatingOutOf(String ratingOutOf) {
        this.ratingOutOf = ratingOutOf;
    }
}
