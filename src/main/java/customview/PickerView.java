/*
 * A vertical wheel picker drawn on a canvas. The item at mSelected sits at the centre, moved by
 * mOffset, and every other item sits one spacing further away for each index of difference.
 * Dragging changes mOffset; once it passes half a spacing, mSelected steps and the offset is
 * rebalanced, so it stays within half a spacing either way. Releasing sets the offset back to zero
 * and reports the selected text.
 */
package customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮：选中项大字居中，相邻项变小变淡。
 * Items are 40dp apart; dragging one spacing up selects the next item. On release the picker
 * settles on the item nearest the middle and reports it.
 */
public class PickerView extends View {

	public interface onSelectListener {
		public void onSelect(String text);
	}

	private List<String> mData = new ArrayList<String>();
	private int mSelected;
	/**
	 * mOffset is the drag shift, in pixels, of the selected item from the centre.
	 */
	private float mOffset, mLastY, mSpace, mMaxText, mMinText;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		// The spacing is in dp and the text sizes are in sp, so they follow the screen density and
		// the font scale.
		mSpace = 40 * density;
		mMaxText = 24 * scaled;
		mMinText = 14 * scaled;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xff333333);
	}

	public void setData(List<String> data) {
		mData = data;
		// The selection goes back to the first item. An empty list draws nothing and reports
		// nothing.
		mSelected = 0;
		invalidate();
	}

	public void setSelected(int index) {
		mSelected = index;
		mOffset = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		for (int i = 0; i < mData.size(); i++) {
			float d = (i - mSelected) * mSpace + mOffset;
			// Items further than half the height plus one spacing are off screen, so they are
			// skipped.
			if (Math.abs(d) > cy + mSpace) {
				continue;
			}
			// 1 in the middle, 0 two spacings away.
			float f = Math.max(0, 1 - Math.abs(d) / (2 * mSpace));
			// For example, an item one spacing away has f = 0.5, which gives 19sp text and alpha
			// 167; at two or more spacings it gets 14sp and alpha 80.
			mPaint.setTextSize(mMinText + (mMaxText - mMinText) * f);
			mPaint.setAlpha((int) (80 + 175 * f));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on cy + d.
			canvas.drawText(mData.get(i), cx, cy + d - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			// This stops a scrolling parent from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward drag makes the offset grow by the finger's movement since the last event.
			mOffset += ev.getY() - mLastY;
			mLastY = ev.getY();
			// Moving down brings the item above into the middle, moving up the one below.
			while (mOffset > mSpace / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mSpace;
			}
			while (mOffset < -mSpace / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mSpace;
			}
			// At the first or last item the loops stop, so this clamp keeps the drag within half a
			// spacing past the end.
			mOffset = Math.max(-mSpace / 2, Math.min(mSpace / 2, mOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			// The size check keeps an empty list from reporting anything.
			if (mListener != null && mSelected < mData.size()) {
				mListener.onSelect(mData.get(mSelected));
			}
			break;
		}
		// Every event is consumed, so the view receives the rest of the gesture.
		return true;
	}
}
