/*
 * A CoordinatorLayout behavior that moves and resizes a CircleImageView as the Toolbar it depends
 * on moves vertically. layoutDependsOn accepts the Toolbar as the dependency and puts the child
 * back at its saved Y when the parent height changes. onDependentViewChanged captures the start
 * and end geometry once through maybeInitProperties, then calls updateView. After that setup,
 * onLayoutChild also calls updateView so that a relayout does not undo the placement. updateView
 * turns the Toolbar's current Y into a fraction of its first Y and interpolates the avatar's
 * position and size from that fraction.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jalvenix.bizbox.oneffice.phone.R;

import java.util.List;

public class ImageViewBehavior extends CoordinatorLayout.Behavior<CircleImageView> {

    private static final String TAG = "behavior";

    private static final float MIN_AVATAR_PERCENTAGE_SIZE = 0.3f;
    private static final int EXTRA_FINAL_AVATAR_PADDING = 80;

    private Context mContext;

    private boolean isInitProperties = false;
    private int mParentHeight;

    private float mStartPosition;
    private float mStartToolbarPosition;
    private int mStartXPosition;
    private int mStartYPosition;
    private int mFinalYPosition;
    private int mStartHeight;
    private int mFinalXPosition;
    private float mChangeBehaviorPoint;

    /**
     * These are read from styled attributes in the constructor and stay 0 when an attribute is
     * absent or attrs is null.
     */
    private float mCustomFinalYPosition;
    private float mCustomStartXPosition;
    private float mCustomStartToolbarPosition;
    private float mCustomStartHeight;
    private float mCustomFinalHeight;

    /**
     * Child Y recorded on each layoutDependsOn call, used to restore the child when the parent
     * height changes.
     */
    private float mChildY;

    public ImageViewBehavior(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (attrs != null) {
            // Styleable entries are read by literal position 0 to 4, so these indices must follow
            // the styleable's order; each dimension defaults to 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewBehavior);
            mCustomFinalYPosition = a.getDimension(1, 0);
            mCustomStartXPosition = a.getDimension(4, 0);
            mCustomStartToolbarPosition = a.getDimension(3, 0);
            mCustomStartHeight = a.getDimension(2, 0);
            mCustomFinalHeight = a.getDimension(0, 0);
            a.recycle();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        // 다음의 테스트를 통과하는 뷰를 기대한다.
        if (dependency instanceof Toolbar) {
            // 현재 자식 뷰가 변하면서 부모 뷰가 변할 경우 위치를 유지시켜줍니다.
            if (parent != null && child != null) {
                // On the first call mParentHeight is 0, so nothing is restored; afterwards any
                // change in parent height resets the child to the Y saved on the previous call.
                if (mParentHeight != 0 && mParentHeight != parent.getHeight()) {
                    child.setY(mChildY); // 원래 위치로 설정시킵니다.
                }

                mParentHeight = parent.getHeight();
                mChildY = child.getY();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        maybeInitProperties(child, dependency);

        updateView(child, dependency);

        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, CircleImageView child, int layoutDirection) {
        // The parent lays the child out normally first, and its result is returned unchanged.
        boolean pre = super.onLayoutChild(parent, child, layoutDirection);

        // 초기화가 끝난 경우에만 자식 뷰를 갱신한다.
        if (isInitProperties) {
            // 의존적인 뷰 업데이트 진행
            List dependencies = parent.getDependencies(child);
            // Only the first dependency is used; layoutDependsOn accepts only Toolbars, so it is a
            // Toolbar.
            View dependsOn = (View) dependencies.get(0);
            updateView(child, dependsOn);
        }

        return pre;
    }

    void updateView(CircleImageView child, View dependency) {
        // mStartToolbarPosition is the Toolbar's first recorded Y, so the factor is 1 at the start
        // and falls toward 0 as the Toolbar moves up; for example, start Y 400 and current Y 200
        // give 0.5.
        final int maxScrollDistance = (int) (mStartToolbarPosition);
        float expandedPercentageFactor = dependency.getY() / maxScrollDistance;
        // 시작 구간에서 중단구간까지의 비율을 계산합니다.
        if (expandedPercentageFactor < mChangeBehaviorPoint) {
            // 중단 구간에서 Toolbar까지의 비율을 계산합니다.
            float heightFactor = (mChangeBehaviorPoint - expandedPercentageFactor) / mChangeBehaviorPoint;

            // Below mChangeBehaviorPoint the avatar also slides sideways: heightFactor goes from 0
            // at that point to 1 when the Toolbar reaches Y 0. For example, a change point of 0.25
            // and a factor of 0.1 give 0.6, so X moves 60% of the way from the start centre toward
            // mFinalXPosition. Subtracting half the height turns the centre into a left edge.
            float distanceXToSubtract = child.getHeight() / 2 + ((mStartXPosition - mFinalXPosition) * heightFactor);

            // Y follows the factor linearly over the whole range, and half the height converts the
            // centre into a top edge.
            float distanceYToSubtract = child.getHeight() / 2 + ((mStartYPosition - mFinalYPosition) * (1f - expandedPercentageFactor));

            child.setX(mStartXPosition - distanceXToSubtract);
            child.setY(mStartYPosition - distanceYToSubtract);

            // Size shrinks from mStartHeight toward mCustomFinalHeight by the same heightFactor;
            // width equals height so the view stays round.
            float heightToSubtract = ((mStartHeight - mCustomFinalHeight) * heightFactor);

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (mStartHeight - heightToSubtract);
            lp.height = (int) (mStartHeight - heightToSubtract);
            child.setLayoutParams(lp);
            // end Layout change part
        } else {
            // Above the change point the size stays at mStartHeight and X stays centred on the
            // start X; only Y follows the Toolbar.
            float distanceYToSubtract = (mStartHeight / 2) + ((mStartYPosition - mFinalYPosition) * (1f - expandedPercentageFactor));

            child.setX(mStartXPosition - child.getWidth() / 2);          // 초기의 중앙점 설정을 수행한다.
            child.setY(mStartYPosition - distanceYToSubtract);      // 거리를 원위치에서 빼서 이동시킨다.

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (mStartHeight);
            lp.height = (int) (mStartHeight);
            child.setLayoutParams(lp);
        }

        // Clamps the top so the avatar never rises above the configured final Y.
        if (child.getY() < mCustomFinalYPosition) {
            child.setY(mCustomFinalYPosition);
        }
    }

    private void maybeInitProperties(CircleImageView child, View dependency) {
        // Each value is taken from the first call only while it is still 0; a value that really
        // measures 0 is read again on later calls.
        if (mStartYPosition == 0) {
            // 의존 뷰(Toolbar)의 초기 y 좌표를 시작 y 좌표로 설정합니다.
            mStartYPosition = (int) (dependency.getY());
        }

        if (mFinalYPosition == 0) {
            // The final centre Y is half the Toolbar's height.
            mFinalYPosition = (dependency.getHeight() / 2);
        }
        // 자식 뷰 원의 초기 height를 설정합니다.
        if (mStartHeight == 0) {
            mStartHeight = child.getHeight();
        }

        if (mStartXPosition == 0) {
            // The start X is the child's horizontal centre.
            mStartXPosition = (int) (child.getX() + (child.getWidth() / 2));
        }

        if (mFinalXPosition == 0) {
            // The final centre X is the left spacing dimension plus half the final height.
            mFinalXPosition = mContext.getResources().getDimensionPixelOffset(R.dimen.profile_image_left_spacing) + ((int) mCustomFinalHeight / 2);
        }

        if (mStartToolbarPosition == 0) {
            mStartToolbarPosition = dependency.getY();
        }

        if (mChangeBehaviorPoint == 0) {
            // This is the fraction of Toolbar travel at which shrinking starts. For example, child
            // height 120, final height 40, start Y 400 and final Y 56 give 80 / 688, about 0.116.
            mChangeBehaviorPoint = (child.getHeight() - mCustomFinalHeight) / (2f * (mStartYPosition - mFinalYPosition));
        }
        // From this point onLayoutChild also reapplies updateView.
        isInitProperties = true;
    }
}
