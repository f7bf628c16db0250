/*
 * A horizontal search bar built in code: a single-line EditText that takes the spare width,
 * followed by a button. The button and the keyboard's search action or enter key all call search,
 * which passes the current text to the listener when one is set.
 */
package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索框：输入框(child 0)和"搜索"按钮(child 1)。
 * The button or the keyboard's search/enter action hands the typed text to the listener.
 */
public class FakeSearchView extends LinearLayout {

	public interface OnSearchListener {
		public void onSearch(FakeSearchView fakeSearchView, CharSequence constraint);
	}

	private EditText mEdit;
	private OnSearchListener mListener;

	public FakeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mEdit = new EditText(context);
		mEdit.setSingleLine();
		mEdit.setHint("请输入企业名称");
		// The keyboard then shows a search key, which arrives here as IME_ACTION_SEARCH.
		mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A hardware enter key comes as a down and an up event; search once.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						search();
					}
					// Both events of an enter key are reported as handled, so the EditText does
					// not also act on them.
					return true;
				}
				// Every other action is left to the default handling.
				return false;
			}
		});
		// A width of 0 with weight 1 gives the field all the width the button leaves over.
		addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		button.setText("搜索");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSearchListener(OnSearchListener listener) {
		mListener = listener;
	}

	private void search() {
		// With no listener set, a search does nothing.
		if (mListener != null) {
			mListener.onSearch(this, mEdit.getText());
		}
	}
}
