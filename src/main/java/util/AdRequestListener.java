/*
 * Callbacks through which FacebookAdManager reports that an ad request was skipped, succeeded or
 * failed.
 */
package util;

public interface AdRequestListener {

    void onIdle();
    void onSuccess();
    void onFail();
    
}
