/*
 * Shows one tab of visits (scheduled, ongoing, visited or overdue), taken from the fragment
 * arguments, and handles the button callbacks that the list adapter sends back. onCreate reads the
 * list, the tab type and the date. onViewCreated builds the views, the date tools and the confirm
 * helper. setData then either binds a ScheduledVisitsAdapter or shows a placeholder for that tab.
 * Button callbacks record analytics, then either open the next screen (selfie, visit start, staff
 * rating, reschedule) or send a confirm request through makeRequest, whose reply refreshes the
 * host. The host activity is cast to both VisitsActivity and BaseActivity, so it must be both.
 */
package franchisee.fc.fcfranchisee.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.BaseActivity;
import franchisee.fc.fcfranchisee.Activities.SelfieActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Adapters.ScheduledVisitsAdapter;
import franchisee.fc.fcfranchisee.Interface.OnDialogClickListener;
import franchisee.fc.fcfranchisee.Interface.OnVisitClickListner;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.Utils.VisitTypesEnum;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.networking.ConfirmVisitHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduledVisitsFragment extends Fragment implements OnVisitClickListner {

    private RecyclerView rvSchVisitsList;
    /**
     * Date text from the arguments; it is only used in analytics labels and debug logs, never in
     * the date check.
     */
    private String currenDate;
    /**
     * The list that setData shows; setVisitList replaces it.
     */
    private ArrayList<Visits> scheduledVisits;
    /**
     * Chooses the placeholder text, the icon and the mode passed to the adapter in setData.
     */
    private VisitTypesEnum visitTypesEnum;
    /**
     * Set once in onViewCreated, so it keeps the time at which the view was created and
     * checkVisitDate measures "today" from that moment.
     */
    private Calendar calendar;
    private SimpleDateFormat sdf;
    private LinearLayout linLayNoVisitFounds;
    private TextView txtNoVistFound;
    private ImageView imageVisitTypeIcon;
    public static String KEY_CURRENT_DATE;
    /**
     * Stays null until a non-empty list is bound; setData attaches it only when non-null.
     */
    ScheduledVisitsAdapter scheduledVisitsAdapter = null;
    String TAG = "ScheduledVisitsFragment";
    /**
     * Built in onViewCreated, so makeRequest works only after the view exists.
     */
    public ConfirmVisitHelper confirmVisitHelper;
    DBMethods dbMethods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Unchecked casts: the caller must put an ArrayList of Visits and a VisitTypesEnum under
        // these keys, and getArguments() must not be null or this line throws.
        scheduledVisits = (ArrayList<Visits>) args.getSerializable("ScheduledVisits");
        visitTypesEnum = (VisitTypesEnum) args.getSerializable("VisitTypeEnum");
        currenDate = args.getString(KEY_CURRENT_DATE);
    }

    /**
     * To reload the list
     */
    public void setVisitList(ArrayList<Visits> visitsArrayList) {
        // setData touches views assigned in onViewCreated, so this must only be called once the
        // view has been created.
        scheduledVisits = visitsArrayList;
        setData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheduled_visits, container, false);
    }

    /**
     * Returns true only when visitDate, read as yyyy-MM-dd, is the same day as the calendar. For
     * example, a visit string equal to today's yyyy-MM-dd text compares as 0 and returns true,
     * while the next day's string compares as positive and returns false. Null or empty input
     * returns false without parsing.
     */
    private boolean checkVisitDate(String visitDate) {
        Date date = calendar.getTime();
        Date visitDay = null;
        Date current_date = null;
        // Formatting and then parsing back drops the time of day, so both Dates fall at midnight
        // and compareTo can return 0 for the same day.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Locale.US keeps the digits and the pattern independent of the device language, so the
        // parsing matches server-style yyyy-MM-dd strings.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        calendar = Calendar.getInstance();
        dbMethods = new DBMethods();
        rvSchVisitsList = (RecyclerView) view.findViewById(R.id.rvSchVisitsList);
        linLayNoVisitFounds = (LinearLayout) view.findViewById(R.id.linLayNoVisitsFound);
        txtNoVistFound = (TextView) view.findViewById(R.id.tvNoVistFound);
        imageVisitTypeIcon = (ImageView) view.findViewById(R.id.imgVisitTypeIcon);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        rvSchVisitsList.setLayoutManager(listLayoutManager);

        // The reply closes the loader that makeRequest opened; a confirmed visit reloads the
        // visits, so it moves to the Ongoing tab.
        final VisitsActivity visitsActivity = (VisitsActivity) getActivity();
        confirmVisitHelper = new ConfirmVisitHelper(new ConfirmVisitHelper.IConfirmVisitHelper() {
            @Override
            public void onVisitSuccess(String response) {
                Logger.getInstanceLogger().printDebugger("test", "response in confirm click:" + response);
                visitsActivity.dismissProgressIndicator();
                visitsActivity.onRefreshClick();
            }

            @Override
            public void onVisitError(String error, int errorCode) {
                visitsActivity.dismissProgressIndicator();
            }
        });

        setData();
    }

    private void setData() {
        // Each of the four tab types follows the same rule. A null or empty list hides the
        // RecyclerView and shows a placeholder with that type's text and icon. Otherwise a fresh
        // adapter is built with this fragment as the click listener.
        switch (visitTypesEnum) {
            case SCHEDULED:
                if (scheduledVisits == null || scheduledVisits.size() == 0) {
                    rvSchVisitsList.setVisibility(View.GONE);
                    linLayNoVisitFounds.setVisibility(View.VISIBLE);
                    txtNoVistFound.setText("Scheduled visits not found");
                    imageVisitTypeIcon.setImageResource(R.drawable.schedule);
                } else {
                    rvSchVisitsList.setVisibility(View.VISIBLE);
                    linLayNoVisitFounds.setVisibility(View.GONE);
                    // A new adapter is made on every call, including reloads from setVisitList,
                    // rather than updating the old one.
                    scheduledVisitsAdapter = new ScheduledVisitsAdapter(getActivity(), scheduledVisits, VisitTypesEnum.SCHEDULED, this);
                }

                break;
            case ONGOING:
                if (scheduledVisits == null || scheduledVisits.size() == 0) {
                    rvSchVisitsList.setVisibility(View.GONE);
                    linLayNoVisitFounds.setVisibility(View.VISIBLE);
                    txtNoVistFound.setText("Ongoing visits not found");
                    imageVisitTypeIcon.setImageResource(R.drawable.confirmed);
                } else {
                    rvSchVisitsList.setVisibility(View.VISIBLE);
                    linLayNoVisitFounds.setVisibility(View.GONE);
                    scheduledVisitsAdapter = new ScheduledVisitsAdapter(getActivity(), scheduledVisits, VisitTypesEnum.ONGOING, this);
                }

                break;
            case VISITED:
                if (scheduledVisits == null || scheduledVisits.size() == 0) {
                    rvSchVisitsList.setVisibility(View.GONE);
                    linLayNoVisitFounds.setVisibility(View.VISIBLE);
                    txtNoVistFound.setText("Visited visits not found");
                    imageVisitTypeIcon.setImageResource(R.drawable.visited);
                } else {
                    rvSchVisitsList.setVisibility(View.VISIBLE);
                    linLayNoVisitFounds.setVisibility(View.GONE);
                    scheduledVisitsAdapter = new ScheduledVisitsAdapter(getActivity(), scheduledVisits, VisitTypesEnum.VISITED, this);
                }
                break;
            case OVERDUE:
                if (scheduledVisits == null || scheduledVisits.size() == 0) {
                    rvSchVisitsList.setVisibility(View.GONE);
                    linLayNoVisitFounds.setVisibility(View.VISIBLE);
                    txtNoVistFound.setText("Overdue visits not found");
                    imageVisitTypeIcon.setImageResource(R.drawable.overdue);
                } else {
                    rvSchVisitsList.setVisibility(View.VISIBLE);
                    linLayNoVisitFounds.setVisibility(View.GONE);
                    scheduledVisitsAdapter = new ScheduledVisitsAdapter(getActivity(), scheduledVisits, VisitTypesEnum.OVERDUE, this);
                }

                break;
            // Any other type always gets a VISITED-mode adapter, even for a null or empty list,
            // and no placeholder is shown.
            default:
                scheduledVisitsAdapter = new ScheduledVisitsAdapter(getActivity(), scheduledVisits, VisitTypesEnum.VISITED, this);
                break;
        }
        // Runs on every setData call, so each reload sends the screen name again.
        StoreVisitAnalytics.sendScreenName(getActivity(), "VisitActivity", "ScheduledVisitsFragment");
        // When the list is empty the previous adapter, if any, stays attached but hidden behind
        // the placeholder.
        if (scheduledVisitsAdapter != null) {
            rvSchVisitsList.setAdapter(scheduledVisitsAdapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for confirmation with the store name and date in bold. On yes, it checks connectivity
     * first: offline shows the no-connection dialog and sends nothing, while online records the
     * event and sends the confirm request. No does nothing.
     */
    @Override
    public void OnConfirmButtonClickListner(final Visits v) {
        ((BaseActivity) getActivity()).showAlert(getActivity(), "", "Are you sure you want to confirm your visit to <b>" + v.getStoreName() + "</b> on <b>" + Utils.getFormatedDate(v.getVisitDate()) + "</b> ?", new OnDialogClickListener() {
            @Override
            public void onDialogPositiveClick(DialogInterface dialog) {
                if (!Utils.isConnected(getActivity())) {
                    Dialogs.showNoConnectionDialog(getActivity());
                } else {
                    StoreVisitAnalytics.sendEventToGA(getContext(), "Visits", "ConfirmVisit", "VisitId:" + v.getVisitId() , null);
                    makeRequest(v);
                }
            }

            @Override
            public void onDialogNegativeClick(DialogInterface dialog) {

            }
        });

    }

    /**
     * Opens the reschedule screen with the visit's date, store, id and visit_for. No date or
     * connectivity check happens here.
     */
    @Override
    public void OnRechduleButtonClickListner(Visits v) {
        Logger.getInstanceLogger()
                .printDebugger("test",v.getStoreName());

        StoreVisitAnalytics.sendEventToGA(getContext(), "Visits", "RecheduledVisit", "Current Date:"+ currenDate +"|VisitId:"+v.getVisitId(), null);
        IntentUtils.startRescheduleAcivity(getActivity(), v.getVisitDate(), v.getStoreId(), v.getVisitId(), v.getVisit_for());
    }

    /**
     * Opens in VIEW mode. A visit_for of "store", in any case, goes to the visit-start screen;
     * anything else, including null, goes to staff rating.
     */
    @Override
    public void OnViewReportButtonClickListner(Visits v) {
        StoreVisitAnalytics.Clickon_VisitListItem(getContext(), "OnViewReportButtonClickListner", "Visited - view Report", v.getVisitId(), ""
                , v.getVisitStatus(), "" + EnumUtils.FlagType.VIEW);
        StoreVisitAnalytics.sendEventToGA(getContext(), "Visits", "ViewVisit", "Current Date:"+ currenDate +"|VisitId:"+v.getVisitId(), null);
        if (v.getVisit_for() != null && v.getVisit_for().equalsIgnoreCase("store")) {

            IntentUtils.startVisitStartActivity(getActivity(), v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils.FlagType.VIEW);
        } else {
            IntentUtils.startStaffRatingActivityForResult(getActivity(), v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils
                    .FlagType.VIEW, "staffrating");
        }
    }

    /**
     * Start path without a date check or confirm request. A store visit with a saved selfie path
     * goes straight to the visit-start screen in EDIT mode; one without a selfie opens
     * SelfieActivity first. Non-store visits go to staff rating.
     */
    @Override
    public void OnStartVisitButtonClickListner(Visits v) {
        Logger.getInstanceLogger().printDebugger("test", v.getStoreName());
        Logger.getInstanceLogger().printDebugger("test", "visit date ----" + v.getVisitDate());
        Logger.getInstanceLogger().printDebugger("test", "current date--- " + currenDate);
        StoreVisitAnalytics.sendEventToGA(getContext(), "Visits", "StartVisit", "Current Date:"+ currenDate +"|VisitId:"+v.getVisitId(), null);
        // The selfie path stored locally for this visit id decides whether the camera step is
        // skipped.
        String image = dbMethods.getSelfiePath(v.getVisitId());
        Logger.getInstanceLogger().printVerbose(TAG, " getSelfiePath =>" + image);

        if (v.getVisit_for() != null && v.getVisit_for().equalsIgnoreCase("store")) {
            // A path of only spaces counts as missing, so the selfie screen opens again.
            if (image != null && image.trim().length() > 0) {
                IntentUtils.startVisitStartActivityForResult(getActivity(), v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils.FlagType.EDIT, "StartVisit");
            } else {
                Intent intentStartCamera = new Intent(getActivity(), SelfieActivity.class);
                intentStartCamera.putExtra("StoreName", v.getStoreName());
                intentStartCamera.putExtra("fromScreen", "ScheduledVisit");
                intentStartCamera.putExtra("fcid", v.getStoreId());
                intentStartCamera.putExtra("visitId", v.getVisitId());

                startActivity(intentStartCamera);
            }
        } else {
            IntentUtils.startStaffRatingActivityForResult(getActivity(), v.getStoreName(), v.getStoreId(), v.getVisitId(), EnumUtils.FlagType.EDIT, "staffrating");
        }
    }

    /**
     * Start path for a visit that needs confirming. The visit must be dated today by
     * checkVisitDate, otherwise an explanatory alert appears. mVisitTypesEnum is only logged.
     */
    @Override
    public void OnStartVisitButtonClickListner(Visits visits, VisitTypesEnum mVisitTypesEnum) {
        Logger.getInstanceLogger().printDebugger("test", visits.getStoreName());
        Logger.getInstanceLogger().printDebugger("test", "visit date ----" + visits.getVisitDate());
        Logger.getInstanceLogger().printDebugger("test", "current date--- " + currenDate);
        StoreVisitAnalytics.sendEventToGA(getContext(), "Visits", "StartVisit", "Current Date:"+ currenDate +"|VisitId:"+visits.getVisitId(), null);
        if (checkVisitDate(visits.getVisitDate())) {
            // The confirm request is sent before navigating. The helper's callbacks then hide the
            // loader and refresh the host list.
            makeRequest(visits);
            if (visits.getVisit_for() != null && visits.getVisit_for().equalsIgnoreCase("store")) {
                // A store visit always opens SelfieActivity here, without checking for an existing
                // selfie as the other overload does.
                Logger.getInstanceLogger().printError(TAG, "if mfdhemVisitTypesEnum ==>" + mVisitTypesEnum);
                Intent intentStartCamera = new Intent(getActivity(), SelfieActivity.class);
                intentStartCamera.putExtra("StoreName", visits.getStoreName());
                intentStartCamera.putExtra("fromScreen", "ScheduledVisit");
                intentStartCamera.putExtra("fcid", visits.getStoreId());
                intentStartCamera.putExtra("visitId", visits.getVisitId());

                startActivity(intentStartCamera);
            } else {
                IntentUtils.startStaffRatingActivityForResult(getActivity(), visits.getStoreName(), visits.getStoreId(), visits.getVisitId(), EnumUtils.FlagType.EDIT, "staffrating");
            }
        } else {
            ShowAlert(visits);
        }
    }

    /**
     * Opens staff rating in EDIT mode directly, with no date, connectivity or selfie check.
     */
    @Override
    public void onStaffRatingButtonClickListener(Visits visits, VisitTypesEnum mVisitTypesEnum) {
        IntentUtils.startStaffRatingActivityForResult(getActivity(), visits.getStoreName(), visits.getStoreId(),
                visits.getVisitId(), EnumUtils.FlagType.EDIT, "staffrating");

    }

    /**
     * Informational alert shown when a visit is started on a day other than its scheduled date;
     * both buttons only dismiss it.
     */
    private void ShowAlert(Visits v) {
        ((BaseActivity) getActivity()).showAlert(getActivity(), "", "You can not start your visit to <b>" + v.getStoreName() + "</b> " + "Its " +
                "scheduled on <b>" + Utils.getFormatedDate(v.getVisitDate()), new OnDialogClickListener() {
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

    /**
     * Shows the host's progress indicator, which the confirm helper's success and error callbacks
     * dismiss. The request carries the store id, the user id saved in preferences and the visit
     * id.
     */
    private void makeRequest(Visits visits) {
        ((VisitsActivity) getActivity()).showProgressIndicator();
        confirmVisitHelper.makeRequest(visits.getStoreId(), (new MyPreferenceManager(getActivity())).getStringPreferences
                (MyPreferenceManager.USER_ID), visits.getVisitId());
    }

    /**
     * Only logs; the result is not acted on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstanceLogger()
                .printDebugger("test","res code:" + requestCode + ": req code:" + requestCode);

    }
}
