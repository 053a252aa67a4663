package franchisee.fc.fcfranchisee.Services;

import android.os.Environment;

/**
 * Check SDcard available or not
 */
public class CheckForSDCard {

    /**
     * Check SDCard Available or not.
     *
     * @return true, if SDCard available.
     */
    public boolean isSDCardPresent() {
        // mounted state allows us to read/write the media.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
