/*
 * Adds a pull-down header to a list. Dragging down from the top first reveals the header and, once
 * the drag is far enough, arms it; releasing then starts a refresh through a callback. One state
 * field moves between done, pull, release and refreshing: onTouchEvent changes it as the finger
 * moves, and updateHeader redraws the arrow, progress bar, tip text and padding to match. The
 * header hides behind a negative top padding equal to its measured height. Scroll events are
 * passed on to optional listeners, and firstVisibleItem is kept so a pull can only begin at the
 * top. Callers end a refresh with onRefreshComplete or show one with setLoading.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmerix.michat.R;

import java.util.Date;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Touch handling leaves both REFRESHING and LOADING_MORE alone, so dragging cannot change
	 * either state.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING_MORE = 4;

	protected Context context;

	// 下拉头部
	private LinearLayout headerView;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Set once a drag begins while the first item is visible. startY only holds a meaningful start
	 * point while this is true.
	 */
	private boolean headerPrepared;
	private int firstVisibleItem;
	/**
	 * True after the header switched to RELEASE_TO_REFRESH, so the next switch back to
	 * PULL_TO_REFRESH plays the downward arrow rotation.
	 */
	private boolean justReleased;
	private LayoutInflater inflater;
	private int startY;
	private int state;
	private int headerHeight;
	private boolean pullEnabled = true;

	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	public String pullString;

	private ActionCallback refreshListener;
	private MeActionCallback clickDownListener;
	private OnListScrollListener scrollListener;
	private OnListScrollStateListener scrollStateChangedListener;

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each new adapter stamps the header's last-updated line with the current time. This
		// relies on initHeader having created the header.
		lastUpdatedTextView.setText(context.getString(R.string.refresh_last)
				+ new Date().toLocaleString());

		super.setAdapter(adapter);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		initHeader();

		// 向上的动画
		rotateUpAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		// Fill-after holds the arrow at its end angle, so it keeps pointing the new way after the
		// animation.
		rotateUpAnimation.setFillAfter(true);

		// 向下的动画
		rotateDownAnimation = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		state = DONE;
	}

	/**
	 * Skipped in the layout editor, where the header and its views stay null.
	 */
	private void initHeader() {
		if (!isInEditMode()) {
			// 下拉刷新的需要
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = (LinearLayout) inflater.inflate(
					R.layout.view_listview_header, null);

			arrowImageView = (ImageView) headerView
					.findViewById(R.id.head_arrowImageView);
			arrowImageView.setMinimumHeight(50);
			progressBar = (ProgressBar) headerView
					.findViewById(R.id.head_progressBar);
			tipsTextView = (TextView) headerView
					.findViewById(R.id.head_tipsTextView);
			lastUpdatedTextView = (TextView) headerView
					.findViewById(R.id.head_lastUpdatedTextView);

			// Added as a non-selectable header with no data, so it occupies list position 0.
			addHeaderView(headerView, null, false);

			setOnScrollListener(this);

			// The header has no parent yet, so it is measured directly, and its height sets the
			// hiding padding. For example, a 60 px header gets a top padding of -60.
			measureHeader(headerView);
			headerHeight = headerView.getMeasuredHeight();
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			// Empty text selects the default pull prompt.
			setPullString("");
			headerView.invalidate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateChangedListener != null) {
			scrollStateChangedListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept so touch handling can tell whether the list is scrolled to the top.
		this.firstVisibleItem = firstVisibleItem;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pullEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded once per gesture, and only while the list is at the
				// top.
				if (firstVisibleItem == 0 && !headerPrepared) {
					headerPrepared = true;
					startY = (int) event.getY();
				}
				// The down listener is notified on every touch-down, whether or not a pull begins.
				if (clickDownListener != null) {
					clickDownListener.onAction();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only RELEASE_TO_REFRESH starts a refresh. PULL_TO_REFRESH collapses back to
				// DONE, and REFRESHING and LOADING_MORE are left alone.
				if (state == REFRESHING || state == LOADING_MORE) {
					// noop
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					updateHeader();
				}
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					updateHeader();
					notifyRefresh();
				}
				// Reset so the next gesture records a fresh start point.
				headerPrepared = false;
				justReleased = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A start can also be recorded here, for gestures that began while the list was
				// scrolled and reached the top during the move.
				int y = (int) event.getY();
				if (!headerPrepared && firstVisibleItem == 0) {
					headerPrepared = true;
					startY = y;
				}

				if (state != REFRESHING && headerPrepared
						&& state != LOADING_MORE) {
					// Drag distance is divided by 3, so the header moves a third as far as the
					// finger. With a 60 px header, release is armed once the finger is 180 px
					// below startY.
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list pinned at its top while the header is being pulled.
						setSelection(0);
						// Moving back under the arming threshold but still below the start returns
						// to PULL_TO_REFRESH. Moving above the start hides the header.
						if ((y - startY) / 3 < headerHeight && y - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeader();
						} else if (y - startY <= 0) {
							state = DONE;
							updateHeader();
						}
					}
					// The state checks run in sequence, so one move can pass through several of
					// them. For example, DONE becomes PULL_TO_REFRESH below, and its padding is
					// applied in the same move.
					if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if ((y - startY) / 3 >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							justReleased = true;
							updateHeader();
						} else if (y - startY <= 0) {
							state = DONE;
							updateHeader();
						}
					}
					if (state == DONE) {
						if (y - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeader();
						}
					}
					if (state == PULL_TO_REFRESH) {
						// The padding is a third of the drag minus the header height. A 90 px drag
						// on a 60 px header gives -30, so half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (y - startY) / 3, 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						// Same formula, but past the threshold the result is positive. For
						// example, a 240 px drag gives 80 - 60 = 20, leaving extra space above the
						// header.
						headerView.setPadding(0, (y - startY) / 3 - headerHeight,
								0, 0);
					}
				}
				break;
			}
		}
		// The event always goes on to the list as well, so normal scrolling continues during a
		// pull.
		return super.onTouchEvent(event);
	}

	public void setPullString(String text) {
		if (TextUtils.isEmpty(text)) {
			pullString = context.getString(R.string.refresh_pull);
		} else {
			pullString = text;
		}
	}

	public void setPullString(int resId) {
		if (resId == 0) {
			pullString = context.getString(R.string.refresh_pull);
		} else {
			pullString = context.getString(resId);
		}
	}

	private void updateHeader() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText(R.string.refresh_release);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (justReleased) {
				// Cleared here so the downward rotation plays only once per return from the armed
				// state.
				justReleased = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				tipsTextView.setText(pullString);
			} else {
				tipsTextView.setText(pullString);
			}
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.refresh_loading);

			break;
		case DONE:
			// Restores the hidden header and resets the arrow image for the next pull.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow_down);
			tipsTextView.setText(pullString);
			break;
		}
	}

	private void measureHeader(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec comes from an empty parent spec and the params width. The height is exact
		// when the params give a positive size; otherwise it is unspecified, so the header takes
		// its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setOnRefreshListener(ActionCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Returns to DONE, which hides the header, and stamps the finish time.
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(context.getString(R.string.refresh_last)
				+ new Date().toLocaleString());
		updateHeader();
	}

	/**
	 * Shows the refreshing header without notifying the refresh listener, unlike a release by
	 * touch.
	 */
	public void setLoading() {
		state = REFRESHING;
		lastUpdatedTextView.setText(context.getString(R.string.refresh_last)
				+ new Date().toLocaleString());
		updateHeader();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onAction();
		}
	}

	public int getState() {
		return state;
	}

	public void setOnClickDownListener(MeActionCallback listener) {
		clickDownListener = listener;
	}

	/**
	 * When disabled, all pull handling is skipped, but touches still go on to the list.
	 */
	public void setPull(boolean enabled) {
		pullEnabled = enabled;
	}

	public void setOnScrollingListener(OnListScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnScrollStateChangedListener(
			OnListScrollStateListener listener) {
		scrollStateChangedListener = listener;
	}
}
