/*
 * Lets the user pick a new date for a visit and give a reason, then sends the reschedule request.
 * init reads the store, visit and status extras and the endpoint; it must run before onCreate
 * builds the RescheduleConfirmVisitHelper, which is given that endpoint. The date picker opens on
 * the existing visit date when that date lies in the future and the visit is not overdue,
 * otherwise on today. onDateSet stores the picked day, validate checks it together with the
 * reason, and after a confirmation dialog makeRequest sends everything. The helper's callbacks
 * show the server message, and on success the screen returns RESULT_CODE_RECHDULE_SUCCESS and
 * finishes.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Interface.OnDialogClickListener;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.IconFontFace;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.RescheduleConfirmVisitHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RescheduleVisitActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private EditText etAdditionalDetails;
    private TextView tvStoreName, tvNewDate,btnSubmit;
    private IconFontFace btnNewDate;

    private String storeName = "";
    private String visitId = "";
    private String  storeId = "";
    private String message = "";
    private String recheduledate = "";
    public static final String KEY_STORE_NAME = "key_store_name";
    public static final String KEY_VISIT_DATE = "key_visit_date";
    public static final String KEY_VISIT_ID = "key_visitid";
    public static final String KEY_VISIT_STATUS = "key_visit_status";
    public static final String KEY_STORE_ID = "key_store_id";
    private RescheduleConfirmVisitHelper rescheduleConfirmVisitHelper;
    private LinearLayout llnewDate;
    private TextView tvScheduledDate;
    private String visitDate="";
    private String visitStatus="";
    /**
     * Result code the caller receives when the reschedule succeeds and the user dismisses the
     * success alert.
     */
    public static  int RESULT_CODE_RECHDULE_SUCCESS = 500;

    private Calendar mcurrentDate;
    private Calendar todaysDate;
    private DatePickerDialog datePickerDialog;
    private Calendar c;
    String RescheduleVisit;
    public  String TAG = "RescheduleVisitActivity";

    Date visitDay;
    Context context;
    int mday;
    int mMonth;
    int mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstanceLogger().printVerbose(TAG,"In ");
        setContentView(R.layout.activity_reschedule_visit);
        setActivityTitle("Reschedule Visit");
        TrackingUtils.sendScreenNameToGA(TAG);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());

        init();
        mcurrentDate = Calendar.getInstance();
        c = Calendar.getInstance();
        todaysDate=Calendar.getInstance();
        // An overdue visit always starts the picker on today. For other visits the visit date is
        // used only if it parses as yyyy-MM-dd and lies after the current moment; for example, a
        // visit in three days opens the picker on that day. A parse failure leaves today in place.
        if(!visitStatus.equalsIgnoreCase("overdue"))
        {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                visitDay = dateFormat.parse(visitDate);
                if(visitDay.getTime()>todaysDate.getTimeInMillis())
                {
                    mcurrentDate.setTime(visitDay);
                    c.setTime(visitDay);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Calendar months are 0-based, which matches what DatePickerDialog expects.
        mday = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mYear = mcurrentDate.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(this,this,mYear, mMonth, mday){
            @Override
            public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
            }
        };

        // Earliest selectable date is one day from now.
        datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis()) + (1000 * 60 * 60 * 24));

        rescheduleConfirmVisitHelper = new RescheduleConfirmVisitHelper(new RescheduleConfirmVisitHelper.IRescheduleVisitHelper() {
            @Override
            public void onRecheduleVisitSuccess(String message) {
                dismissProgressIndicator();
                Dialogs.showAlert(RescheduleVisitActivity.this, "Reschedule Visit", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent returnIntent = new Intent();
                        // The result is set only after the user closes the success alert, and then
                        // the screen finishes.
                        setResult(RESULT_CODE_RECHDULE_SUCCESS, returnIntent);

                        finish();
                    }
                });
            }

            @Override
            public void onRecheduleVisitError(String message, int errorCode) {
                dismissProgressIndicator();
                // On error the alert has no click handler and the screen stays open, so the user
                // can submit again.
                Dialogs.showAlert(RescheduleVisitActivity.this, "Reschedule Visit", message, null);
            }
        }, RescheduleVisit);
    }

    private void init() {
        context=this;
        this.storeName = getIntent().getStringExtra(KEY_STORE_NAME);
        this.visitId = getIntent().getStringExtra(KEY_VISIT_ID);
        this.storeId = getIntent().getStringExtra(KEY_STORE_ID);
        this.visitDate = getIntent().getStringExtra(KEY_VISIT_DATE);
        this.visitStatus = getIntent().getStringExtra(KEY_VISIT_STATUS);
        tvScheduledDate = (TextView) findViewById(R.id.tvScheduledDate);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvNewDate = (TextView) findViewById(R.id.tvNewDate);
        // The new-date field shows the current visit date until the user picks a date.
        tvNewDate.setText(Utils.getFormatedDate(visitDate));

        // The remote config model is preferred, and the assets model is the fallback when no
        // remote model is present.
        if (urlDataModel != null) {
            RescheduleVisit = urlDataModel.getRescheduleVisit();
            Logger.getInstanceLogger().printDebugger(TAG,"Url_config  urlDataModel.getRescheduleVisit()==>"+urlDataModel.getRescheduleVisit());
        }
        else {
            RescheduleVisit = urlDataModelAssets.getRescheduleVisit();
            Logger.getInstanceLogger().printDebugger(TAG,"Url_config  urlDataModelAssets.getRescheduleVisit()==>"+urlDataModelAssets.getRescheduleVisit());
        }
        // Until a date is picked, this holds the visit date extra unchanged, and validate refuses
        // to send it.
        recheduledate = visitDate;
        etAdditionalDetails = (EditText) findViewById(R.id.etAdditionalDetails);
        btnNewDate = (IconFontFace) findViewById(R.id.btnNewDate);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        llnewDate = (LinearLayout)findViewById(R.id.llnewDate);
        tvStoreName.setText(storeName);



        btnNewDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvNewDate.setOnClickListener(this);


    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar=Calendar.getInstance();
            tvNewDate.setVisibility(View.VISIBLE);
            String[] months = new DateFormatSymbols().getMonths();
            // The month from the picker is 0-based and indexes the month names directly. The first
            // three letters give the short form; for example, day 5 and month 2 give "5 Mar"
            // followed by the year in an English locale.
            String tempmonth = months[month];
            String newDate = dayOfMonth + " " + tempmonth.substring(0, 3) + " " + year;
            tvNewDate.setText(newDate);
            // The request takes the picked day as yyyy-MM-dd, like the visit dates.
            calendar.set(year, month, dayOfMonth);
            recheduledate = ResescheduleActivity.getStringFormattedDate(calendar.getTime());
            Logger.getInstanceLogger().printDebugger("test", "reschedule date:" + recheduledate);


    }

    /**
     * Only the trimmed length is checked, so a whitespace-only reason is rejected with an alert.
     * A reason without a newly picked date is rejected too.
     */
    public boolean validate() {

        String reasonTxt = etAdditionalDetails.getText().toString().trim();

        if (reasonTxt != null && reasonTxt.length() > 0) {
            if (recheduledate.equals(visitDate)) {
                showAlert("", "Please select the <b>new date</b> for the visit.");
                return false;
            }
            return true;
        } else {
            showAlert("", "Please enter the <b>reason</b> for rescheduling the visit.");
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the date text and tapping its icon both open the same picker.
            case R.id.tvNewDate:
            case R.id.btnNewDate:
                datePickerDialog.show();
                break;
            case R.id.btnSubmit:
                if (validate()) {
                    showAlert(context, "", "Your visit to <b>" + storeName + "</b> would be rescheduled on <b>" + tvNewDate.getText() + "</b>. Do you want to proceed?", new OnDialogClickListener() {
                        @Override
                        public void onDialogPositiveClick(DialogInterface dialog) {
                            // The reason is read again here without trimming, so any surrounding
                            // whitespace that validate ignored is sent.
                            message = etAdditionalDetails.getText().toString();
                            // Connectivity is checked only after the user confirms. With no
                            // network, the no-connection dialog appears and the user must submit
                            // and confirm again.
                            if (!Utils.isConnected(RescheduleVisitActivity.this)) {
                                Dialogs.showNoConnectionDialog(RescheduleVisitActivity.this);
                            } else {
                                makeRequest();
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(DialogInterface dialog) {

                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onRefreshClick() {

    }

    private void makeRequest() {
        showProgressIndicator();
        // The user id comes from stored preferences, and the last argument is sent as an empty
        // string. The progress indicator shown first is dismissed by either helper callback.
        rescheduleConfirmVisitHelper.makeRequest(storeId, new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID), visitId, recheduledate, message, "");
        // The analytics event carries the new date, the reason and the visit id in a single label.
        TrackingUtils.sendEventToGA("Visits", "ReschduledVisit", "Date:" + recheduledate + "|message:" + message + "|VisitId:" + visitId, null);
    }
}
