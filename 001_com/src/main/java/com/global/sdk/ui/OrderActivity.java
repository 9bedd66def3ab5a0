/*
 * Activity whose only content is an OrderRepairFragment, installed through initFragment right
 * after onCreate.
 */
package com.global.sdk.ui;

import android.os.Bundle;

public class OrderActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentView();
	}

	private void initFragmentView() {
		OrderRepairFragment f = new OrderRepairFragment();
		initFragment(f);
	}
}
