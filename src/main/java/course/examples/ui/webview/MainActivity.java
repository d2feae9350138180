/*
 * Shows a list of articles read from the string-array resource array0. Each entry is itself a
 * string array: element 0 is a title, element 1 a subtitle, and element 2 a page file name that
 * WebViewActivity reads. Entries with an empty element 1 are section titles. onCreate loads the
 * rows into myArray and the adapter, adds a list header, then builds mapIndex and a side index of
 * labels that scroll the list. Tapping a data row finishes the activity with that row's index as a
 * result extra, and tapping the header cancels.
 */
package course.examples.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Has fixed room for 200 rows, so array0 must hold at most 200 entries; read_Array fills it by
	 * resource position.
	 */
	String[][] myArray = new String[200][];
	private static final String TAG = "WTAG1";
	int numberOfArticles;
	MyListView articleList;
	MyCustomAdapter mAdaptor;
	/**
	 * Maps each side-index label to a list position that already includes the header offset;
	 * LinkedHashMap insertion order gives the on-screen label order.
	 */
	Map<String, Integer> mapIndex;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		View header = getLayoutInflater().inflate(
				R.layout.list_header_item, null);

		setTitle("史記爆料"+this.getTitle());

		mAdaptor = new MyCustomAdapter(getApplicationContext());
		// Equals the length of array0 and must be set before the loop below reads that many rows
		// from myArray.
		numberOfArticles = numberOfitems(0);
		read_Array();
		final String[] titles = new String[numberOfArticles];
		for (int i = 0; i < numberOfArticles; i++) {
			titles[i] = myArray[i][0];
			mAdaptor.addItem(myArray[i]);
		}
		
		articleList = (MyListView) findViewById(R.id.list_fruits);
		// The header takes list position 0 and shifts every adapter row down by one; the click
		// handler and mapIndex both rely on that shift.
		articleList.addHeaderView(header);
		
		articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view, so the activity closes without a choice and the
				// caller sees RESULT_CANCELED.
				if (position == 0) {
					Intent data = new Intent();
					setResult(RESULT_CANCELED, data);
					finish();
				} else {
					// Section-title rows have an empty element 1 and are ignored, so the activity
					// stays open; for example, list position 5 reads row 4.
					int currentIndex = position - 1; // depend on the header
														// view
					if (myArray[currentIndex][1].length() != 0) {
						Intent data = new Intent();
						packageIntent(data, currentIndex);
						MainActivity.this.setResult(RESULT_OK, data);
						MainActivity.this.finish();
					}
				}
			}
		});

		articleList.setAdapter(mAdaptor);
		// Must run before displayIndex, which builds its labels from mapIndex.
		getIndexList(titles);
		displayIndex();
		articleList.setTextFilterEnabled(true);
	}

	/**
	 * The extra's key is the text of R.string.for_result, so the receiver must read it with that
	 * same resource string.
	 */
	public void packageIntent(Intent intent, int aRow) {
		String myString = getResources().getString(R.string.for_result);
		intent.putExtra(myString, aRow);
	}

	/**
	 * Entries whose resource id resolves to 0 are skipped and leave a null slot in myArray.
	 */
	public void read_Array() {
		Resources res = getResources();
		TypedArray ta = res.obtainTypedArray(R.array.array0);
		int n = ta.length();
		for (int i = 0; i < n; ++i) {
			int id = ta.getResourceId(i, 0);
			if (id > 0) {
				myArray[i] = res.getStringArray(id);
			}
		}
		ta.recycle();
	}

	/**
	 * Logs title, subtitle and file name of each row, which requires every row to have at least
	 * three elements.
	 */
	public void print_Array() {
		int n = numberOfArticles;
		for (int i = 0; i < n; ++i) {
			Log.i(TAG, myArray[i][0] + " " + myArray[i][1] + " " + myArray[i][2]);
		}
	}

	/**
	 * Only section-title rows (empty element 1) get a label, and row i maps to list position i +
	 * 1. For example, a title at row 3 maps to 4, and setSelection(4) scrolls to adapter item 3. A
	 * repeated title keeps its first position.
	 */
	private void getIndexList(String[] titles) {
		mapIndex = new LinkedHashMap<String, Integer>();
		String titleString;
		String subtitleString;
		mapIndex.put("返回", 0); // the index zero is for the return
		for (int i = 0; i < numberOfArticles; i++) {
			titleString = readStringArray(i)[0];
			subtitleString = readStringArray(i)[1];
			if (subtitleString.length() == 0) {
				if (mapIndex.get(titleString) == null) // avoiding the duplicate
														// key
					mapIndex.put(titleString, i + 1); // leave zero for return
			}
		}
	}

	/**
	 * Only array number 0 is handled; any other value returns -1.
	 */
	public int numberOfitems(int whichArray) {
		int n = -1;
		Resources res = getResources();
		TypedArray ta;
		switch (whichArray) {
		case 0:
			ta = res.obtainTypedArray(R.array.array0);
			n = ta.length();
			ta.recycle();
			break;
		}
		return n;
	}

	/**
	 * Reopens array0 on every call and returns the string array at index, so getIndexList reads
	 * two resources per row.
	 */
	public String[] readStringArray(int index) {
		Resources res = getResources();
		TypedArray ta;
		ta = res.obtainTypedArray(R.array.array0);
		int id = ta.getResourceId(index, 0);
		String[] aStringArray = res.getStringArray(id);
		ta.recycle();
		return aStringArray;
	}

	/**
	 * Inflates one label per mapIndex key, in the map's insertion order, and each label uses this
	 * activity as its click listener.
	 */
	private void displayIndex() {

		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);

		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	@Override
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		// The label text is the map key, so the lookup gives the list position to scroll to.
		articleList.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	/**
	 * Caches a row's subviews in the row's tag so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView titleView;
		public TextView textView1;
		public TextView textView2;
	}

	private class MyCustomAdapter extends BaseAdapter {

		/**
		 * Raw list whose elements are the String[] rows, kept in the order they were added.
		 */
		private ArrayList mData = new ArrayList();
		private LayoutInflater mInflater;

		/**
		 * The context argument is not used; the inflater comes from the enclosing activity.
		 */
		public MyCustomAdapter(Context context) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(String[] item) {
			mData.add(item);
			// Notifies after every add, so filling the adapter in a loop sends one notification
			// per row.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String[] getItem(int position) {
			return (String[]) mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("getView " + position + " " + convertView);
			ViewHolder holder = null;
			// A fresh row is inflated and its holder stored in its tag; a recycled row reuses that
			// holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.covertviewlayout,
						parent, false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.text1);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so both branches set every subview's visibility; a row reused for
			// the other kind then still shows correctly.
			if (getItem(position)[1].length() == 0) {
				// title
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(getItem(position)[0]);
				holder.textView1.setVisibility(View.GONE);
				holder.textView2.setVisibility(View.GONE);
			} else { // data row
				holder.titleView.setVisibility(View.GONE);
				holder.textView1.setVisibility(View.VISIBLE);
				holder.textView1.setText(getItem(position)[0]);
				holder.textView1.setEllipsize(TextUtils.TruncateAt.END);
				holder.textView1.setSingleLine(true);

				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView2.setText(getItem(position)[1]);
			}

			return convertView;
		}

	}

}
