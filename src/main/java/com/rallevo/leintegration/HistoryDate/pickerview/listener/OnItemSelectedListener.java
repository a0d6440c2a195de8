package com.rallevo.leintegration.HistoryDate.pickerview.listener;

/**
 * Wheel item selection listener interface.
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param index the selected item index
     */
    void onItemSelected(int index);
}
