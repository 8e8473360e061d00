/*
 * Callback for a tapped list item, given the item's data and its position.
 */
package com.dallerel.ocr.common;

public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
