/*
 * Builds each treasury grid cell as a vertical LinearLayout holding one white, centered TextView.
 * The text is the part of the item before its first ";", and the text height depends on
 * orientation and screenWidth. A null item yields an empty, unstyled layout.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TreasuryButtonAdapter extends BaseAdapter {
	/**
	 * Shared across calls; it holds only the split of the most recently built item.
	 */
	private String[] parts;
	private Context context;
	private String[] items;
	private int screenWidth;

	public TreasuryButtonAdapter(Context context, String[] items,
			int screenWidth) {
		this.context = context;
		this.items = items;
		this.screenWidth = screenWidth;

	}

	public final int getCount() {
		return items.length;
	}

	public final Object getItem(int position) {
		return items[position];
	}

	/**
	 * Every row reports id 0, so ids cannot tell items apart.
	 */
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is ignored, so a fresh layout is built for every position each time the grid
	 * asks.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		TextView textView = new TextView(context);
		if(items[position] != null) {
			// items are ";"-separated; only the first part is shown
			parts = items[position].split(";");
			textView.setText(parts[0]);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);

			// LayoutParams heights are raw pixels. In landscape, widths below 360 give 48,
			// otherwise 78. In portrait, 360 and above give 148 and narrower widths give 58.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (screenWidth < 360) {
					textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 48));
				} else {
					textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 78));
				}
			} else {
				if (screenWidth == 360) {
					textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 148));
					// Only a width of exactly 360 also shrinks the text to 10sp.
					textView.setTextSize(10);
				} else if (screenWidth > 360) {
					textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 148));
				} else {
					textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 58));
				}
			}
			

			textView.setTextColor(Color.rgb(255, 255, 255));
			textView.setGravity(Gravity.CENTER);
			// With no ellipsis, text that does not fit is cut off rather than ending in "…".
			textView.setEllipsize(null);
			linearLayout.addView(textView);
		}
		return linearLayout;
	}
}
