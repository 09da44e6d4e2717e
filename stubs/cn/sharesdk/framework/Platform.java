/* Stand-in for ShareSDK 3.x (not served): a share target. share() records the params (getLastShareParams()); callers pass no
 * action listener, so no outcome is reported. */
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private ShareParams lastShareParams;

    Platform() {
    }

    /** 调用方都传 null */
    public void setPlatformActionListener(PlatformActionListener listener) {
    }

    public void share(ShareParams params) {
        // Only records the params; ShareSDK would launch the share and report to the listener.
        lastShareParams = params;
    }

    /** 最近一次 share() 的内容，没有分享过为 null */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** 只保留标题和文字（读取的只有这两项） */
    public static class ShareParams {

        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
