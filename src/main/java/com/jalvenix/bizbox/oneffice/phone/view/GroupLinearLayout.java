/*
 * Uses the selected state of each direct child as a check mark, with this layout acting as every
 * child's click listener. In radio mode, a click selects the clicked child and deselects all
 * others. In check mode, a click flips only the clicked child. All selection goes through
 * setCheckView, which calls the group listener for clicks and for the setCheckView... methods.
 * Default selections from the XML attribute and from setDefaultCheck... are applied silently,
 * without the listener.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvenix.bizbox.oneffice.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout whose children act as a radio or check group.
 */
public class GroupLinearLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = GroupLinearLayout.class.getSimpleName();

    /**
     * Values for mGroupType; any other value makes setCheckView do nothing.
     */
    public static final int GROUP_TYPE_RADIO = 0;
    public static final int GROUP_TYPE_CHECK = 1;

    private OnCheckGroupListener mGroupListener;
    private int mGroupType;
    /**
     * Resource id of the child selected by default; 0 means none.
     */
    private int mDefaultCheckId;

    public GroupLinearLayout(Context context) {
        this(context, null);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckGroupLinearLayout);
        if(a != null) {
            int attrCnt = a.getIndexCount();
            for(int i = 0; i < attrCnt; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        mDefaultCheckId = a.getResourceId(attr, 0);
                        break;
                    case 1:
                        mGroupType = a.getInt(attr, 0);
                        break;
                }
            }
            a.recycle();
        }
    }

    /**
     * @see View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // The default selection is applied without calling the listener.
        if(mDefaultCheckId != 0) setCheckView(false, findViewById(mDefaultCheckId));
    }

    /**
     * @see LinearLayout#addView(View, int, ViewGroup.LayoutParams)
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child added, in XML or in code later, gets this layout as its click listener,
        // replacing any listener it had.
        child.setOnClickListener(this);
    }

    public void reset() {
        // Clears all selections without notifying the listener and without changing
        // mDefaultCheckId.
        for(int i = 0, size = getChildCount(); i < size; i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * @see LinearLayout#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children are enabled or disabled with the group, and disabled children cannot be
        // selected by setCheckView.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * @return int : 기본 체크되는 뷰의 resource id
     */
    public int getDefaultCheckId() {
        return mDefaultCheckId;
    }

    /**
     * @param defaultCheckId : 기본값으로 체크되는 resource id
     */
    public void setDefaultCheckId(int defaultCheckId) {
        reset();
        mDefaultCheckId = defaultCheckId;
        // A missing id gives a null view; in radio mode that leaves nothing selected.
        setCheckView(false, findViewById(mDefaultCheckId));
    }

    /**
     * @param object : 기본값으로 체크되는 tag
     */
    public void setDefaultCheckWithTag(Object object) {
        // The reset happens even when no view has the tag, and in that case mDefaultCheckId keeps
        // its old value.
        reset();
        View v = findViewWithTag(object);
        if(v != null) {
            mDefaultCheckId = v.getId();
            setCheckView(false, v);
        }
    }

    /**
     * @return tag
     */
    public Object getDefaultCheckWithTag() {
        View v = findViewById(mDefaultCheckId);
        if(v != null) {
            return v.getTag();
        }
        return null;
    }

    /**
     * @param listener : 체크되었을 때 들어오는 리스너
     */
    public void setOnGroupListener(OnCheckGroupListener listener) {
        mGroupListener = listener;
    }

    /**
     * @param type : GroupLinearLayout.GROUP_TYPE_RADIO, GroupLinearLayout.GROUP_TYPE_CHECK
     */
    public void setGroupType(int type) {
        mGroupType = type;
    }

    public int getGroupType() {
        return mGroupType;
    }

    @Override
    public void onClick(View v) {
        // User clicks are the path that notifies the listener.
        setCheckView(true, v);
    }

    /**
     * @param isListener : 리스너 발생여부
     * @param v : 선택된 뷰
     */
    private void setCheckView(boolean isListener, View v) {
        int childCount = getChildCount();
        switch (mGroupType) {
            case GROUP_TYPE_RADIO:
                for(int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);

                    // Radio mode: only a direct, enabled child equal to v ends up selected. If v
                    // is null, disabled or not a direct child, every child is deselected and no
                    // listener fires.
                    if(v == child && child.isEnabled()) {
                        child.setSelected(true);
                        if(isListener && mGroupListener != null) {
                            mGroupListener.onCheckByGroup(this, child);
                        }
                    } else {
                        child.setSelected(false);
                    }
                }
                break;

            case GROUP_TYPE_CHECK:
                for(int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);

                    if(v == child && child.isEnabled()) {
                        // Check mode: only the matching child flips, other children keep their
                        // state, and the loop stops at the match.
                        child.setSelected(!child.isSelected());
                        if(isListener && mGroupListener != null) {
                            mGroupListener.onCheckByGroup(this, child);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 뷰 id로 체크하게 한다
     * @param checkId : 선택될 뷰의 id
     */
    public void setCheckViewById(int checkId) {
        // findViewById can return a deeper descendant, which matches no direct child in
        // setCheckView.
        View child = findViewById(checkId);
        setCheckView(true, child);
    }

    /**
     * 태그로 뷰를 찾아 체크하게 한다
     * @param object : 찾으려는 뷰의 tag
     */
    public void setCheckViewWithTag(Object object) {
        View child = findViewWithTag(object);
        setCheckView(true, child);
    }

    public void setCheckViewWithTag(boolean isListener, Object object) {
        View child = findViewWithTag(object);
        setCheckView(isListener, child);
    }

    /**
     * 현재 체크된 뷰를 모두 가져온다
     * @return : 선택된 뷰들의 리스트
     */
    public List<View> getCheckViews() {
        List<View> list = new ArrayList<>();
        for(int i = 0; i < getChildCount(); i++) {
            // Collects the selected direct children in layout order; the list is empty if none are
            // selected.
            if(getChildAt(i) != null && getChildAt(i).isSelected()) {
                list.add(getChildAt(i));
            }
        }
        return list;
    }

    /**
     * 해당 id를 가진 뷰가 체크되어 있는지 확인
     * @param checkId : 확인할 뷰의 id
     * @return : 체크되었다면 true 체크되어 있지 않다면 false
     */
    public boolean isCheckViewById(int checkId) {
        for(int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if(child != null && child.isSelected() && child.getId() == checkId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 해당 tag를 가진 뷰가 체크되어 있는지 확인
     * @param object : 확인할 뷰의 tag
     * @return : 체크되었다면 true 체크되어 있지 않다면 false
     */
    public boolean isCheckViewWithTag(Object object) {
        for(int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            // Tags are compared with ==, so an equal but distinct object does not match.
            if(child != null && child.isSelected() && child.getTag() == object) {
                return true;
            }
        }
        return false;
    }

    public View getViewWithTag(Object object) {
        // A null tag returns null at once instead of matching a child that has no tag.
        if(object == null) return null;
        for(int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if(child != null && child.getTag() == object) {
                return child;
            }
        }
        return null;
    }

    /**
     * 현재 체크된 뷰들의 태그를 모두 가져온다
     * @return : 선택된 뷰들의 태그를 가진 리스트
     */
    public List<String> getCheckTags() {
        List<String> list = new ArrayList<>();
        for(int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i) != null && getChildAt(i).isSelected()) {
                Object tag = getChildAt(i).getTag();
                // Only String tags are collected, so this list can be shorter than the one from
                // getCheckViews.
                if(tag != null && tag instanceof String) {
                    list.add(String.valueOf(tag));
                }
            }
        }
        return list;
    }

    public interface OnCheckGroupListener {
        void onCheckByGroup(ViewGroup group, View selectedView);
    }
}
