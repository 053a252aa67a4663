/*
 * Lets the user pick a visit type and one or more calendar days, then sends a schedule request for
 * the store passed in the intent. Before that, the calendar is marked with the user's existing
 * visits. init wires the views, picks the two endpoint URLs and starts the status request. Its
 * success callback keeps the returned list in visitsdateArrayList, groups it per date through
 * getDataFromCalenderData and compareDate, and sets icons on the days. The button collects the
 * selected days into the shared dates list through getFormattedDate, and scheduleVisit sends them,
 * returns the server message to the caller and finishes; onRefreshClick retries whichever request
 * the current state calls for.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.DateUtils;

import franchisee.fc.fcfranchisee.Models.DrawableUtils;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.SheduleVisitHelper;
import franchisee.fc.fcfranchisee.networking.StoreVisitStatusHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SheduleVisitActivity extends BaseActivity {

    RadioGroup radioGroupVisitType;
    RadioButton radioVisitType;
    String user_id, fcfid;
    Button getDateButton;
    CalendarView calendarView;
    /**
     * Day strings in yyyy-MM-dd form, cleared and refilled on each button click by
     * getFormattedDate, then sent by makeRequest.
     */
    public ArrayList<String> dates;
    /**
     * Last tapped day, set in the day-click listener from the tapped day's calendar.
     */
    String recheduledate;

    /**
     * Reusable buffer returned by getDataFromCalenderData; each call clears it, so a caller must
     * finish with the returned list before calling again.
     */
    ArrayList<Visits> result;
    StoreVisitStatusHelper storeVisitStatusHelper;
    /**
     * Full status list from the last successful status response, searched by
     * getDataFromCalenderData.
     */
    ArrayList<Visits> visitsdateArrayList;
    Visits visitsStatus;

    MyPreferenceManager myPreferenceManager;

    /**
     * Endpoint URLs chosen in init, from urlDataModel when present, otherwise from
     * urlDataModelAssets.
     */
    String getAllStoreReportCalenderCMS;
    String addnewVisitInCalender;

    String visit_type, visit_status;

    SheduleVisitHelper sheduleVisitHelper;
    String sucess;
    String storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shedule_visit);
        // init runs before the click listener is attached because the listener reads
        // radioGroupVisitType, dates and calendarView, which init assigns.
        init();

        getDateButton = (Button) findViewById(R.id.getDateButton);
        // Both a checked visit type (an id other than View.NO_ID) and at least one selected date are
        // required before the schedule request is sent.
        getDateButton.setOnClickListener(view -> {
            int selectedId = radioGroupVisitType.getCheckedRadioButtonId();
            // With no radio button checked the id is View.NO_ID and no button is found, so
            // radioVisitType is only read inside the check below.
            radioVisitType = (RadioButton) findViewById(selectedId);

            if (selectedId != View.NO_ID) {
                visit_type = String.valueOf(radioVisitType.getText());

                // Clearing first makes repeated clicks send only the current selection;
                // getFormattedDate appends one string per selected day as a side effect, and its
                // return value is unused here.
                dates.clear();
                List<Calendar> calendars = calendarView.getSelectedDates();
                for (Calendar days : calendars) {
                    Date c = days.getTime();
                    System.out.println(c.toString());
                    getFormattedDate(days.getTime());
                }
                if (dates.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_LONG).show();
                } else {
                    scheduleVisit();

                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select Visit Type", Toast.LENGTH_LONG).show();
            }
            // This analytics event fires on every click, whether or not validation passed.
            StoreVisitAnalytics.scheduleVisitBtn_onClick(mContext, "SheduleVisitActivity", fcfid, user_id, "schedule Visit", "SheduleVisitActivity");

        });

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    public void init() {
        myPreferenceManager = new MyPreferenceManager(this);
        radioGroupVisitType = (RadioGroup) findViewById(R.id.rg_visitType);
        user_id = myPreferenceManager.getStringPreferences(MyPreferenceManager.USER_ID);

        fcfid = getIntent().getStringExtra("fcid");
        dates = new ArrayList<>();


        storeName = getIntent().getStringExtra("storeName");
        setActivityTitle(storeName);
        getSupportActionBar().setElevation(0);


        calendarView = (CalendarView) findViewById(R.id.calendarView);
        result = new ArrayList<>();

        // Both URLs must be set here, before the helpers are built, because each helper takes its
        // URL when constructed.
        if (urlDataModel != null) {
            getAllStoreReportCalenderCMS = urlDataModel.getGetAllStoreReportCalenderCMS();
            addnewVisitInCalender = urlDataModel.getAddNewVisitInCalende();

        } else {
            getAllStoreReportCalenderCMS = urlDataModelAssets.getGetAllStoreReportCalenderCMS();
            addnewVisitInCalender = urlDataModelAssets.getAddNewVisitInCalende();
        }

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // Today is formatted and parsed back so it becomes midnight of today, letting the
                // comparison below ignore time of day; a tap on today is not before it and is left
                // enabled.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                String formattedDate = df.format(c);
                System.out.println(formattedDate);

                recheduledate = ResescheduleActivity.getStringFormattedDate(eventDay.getCalendar().getTime());
                Date todaysDatecompare = new Date();
                try {
                    todaysDatecompare = df.parse(formattedDate);
                    Date redate = df.parse(recheduledate);
                    boolean pastDate = redate.before(todaysDatecompare);

                    // a day before today gets disabled in the calendar
                    if (pastDate) {
                        List<Calendar> calendars = new ArrayList<>();
                        Calendar calendar = Calendar.getInstance();
                        String[] datearr = recheduledate.split("-");

                        int y = Integer.parseInt(datearr[0]);
                        // Calendar months start at zero, so a month field of 03 becomes 2.
                        int m = Integer.parseInt(datearr[1]) - 1;
                        int d = Integer.parseInt(datearr[2]);
                        calendar.set(y, m, d);

                        calendars.add(calendar);

                        // The list holds only the tapped day, so only that day is passed to
                        // setDisabledDays.
                        calendarView.setDisabledDays(calendars);
                        Toast.makeText(getApplicationContext(), "Selected date should not less than current date", Toast.LENGTH_LONG).show();

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // The helper is given getAllStoreReportCalenderCMS, which must already be assigned above.
        storeVisitStatusHelper = new StoreVisitStatusHelper(new StoreVisitStatusHelper.IStoreVisitStatusHelper() {
            @Override
            public void onStoreVisitStatusSuccess(ArrayList<Visits> visitsStatusArrayList) {
                List<EventDay> events = new ArrayList<>();


                // Stored before the loop because getDataFromCalenderData searches this field.
                visitsdateArrayList = visitsStatusArrayList;
                String date;
                for (int i = 0; i < visitsStatusArrayList.size(); i++) {
                    ArrayList<Visits> visitsArr = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    date = visitsStatusArrayList.get(i).getVisitDate();
                    // visitsArr holds every entry sharing this date, so the icon reflects all
                    // visits that day; the outer loop still runs once per entry, so a date with
                    // three visits adds three EventDay objects for the same day.
                    visitsArr = getDataFromCalenderData(date);
                    // compareDate is true for today and earlier, so today's visits take the past
                    // branch below.
                    boolean pastDate = compareDate(date);
                    boolean scheduleStatus = false;
                    boolean completStatus = false;
                    boolean overdueStatus = false;

                    String[] datearr = date.split("-");
                    int y = Integer.parseInt(datearr[0]);
                    int m = Integer.parseInt(datearr[1]) - 1;
                    int d = Integer.parseInt(datearr[2]);
                    // set changes only year, month and day, keeping the current time of day from
                    // getInstance.
                    calendar.set(y, m, d);
                    Logger.getInstanceLogger().printVerbose(TAG, "visitsArr size:  " + visitsArr.size() + "     isPast: " + pastDate);
                    for (int j = 0; j < visitsArr.size(); j++) {

                        if (visitsArr.get(j).getVisitStatus().equalsIgnoreCase("completed")) {
                            completStatus = true;
                        } else if (visitsArr.get(j).getVisitStatus().equalsIgnoreCase("overdue")) {
                            overdueStatus = true;
                        } else if (visitsArr.get(j).getVisitStatus().equalsIgnoreCase("Scheduled")) {
                            scheduleStatus = true;
                        } else if (visitsArr.get(j).getVisitStatus().equalsIgnoreCase("completed")) {
                            completStatus = true;
                        }
                    }
                    // Past days show only completed and overdue combinations, so a past day with
                    // only Scheduled entries gets no icon; future days ignore overdue, so a future
                    // day with one completed and one Scheduled entry gets the getcompSchedule
                    // icon.
                    if (pastDate) {
                        if (completStatus && overdueStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getcomOver(getApplicationContext())));// icon for completed and Overdue
                        } else if (completStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getCompletedDrawable(getApplicationContext()))); // icon for completed
                        } else if (overdueStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getOverduedrawable(getApplicationContext())));// icon for Overdue
                        }

                    } else {
                        if (completStatus && scheduleStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getcompSchedule(getApplicationContext())));// icon for completed and schedule
                        } else if (scheduleStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getConfirmDrawable(getApplicationContext()))); // icon for schedule
                        } else if (completStatus) {
                            events.add(new EventDay(calendar, DrawableUtils.getCompletedDrawable(getApplicationContext()))); // icon for completed
                        }

                    }

                }

                calendarView.setEvents(events);
                dismissProgressIndicator();

            }

            @Override
            public void onStoreVisitStatusError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                showErrorScreen(errorMessage);
            }
        }, getAllStoreReportCalenderCMS);

        // Without a connection the refresh screen is shown, and onRefreshClick starts the status
        // request later.
        if (!Utils.isConnected(this))
            showRefreshScreen();
        else
            makeRequest_getStatus();
    }

    /**
     * Builds ten calendars, starting from DateUtils.getCalendar() and adding 0 through 9 days.
     */
    private List<Calendar> getSelectedDays() {
        List<Calendar> calendars = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Calendar calendar = DateUtils.getCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            calendars.add(calendar);
        }
        return calendars;
    }


    private void makeRequest_getStatus() {
        showProgressIndicator();
        // The id sent here comes from Utils.getUserId, not from the preference-based user_id
        // field.
        storeVisitStatusHelper.makeRequest(Utils.getUserId(this));
        StoreVisitAnalytics.sendEventToGA(mContext, TAG, "GetStatus", "UserId:" + Utils.getUserId(this), null);

    }

    /**
     * Adds the formatted day to dates and returns the same string, so each call grows dates by
     * one.
     */
    public String getFormattedDate(Date c) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dates.add(simpleDateFormat.format(c));

        return simpleDateFormat.format(c);
    }

    public void scheduleVisit() {

        // A new helper is made on each call; once it is non-null, onRefreshClick retries the
        // schedule request instead of the status load.
        sheduleVisitHelper = new SheduleVisitHelper(new SheduleVisitHelper.ISheduleVisitHelper() {
            @Override
            public void onSheduleVisitSuccess(JSONObject jsonSucess) {
                try {

                    // If the response has no message key, the exception is printed and sucess
                    // keeps its previous value, which is null on first use.
                    sucess = jsonSucess.getString("message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgressIndicator();

                // The message goes back to the launching activity under the extra key "sucess"
                // with RESULT_OK before finish closes this screen.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("sucess", sucess);
                setResult(RESULT_OK, returnIntent);

                Toast.makeText(getApplicationContext(), sucess, Toast.LENGTH_LONG).show();

                finish();

            }

            @Override
            public void onSheduleVisitError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                showErrorScreen(errorMessage);

            }

        }, addnewVisitInCalender);

        if (!Utils.isConnected(this))
            showRefreshScreen();
        else
            makeRequest();
    }

    private void makeRequest() {
        Log.d("mid", Utils.getUserId(this));
        showProgressIndicator();
        // Sends user_id from preferences, fcfid from the intent, every selected day string and the
        // visit type text.
        sheduleVisitHelper.makeRequest(user_id, fcfid, dates, visit_type);
        StoreVisitAnalytics.sendEventToGA(mContext, TAG, "MakeRequest", "UserId:" + Utils.getUserId(this), null);

    }

    @Override
    public void onRefreshClick() {
        if (!Utils.isConnected(this))
            showRefreshScreen();
        else if (sheduleVisitHelper == null)
            makeRequest_getStatus();
        else
            makeRequest();
    }

    /**
     * Copies every visit whose date string exactly equals visitDate into the shared result list and
     * returns that same list.
     */
    private ArrayList<Visits> getDataFromCalenderData(String visitDate) {
        // Each match becomes a new Visits with six fields copied, so later changes to result
        // entries leave visitsdateArrayList untouched.
        if (result != null) {
            result.clear();
        }
        for (int j = 0; j < visitsdateArrayList.size(); j++) {

            // Matching is exact string equality, so the same day written in a different format
            // does not match.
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


    // true when the date is today or earlier
    public boolean compareDate(String date) {
        boolean val = false;

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = df.format(c);
        Date todaysDatecompare = new Date();
        try {
            todaysDatecompare = df.parse(formattedDate);
            Date redate = df.parse(date);
            boolean pastDate = redate.after(todaysDatecompare);

            if (pastDate) {
                val = false;
            } else {
                val = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return val;
    }

}
