/*
 * Callback for an item click that passes no position or item.
 */
package com.welrira.util;

public interface RvOnClickListener {
    void onItemClick();
}
