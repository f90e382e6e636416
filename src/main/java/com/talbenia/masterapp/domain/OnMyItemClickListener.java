/*
 * Callback that receives the integer position of a clicked item.
 */
package com.talbenia.masterapp.domain;

public interface OnMyItemClickListener {

	void onMyItemClick(int position);

}
