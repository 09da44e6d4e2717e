/*
 * Pager adapter contract that returns the observable fragment at a given page position.
 */
package foundation.appbarlayout.base;

public interface ObservablePagerAdapter {
  ObservableFragment getObservableFragment(int position);
}
