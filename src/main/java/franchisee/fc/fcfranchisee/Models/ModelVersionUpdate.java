/*
 * Mutable holder for seven values: base URL, version number, profile picture, download URL,
 * identity pool, bucket name and endpoint. It has getters, setters, and a toString that prints all
 * seven.
 */
package franchisee.fc.fcfranchisee.Models;

public class ModelVersionUpdate {

    /**
     * No initializers, so String fields start null, unlike the models that default strings to
     * empty. Callers must null-check before using them.
     */
    private String baseUrl;
    private int versionNo;
    private String profilePic;
    private String downloadURL;
    private String cognito_identity_pool;
    private String bucketName;
    private String endPoint;

    public String getCognito_identity_pool() {
        return cognito_identity_pool;
    }

    public void setCognito_identity_pool(String cognito_identity_pool) {
        this.cognito_identity_pool = cognito_identity_pool;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    @Override
    public String toString() {
        // Prints every field, including cognito_identity_pool, bucketName and endPoint, so a
        // logged instance shows all of them.
        return "ModelVersionUpdate{" +
                "baseUrl='" + baseUrl + '\'' +
                ", versionNo=" + versionNo +
                ", profilePic='" + profilePic + '\'' +
                ", downloadURL='" + downloadURL + '\'' +
                ", cognito_identity_pool='" + cognito_identity_pool + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", endPoint='" + endPoint + '\'' +
                '}';
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Zero until set, since the field has no initializer and no constructor assigns it.
     */
    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
