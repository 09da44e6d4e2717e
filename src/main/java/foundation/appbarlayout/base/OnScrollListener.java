/*
 * Callback for a view's scroll position changes, with an interpolated flag.
 */
package foundation.appbarlayout.base;

import android.view.View;

public interface OnScrollListener {
  void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt, boolean interpolated);
}
