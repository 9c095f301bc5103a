/*
 * Item contract for a picker: supplies each entry's display text.
 */
package com.welmenix.igtb.base.interfc;

/**
 * PickerView中文显示接口
 */
public interface IPickerViewData {
    String getPickerViewText();
}
