/*
 * Callback that reports the position of a selected adapter row.
 */
package com.selbetia.idukki.manager;

public interface PropertyAdapterListener {
    void selectedRow(int position);
}
