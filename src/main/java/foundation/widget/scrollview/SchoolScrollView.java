package foundation.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SchoolScrollView extends ScrollView {
    private int scrollY = 0;
    private int scrollX = 0;


    public SchoolScrollView(Context context) {
        super(context);
    }

    public SchoolScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SchoolScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    /**
     * Stores the current offsets for restoreScrollPosition; until this is called,
     * restoreScrollPosition scrolls back to 0,0.
     */
    public void saveScrollPosition(){
         scrollX = getScrollX();
         scrollY = getScrollY();
    }

    public void restoreScrollPosition(){
        // Restores the offsets saved by the last saveScrollPosition call.
        scrollTo(scrollX,scrollY);
    }
}
