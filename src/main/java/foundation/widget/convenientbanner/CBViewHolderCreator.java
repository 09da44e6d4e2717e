/*
 * Factory that produces a fresh Holder for each banner page the pager instantiates.
 */
package foundation.widget.convenientbanner;

/**
 * 创建每一页的 Holder
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
