/*
 * Adds swipe menus and scroll tracking to a ListView. setAdapter wraps the given adapter so that
 * each row becomes a MenuRow, holding the wrapped adapter's view as child 0 and, just past its
 * right edge, a menu that the current SwipeMenuCreator fills. dispatchTouchEvent sees every touch
 * before ListView does, decides whether a drag is a swipe and slides the row with setOffset.
 * mOpenRow is shared by the touch code and row binding and is cleared when that row is rebound or
 * another row is touched. scrollYIsComputed must return true before getComputedScrollY is used,
 * because it records the row heights that the latter sums.
 */
package com.jalvenix.bizbox.oneffice.phone.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.jalvenix.bizbox.oneffice.phone.view.OnCustomScrollStateListener;

import java.util.List;

/**
 * A ListView whose rows swipe left to reveal the menu the {@link SwipeMenuCreator} makes. Tapping
 * a menu item reports the row's adapter position and the item's index, then closes the menu. It
 * also works out how far the list has scrolled, from the heights of the rows it has shown, and
 * tells whether the list moves up or down.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the wrapped adapter's position last bound to the row; index is the item's place
     * in the order the creator added it.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Called each time a row's menu is bound to a position, so it can be fitted to that row. */
    public interface OnMenuItemDrawListener {
        /**
         * menuView is the LinearLayout holding one child per item in the creator's order, so a
         * listener can reach an item's view by its index.
         */
        void onMenuItemDraw(int position, SwipeMenu menu, View menuView);
    }

    /**
     * Start fires when a move first passes the touch slop; end fires on the release or cancel of
     * that gesture, after the row has snapped open or shut.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Rows compare this against the creator they were built with, so replacing it rebuilds a row's
     * menu the next time that row is bound.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuItemDrawListener mOnMenuItemDrawListener;
    private OnSwipeListener mOnSwipeListener;
    private OnCustomScrollStateListener mCustomScrollStateListener;

    /**
     * Distance in pixels a finger must move sideways before the gesture counts as a swipe.
     */
    private final int mTouchSlop;
    /**
     * Where the current gesture went down; each move is measured from here, not from the previous
     * event.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The row under the finger at ACTION_DOWN, or null if that row has no menu, which turns
     * swiping off for the whole gesture.
     */
    private MenuRow mTouchRow;
    /**
     * Row left fully open by the last swipe, or null; a swipe on it starts from its full width
     * instead of zero.
     */
    private MenuRow mOpenRow;
    /**
     * Set from the move that passed the slop until the gesture ends; while it is set, moves bypass
     * ListView.
     */
    private boolean mSwiping;

    /** Heights of the rows seen so far, by list position. */
    private final SparseIntArray mRowHeights = new SparseIntArray();
    /**
     * First visible position and its top edge at the previous scroll step, used to measure the
     * next step.
     */
    private int mLastFirst;
    private int mLastTop;
    /**
     * Pixels moved since the direction last changed, positive towards the end of the list.
     */
    private int mScrollSum;
    /**
     * 1 or -1 for the direction last told to the listener, 0 before the first report.
     */
    private int mReportedDirection;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed on unwrapped; any other adapter is wrapped, so the list holds the wrapper
        // rather than the given adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Each row's offset returns to 0 when it is bound again, so no row is left open.
        mOpenRow = null;
        // Rows rebuild their menu from the new creator when next bound.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnMenuItemDrawListener(OnMenuItemDrawListener listener) {
        mOnMenuItemDrawListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setCustomScrollStateListener(OnCustomScrollStateListener listener) {
        mCustomScrollStateListener = listener;
    }

    /**
     * True when the height of every row above the first visible one is known, which holds once
     * the list has been scrolled there. The visible rows are recorded on each call.
     */
    public boolean scrollYIsComputed() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mRowHeights.put(first + i, getChildAt(i).getHeight());
        }
        // An empty list has no first row to measure from, and getComputedScrollY would fail on
        // getChildAt(0).
        if (getChildCount() == 0) {
            return false;
        }
        // Every position from 0 to first - 1 must have been seen; one row skipped, say by a jump,
        // keeps this false until that row has been scrolled onto the screen.
        for (int i = 0; i < first; i++) {
            if (mRowHeights.indexOfKey(i) < 0) {
                return false;
            }
        }
        return true;
    }

    /** How far the list has scrolled from its top, in pixels; valid when scrollYIsComputed(). */
    public int getComputedScrollY() {
        // Adds each hidden row's height plus a divider, then how far the first row is pushed above
        // the top. Example: 100 px rows, 1 px dividers, first visible 3 with top -40 gives 3 * 101
        // + 40 = 343.
        int y = 0;
        for (int i = 0; i < getFirstVisiblePosition(); i++) {
            // A height not recorded counts as 0, which is why scrollYIsComputed should be true
            // first.
            y += mRowHeights.get(i) + getDividerHeight();
        }
        return y - getChildAt(0).getTop();
    }

    /** Forgets the row heights, as after the data changed. */
    public void invalidateScrollY() {
        mRowHeights.clear();
    }

    /**
     * AbsListView calls this after each scroll step. Movement in one direction is summed, and once
     * it passes SCROLL_MIN_EXTENT the listener hears true for the list moving up (towards its end)
     * or false for down, each only when the direction changes.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener or no rows nothing is tracked, and mLastFirst and mLastTop keep their
        // old values.
        if (mCustomScrollStateListener == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int top = getChildAt(0).getTop();
        // Within the same first row the change in its top is exact: a top going from -10 to -30
        // gives moved = 20, upwards. When the first position changes the distance is unknown, so
        // the step counts as a full SCROLL_MIN_EXTENT in that direction, which is enough on its
        // own to pass the threshold.
        int moved = first == mLastFirst ? mLastTop - top
                : (first > mLastFirst ? 1 : -1) * OnCustomScrollStateListener.SCROLL_MIN_EXTENT;
        mLastFirst = first;
        mLastTop = top;
        // A step with no movement leaves the sum and the reported direction as they were.
        if (moved == 0) {
            return;
        }
        // The sum grows while steps keep one sign and restarts from the step when the sign flips.
        // Example with an extent of 30: steps 10, 15 and 10 add up to 35 and report up; a step of
        // -5 then restarts the sum at -5.
        mScrollSum = (moved > 0) == (mScrollSum > 0) ? mScrollSum + moved : moved;
        int direction = mScrollSum > 0 ? 1 : -1;
        // Because the direction must differ from the one last reported, a long scroll one way
        // reports once rather than at each step.
        if (Math.abs(mScrollSum) >= OnCustomScrollStateListener.SCROLL_MIN_EXTENT && direction != mReportedDirection) {
            mReportedDirection = direction;
            mCustomScrollStateListener.onCustomScrollState(direction > 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before ListView sees the event, so a swipe can take a gesture away from the list;
        // any event not consumed here goes on to ListView.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Off the rows pointToPosition gives -1, so the index is negative, getChildAt
                // returns null and the instanceof test below rejects it.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow && ((MenuRow) child).mMenuView != null ? (MenuRow) child : null;
                // Touching another row closes the one left open.
                if (mOpenRow != null && mOpenRow != child) {
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRow == null) {
                    break;
                }
                // A positive dx means the finger moved left, the direction that opens the menu.
                float dx = mDownX - ev.getX();
                // The move must pass the slop sideways and be more horizontal than vertical, so a
                // vertical drag stays a list scroll; once a gesture is a swipe it stays one until
                // it ends.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // What the list and the row began (press, long press, scroll) is called off.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
                    }
                }
                if (mSwiping) {
                    int menuWidth = mTouchRow.mMenuView.getWidth();
                    // An open row starts from its full width, so dragging it right closes it
                    // gradually; the offset is clamped to 0..menuWidth. Example: a 200 px menu,
                    // the row open, the finger 50 px right (dx = -50) gives 150.
                    int start = mTouchRow == mOpenRow ? menuWidth : 0;
                    mTouchRow.setOffset((int) Math.max(0, Math.min(menuWidth, start + dx)));
                    // Consuming the move keeps the list from scrolling during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    int menuWidth = mTouchRow.mMenuView.getWidth();
                    // Snaps at half the menu width: with a 200 px menu, a release at 101 opens it
                    // and at 100 closes it.
                    boolean open = mTouchRow.mOffset > menuWidth / 2;
                    mTouchRow.setOffset(open ? menuWidth : 0);
                    mOpenRow = open ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
                    }
                    // The up or cancel is kept from ListView, which already got a cancel when the
                    // swipe began.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Puts each row of the given adapter into a {@link MenuRow}. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            // A recycled MenuRow is reused and its content is handed back to the wrapped adapter
            // as convertView. View types pass through getItemViewType, so the content handed back
            // came from a row of the same type.
            row.bind(mAdapter.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly with the wrapped adapter, so its change notices reach
            // the list without passing through the wrapper.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** A row: the adapter's view, with the menu laid out just past its right edge. */
    private class MenuRow extends ViewGroup {

        /**
         * Starts null, so when the list's creator is also null the row never builds a menu.
         */
        private SwipeMenuCreator mBuiltBy;
        private SwipeMenu mMenu;
        private LinearLayout mMenuView;
        /**
         * Adapter position last bound, reported to the swipe and click listeners.
         */
        private int mPosition;
        /**
         * How far in pixels the content is slid left, 0 when closed and the menu's width when
         * open.
         */
        private int mOffset;

        MenuRow(Context context) {
            super(context);
        }

        void bind(View content, int position) {
            // The content is kept as child 0, which onMeasure, onLayout and setOffset rely on; it
            // is swapped only when the wrapped adapter returns a different view.
            if (getChildCount() == 0 || getChildAt(0) != content) {
                if (getChildCount() > 0) {
                    removeViewAt(0);
                }
                addView(content, 0);
            }
            mPosition = position;
            if (mBuiltBy != mMenuCreator) {
                buildMenu();
            }
            // A recycled row may be the open one; binding it to a new position shuts it, so an
            // item never shows another item's open menu.
            if (mOpenRow == this) {
                mOpenRow = null;
            }
            setOffset(0);
            if (mMenuView != null && mOnMenuItemDrawListener != null) {
                mOnMenuItemDrawListener.onMenuItemDraw(position, mMenu, mMenuView);
            }
        }

        /**
         * Each row asks the creator for its own SwipeMenu, so the creator runs once per row view
         * for each creator set, not once per item.
         */
        private void buildMenu() {
            if (mMenuView != null) {
                removeView(mMenuView);
            }
            mMenuView = null;
            mMenu = null;
            mBuiltBy = mMenuCreator;
            if (mMenuCreator == null) {
                return;
            }
            mMenu = new SwipeMenu();
            mMenuCreator.create(mMenu);
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                LinearLayout itemView = new LinearLayout(getContext());
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(copy(item.getBackground()));
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(copy(item.getIcon()));
                    itemView.addView(icon);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    if (item.getTitleAppearance() != 0) {
                        title.setTextAppearance(item.getTitleAppearance());
                    }
                    title.setGravity(Gravity.CENTER);
                    title.setText(item.getTitle());
                    itemView.addView(title);
                }
                // The index is fixed per item view, but the position is read from mPosition at tap
                // time, so a recycled row reports the position it now shows.
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                        // A tap closes the row at once, after the listener has run.
                        setOffset(0);
                        if (mOpenRow == MenuRow.this) {
                            mOpenRow = null;
                        }
                    }
                });
                // The item's width is an exact pixel width and the height fills the row; onMeasure
                // then sizes the whole menu to the sum of these widths.
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        /** Items are shared by all rows, so each row draws its own copy of their drawables. */
        private Drawable copy(Drawable drawable) {
            // A drawable without a constant state is returned as it is and is then shared between
            // rows.
            if (drawable == null || drawable.getConstantState() == null) {
                return drawable;
            }
            return drawable.getConstantState().newDrawable(getResources());
        }

        /** Slides the content left by offset pixels, bringing as much of the menu into view. */
        void setOffset(int offset) {
            mOffset = offset;
            // Content and menu move together, so the menu's left edge stays on the content's right
            // edge.
            getChildAt(0).setTranslationX(-offset);
            if (mMenuView != null) {
                mMenuView.setTranslationX(-offset);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            LayoutParams lp = content.getLayoutParams();
            // The content is measured to the row's width, and its height follows its own layout
            // params, or wrap_content when it has none.
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            if (mMenuView != null) {
                // The menu takes as much width as its items ask for and exactly the content's
                // height, so its buttons are as tall as the row.
                mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The menu is left out of the row's size, so it sits past the right edge, clipped,
            // until an offset brings it in.
            setMeasuredDimension(content.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            getChildAt(0).layout(0, 0, width, height);
            if (mMenuView != null) {
                // Placed at x = width: a 1080 px row with a 300 px menu lays it at 1080..1380, and
                // an offset of 300 moves it to 780..1080.
                mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
            }
        }
    }
}
