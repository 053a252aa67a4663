/*
 * Click callbacks for a checklist sub-category row: previous rating, current rating and selfie
 * submission. The last two also pass an EnumUtils.FlagType.
 */
package franchisee.fc.fcfranchisee.Interface;

import franchisee.fc.fcfranchisee.Models.CheckListSubCategory;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;

public interface RecyclerItemClickListner {

    void onPreviousRatingClick(CheckListSubCategory checkListSubCategory);

    void onCurrentRatingClick(CheckListSubCategory checkListSubCategory, EnumUtils.FlagType flag);

    void onSubmitSelfieClick(CheckListSubCategory checkListSubCategory, EnumUtils.FlagType flag);
}
