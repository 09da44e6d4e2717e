/*
 * Callback receiving the UpdateError when an update step fails.
 */
package foundation.update;

public interface OnFailureListener {
    void onFailure(UpdateError error);

}
