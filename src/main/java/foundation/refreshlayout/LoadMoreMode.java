/*
 * Two load-more modes, where mapIntToValue turns 1 into SCROLL and 0 or any other integer into
 * CLICK.
 */
package foundation.refreshlayout;

public enum LoadMoreMode {
    CLICK,
    SCROLL;

    static LoadMoreMode mapIntToValue(final int modeInt) {
        switch (modeInt) {
            case 0x1:
                return SCROLL;
            case 0x0:
            default:
                return CLICK;
        }
    }
}
