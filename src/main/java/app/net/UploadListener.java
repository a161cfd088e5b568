/*
 * Callback contract for upload progress, a success response body, or failure.
 */
package app.net;

public interface UploadListener {

    void onProgress(int progress);

    void onSuccess(String resp);

    void onFailure();
}
