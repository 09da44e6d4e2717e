/*
 * Implemented by data items; getPickerViewText returns the string to display.
 */
package foundation.pickerview.model;

/**
 * 滚轮显示的文本样式数据接口
 */
public interface IPickerViewData {
    String getPickerViewText();
}
