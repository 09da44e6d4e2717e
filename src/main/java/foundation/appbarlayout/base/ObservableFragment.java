/*
 * Contract for a fragment that exposes its scrolling view and is told when a SmoothAppBarLayout's
 * vertical offset changes.
 */
package foundation.appbarlayout.base;

import android.view.View;

import foundation.appbarlayout.SmoothAppBarLayout;

public interface ObservableFragment {
  View getScrollTarget();
  boolean onOffsetChanged(SmoothAppBarLayout appbar, View scrollingView, int verticalOffset);
}
