/*
 * Callback that passes the clicked SubcatRatingModel item to its listener.
 */
package franchisee.fc.fcfranchisee.Interface;

import franchisee.fc.fcfranchisee.Models.SubcatRatingModel;

public interface ILastRatingItemClickListner {

    void onItemClickListne(SubcatRatingModel subcatRatingModel);

}
