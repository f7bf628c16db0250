package customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：唯一的子View是横向LinearLayout，第0个是菜单，第1个是内容。
 * The menu is the screen width less 80dp, the content the screen width; it starts closed.
 */
public class SlidingMenu extends HorizontalScrollView {
	private int mMenuWidth;
	private boolean mSized;
	private boolean mOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mMenuWidth = dm.widthPixels - (int) (80 * dm.density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mSized) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
			mSized = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(mOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A drag that ends more than half open opens the menu, otherwise it closes.
			mOpen = getScrollX() < mMenuWidth / 2;
			smoothScrollTo(mOpen ? 0 : mMenuWidth, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Focus changes must not scroll: the menu stays where toggle() or the user's drag put it. */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	/**
	 * 打开或关闭菜单
	 */
	public void toggle() {
		mOpen = !mOpen;
		scrollTo(mOpen ? 0 : mMenuWidth, 0);
	}
}
