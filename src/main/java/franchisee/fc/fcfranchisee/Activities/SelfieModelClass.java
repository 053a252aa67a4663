/*
 * Holds a selfie's upload path, user id and store id, each set once by the constructor.
 */
package franchisee.fc.fcfranchisee.Activities;

public class SelfieModelClass {
    private String selfiePath;
    private String userId;
    private String storeId;

    public SelfieModelClass(String fcid, String userId, String imageUploadPath) {
        this.selfiePath = imageUploadPath;
        // The fcid argument is kept as the store id.
        this.storeId = fcid;
        this.userId = userId;
    }
}
