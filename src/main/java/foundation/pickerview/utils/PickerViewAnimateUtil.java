package foundation.pickerview.utils;

import android.view.Gravity;

import com.common.library.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity sliding view gravity
     * @param isInAnimation
     * @return the default animation resource ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only BOTTOM gravity has a built-in animation; any other gravity yields INVALID, which is
        // minus one, so callers must check for it before using the result as a resource ID.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
