/*
 * String constants shared across the app for file extensions and error messages.
 */
package franchisee.fc.fcfranchisee.Utils;

/**
 * Contains static string constants.
 */
public class Constants {
    //File Extensions
    public static final String EXT_WEBP = ".webp";
    /**
     * Each extension includes the dot, so "photo" + EXT_JPG gives photo.jpg.
     */
    public static final String EXT_PNG = ".png";
    public static final String EXT_JPG = ".jpg";
    public static final String EXT_PDF = ".pdf";
    // Error messages
    public static final String ERROR_NETWORK_PROBLEM = "";
    public static final String ERROR_TIME_OUT = "";

}
