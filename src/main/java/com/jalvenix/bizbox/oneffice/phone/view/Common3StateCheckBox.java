/*
 * Draws a checkbox as an image whose look follows a three-value state (none, checked, half
 * checked), exposed to drawables through two custom drawable-state attributes. Every state change
 * goes through setChecked(CheckState), which ignores disabled views and skips equal states. On a
 * real change it refreshes the drawable and then notifies the three-state listener followed by the
 * boolean listener. Touches are handled directly: a down followed by an up performs a click, and
 * the click toggles the state. The state is written into a SavedState parcel and restored from it
 * without notifying listeners.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.jalvenix.bizbox.oneffice.phone.R;

/**
 * Image-based checkbox with three states: none, checked and half checked.
 */
public class Common3StateCheckBox extends ImageView implements Checkable {

    /**
     * Three states whose int values 0, 1 and 2 match their declaration order, so getValue and
     * valueOf(int) round-trip.
     */
    public enum CheckState{
        NONE(0), CHECKED(1), HALFCHECKED(2);

        private int mState ;

        CheckState(int state) {
            mState = state;
        }

        public int getValue() {
            return mState;
        }

        /**
         * Looks up by position in values(), so valueOf(2) gives HALFCHECKED; an index outside 0..2
         * throws ArrayIndexOutOfBoundsException.
         */
        public static CheckState valueOf(int index){
            return CheckState.values()[index];
        }
    }

    /**
     * Merged into the drawable state in onCreateDrawableState so a state-list image can show the
     * checked or the half-checked picture.
     */
    private static final int[] CHECKED_STATE_SET = {R.attr.checked};
    private static final int[] HALF_CHECKED_STATE_SET = {R.attr.halfCheck};

    /**
     * Starts as NONE; it changes through setChecked(CheckState), attribute loading and
     * onRestoreInstanceState.
     */
    private CheckState mChecked = CheckState.NONE;

    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private OnCommon3StateCheckedChangeListener mOnCheckedChangeListener;

