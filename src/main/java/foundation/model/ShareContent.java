/*
 * Plain holder for the title, text, image address and link of one share.
 */
package foundation.model;

/**
 * 分享内容
 */
public class ShareContent {
    public String title;
    public String content;
    public String imageUrl;
    public String url;
}
