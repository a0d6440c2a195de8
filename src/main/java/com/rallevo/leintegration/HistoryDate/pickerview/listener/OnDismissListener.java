package com.rallevo.leintegration.HistoryDate.pickerview.listener;

/**
 * Listener when the Dialog is dismissed.
 */
public interface OnDismissListener {
    /**
     * o is whatever object was dismissed; its type is left to the caller.
     */
    public void onDismiss(Object o);
}
