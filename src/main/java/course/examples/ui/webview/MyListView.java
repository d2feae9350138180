package course.examples.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The table of contents' list, inflated from activity_main.
 */
public class MyListView extends ListView {

	/**
	 * Inflating from XML calls this two-argument constructor, so it must stay.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
