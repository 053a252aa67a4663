/*
 * Holds one rating option bound from JSON by Gson through the serialized-name annotations, plus a
 * local selection flag. Setters allow building or changing entries without parsing.
 */
package franchisee.fc.fcfranchisee.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SbucatRatingsArr{

	@Expose
	@SerializedName("rating_result")
	private String ratingResult;

	@Expose
	@SerializedName("rating_id")
	private String ratingId;

	@Expose
	@SerializedName("rating_text")
	private String ratingText;

	/**
	 * The JSON key is spelled "ratting" and must match the server field exactly. As a boxed Double
	 * it stays null when the key is absent, and unboxing that into a double throws.
	 */
	@Expose
	@SerializedName("ratting")
	private Double ratting;

	private boolean isSelected;


	public String getRatingText() {
		return ratingText;
	}

	public void setRatingText(String ratingText) {
		this.ratingText = ratingText;
	}
	public String getRatingId() {
		return ratingId;
	}

	public void setRatingId(String ratingId) {
		this.ratingId = ratingId;
	}

	public Double getRatting() {
		return ratting;
	}

	public void setRatting(Double ratting) {
		this.ratting = ratting;
	}

	public String getRatingResult() {
		return ratingResult;
	}

	public void setRatingResult(String ratingResult) {
		this.ratingResult = ratingResult;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
