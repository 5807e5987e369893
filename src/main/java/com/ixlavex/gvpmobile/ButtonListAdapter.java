/*
 * Builds each grid cell as a vertical LinearLayout that holds one white, centered TextView. The
 * cell background depends on the item's label and on mode. The text height depends on orientation
 * and screenWidth, and in portrait a CONSULTA item shows an icon. A new view is built on every
 * call.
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

public final class ButtonListAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private int screenWidth;
	/**
	 * Decides which single label gets the styled drawable; 0 or less styles every ordinary item.
	 */
	private int mode;

	public ButtonListAdapter(Context context, String[] items,
			int screenWidth, int mode) {
		this.context = context;
		this.items = items;
		this.screenWidth = screenWidth;
		this.mode = mode;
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
	 * convertView is ignored, so a fresh layout and TextView are built for every position each
	 * time the grid asks.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);

		if (("VOLVER".equals(this.items[position]))) {
			// The colour string is #AARRGGBB, so the leading 88 makes this flat colour partly
			// transparent.
			linearLayout.setBackgroundColor(Color.parseColor("#88004315"));
		} else {
			if (("CONSULTA".equals(this.items[position]))) {
				// CONSULTA keeps the layout's default background
			} else {
				// Example: mode 0 gives every item except VOLVER and CONSULTA the styled drawable.
				if (mode > 0) {
					// In these modes only VENTAS is styled; with mode 2, SALDOS gets the flat
					// colour.
					if (mode == 1 || mode == 2 || mode == 8) {
						if (("VENTAS".equals(this.items[position]))) {
							linearLayout.setBackgroundResource(R.drawable.consultas_button_style);
						} else {
							linearLayout.setBackgroundColor(Color.parseColor("#88004315"));
						}
						
					} else if (mode == 4) {
						// With mode 4 only SALDOS gets the drawable.
						if (("SALDOS".equals(items[position]))) {
							linearLayout.setBackgroundResource(R.drawable.consultas_button_style);
						} else {
							linearLayout.setBackgroundColor(Color.parseColor("#88004315"));
						}
					} else if (mode == 3 || mode == 5 || mode == 7 || mode == 6) {
						// Modes 3, 5, 6 and 7 style only CTA.CTE.; any positive mode not listed
						// styles every item.
						if (("CTA.CTE.".equals(this.items[position]))) {
							linearLayout.setBackgroundResource(R.drawable.consultas_button_style);
						} else {
							linearLayout.setBackgroundColor(Color.parseColor("#88004315"));
						}
					} else {
						linearLayout.setBackgroundResource(R.drawable.consultas_button_style);
					}
				} else {
					linearLayout.setBackgroundResource(R.drawable.consultas_button_style);
				}
			}
		}

		TextView textView = new TextView(context);

		// LayoutParams heights are raw pixels. In landscape, widths below 360 give 48, otherwise
		// 78. In portrait, 360 and above give 148 and anything narrower gives 58; for example, 320
		// gives 58.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (screenWidth < 360) {
				textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 48));
			} else {
				textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 78));
			}
		} else {
			if (screenWidth == 360) {
				textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 148));
			} else if (screenWidth > 360) {
				textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 148));
			} else {
				textView.setLayoutParams(new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 58));
			}
		}

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In landscape this block is skipped, so a CONSULTA cell gets neither an icon nor
			// text.
			if (("CONSULTA".equals(this.items[position]))) {
				// Up to 360 only the small icon is shown, with no label, because the check below
				// also skips CONSULTA.
				if (screenWidth < 361) {
					textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_cons_30x30, 0, 0);
					// Widths of 320 or less get tighter padding to fit the 58-pixel height.
					if (screenWidth < 321) {
						textView.setPadding(0, 5, 0, 5);
					} else {
						textView.setPadding(0, 30, 0, 10);
					}
				} else {
					textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_cons_50x50, 0, 0);
					textView.setText(this.items[position]);
					textView.setPadding(0, 10, 0, 10);
				}
			}
		}
		
		// CONSULTA is excluded here because its label is only set in the wide portrait branch
		// above.
		if (!("CONSULTA".equals(this.items[position]))) {
			textView.setText(this.items[position]);
		}

		textView.setTextColor(Color.rgb(255, 255, 255));
		textView.setGravity(Gravity.CENTER);
		linearLayout.addView(textView);
		return linearLayout;
	}
}
