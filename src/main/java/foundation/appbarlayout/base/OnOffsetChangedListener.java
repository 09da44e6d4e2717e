/*
 * Callback for a SmoothAppBarLayout's vertical offset changes, with an interpolated flag.
 */
package foundation.appbarlayout.base;

import foundation.appbarlayout.SmoothAppBarLayout;

public interface OnOffsetChangedListener {
  void onOffsetChanged(SmoothAppBarLayout appbar, int verticalOffset, boolean interpolated);
}