    /**
     * True while listeners run; a setChecked call made from inside a listener still updates the
     * state and the image but sends no nested notifications.
     */
    private boolean mBroadcasting;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; it decides whether an up counts as a click and,
     * with isOnlyDirectTouch, which setPressed calls are accepted.
     */
    private boolean mPressed;
    private boolean isOnlyDirectTouch = false;
    private boolean isClickDisable = false;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked);
    }

    public Common3StateCheckBox(Context context) {
        super(context);
        init();
    }

    /**
     * Runs init first so the default image is in place, then lets the XML attributes replace the
     * image and the initial state.
     */
    public Common3StateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        attributeSet(attrs);
    }

    public Common3StateCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        attributeSet(attrs);
    }

    /**
     * Applies the image and initial check state from the XML attributes.
     * @param attrs
     */
    private void attributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Common3StateCheckBox);
        if(a != null) {
            int attrCnt = a.getIndexCount();
            for(int i = 0; i < attrCnt; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        setImageResource(a.getResourceId(attr, R.drawable.icon_checkbox_custom));
                        break;
                    case 1:
                        boolean checked = a.getBoolean(attr, false);
                        // Each case overwrites mChecked, so whichever of the checked or
                        // half-checked attributes is read last and is true wins; a false value
                        // leaves the state unchanged.
                        if(checked) mChecked = CheckState.CHECKED;
                        break;
                    case 2:
                        boolean halfChecked = a.getBoolean(attr, false);
                        if(halfChecked) mChecked = CheckState.HALFCHECKED;
                        break;
                }
                setChecked(mChecked);
            }
            a.recycle();
            // Rebuilds the drawable state so the image matches the state taken from the
            // attributes.
            refreshDrawableState();
        }
    }

    private void init() {
        // Default image for instances created in code; the XML constructors may replace it.
        setImageResource(R.drawable.common_btn_checkbox_custom);
    }

    /**
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        // NONE or HALFCHECKED becomes CHECKED, and CHECKED becomes NONE, so a half-checked box
        // never returns to half checked by toggling.
        if(mChecked.equals(CheckState.NONE) || mChecked.equals(CheckState.HALFCHECKED)) setChecked(CheckState.CHECKED);
        else setChecked(false);
    }

    /**
     * @see android.view.View#performClick()
     */
    @Override
    public boolean performClick() {
        /* When clicked, toggle the state */
        toggle();
        // Toggling happens before super.performClick, so an OnClickListener set on this view
        // already sees the new state.
        return super.performClick();
    }

    /**
     * only direct touch
     * @param isOnlyDirectTouch
     */
    public void setOnlyDirectTouch(boolean isOnlyDirectTouch){
        // When true, setPressed ignores any call whose value differs from the touch-tracked
        // mPressed.
        this.isOnlyDirectTouch = isOnlyDirectTouch;
    }

    /**
     * set checkbox click disable
     * @param isClickDisable
     */
    public void setCheckBoxClickDisable(boolean isClickDisable){
        // When true, onTouchEvent returns false for every event, so touches never toggle the box;
        // setChecked called from code still works.
        this.isClickDisable = isClickDisable;
    }

    /**
     * @param listener : OnCheckedChangeListener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    /**
     * @param listener : OnCommon3StateCheckedChangeListener
     */
    public void setOn3StateCheckedChangeListener(OnCommon3StateCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * @return OnCommon3StateCheckedChangeListener
     */
    public OnCommon3StateCheckedChangeListener getOn3StateCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    /**
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        // Half checked counts as checked for the Checkable contract.
        return mChecked.equals(CheckState.CHECKED) || mChecked.equals(CheckState.HALFCHECKED);
    }

    /**
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // false always maps to NONE, so calling setChecked(false) on a half-checked box clears it.
        if(checked) setChecked(CheckState.CHECKED);
        else setChecked(CheckState.NONE);
    }

    public void setChecked(CheckState checked) {
        // A disabled box ignores every change, including ones from toggle and from attribute
        // loading.
        if(!isEnabled()) return;
        // Setting the state the box already has does nothing and fires no listener.
        if(!mChecked.equals(checked)) {
            mChecked = checked;
            refreshDrawableState();
            if (mBroadcasting) {
                return;
            }
            mBroadcasting = true;
            // The three-state listener is told first, with the full state; the boolean listener
            // follows.
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(Common3StateCheckBox.this, mChecked);

            if(mOnCheckedChangeWidgetListener != null) {
                // The boolean listener gets true for both CHECKED and HALFCHECKED, and false only
                // for NONE.
                boolean result = !mChecked.equals(CheckState.NONE);
                mOnCheckedChangeWidgetListener.onCheckedChanged(Common3StateCheckBox.this, result);
            }
            mBroadcasting = false;
        }
    }

    /**
     * @see android.view.View#onCreateDrawableState(int)
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if(mChecked.equals(CheckState.NONE)) {
            return super.onCreateDrawableState(extraSpace);
        } else {
            // Asks for one extra slot so exactly one of the two custom state sets can be merged
            // in.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if(mChecked.equals(CheckState.HALFCHECKED)) mergeDrawableStates(drawableState, HALF_CHECKED_STATE_SET);
            else mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            return drawableState;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
      // With direct-touch mode on, only calls matching the touch-tracked pressed value pass
      // through.
      if(isOnlyDirectTouch && mPressed!= pressed)return;
        super.setPressed(pressed);
    }

    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent even) {
        // Returning false means the view does not consume the event.
        if(isClickDisable){
            return false;
        }
        switch (even.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mPressed = true;
            // Returning true on down claims the gesture so the matching ACTION_UP is delivered
            // here.
            return true;
        case MotionEvent.ACTION_UP:
            // An up counts as a click only after a down was seen here; the release position is not
            // checked.
            if (mPressed) {
                performClick();
            }
            mPressed = false;
            return true;
        default:
            // Other actions, such as move and cancel, go to ImageView's own handling.
            return super.onTouchEvent(even);
        }

    }

    /**
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = mChecked;

        return ss;
    }

    /**
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the parcelable built by onSaveInstanceState; the state is assigned
        // directly, skipping setChecked, so no listener fires and the enabled check does not
        // apply.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mChecked = ss.checked;
        refreshDrawableState();
    }

    static class SavedState extends BaseSavedState {
        CheckState checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            checked = (CheckState) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The enum is written with writeValue, after the superclass data, and the Parcel
            // constructor reads it back in that same order.
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checked=" + checked + "}";
        }

        /**
         * Parcelable requires this creator so the framework can rebuild a SavedState from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
