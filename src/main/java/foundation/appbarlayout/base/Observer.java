/*
 * Contract for a wrapped view that reports its scroll changes to one listener.
 */
package foundation.appbarlayout.base;

import android.view.View;

public interface Observer {
  View getView();

  void setOnScrollListener(OnScrollListener l);
}
