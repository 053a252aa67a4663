/*
 * Callbacks for the action buttons of a visit item, each receiving the Visits it belongs to.
 */
package franchisee.fc.fcfranchisee.Interface;

import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.Utils.VisitTypesEnum;

public interface OnVisitClickListner {
    void OnStartVisitButtonClickListner(Visits visits);

    void OnConfirmButtonClickListner(Visits visits);

    void OnViewReportButtonClickListner(Visits visits);

    void OnRechduleButtonClickListner(Visits visits);

    void onStaffRatingButtonClickListener(Visits visits, VisitTypesEnum visitTypesEnum);

    /**
     * Overload of the start-visit callback that also carries a VisitTypesEnum, so implementers
     * must provide both forms.
     */
    void OnStartVisitButtonClickListner(Visits visits, VisitTypesEnum visitTypesEnum);

}
