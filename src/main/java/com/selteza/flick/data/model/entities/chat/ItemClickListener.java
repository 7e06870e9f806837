/*
 * Callback contract that receives a clicked item together with its view.
 */
package com.selteza.flick.data.model.entities.chat;

public interface ItemClickListener<M, V> {
    void onItemClicked(M item, V view);
}
