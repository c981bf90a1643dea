/*
 * Stacks a hidden header TextView above a content view made by the subclass, and watches vertical
 * drags. A drag starts only if the content is at its top when the finger goes down, and it is
 * taken over from the content once it passes the touch slop. Releasing past the pull distance sets
 * mRefreshing and calls the listener. Until onRefreshComplete clears that flag, new pulls cannot
 * start.
 */
package com.synenia.tools.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.tools.R;

/**
 * 下拉刷新：内容视图已在顶端时向下拉，顶部出现提示；拉过一定距离松手即进入刷新状态并通知监听者，
 * 刷新完成后由调用方调用 onRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 下拉刷新的监听 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 松手即刷新的下拉距离（dp） */
	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * Final and set once in the constructor by createRefreshableView.
	 */
	private final T mRefreshableView;
	private final TextView mHeader;
	/**
	 * The platform's minimum movement before a drag counts, in pixels, so a tap or a small jitter
	 * never starts a pull.
	 */
	private final int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	/** 按下时的 y，-1 为没有可开始的下拉 */
	private float mDownY = -1;
	private boolean mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical order puts the header, added first, above the content.
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from the base constructor, before any subclass field initializers have run, so
		// implementations must not use their own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 建立被下拉的内容视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图是否已滚到顶端，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束，收起顶部提示 */
	public final void onRefreshComplete() {
		// Clearing the flag lets the next ACTION_DOWN start a pull again.
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the start point only when no refresh is running and the content is at its
			// top. Otherwise -1 blocks the whole gesture.
			mDownY = !mRefreshing && isReadyForPull() ? ev.getY() : -1;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Readiness is checked again because the content may have scrolled since the finger
			// went down.
			if (mDownY >= 0 && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mPulling = true;
			}
			break;
		}
		// Returning true takes the gesture from the content: later events come to onTouchEvent,
		// and the content gets a cancel.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 内容视图没有接住按下（如列表为空）时，事件直接到这里
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0 && ev.getY() - mDownY > mTouchSlop) {
			mPulling = true;
		}
		if (!mPulling) {
			// Returning true on a ready ACTION_DOWN keeps the following moves coming here.
			// Returning false lets the event go on to views behind.
			return mDownY >= 0;
		}
		// The threshold is in pixels: at density 2.0, 60 dp becomes 120 px, so a 130 px drag
		// counts as far enough.
		boolean farEnough = ev.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.setText(farEnough ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			mHeader.setVisibility(VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			mDownY = -1;
			// ACTION_CANCEL never refreshes, even past the threshold. Only a real release does.
			if (farEnough && ev.getAction() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				mHeader.setText(R.string.pull_to_refresh_refreshing_label);
				if (mOnRefreshListener != null) {
					// The listener runs on the touch thread, with mRefreshing already true. It
					// must later call onRefreshComplete, or further pulls stay blocked.
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				mHeader.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
