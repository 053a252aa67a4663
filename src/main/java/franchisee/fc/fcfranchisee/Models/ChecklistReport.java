/*
 * Plain holder that pairs a report entry with previous and current rating strings. toString prints
 * all three.
 */
package franchisee.fc.fcfranchisee.Models;

public class ChecklistReport {
    private String reportEntity = "";

    /**
     * Sets all three fields. There is no no-arg constructor, so every instance starts from
     * explicit values.
     */
    public ChecklistReport(String reportEntity, String prevRating, String currentRating) {
        this.reportEntity = reportEntity;
        this.prevRating = prevRating;
        this.currentRating = currentRating;
    }

    @Override
    public String toString() {
        return "ChecklistReport{" +
                "reportEntity='" + reportEntity + '\'' +
                ", prevRating='" + prevRating + '\'' +
                ", currentRating='" + currentRating + '\'' +
                '}';
    }

    public String getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(String reportEntity) {
        this.reportEntity = reportEntity;
    }

    public String getPrevRating() {
        return prevRating;
    }

    public void setPrevRating(String prevRating) {
        this.prevRating = prevRating;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public void setCurrentRating(String currentRating) {
        this.currentRating = currentRating;
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * the constructor's values replace these empty defaults.
     */
    private String prevRating = "";
    private String currentRating = "";


}
