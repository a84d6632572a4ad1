/*
 * Callback interface that reports a click on a list item by its position.
 */
package com.jaltemex.playittvplayer.util;

public interface RvOnClickListener {

    void onItemClick(int pos);
}
