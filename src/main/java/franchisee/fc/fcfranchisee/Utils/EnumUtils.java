/*
 * Holds FlagType, the screen mode sent as an extra by IntentUtils.
 */
package franchisee.fc.fcfranchisee.Utils;

public class EnumUtils {
    public enum FlagType{
        VIEW,EDIT,SUBMIT
    }
}
