/*
 * Shows the user's visits on a calendar, with a status marker per visit date, and sends a
 * reschedule request for the visit named in the launching intent on a date the user taps. init
 * reads the intent extras, picks both endpoint URLs, builds the status helper and starts the
 * status load when a connection exists. The status success callback stores the visit list in
 * visitsdateArrayList, which getDataFromCalenderData scans, then builds the markers and only then
 * attaches the day-tap listener. A valid tap sets recheduledate; the button calls rescheduleVisit,
 * whose helper sends it through makeRequest, and success closes the screen with RESULT_OK.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import franchisee.fc.fcfranchisee.Models.DrawableUtils;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.RescheduleConfirmVisitHelper;
import franchisee.fc.fcfranchisee.networking.StoreVisitStatusHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResescheduleActivity extends BaseActivity {

    public static int RESULT_CODE_RECHDULE_SUCCESS = 500;
    Button btnReShedule;
    CalendarView mCalendarView;

    /**
     * recheduledate holds the tapped day as yyyy-MM-dd and is null until a usable day is picked;
     * message is a fixed reason sent with every reschedule request.
     */
    String date, recheduledate, message;
    MyPreferenceManager myPreferenceManager;
    private RescheduleConfirmVisitHelper rescheduleConfirmVisitHelper;

    String getAllStoreReportCalenderCMS;

    /**
     * The full list from the latest status response; getDataFromCalenderData reads it, so it must
     * be assigned before that method runs.
     */
    ArrayList<Visits> visitsdateArrayList;

    /**
     * Reused buffer: each getDataFromCalenderData call clears and refills it, so a returned list
     * is only good until the next call.
     */
    ArrayList<Visits> result;

    Visits visitsStatus;
    String visitType;
    String store_id;
    String visitId;
    String RescheduleVisit;
    StoreVisitStatusHelper storeVisitStatusHelper;
    List<EventDay> events = new ArrayList<>();
    String TAG = ResescheduleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reseschedule);
        Logger.getInstanceLogger().printVerbose(TAG,"In "+TAG);
        getSupportActionBar().hide();
        init();
        StoreVisitAnalytics.sendScreenName(this,TAG,getLocalClassName());
    }

    /**
     * The URLs are resolved before the status helper is built because the helper receives
     * getAllStoreReportCalenderCMS in its constructor.
     */
    public void init() {
        result = new ArrayList<>();
        store_id = getIntent().getStringExtra("fcfid");
        visitId = getIntent().getStringExtra("visitId");
        visitType = getIntent().getStringExtra("visit_for");
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        message = "Rescheduling because TP";
        date = getIntent().getStringExtra("date");

        // Both endpoints come from urlDataModel when it is set, otherwise both come from
        // urlDataModelAssets, so the two URLs always share one source.
        if (urlDataModel != null) {
            RescheduleVisit = urlDataModel.getRescheduleVisit();
            getAllStoreReportCalenderCMS = urlDataModel.getGetAllStoreReportCalenderCMS();
            Logger.getInstanceLogger().printDebugger(TAG,"Url_config ==>urlDataModel.getRescheduleVisit()==>"+urlDataModel.getRescheduleVisit()+
                    "  urlDataModel.getGetAllStoreReportCalenderCMS()"+urlDataModel.getGetAllStoreReportCalenderCMS());
        } else {

            RescheduleVisit = urlDataModelAssets.getRescheduleVisit();
            getAllStoreReportCalenderCMS = urlDataModelAssets.getGetAllStoreReportCalenderCMS();
            Logger.getInstanceLogger().printDebugger(TAG,"Url_config ==>urlDataModelAssets.getRescheduleVisit()==>"+urlDataModelAssets.getRescheduleVisit()
            +"  urlDataModelAssets.getGetAllStoreReportCalenderCMS()"+urlDataModelAssets.getGetAllStoreReportCalenderCMS());
        }


        storeVisitStatusHelper = new StoreVisitStatusHelper(new StoreVisitStatusHelper.IStoreVisitStatusHelper() {
            @Override
            public void onStoreVisitStatusSuccess(ArrayList<Visits> visitsStatusArrayList) {
                dismissProgressIndicator();

                List<EventDay> events = new ArrayList<>();

                // Stored before the loop because getDataFromCalenderData searches this field
                // rather than the parameter.
                visitsdateArrayList = visitsStatusArrayList;
                for (int i = 0; i < visitsStatusArrayList.size(); i++) {
                    ArrayList<Visits> visitsArr = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    String date = visitsStatusArrayList.get(i).getVisitDate();

                    // Gathers every visit sharing this date, so a day's marker reflects all of its
                    // visits, not just visit i.
                    visitsArr = getDataFromCalenderData(date);
                    boolean isPast = compareDate(date);
                    // Splits yyyy-MM-dd by hand; the month is reduced by one because Calendar
                    // months start at 0, so "03" becomes 2 (March). set(y, m, d) leaves the
                    // current time of day in place.
                    String[] datearr = date.split("-");
                    int y = Integer.parseInt(datearr[0]);
                    int m = Integer.parseInt(datearr[1]) - 1;
                    int d = Integer.parseInt(datearr[2]);
                    calendar.set(y, m, d);
                    Logger.getInstanceLogger().printVerbose(TAG,"visitsArr size:  "+visitsArr.size()+"     isPast: "+isPast);
                    boolean overdue = false;
                    boolean completed = false;
                    boolean shedulde = false;
                    // Matching ignores case and only sets flags; statuses other than completed,
                    // overdue and Scheduled set none.
                    for (int k = 0; k < visitsArr.size(); k++) {
                        if (visitsArr.get(k).getVisitStatus().equalsIgnoreCase("completed")) {
                            completed = true;
                        } else if (visitsArr.get(k).getVisitStatus().equalsIgnoreCase("overdue")) {
                            overdue = true;
                        } else if (visitsArr.get(k).getVisitStatus().equalsIgnoreCase("Scheduled")) {
                            shedulde = true;
                        } else if (visitsArr.get(k).getVisitStatus().equalsIgnoreCase("completed")) {
                            completed = true;
                        }
                    }

                    // Past days show completed/overdue markers, upcoming days show scheduled/completed markers
                    if (isPast) {
                        // Example: a past day with one completed and one overdue visit gets the
                        // combined marker. A past day with only scheduled visits, or an upcoming
                        // day with only overdue visits, gets no marker.
                        if (completed && overdue) {
                            events.add(new EventDay(calendar, DrawableUtils.getcomOver(getApplicationContext())));
                        } else if (completed) {
                            events.add(new EventDay(calendar, DrawableUtils.getCompletedDrawable(getApplicationContext())));
                        } else if (overdue) {
                            events.add(new EventDay(calendar, DrawableUtils.getOverduedrawable(getApplicationContext())));
                        }
                    } else {
                        if (completed && shedulde) {
                            events.add(new EventDay(calendar, DrawableUtils.getcompSchedule(getApplicationContext())));

                        } else if (shedulde) {
                            events.add(new EventDay(calendar, DrawableUtils.getConfirmDrawable(getApplicationContext())));
                        } else if (completed) {
                            events.add(new EventDay(calendar, DrawableUtils.getCompletedDrawable(getApplicationContext())));
                        }
                    }
                }

                // One EventDay is added per visit, so a date with three visits contributes three
                // identical entries.
                mCalendarView.setEvents(events);

                // Taps are only handled once a status load has succeeded, since the listener is
                // attached here.
                mCalendarView.setOnDayClickListener(new OnDayClickListener() {
                    @Override
                    public void onDayClick(EventDay eventDay) {

                        Date today = new Date();

                        // Formatting today and parsing it back yields midnight, so the before()
                        // check compares dates only and today itself is accepted.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        String todayDate = format.format(today);
                        System.out.println(todayDate);

                        // This is set on every tap and cleared again for a past day. The reschedule
                        // button stays blocked while it is null.
                        recheduledate = getStringFormattedDate(eventDay.getCalendar().getTime());

                        Date todaysDatecompare = new Date();
                        Date ds = new Date();
                        try {
                            todaysDatecompare = format.parse(todayDate);

                            ds = format.parse(recheduledate);

                            // A past day is disabled on the calendar and the selection is cleared,
                            // which keeps the button from sending it.
                            if (ds.before(todaysDatecompare)) {
                                List<Calendar> calendars = new ArrayList<>();
                                Calendar calendar = Calendar.getInstance();
                                String[] datearr = recheduledate.split("-");
                                int y = Integer.parseInt(datearr[0]);
                                int m = Integer.parseInt(datearr[1]) - 1;
                                int d = Integer.parseInt(datearr[2]);
                                calendar.set(y, m, d);
                                calendars.add(calendar);

                                mCalendarView.setDisabledDays(calendars);
                                recheduledate = null;

                                Toast.makeText(getApplicationContext(), "Selected date is not less than current date", Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onStoreVisitStatusError(String errorMessage, int errorCode) {
                // A failed load shows the error screen and leaves visitsdateArrayList and the
                // calendar markers unchanged.
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG,"errorMessage  : "+errorMessage);
                showErrorScreen(errorMessage);

            }
        }, getAllStoreReportCalenderCMS);


        // Offline, the refresh screen is shown and onRefreshClick later retries the load.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {

            makeRequest_getStatus();
        }

        btnReShedule = (Button) findViewById(R.id.btnReShedule);


        btnReShedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks the request until a non-past day has been tapped.
                if (recheduledate == null) {
                    Toast.makeText(getApplicationContext(), "Please select  date", Toast.LENGTH_LONG).show();
                } else {
                    rescheduleVisit();
                }


            }
        });

    }


    @Override
    public void onRefreshClick() {
        // A null rescheduleConfirmVisitHelper means no reschedule was attempted yet; otherwise the
        // reschedule is resent with the current recheduledate.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else if (rescheduleConfirmVisitHelper == null) {
            // Calendar data never loaded yet, so retry that request
            makeRequest_getStatus();
        } else {

            makeRequest();
        }
    }

    /**
     * A new helper and callback are created on every button press before any request is sent.
     */
    public void rescheduleVisit() {
        rescheduleConfirmVisitHelper = new RescheduleConfirmVisitHelper(new RescheduleConfirmVisitHelper.IRescheduleVisitHelper() {
            @Override
            public void onRecheduleVisitSuccess(String message) {

                dismissProgressIndicator();
                Toast.makeText(getApplicationContext(), "Visit Reschedule Successfully", Toast.LENGTH_LONG).show();
                Log.d("rescheduleConper", message);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("sucess", message);
                // The caller receives the server message under the "sucess" extra along with
                // RESULT_OK.
                setResult(RESULT_OK, returnIntent);
                finish();

            }

            @Override
            public void onRecheduleVisitError(String errorMessage, int errorCode) {
                dismissProgressIndicator();

                // The screen stays open and recheduledate is kept, so the user can tap another
                // date and press again.
                Toast.makeText(getApplicationContext(), errorMessage + " Select another Date for rescheduling", Toast.LENGTH_LONG).show();
                Logger.getInstanceLogger().printVerbose(TAG,"onRecheduleVisitError :   ErrorMessage ===>"+errorMessage);

            }
        }, RescheduleVisit);

        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }


    /**
     * Requires rescheduleConfirmVisitHelper to be built first; the user id is read from
     * MyPreferenceManager on each call, and the arguments go in the order store, user, visit,
     * date, message, visit type.
     */
    private void makeRequest() {


        showProgressIndicator();
        rescheduleConfirmVisitHelper.makeRequest(store_id, new MyPreferenceManager(this).
                        getStringPreferences(MyPreferenceManager.USER_ID),
                visitId, recheduledate, message, visitType);
    }



    /**
     * Produces the same yyyy-MM-dd form the tap handler parses back, so the round trip keeps the
     * date intact.
     */
    public static String getStringFormattedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    private void makeRequest_getStatus() {

        showProgressIndicator();
        // The status request uses Utils.getUserId, and the tracking event is sent right after the
        // request starts.
        storeVisitStatusHelper.makeRequest(Utils.getUserId(this));
        TrackingUtils.sendEventToGA("StoreList", "GetStores", "UserId:" + Utils.getUserId(this), null);

    }


    /**
     * Copies the matching visits' fields into new Visits objects; dates match only on exact string
     * equality.
     */
    private ArrayList<Visits> getDataFromCalenderData(String visitDate) {

        if (result != null) {
            result.clear();
        }
        Logger.getInstanceLogger().printVerbose("TAG","visitsdateArrayList size: "+visitsdateArrayList.size()+"     "+visitDate);
        for (int j = 0; j < visitsdateArrayList.size(); j++) {
            if (visitsdateArrayList.get(j).getVisitDate().equals(visitDate)) {

                visitsStatus = new Visits();

                visitsStatus.setStoreId(visitsdateArrayList.get(j).getStoreId());
                visitsStatus.setVisitId(visitsdateArrayList.get(j).getVisitId());
                visitsStatus.setVisitDate(visitsdateArrayList.get(j).getVisitDate());
                visitsStatus.setStoreName(visitsdateArrayList.get(j).getStoreName());
                visitsStatus.setUsername(visitsdateArrayList.get(j).getUsername());
                visitsStatus.setVisitStatus(visitsdateArrayList.get(j).getVisitStatus());

                result.add(visitsStatus);


            }
        }
        return result;
    }

    /**
     * Returns true for today or any earlier day, so today's visits use the past marker rules; a
     * date that fails to parse returns false and is treated as upcoming.
     */
    public boolean compareDate(String date) {

        boolean past = false;
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        Date todaysDatecompare = new Date();
        Date ds = new Date();
        try {
            todaysDatecompare = df.parse(formattedDate);
            ds = df.parse(date);
            // Both dates are midnight after the parse, so a visit dated today is not after today
            // and falls into the else branch.
            if (ds.after(todaysDatecompare)) {
                past = false;

            } else {
                past = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return past;
    }
}
