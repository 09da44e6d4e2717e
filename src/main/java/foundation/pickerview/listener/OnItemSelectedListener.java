/*
 * Single-method callback receiving the integer index of a selected item.
 */
package foundation.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
