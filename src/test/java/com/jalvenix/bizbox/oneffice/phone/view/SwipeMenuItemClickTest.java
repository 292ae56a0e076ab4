/*
 * Checks that a tap on the swipe menu reports the row and item that were swiped. The test fills a
 * CommonSwipeListView from the comp layout with three rows and turns its menu on. It then sends
 * raw touch events to the inner SwipeMenuListView: a 400 px leftward drag on the second row, then
 * a tap 100 px from the right edge. The listener records the position and menu index it receives.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenu;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Swiping a row of a CommonSwipeListView open and tapping its menu item reports that row. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuItemClickTest {

    @Test
    public void menuItemClickReachesListenerWithSwipedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.organize_activity_comp);
        CommonSwipeListView list = activity.findViewById(R.id.list);
        list.setListAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("A", "B", "C")));
        list.setListMenuVisible(true);
        // Starts at -1, so a listener that is never called fails the assertion.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
            }
        });
        // Lets the list lay out its rows, so getChildAt and getWidth below have real values.
        shadowOf(Looper.getMainLooper()).idle();

        SwipeMenuListView listView = list.getSwipeMenuListView();
        // The vertical middle of the second child; e.g. top 100 and height 50 give y 125. Since
        // the list starts at position 0, child 1 is position 1.
        int y = listView.getChildAt(1).getTop() + listView.getChildAt(1).getHeight() / 2;
        int right = listView.getWidth() - 5;
        // DOWN, two MOVEs and UP drag the finger 400 px to the left along that row.
        touch(listView, MotionEvent.ACTION_DOWN, right, y);
        touch(listView, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(listView, MotionEvent.ACTION_MOVE, right - 400, y);
        touch(listView, MotionEvent.ACTION_UP, right - 400, y);
        // The menu item, 300px wide, now shows at the row's right end.
        touch(listView, MotionEvent.ACTION_DOWN, right - 100, y);
        touch(listView, MotionEvent.ACTION_UP, right - 100, y);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1, and index 0 for the first menu item.
        assertArrayEquals(new int[]{1, 0}, clicked);
    }

    private static void touch(SwipeMenuListView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is dispatched and then recycled; the view does not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
