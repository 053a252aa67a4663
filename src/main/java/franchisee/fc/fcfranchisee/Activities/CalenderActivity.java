/*
 * Shows a month calendar of the user's store visits and the visits for one chosen day. init wires
 * the views, picks the report and delete URLs, and builds a StoreVisitStatusHelper whose success
 * callback marks each visited day with a status drawable and lists today's visits. makeRequest
 * starts that load on create, on resume, on refresh and after an adapter success message. Day
 * clicks refilter the cached visits through getDataFromCalenderData, which refills one shared
 * result list that the adapter also holds. startVisit lets a visit begin only on its own day and
 * sends it to the selfie, visit or staff-rating screen.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import franchisee.fc.fcfranchisee.Adapters.SheduleStatusAdapter;
import franchisee.fc.fcfranchisee.Interface.OnDialogClickListener;
import franchisee.fc.fcfranchisee.Models.DrawableUtils;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.networking.ConfirmVisitHelper;
import franchisee.fc.fcfranchisee.networking.ShowSuccessMsgListner;
import franchisee.fc.fcfranchisee.networking.StoreVisitStatusHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own ShowSuccessMsgListner, so the adapter it creates can ask it to reload or to
 * start a visit.
 */
public class CalenderActivity extends BaseActivity implements OnSelectDateListener, ShowSuccessMsgListner {

    final String TAG = CalenderActivity.class.getSimpleName();
    /**
     * Set on day click as a yyyy-MM-dd string; showMsg resets it to null.
     */
    String selectedDate = "";
    /**
     * Header text for the clicked day; getDataFromCalenderData copies it into tvcurrentdate.
     */
    String titleDate = "";
    private SimpleDateFormat sdf;
    /**
     * Read only by checkVisitDate and captured once in init, so "today" there is the day the
     * activity was created.
     */
    private Calendar calendar;
    public String fcfid, user_id;
    Button btnShedule;
    TextView tvcurrentdate, tvnovisits;
    Visits visitsStatus;
    /**
     * One list instance shared with the adapter; getDataFromCalenderData clears and refills it in
     * place instead of making a new list.
     */
    ArrayList<Visits> result;
    /**
     * Full visit list from the last successful load, and the source every per-day filter reads.
     */
    ArrayList<Visits> visitsdateArrayList;
    MyPreferenceManager myPreferenceManager;
    StoreVisitStatusHelper storeVisitStatusHelper;
    Intent i;
    RecyclerView rvdateStatus;
    SheduleStatusAdapter sheduleStatusAdapter;
    ShowSuccessMsgListner showSuccessMsgListner;
    CalendarView mCalendarView;
    String visit_status;
    /**
     * Endpoints for loading all visits and for deleting a visit event; the delete URL is passed to
     * the adapter.
     */
    String getAllStoreReportCalenderCMS, getDeleteEvent;
    DBMethods dbMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        setActivityTitle("Calender");
        getSupportActionBar().hide();
        init();
        StoreVisitAnalytics.sendScreenName(this, "CalenderActivity", this.getLocalClassName());
        Logger.getInstanceLogger().printVerbose(TAG, "in onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity returns to the foreground, so changes made on the
        // scheduling or visit screens show up.
        makeRequest();
    }

    public void init() {
        Intent i = getIntent();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        calendar = Calendar.getInstance();
        mCalendarView = findViewById(R.id.calendarView);
        rvdateStatus = findViewById(R.id.rvdateStatus);
        tvcurrentdate = findViewById(R.id.tvcurrentdate);
        tvnovisits = findViewById(R.id.tvnovisits);
        btnShedule = findViewById(R.id.btnShedule);

        result = new ArrayList<>();

        fcfid = i.getStringExtra("fcid");
        myPreferenceManager = new MyPreferenceManager(CalenderActivity.this);
        user_id = myPreferenceManager.getStringPreferences(MyPreferenceManager.USER_ID);
        // Kept as a field so setResultAdapter can hand this activity to the adapter as its
        // listener.
        showSuccessMsgListner = this;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CalenderActivity.this);
        rvdateStatus.setLayoutManager(mLayoutManager);
        rvdateStatus.setItemAnimator(new DefaultItemAnimator());

