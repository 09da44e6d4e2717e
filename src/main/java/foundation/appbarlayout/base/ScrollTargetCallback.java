/*
 * Callback that takes a view and returns a view, used to resolve a scroll target.
 */
package foundation.appbarlayout.base;

import android.view.View;

public interface ScrollTargetCallback {
  View callback(View v);
}
