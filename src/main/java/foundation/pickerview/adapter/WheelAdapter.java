package foundation.pickerview.adapter;

/**
 * WheelView的Adapter接口
 */
public interface WheelAdapter<T> {

    /**
     * @return 返回一个组件的总数量
     */
    int getItemsCount();

    /**
     * 返回指定索引对应的Item数据对象.
     *
     * @param index Item索引
     * @return 对应数据对象
     */
    T getItem(int index);

    /**
     * 根据对应Item数据对象,返回对应索引.
     */
    int indexOf(T item);
}
