// Stand-in for HListView: a horizontal list. It lays the adapter's views out in a row inside a
// horizontal scroll view and lays them out again whenever the adapter's data changes.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Builds every adapter view at once and rebuilds them all on each data change, never passing a
 * view back for reuse, unlike the library, which makes only visible views and recycles them.
 */
public class HListView extends AdapterView<ListAdapter> {

	public static final int CHOICE_MODE_NONE = 0;

	private final LinearLayout strip;
	private ListAdapter adapter;
	private int choiceMode = CHOICE_MODE_NONE;
	private int dividerWidth;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	/**
	 * Stored, but nothing here reads it, so no choice state is kept, unlike the library.
	 */
	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		fill();
	}

	private void fill() {
		strip.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, strip);
			if (child == null) {
				continue;
			}
			LinearLayout.LayoutParams lp;
			if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				lp = (LinearLayout.LayoutParams) child.getLayoutParams();
			} else if (child.getLayoutParams() != null) {
				lp = new LinearLayout.LayoutParams(child.getLayoutParams());
			} else {
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			lp.leftMargin = i == 0 ? 0 : dividerWidth;
			strip.addView(child, lp);
			if (adapter.isEnabled(i)) {
				if (!child.hasOnClickListeners()) {
					child.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							performItemClick(child, position, adapter.getItemId(position));
						}
					});
				}
				child.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return performItemLongClick(child, position, adapter.getItemId(position));
					}
				});
			}
		}
	}
}
