/*
 * Callback for showing a message text or starting a given visit.
 */
package franchisee.fc.fcfranchisee.networking;

import franchisee.fc.fcfranchisee.Models.Visits;

public interface ShowSuccessMsgListner {
    void showMsg(String message);
    void startVisit(Visits visit);
}
