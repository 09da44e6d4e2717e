package foundation.widget.tabpagerindictor;

/**
 * Tab 指示器；目前只用到 tab 点击回调接口
 */
public class TabPageIndicator {

    /**
     * Only this listener type lives here; the class builds no view.
     */
    public interface OnTabClickListener {
        void onClick(int position);
    }
}
