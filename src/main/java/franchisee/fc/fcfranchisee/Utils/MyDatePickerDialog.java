package franchisee.fc.fcfranchisee.Utils;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A DatePickerDialog that starts on the given date.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
