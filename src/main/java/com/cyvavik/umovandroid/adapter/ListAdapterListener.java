/*
 * Callbacks the hosting activity implements to receive row selections and row button presses.
 */
package com.cyvavik.umovandroid.adapter;

public interface ListAdapterListener {

    public void onAdapterButtonClick(int position);

    public void onItemSelect(int position);
}
