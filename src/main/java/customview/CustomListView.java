/*
 * A ListView with pull-to-refresh at the top and a load-more footer at the bottom that is
 * triggered by a tap or by scrolling. Touch events move the header through DONE, PULL, RELEASE and
 * REFRESHING by resizing its text. Releasing past one row height calls the refresh listener. The
 * footer text follows three flags: can load more, loading and finished. Callers must answer with
 * onRefreshComplete or onLoadMoreComplete, and call onLoadfinish when no more data exists, before
 * another refresh or load can start.
 */
package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、底部加载更多的ListView。
 * Header and footer are non-selectable list rows, so item clicks on them reach no listener.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * These are the header states; only REFRESHING turns off the pull tracking in onTouchEvent.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private TextView mHeadText, mFootText;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * mEndSeen remembers an onLoadfinish until the next complete call turns it into mFinished.
	 */
	private boolean mCanRefresh = true, mCanLoadMore, mLoading, mFinished, mEndSeen;
	/**
	 * mStartY is -1 while no pull is being tracked.
	 */
	private int mState = DONE, mStartY = -1;
	/** 下拉超过此高度松开即刷新，也是刷新时头部和底部的高度 */
	private int mRowHeight;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 50dp in pixels; for example, 100 px at density 2.
		mRowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		// The texts sit in LinearLayouts: a list row ignores a height of 0, a LinearLayout does not.
		LinearLayout head = new LinearLayout(context);
		mHeadText = newText(context, "下拉刷新");
		// The header text starts at height 0, so it stays hidden until the user pulls.
		head.addView(mHeadText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(head, null, false);
		LinearLayout foot = new LinearLayout(context);
		mFootText = newText(context, "加载更多");
		mFootText.setVisibility(GONE);
		foot.addView(mFootText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(foot, null, false);
		setOnScrollListener(this);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		showFoot();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void onRefreshComplete() {
		setHead(DONE, 0);
		completed();
	}

	public void onLoadMoreComplete() {
		completed();
	}

	/**
	 * 数据已全部加载：底部显示"已全部加载"，不再加载更多。
	 * It holds through the complete call that follows it; the complete call after the next reply
	 * (a refresh or a new search) lifts it again.
	 */
	public void onLoadfinish() {
		mFinished = mEndSeen = true;
		showFoot();
	}

	private void completed() {
		mLoading = false;
		// Trace: onLoadfinish sets both flags. The next completed keeps mFinished true and clears
		// mEndSeen. A later completed with no onLoadfinish in between sets mFinished false.
		mFinished = mEndSeen;
		mEndSeen = false;
		showFoot();
	}

	private void loadMore() {
		// No request is made while one is pending, once the end has been reached, while load-more
		// is off, or when there is no listener.
		if (mCanLoadMore && !mLoading && !mFinished && mLoadMoreListener != null) {
			mLoading = true;
			showFoot();
			mLoadMoreListener.onLoadMore();
		}
	}

	private void showFoot() {
		mFootText.setVisibility(mCanLoadMore ? VISIBLE : GONE);
		// The finished text wins over the loading text.
		mFootText.setText(mFinished ? "已全部加载" : mLoading ? "正在加载..." : "加载更多");
	}

	private void setHead(int state, int height) {
		mState = state;
		mHeadText.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		ViewGroup.LayoutParams lp = mHeadText.getLayoutParams();
		// The header's visible size is this height, and 0 hides it.
		lp.height = height;
		mHeadText.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only if the first row, which is the header, is visible;
				// otherwise mStartY stays -1.
				mStartY = getFirstVisiblePosition() == 0 ? (int) ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that first scrolls the list back to the top starts the pull from the
				// point where the top was reached.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = (int) ev.getY();
				}
				if (mStartY >= 0) {
					// The header follows half the finger's way down.
					int pull = Math.max(0, ((int) ev.getY() - mStartY) / 2);
					// For example, with a 100 px row a 250 px drag gives pull 125, which is past
					// the row, so the state is RELEASE; a 120 px drag gives 60, so it is PULL.
					setHead(pull == 0 ? DONE : pull > mRowHeight ? RELEASE : PULL, pull);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A CANCEL, a release short of RELEASE, and a release with no refresh listener all
				// collapse the header.
				if (mState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP
						&& mRefreshListener != null) {
					// The header stays one row high, and pulls are ignored, until
					// onRefreshComplete.
					setHead(REFRESHING, mRowHeight);
					mRefreshListener.onRefresh();
				} else {
					setHead(DONE, 0);
				}
				mStartY = -1;
				break;
			}
		}
		// The list still scrolls in the usual way beneath the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer came into view by the user's scrolling.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and the footer, so a last visible position of
			// getCount()-1 means the footer row is on screen.
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