        dbMethods = new DBMethods();
        // The remote URL config is used when present; otherwise the URLs bundled in assets are
        // used.
        if (urlDataModel != null) {
            getAllStoreReportCalenderCMS = urlDataModel.getGetAllStoreReportCalenderCMS();
            getDeleteEvent = urlDataModel.getDeleteVisitEvent();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getGetAllStoreReportCalenderCMS();==>" + urlDataModelAssets.getGetAllStoreReportCalenderCMS());
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getDeleteVisitEvent();==>" + urlDataModel.getDeleteVisitEvent());
        } else {
            getAllStoreReportCalenderCMS = urlDataModelAssets.getGetAllStoreReportCalenderCMS();
            getDeleteEvent = urlDataModelAssets.getDeleteVisitEvent();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getGetAllStoreReportCalenderCMS();==>" + urlDataModelAssets.getGetAllStoreReportCalenderCMS());
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getDeleteVisit();==>" + urlDataModelAssets.getDeleteVisitEvent());
        }

        // The helper must exist before makeRequest runs, which is why the first request is issued
        // only after it is built.
        storeVisitStatusHelper = new StoreVisitStatusHelper(new StoreVisitStatusHelper.IStoreVisitStatusHelper() {
            @Override
            public void onStoreVisitStatusSuccess(ArrayList<Visits> visitsStatusArrayList) {

                List<EventDay> events = new ArrayList<>();
                // Cached before any getDataFromCalenderData call, because that method reads this
                // list.
                visitsdateArrayList = visitsStatusArrayList;
                // One EventDay is added per visit, so a day with three visits adds three events
                // for that day, each with the same combined drawable.
                for (int i = 0; i < visitsStatusArrayList.size(); i++) {

                    ArrayList<String> visitsArrLst = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    String date = visitsStatusArrayList.get(i).getVisitDate();
                    visitsStatusArrayList.get(i).getVisitStatus();
                    // arrupdate is the shared result list, refilled with every visit on this date;
                    // the next iteration overwrites it, which is acceptable because it is only
                    // read within this one.
                    ArrayList<Visits> arrupdate = getDataFromCalenderData(date);
                    // compareDate treats today as past, so today's marker follows the
                    // completed/overdue rules below.
                    boolean isPast = compareDate(date);
                    // Splits the yyyy-MM-dd string by hand; the month is lowered by one because
                    // Calendar months start at 0, so a middle field of 05 becomes index 4.
                    String[] datearr = date.split("-");
                    int y = Integer.parseInt(datearr[0]);
                    int m = Integer.parseInt(datearr[1]) - 1;
                    int d = Integer.parseInt(datearr[2]);
                    calendar.set(y, m, d);
                    boolean overdue = false;
                    boolean completed = false;
                    boolean shedulde = false;
                    // The flags summarise all visits of the day; a status other than completed,
                    // overdue or Scheduled sets none of them.
                    for (int k = 0; k < arrupdate.size(); k++) {
                        if (arrupdate.get(k).getVisitStatus().equalsIgnoreCase("completed")) {
                            completed = true;
                        } else if (arrupdate.get(k).getVisitStatus().equalsIgnoreCase("overdue")) {
                            overdue = true;
                        } else if (arrupdate.get(k).getVisitStatus().equalsIgnoreCase("Scheduled")) {
                            shedulde = true;
                        } else if (arrupdate.get(k).getVisitStatus().equalsIgnoreCase("completed")) {
                            completed = true;
                        }
                    }
                    // Days up to and including today show only completed and overdue states, and
                    // later days show only scheduled and completed states; a day with none of the
                    // matching flags gets no marker.
                    if (isPast) {
                        // A past day with one completed and one overdue visit gets the combined
                        // drawable rather than either single one.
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
                // Replaces all markers on the calendar with the ones built from this load.
                mCalendarView.setEvents(events);
                dismissProgressIndicator();
                // Lists today's visits first, using the same yyyy-MM-dd form that the visit dates
                // are compared against.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);

                result = getDataFromCalenderData(formattedDate);
                setResultAdapter(result);

                // Reattached after each load; it only filters the cached list and makes no network
                // call.
                mCalendarView.setOnDayClickListener(new OnDayClickListener() {
                    @Override
                    public void onDayClick(EventDay eventDay) {
                        selectedDate = getFormattedDate(eventDay.getCalendar().getTime());
                        // titleDate must be set before getDataFromCalenderData, which copies it
                        // into the header.
                        titleDate = getStringFormattedDate(eventDay.getCalendar().getTime());
                        result = getDataFromCalenderData(selectedDate);
                        setResultAdapter(result);
                    }
                });
                // Hides the header that getDataFromCalenderData has just shown, so it appears only
                // after a day is clicked.
                tvcurrentdate.setVisibility(View.GONE);

            }

            @Override
            public void onStoreVisitStatusError(String errorMessage, int errorCode) {

                // The progress indicator shown by makeRequest is dismissed on failure as well as
                // on success.
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                showErrorScreen(errorMessage);

            }
        }, getAllStoreReportCalenderCMS);


        // When offline, the refresh screen is shown, and its click comes back through
        // onRefreshClick.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }


        btnShedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens scheduling for the same fcid and user id this screen was opened with.
                StoreVisitAnalytics.scheduleVisitBtn_onClick(mContext, TAG, fcfid, user_id, "NavigateTo SheduleVisitActivity", "");
                Intent i = new Intent(CalenderActivity.this, SheduleVisitActivity.class);
                i.putExtra("fcid", fcfid);
                i.putExtra("user_id", user_id);
                startActivity(i);
            }
        });


    }

    /**
     * Shows either the list or the "no visits" text. The adapter is built once, with this activity
     * as listener and the delete URL; later calls hand it the list and refresh. The list is
     * usually the same shared instance the adapter already holds, so its data has already changed
     * before notifyDataSetChanged runs.
     */
    private void setResultAdapter(ArrayList<Visits> result) {
        if (result != null && result.size() > 0) {
            tvnovisits.setVisibility(View.GONE);
            rvdateStatus.setVisibility(View.VISIBLE);
            if (sheduleStatusAdapter != null) {
                sheduleStatusAdapter.setArray(result);
                sheduleStatusAdapter.notifyDataSetChanged();
            } else {
                Logger.getInstanceLogger().printVerbose(TAG, "mydate :" + result.size() + "fcfid " + fcfid);
                sheduleStatusAdapter = new SheduleStatusAdapter(result, this, showSuccessMsgListner, fcfid, getDeleteEvent);
                rvdateStatus.setAdapter(sheduleStatusAdapter);
            }
            dismissProgressIndicator();
        } else {
            rvdateStatus.setVisibility(View.GONE);
            tvnovisits.setVisibility(View.VISIBLE);
            dismissProgressIndicator();
        }
    }

    /**
     * Clears the activity's result list, refills it with copies of the visits whose date string
     * equals visitDate, and returns that same instance. References handed out earlier, such as the
     * adapter's, therefore see the new contents. Requires visitsdateArrayList to be set by a
     * successful load.
     */
    private ArrayList<Visits> getDataFromCalenderData(String visitDate) {
        if (result != null) {
            result.clear();
        }

        for (int j = 0; j < visitsdateArrayList.size(); j++) {

            if (visitsdateArrayList.get(j).getVisitDate().equals(visitDate)) {


                visitsStatus = new Visits();
                visitsStatus.setStoreId(visitsdateArrayList.get(j).getStoreId());
                visitsStatus.setVisitId(visitsdateArrayList.get(j).getVisitId());
                visitsStatus.setVisitDate(visitsdateArrayList.get(j).getVisitDate());
                visitsStatus.setStoreName(visitsdateArrayList.get(j).getStoreName());
                visitsStatus.setUsername(visitsdateArrayList.get(j).getUsername());
                visitsStatus.setVisitStatus(visitsdateArrayList.get(j).getVisitStatus());
                visitsStatus.setVisit_for(visitsdateArrayList.get(j).getVisit_for());
                result.add(visitsStatus);


            }
        }
        tvcurrentdate.setVisibility(View.VISIBLE);
        tvcurrentdate.setText(titleDate);
        return result;
    }

    /**
     * Shows the progress indicator, which the helper's success or error callback dismisses, then
     * loads all visits for the stored user id and logs an analytics event.
     */
    private void makeRequest() {

        showProgressIndicator();
        storeVisitStatusHelper.makeRequest(Utils.getUserId(this));
        StoreVisitAnalytics.sendEventToGA(mContext, TAG, "GetCalenderTasks", "UserId:" + Utils.getUserId(this), null);
    }

    @Override
    public void onRefreshClick() {

        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }

    /**
     * Same pattern as sdf, but in the default locale; the result is compared as a string against
     * the visit dates.
     */
    public static String getFormattedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Day number and short month name, used only for the header text.
     */
    public static String getStringFormattedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd- MMM", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    @Override
    public void onSelect(List<Calendar> selectedDates) {
        Stream.of(selectedDates)
                .forEach(calendar -> Toast.makeText(getApplicationContext(), calendar.getTime().toString(), Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void showMsg(String message) {
        Logger.getInstanceLogger().printVerbose(TAG, "showMsg :" + message);
        selectedDate = null;
        makeRequest();
    }

    @Override
    public void startVisit(Visits v) {

        // Only a visit dated today can start; any other date gets an explanatory alert.
        if (checkVisitDate(v.getVisitDate())) {
            // The confirm request is sent before navigation, and its outcome does not affect which
            // screen opens.
            confirmVisit(v);
            Logger.getInstanceLogger().printVerbose(TAG, "startVisit==>visitId" + v.getVisitId());
            // Store visits go through a selfie step; any other visit_for value, null included,
            // opens staff rating.
            if (v.getVisit_for() != null && v.getVisit_for().equalsIgnoreCase("store")) {
                Logger.getInstanceLogger().printVerbose(TAG, "startVisit==>visitId_for--if" + v.getVisit_for());
                String image = dbMethods.getSelfiePath(v.getVisitId());
                // A stored, non-blank selfie path for this visit means the selfie was already
                // taken, so the visit screen opens directly in edit mode.
                if (image != null && image.trim().length() > 0) {
                    IntentUtils.startVisitStartActivityForResult(CalenderActivity.this, v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils.FlagType.EDIT, "StartVisit");
                } else {
                    Logger.getInstanceLogger().printVerbose(TAG, "startVisit==>visitId_for--if" + v.getVisit_for());
                    Intent intentStartCamera = new Intent(this, SelfieActivity.class);
                    intentStartCamera.putExtra("StoreName", v.getStoreName());
                    intentStartCamera.putExtra("fromScreen", "ScheduledVisit");
                    intentStartCamera.putExtra("fcid", v.getStoreId());
                    intentStartCamera.putExtra("visitId", v.getVisitId());
                    startActivity(intentStartCamera);
                }
            } else {
                Logger.getInstanceLogger().printVerbose(TAG, "startVisit==>visitId_for--else" + v.getVisit_for());
                IntentUtils.startStaffRatingActivityForResult(CalenderActivity.this, v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils.FlagType.EDIT, "staffrating");
            }
        } else {
            ShowAlert(v);
        }
    }

    /**
     * Round-trips the captured date through sdf to drop the time, so both dates are midnight and
     * compareTo returns 0 only for the same day. A null or empty date returns false.
     */
    private boolean checkVisitDate(String visitDate) {

        Date date = calendar.getTime();
        Date visitDay = null, current_date = null;
        String formatted_CurrentDate = sdf.format(date);

        Logger.getInstanceLogger().printDebugger(TAG, "Current date => " + current_date + " dateTocompare=> " + visitDate);
        if (visitDate != null && visitDate.length() > 0) {
            try {
                visitDay = sdf.parse(visitDate);
                current_date = sdf.parse(formatted_CurrentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (visitDay.compareTo(current_date) == 0) {
                Logger.getInstanceLogger().printVerbose(TAG, "YOU CAN START VISIT");
                return true;
            }
        }
        return false;
    }

    private void ShowAlert(Visits v) {
        // The store name and the formatted visit date are bolded in the message, and both buttons
        // only dismiss the dialog.
        showAlert(this, "", "You can not start your visit to <b>" + v.getStoreName() + "</b> Its scheduled on <b>" + Utils.getFormatedDate(v.getVisitDate()), new OnDialogClickListener() {
            @Override
            public void onDialogPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void confirmVisit(Visits v) {
        // Success is only logged and errors are ignored, so the confirm call has no effect on the
        // UI.
        ConfirmVisitHelper confirmVisitHelper = new ConfirmVisitHelper(new ConfirmVisitHelper.IConfirmVisitHelper() {
            @Override
            public void onVisitSuccess(String message) {
                Logger.getInstanceLogger().printDebugger("test", "response in confirm click:" + message);
            }

            @Override
            public void onVisitError(String errorMessage, int errorCode) {

            }
        });

        // Sends the visit's store id, the inherited userId and the visit id.
        confirmVisitHelper.makeRequest(v.getStoreId(), userId, v.getVisitId());
    }

    // true when the date is today or earlier
    public boolean compareDate(String date) {
        boolean past = false;
        // Uses a fresh Calendar on each call, unlike checkVisitDate.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        try {
            // Today is reduced to a midnight Date by formatting and parsing, so after() compares
            // whole days; a date string that fails to parse leaves the result false.
            Date date_Today = df.parse(formattedDate);

            if (df.parse(date).after(date_Today))
                past = false;

            else
                past = true;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return past;
    }
}
