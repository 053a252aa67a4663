/*
 * Lets the user pick one or more dates on a calendar, type a note and send both as a visit request
 * for the `am_id` and `fcfid` passed in the launching Intent. `onCreate` reads those two extras
 * and picks the endpoint URL, preferring the stored config over the bundled assets config. The
 * button calls `show`, which builds a helper whose two callbacks dismiss the progress indicator
 * and toast the outcome. When offline, `show` displays the base class's refresh overlay; otherwise
 * `makeRequest` formats each selected date and hands the dates and note to the helper.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.SheduleVisitHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNoteActivity extends BaseActivity {
    /**
     * Both ids come straight from Intent extras and are null when the launcher did not supply
     * them; they are passed on unchecked.
     */
    String fcfid,am_id;
    /**
     * Set once in `onCreate`, so it already holds the endpoint by the time any click can reach
     * `show`.
     */
    String addNewVisitInCalende;
    SheduleVisitHelper sheduleVisitHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
      fcfid = getIntent().getStringExtra("fcfid");
        am_id =  getIntent().getStringExtra("am_id");
        Button addNoteButton = (Button)findViewById(R.id.addNoteButton);
        // `urlDataModel` is the stored config and may be null; the assets config parsed in
        // `BaseActivity.onCreate` is the fallback.
        if (urlDataModel != null) {
            addNewVisitInCalende= urlDataModel.getAddNewVisitInCalende();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getAddNewVisitInCalende();==>" + urlDataModel.getAddNewVisitInCalende());
        } else {
            addNewVisitInCalende= urlDataModelAssets.getAddNewVisitInCalende();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getAddNewVisitInCalende();==>" + urlDataModelAssets.getAddNewVisitInCalende());
        }

        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    @Override
    public void onRefreshClick() {

    }

    public void show(){
        // A new helper is built on every click; both callbacks close the indicator that
        // `makeRequest` opened before showing a toast.
        sheduleVisitHelper=new SheduleVisitHelper(new SheduleVisitHelper.ISheduleVisitHelper() {
            @Override
            public void onSheduleVisitSuccess(JSONObject jsonSucess) {
                dismissProgressIndicator();
                try {
                    // If the response has no "message" key, the `JSONException` is only printed
                    // and no toast appears.
                    Toast.makeText(getApplicationContext()," "+jsonSucess.getString("message"),Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSheduleVisitError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        },addNewVisitInCalende);

        // When offline, nothing is sent and only the base class's refresh overlay is shown.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }

    private void makeRequest() {
        showProgressIndicator();
        ArrayList<String> dates = new ArrayList<>();
        // Each selected calendar day is formatted with `CalenderActivity.getFormattedDate`; with
        // no selection an empty list is still sent.
        for (Calendar day : ((CalendarView) findViewById(R.id.datePicker)).getSelectedDates()) {
            dates.add(CalenderActivity.getFormattedDate(day.getTime()));
        }
        // The note text is sent as typed, including when it is empty.
        sheduleVisitHelper.makeRequest(am_id, fcfid, dates, ((EditText) findViewById(R.id.noteEditText)).getText().toString());
        StoreVisitAnalytics.sendEventToGA(mContext,
                "StoreList", "GetStores", "UserId:" + Utils.getUserId(this), null);
    }
}
