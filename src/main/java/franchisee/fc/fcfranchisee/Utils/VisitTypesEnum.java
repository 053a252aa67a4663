/*
 * The four states a visit can be in: scheduled, ongoing, visited or overdue.
 */
package franchisee.fc.fcfranchisee.Utils;

public enum VisitTypesEnum {
    SCHEDULED,
    ONGOING,
    VISITED,
    OVERDUE

}
