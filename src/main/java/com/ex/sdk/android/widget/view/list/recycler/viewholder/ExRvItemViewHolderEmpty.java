/*
 * Holder whose binding does nothing; its protected constructor limits creation to subclasses and
 * code in the same package.
 */
package com.ex.sdk.android.widget.view.list.recycler.viewholder;

import android.view.View;

public class ExRvItemViewHolderEmpty extends ExRecyclerBaseViewHolder {

	@Override
	public void onBindView(View convertView) {
		
	}
	
	protected ExRvItemViewHolderEmpty() {
		super(null);
	}
}
