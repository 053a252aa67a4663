/*
 * Three callbacks that report an entered date string by the category it falls into.
 */
package franchisee.fc.fcfranchisee.Interfaces;

public interface DateSetListener {
    public void validDateEntered(String date);
    public void futureDateEntered(String date);
    public void pastBefore15yrsDateEntered(String date);
}
