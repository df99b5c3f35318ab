/*
 * Shows each given title as one row in the platform's single-line list item layout, in list order.
 */
package com.taltaria.tarkanknight;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MainAdapter extends ArrayAdapter<String> {

	public MainAdapter(Context context, List<String> titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}
}
