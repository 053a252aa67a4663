/*
 * Callback that receives a chosen salesperson's numeric id and name.
 */
package franchisee.fc.fcfranchisee.Interface;

public interface ISalespersonListener{
    void getPersonDetails(int id,String Name);
}
