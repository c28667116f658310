// Stand-in for Android-PickerView's IPickerViewData: a small working replacement written from this app's calls.
package com.bigkoo.pickerview.model;

/** A picker item that supplies its own text. */
public interface IPickerViewData {
    String getPickerViewText();
}
