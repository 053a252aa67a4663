package franchisee.fc.fcfranchisee.Interface;

import franchisee.fc.fcfranchisee.Models.StoreModel;

/**
 * Callbacks for the buttons of a store list item
 */
public interface OnStoreListListner {
    /**
     * One callback per button of a store list row; each gets the store of the tapped row.
     */
    void OnStartVisitButtonClickListner(StoreModel storeModel);

    void OnViewReportButtonClickListner(StoreModel storeModel);

    void onViewCalendarButtonClickListener(StoreModel storeModel);

    void onStaffRatingButtonClickListener(StoreModel storeModel);
}
