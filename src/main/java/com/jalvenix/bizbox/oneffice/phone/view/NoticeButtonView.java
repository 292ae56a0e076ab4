/*
 * A FrameLayout badge button: an icon with a count bubble that shows a mention mark, a new-item
 * drawable, a fixed text, or a number capped at 99+. Styled attributes read in the constructor set
 * the icons, count, text, gravity and the bubble's left and top margins. onFinishInflate then
 * draws the icon and the bubble. Each public setter updates one field and redraws, and the mention
 * flag takes priority over any count.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.ixriren.bizbox.next.common.utils.StringUtils;

public class NoticeButtonView extends FrameLayout {
    /**
     * Gravity applied to both the icon and the number bubble; it stays 0 until an attribute sets
     * it.
     */
    private int iconGravity = 0;
    private Drawable mNoticeIcon;
    private Drawable mMentionIcon;
    private Drawable mNoticeNewIcon;
    private int mNoticeCount;
    private String mDisplayAlphabet;
    private TextView mTvCount;
    private boolean isMention;    // 멘션 true시 멘션 백그라운드가 생김

    public NoticeButtonView(Context context) {
        this(context, null);
    }

    public NoticeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeButtonView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_notice, this, true);
        mTvCount = findViewById(R.id.iv_notice_count);
        // The margin attributes change these params in place during the loop below.
        LayoutParams lp = (LayoutParams) mTvCount.getLayoutParams();

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NoticeButtonView);

        if (ta != null) {
            final int attrCnt = ta.getIndexCount();

            for (int index = 0; index < attrCnt; index++) {
                final int attr = ta.getIndex(index);
                // Indices are literal styleable positions; case 0 comes last and needs no break.
                switch (attr) {
                    case 3: {
                        mNoticeIcon = ta.getDrawable(attr);
                    }
                    break;
                    case 2: {
                        mNoticeCount = ta.getInt(attr, 0);
                    }
                    break;
                    case 1: {
                        mMentionIcon = ta.getDrawable(attr);
                    }
                    break;
                    case 4: {
                        mNoticeNewIcon = ta.getDrawable(attr);
                    }
                    break;
                    case 5: {
                        mDisplayAlphabet = ta.getString(attr);
                    }
                    break;
                    case 6: {
                        int valueLeft = ta.getDimensionPixelSize(attr, 0);
                        // Only the left margin changes; the other three keep their values from the
                        // inflated layout.
                        lp.setMargins(valueLeft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                        break;
                    }
                    case 7: {
                        final int value = ta.getDimensionPixelSize(attr, 0);
                        lp.setMargins(lp.leftMargin, value, lp.rightMargin, lp.bottomMargin);
                        break;
                    }
                    case 0:
                        iconGravity = ta.getInt(attr, 0);
                }
            }
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mNoticeIcon != null) {
            // The icon is set only if an attribute supplied one, but the bubble is always drawn,
            // so it starts hidden when the count is 0.
            drawNoticeIcon();
        }
        drawNoticeCount();
    }

    private void drawNoticeIcon() {
        ImageView iconView = findViewById(R.id.iv_notice_icon);
        iconView.setImageDrawable(mNoticeIcon);
        FrameLayout.LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        if (lp.gravity != iconGravity) {
            lp.gravity = iconGravity;
        }
    }


    private void drawNoticeCount() {
        // Mention wins: the bubble shows no text and uses the mention drawable, or a default
        // background when none was given.
        if (isMention) {
            mTvCount.setVisibility(VISIBLE);
            mTvCount.setText("");
            if (mMentionIcon == null) {
                mTvCount.setBackgroundResource(R.drawable.notice_num_bg_alpha);
            } else {
                mTvCount.setBackground(mMentionIcon);
            }
        } else if (mNoticeCount > 0) {
            mTvCount.setVisibility(VISIBLE);
            // When a new-item drawable is set, any positive count shows only that drawable,
            // without a number.
            if (mNoticeNewIcon == null) {
                String noticeCount = "";
                // When StringUtils.isNotNullString accepts the display text, that text replaces
                // the number; otherwise a count of 5 shows "5" and 120 shows "99+".
                if (StringUtils.isNotNullString(mDisplayAlphabet)) {
                    noticeCount = mDisplayAlphabet;

                } else {
                    if (mNoticeCount > 99) {
                        noticeCount = "99+";
                    } else {
                        noticeCount = String.valueOf(mNoticeCount);
                    }
                }
                mTvCount.setText(noticeCount);
                mTvCount.setBackgroundResource(R.drawable.notice_num_bg);
                FrameLayout.LayoutParams lp = (LayoutParams) mTvCount.getLayoutParams();
                // Gravity is synced only on this number path, not for the mention or new-item
                // bubbles.
                if (lp.gravity != iconGravity) {
                    lp.gravity = iconGravity;
                }
            } else {
                mTvCount.setText("");
                mTvCount.setBackground(mNoticeNewIcon);
            }
        } else {
            // INVISIBLE keeps the bubble's space in the layout, unlike GONE.
            mTvCount.setVisibility(INVISIBLE);
        }
    }

    public void setNoticeIcon(Drawable noticeDrawable) {
        mNoticeIcon = noticeDrawable;
        // Unlike onFinishInflate, this also applies a null drawable, which clears the icon.
        drawNoticeIcon();
    }

    public void setNoticeCount(int count_num) {
        mNoticeCount = count_num;
        drawNoticeCount();
    }

    public void setDisplayAlphabet(String string) {
        mDisplayAlphabet = string;
        drawNoticeCount();
    }

    /**
     * Turning mention off falls back to the count display or hides the bubble.
     */
    public void setNoticeMention(boolean isMention) {
        this.isMention = isMention;
        drawNoticeCount();
    }
}
