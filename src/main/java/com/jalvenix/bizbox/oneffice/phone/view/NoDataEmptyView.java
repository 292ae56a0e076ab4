/*
 * A vertical LinearLayout that inflates a fixed empty-state layout into itself and fills its icon,
 * icon caption, title and content text. The three-argument constructor reads optional styled
 * attributes into fields. onFinishInflate then pushes all of them into the child views through the
 * public setters, which callers can also use later. Each setter looks up its child by id on every
 * call.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;

/**
 * "데이터 없음" 표시 영역 View 처리용 클래스
 */
public class NoDataEmptyView extends LinearLayout {

    private int emptyIconTextMarginTop = 0;
    private int emptyIconTextMarginBottom = 0;
    private int emptyIconTextMarginLeft = 0;
    private int emptyIconTextMarginRight = 0;

    private int emptyIconTextPaddingTop = 0;
    private int emptyIconTextPaddingBottom = 0;
    private int emptyIconTextPaddingLeft = 0;
    private int emptyIconTextPaddingRight = 0;

    private String emptyTextTitle = null;
    private String emptyTextContent = null;

    private Drawable emptyIcon = null;

    private String emptyIconText = null;


    /**
     * Basic constructor for NoDataEmptyView
     *
     * @param context   android context
     * @param attrs     android attrsets
     * @param defStyles define styles
     */
    public NoDataEmptyView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);

        // 세로 방향으로 배치
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached here, so the ids used by the setters exist before onFinishInflate
        // runs.
        inflater.inflate(R.layout.common_view_nodata_empty, this, true);

        // EmptyLayout resource 값에 대한 안드로이드 self-defined 값 처리를 위한 reference 확보
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NoDataEmptyView);

        if (ta != null) {
            // Only attributes that are actually set are visited; fields for the others keep their
            // defaults.
            int attrCnt = ta.getIndexCount();

            // Empty Layout Resource 값이 존재할 경우 각 아이템 별로 loop 점.
            for (int index = 0; index < attrCnt; index++) {
                int attr = ta.getIndex(index);
                // The switch compares the returned index with literal positions 0 to 11, so these
                // must stay in the styleable's order.
                switch (attr) {
                    case 0: {  // 아이콘 사용할 경우
                        emptyIcon = ta.getDrawable(attr);
                    }
                    break;
                    case 1: { // 아이콘 표시용의 문구
                        emptyIconText = ta.getString(attr);
                    }
                    break;
                    case 2: {
                        emptyIconTextPaddingBottom = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 3: {
                        emptyIconTextPaddingLeft = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 4: {
                        emptyIconTextPaddingRight = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 5: {
                        emptyIconTextPaddingTop = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 6: {
                        emptyIconTextMarginBottom = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 7: {
                        emptyIconTextMarginLeft = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 8: {
                        emptyIconTextMarginRight = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 9: {
                        emptyIconTextMarginTop = ta.getDimensionPixelOffset(attr, 0);
                    }
                    break;
                    case 10: {
                        emptyTextContent = ta.getString(attr);
                    }
                    break;
                    case 11: {
                        emptyTextTitle = ta.getString(attr);
                    }
                    break;
                }
            }
            // Returns the TypedArray to the system; it must not be read after this.
            ta.recycle();
        }
    }

    public NoDataEmptyView(Context context) {
        // Chains with null attrs and default style 0, so every field keeps its default.
        this(context, null);
    }

    public NoDataEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when the view is inflated from XML, and calls every setter even for values left
        // null or 0. Unset attributes therefore clear the texts and icon and zero the caption's
        // margin and padding.
        setEmptyTextTitle(emptyTextTitle);
        setEmptyTextContent(emptyTextContent);
        setEmptyIcon(emptyIcon);
        setEmptyIconText(emptyIconText);
        setEmptyIconTextMargin(emptyIconTextMarginLeft, emptyIconTextMarginTop, emptyIconTextMarginRight, emptyIconTextMarginBottom);
        setEmptyIconTextPadding(emptyIconTextPaddingLeft, emptyIconTextPaddingTop, emptyIconTextPaddingRight, emptyIconTextPaddingBottom);
    }

    public void setEmptyIconTextMargin(int left, int top, int right, int bottom) {
        View iconText = findViewById(R.id.iv_empty_icon_text);
        // The cast requires the caption's parent in the inflated layout to be a FrameLayout; the
        // params object is changed in place.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconText.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }

    public void setEmptyIconTextPadding(int left, int top, int right, int bottom) {
        View iconText = findViewById(R.id.iv_empty_icon_text);
        iconText.setPadding(left, top, right, bottom);
    }

    public void setEmptyIcon(Drawable emptyIcon) {
        ImageView iconView = findViewById(R.id.iv_empty_icon);
        // A null drawable clears the icon.
        iconView.setImageDrawable(emptyIcon);
    }

    public void setEmptyIconText(String emptyIconText) {
        TextView iconText = findViewById(R.id.iv_empty_icon_text);
        iconText.setText(emptyIconText);
    }

    public void setEmptyTextTitle(String emptyTextTitle) {
        TextView textTitle = findViewById(R.id.iv_empty_title);
        // A null string leaves the title empty.
        textTitle.setText(emptyTextTitle);
    }

    public void setEmptyTextContent(String emptyTextContent) {
        TextView contentView = findViewById(R.id.tv_empty_text);
        contentView.setText(emptyTextContent);
    }

}
