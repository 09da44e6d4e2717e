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
     * Stores the current offsets for setLastSrcoll; until this is called, setLastSrcoll scrolls
     * back to 0,0.
     */
    public void getLastSrcoll(){
         scrollX = getScrollX();
         scrollY = getScrollY();
    }

    public void setLastSrcoll(){
        // Restores the offsets saved by the last getLastSrcoll call.
        scrollTo(scrollX,scrollY);
    }
}
