/*
 * Holds a store's name, FCID and area for passing between components, set through the constructor
 * or setters. Being Serializable, it can be carried wherever Java serialization is used.
 */
package franchisee.fc.fcfranchisee.Models;

import java.io.Serializable;

public class StoreModel implements Serializable {

    /**
     * Package-private, so classes in this package can read and write them directly without the
     * setters.
     */
    String storeName, FCID, area;

    public StoreModel(String storeName, String FCID, String area) {
        this.storeName = storeName;
        this.FCID = FCID;
        this.area = area;
    }

    /**
     * Leaves all three fields null until set.
     */
    public StoreModel(){}

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getFCID() {
        return FCID;
    }

    public void setFCID(String FCID) {
        this.FCID = FCID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
