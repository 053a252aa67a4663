/*
 * Static helpers shared across the app: storing base URLs and visit markers in shared preferences,
 * reading login details through MyPreferenceManager, running a date picker, and small conversions
 * for pixels, dates, connectivity and package versions. The date picker sorts the chosen date into
 * future, 180 months or older, or valid. It keeps one dialog in a static field: dateSelector
 * builds it with today's date, and showDatePicker and dismissDatePicker then act on that same
 * dialog, so they do nothing until dateSelector has run. The picker's age check calls
 * DateUtils.CalcPMonths, which counts whole months from the chosen date to now.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.DatePicker;

import franchisee.fc.fcfranchisee.Interfaces.DateSetListener;
import franchisee.fc.fcfranchisee.View.DateUtils;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Last dialog built by dateSelectorFixed; each call to dateSelector replaces it, and
     * showDatePicker and dismissDatePicker only touch this instance.
     */
    static MyDatePickerDialog myDatePickerDialog;

    /**
     * Copies the stage and live base URLs from the map into default shared preferences. A key
     * whose value is missing or empty is not written, so the URL already stored for it stays.
     * commit writes synchronously before returning.
     */
    public static void setUrls(HashMap<String, String> urls, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        if (!TextUtils.isEmpty(urls.get(BaseUrls.KEY_BASE_URL_STAGE))) {
            editor.putString(BaseUrls.KEY_BASE_URL_STAGE, urls.get(BaseUrls.KEY_BASE_URL_STAGE));
        }
        if (!TextUtils.isEmpty(urls.get(BaseUrls.KEY_BASE_URL_LIVE))) {
            editor.putString(BaseUrls.KEY_BASE_URL_LIVE, urls.get(BaseUrls.KEY_BASE_URL_LIVE));
        }

        editor.commit();
    }

    /**
     * Only the presence of visitId as a key matters; the stored value is never read.
     * setVisitIdForDownload stores the id as both key and value through MyPreferenceManager.
     */
    public static boolean isDataDownloaded(Context context, String visitId) {

        SharedPreferences pref = context.getSharedPreferences(MyPreferenceManager.PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(visitId)) {
            return true;
        } else {
            return false;
        }
    }


    public static void setVisitIdForDownload(Context context, String visitId) {
        MyPreferenceManager manager = new MyPreferenceManager(context);
        manager.setStringPreferences(visitId, visitId);
    }

    public static String getUserId(Context context) {

        MyPreferenceManager manager = new MyPreferenceManager(context);
        return manager.getStringPreferences(MyPreferenceManager.USER_ID);

    }

    public static boolean isUSerLogin(Context context) {
        MyPreferenceManager manager = new MyPreferenceManager(context);
        return manager.getBooleanPreferences(MyPreferenceManager.ISLOGGED_IN);
    }

    public static String getUserEmail(Context context) {

        MyPreferenceManager manager = new MyPreferenceManager(context);

        return manager.getStringPreferences(MyPreferenceManager.USER_EMAIL);

    }

    /**
     * Opens nothing by itself: it builds the picker preset to today's year, month and day, and
     * those same values become the cutoff for future dates, so a caller must follow with
     * showDatePicker.
     */
    public static void dateSelector(final Context context, final DateSetListener dateSetListener) {

        Calendar mCalendar = Calendar.getInstance();
        int cYear = mCalendar.get(Calendar.YEAR);
        int cMonth = mCalendar.get(Calendar.MONTH);
        int cDate = mCalendar.get(Calendar.DATE);
        dateSelectorFixed(context, dateSetListener, cYear, cMonth, cDate);
    }

    private static void dateSelectorFixed(final Context context, final DateSetListener dateSetListener, final int cYear, final int cMonth, final int cDate) {
        myDatePickerDialog = new MyDatePickerDialog(context, new MyDatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar dateSelected = Calendar.getInstance();
                dateSelected.set(year, monthOfYear, dayOfMonth);
                final String myFormat = "dd-MMM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                        Locale.UK);
                // The chosen date counts as past or today when its year is earlier, or the year
                // matches with an earlier month, or year and month match with a day up to today;
                // anything later goes to futureDateEntered. Month values are zero-based on both
                // sides, so they compare directly.
                if (year < cYear || (year == cYear && monthOfYear < cMonth)
                        || (year == cYear && monthOfYear == cMonth && dayOfMonth <= cDate)) {

                    String selectedDate = sdf.format(dateSelected.getTime());
                    // CalcPMonths counts whole months from the chosen day to now. 180 months is 15
                    // years: a date exactly 180 months back reaches a count of 180 and goes to
                    // pastBefore15yrsDateEntered, while one a day later counts 179 and is valid.
                    int totalMonths = Integer.parseInt(DateUtils.CalcPMonths(selectedDate));
                    if (selectedDate != null && totalMonths >= 180) {


                        dateSetListener.pastBefore15yrsDateEntered(selectedDate);
                    } else {

                        dateSetListener.validDateEntered(sdf.format(dateSelected.getTime()));
                    }
                } else {

                    dateSetListener.futureDateEntered(sdf.format(dateSelected.getTime()));

                }

            }
        }, cYear, cMonth, cDate);
    }

    /**
     * Shows the dialog from the last dateSelector call only when it is not already on screen, so
     * repeated calls do not stack it; any exception from show is printed and swallowed.
     */
    public static void showDatePicker() {
        if (myDatePickerDialog != null) {
            if (!myDatePickerDialog.isShowing()) {

                try {
                    myDatePickerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void dismissDatePicker() {
        if (myDatePickerDialog != null) {
            if (myDatePickerDialog.isShowing()) {
                myDatePickerDialog.dismiss();
            }
        }
    }

    /**
     * Every call builds a new pool. Threads above the 60 core threads start only once the 80-slot
     * queue is full, so 80 + 80 = 160 tasks can be held at once. The 161st is rejected with
     * RejectedExecutionException. Every thread, core threads too, exits after 10 idle seconds, so
     * no thread of a pool outlasts its tasks.
     */
    public static Executor getCustomExecutorForAsyncTask() {
        int mCorePoolSize = 60;
        int mMaximumPoolSize = 80;
        int mKeepAliveTime = 10;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
                mMaximumPoolSize);

        ThreadPoolExecutor mCustomThreadPoolExecutor = new ThreadPoolExecutor(
                mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                TimeUnit.SECONDS, workQueue);
        mCustomThreadPoolExecutor.allowCoreThreadTimeOut(true);

        return mCustomThreadPoolExecutor;
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before truncation so positive
     * results round to nearest: 15 at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int convertToPx(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * False when there is no active network at all, as well as when one exists but is not
     * connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static final String EXCELLENT = "excellent";
    public static final String GOOD = "good";
    public static final String OK = "ok";
    public static final String POOR = "poor";


    /**
     * Builds the path LMS/thumbnail.txt under the external storage root. mkdirs creates the folder
     * if needed and its result is ignored; the file itself is not created here.
     */
    public static File getFile() {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/LMS");
        dir.mkdirs();
        return new File(dir, "thumbnail.txt");
    }

    /**
     * Reparses a yyyy-MM-dd string into dd MMM yyyy form, using the default locale's month
     * abbreviation; if parsing fails the empty string is returned.
     */
    public static String getFormatedDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate;
        String formatted = "";
        try {
            parsedDate = dateFormat.parse(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
            formatted = displayFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatted;
    }

    /**
     * Returns the text before the first T, the date part of an ISO-style timestamp. Input with no
     * T, or whose only T is at the end, splits into a single element because split drops trailing
     * empty strings, and yields the empty string.
     */
    public static String getFormatedDateYYYYMMDD(String date) {
        String[] sDate = date.split("T");
        if (sDate.length > 1) {
            return sDate[0];
        }

        return "";
    }

    // get current version name
    public static String getCurrentVersionName(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    // get current version code
    public static String getCurrentVersion(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the integer version code as a decimal string, not the version name.
        int versionCode = pInfo.versionCode;
        return versionCode + "";

    }


}
