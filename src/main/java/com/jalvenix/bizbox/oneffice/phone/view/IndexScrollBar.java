/*
 * A vertical index strip drawn beside an ExpandableListView. setBinding reads the list's adapter
 * and, through a caller-supplied parser, merges consecutive groups that share an index string into
 * entries of label, first flat position and last flat position. drawScrollBar paints the labels
 * and skips entries when they would not fit. A touch maps the finger's Y to an entry and to a
 * proportional row inside it, then calls setSelection on the list. Drawing and touch do nothing
 * until setBinding has filled the index, and clear hides the index by zeroing the size.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jalvenix.bizbox.oneffice.phone.utils.GraphicsUtils;

import java.util.ArrayList;
import java.util.Objects;

public class IndexScrollBar extends View {

    /**
     * Translucent black shown while the strip is touched.
     */
    private static final int COLOR_BACKGROUND_TOUCH = 0x66000000;
    private static final int MIN_INDEX_HEIGHT = 30;  //인덱스 하나가 들어가야 할 최소 height

    /**
     * Each entry is {label, first flat position, last flat position}, where flat positions count
     * every group row plus its child rows.
     */
    private ArrayList<Object[]> mIndexList = null;

    private int mIndexListSize = 0;

    /**
     * Strip height captured in onLayout; used both for drawing rows and for mapping touches.
     */
    private int mSideIndexHeight = 0;

    public interface OnIndexCharParser {
        /**
         * Index를 추출하기 위한 parser 콜백.<br>
         * 그룹 항목에 해당하는 index 문자열을 반환한다.
         */
        public String getIndexString(final Object v);
    }

    private OnIndexCharParser mIndexParser = null;

    private ExpandableListView mListView;

    //사이드바 페인팅 영역
    Paint mPaint;
    Drawable mBackgroud;

    public IndexScrollBar(Context context) {
        super(context);
        init(context);
    }

    public IndexScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The context is cast to Activity, so the view must be created with an Activity context.
        mPaint.setTextSize(GraphicsUtils.getApplyPixcelFromDPI((Activity) context, 11));
        mPaint.setColor(Color.GRAY);
        mPaint.setShadowLayer(1, 1, 1, Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setDither(true);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (getHeight() > 0) {
                mSideIndexHeight = getHeight();
                // The background present at layout time is saved so the end of a touch can restore
                // it after the touch colour.
                mBackgroud = getBackground(); //초기 배경 설정
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        drawScrollBar(canvas);
        canvas.restore();
    }


    public void clear() {
        mIndexListSize = 0;
    }


    /**
     * Binding target ListView
     * <p>
     * 셋팅할 리스트뷰와 각 그룹 항목에서 index를 추출하기 위한 parser(OnIndexCharParser)를 지정한다.
     */
    public void setBinding(ExpandableListView v, OnIndexCharParser p) {
        Objects.requireNonNull(v, "ListView is null");
        Objects.requireNonNull(p, "OnIndexCharParser is null");

        mListView = v;
        mIndexParser = p;
        // The adapter is read only here, so later adapter changes show up only after setBinding is
        // called again.
        mIndexList = createIndex(v.getExpandableListAdapter());
        if (mIndexList == null) {
            mIndexList = new ArrayList<>();
        }
        mIndexListSize = mIndexList.size();
    }


    //Draw drawScrollBar
    private void drawScrollBar(Canvas canvas) {

        float mY;

        int indexPositon;

        if (mIndexListSize < 1)
            return;
        //SideBar를 그려보자
        mY = 0;
        Paint pt = this.mPaint;
        float fMarginH = mSideIndexHeight;
        // Row capacity: for example, a 600 px strip holds 20 rows of MIN_INDEX_HEIGHT.
        int nMaxColumnRow = (int) Math.floor(fMarginH / MIN_INDEX_HEIGHT);
        int nTotalRow = mIndexListSize;
        // Halves the number of shown rows until it fits; with 50 entries and capacity 20, this
        // goes 50 to 25 to 12.
        while (nTotalRow > nMaxColumnRow && nTotalRow > 1) {
            nTotalRow /= 2;
        }
        // Integer division: 50 / 12 gives 4, so every fourth entry's label is drawn (positions 1,
        // 5, 9, ...), each in a row mSideIndexHeight / nTotalRow tall.
        float dfColumnIndexItemCount = mIndexListSize / nTotalRow;
        float fMarginW = getWidth() / 2;
        float fShowH = mSideIndexHeight / nTotalRow;

        // The text baseline starts at the middle of the first row.
        mY += fShowH / 2;

        for (double dfIndexPosition = 1; dfIndexPosition <= mIndexListSize; dfIndexPosition += dfColumnIndexItemCount) {
            // The double position is truncated and made zero-based.
            indexPositon = ((int) dfIndexPosition) - 1;
            canvas.drawText(mIndexList.get(indexPositon)[0].toString(), fMarginW, mY, pt);
            mY = mY + fShowH;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: // 이벤트 액션 무브 이벤트
                // Down and move both recolour the strip and jump the list, so dragging scrolls
                // continuously; returning true keeps the gesture coming to this view.
                setBackgroundColor(COLOR_BACKGROUND_TOUCH); // SideIndex 영역 선택 시 BackgroundColor
                displayListItem(y); // 현재 선택된 위치에 따른 ListView 위치 표시
                break;
            case MotionEvent.ACTION_UP:
                setBackground(mBackgroud); // 이벤트 종료 후 BackGround 초기화
                return false;
            case MotionEvent.ACTION_CANCEL:  // 이벤트 액션 취소(cancel) 이벤트
                setBackground(mBackgroud); // 이벤트 종료 후 BackGround 초기화
                return false;
        }
        return true;
    }


    private ArrayList<Object[]> createIndex(ExpandableListAdapter adapter) {
        // 어댑터가 NULL이거나 비어 있을 경우 return NULL
        if (adapter == null || adapter.isEmpty()) {
            return null;
        }

        ArrayList<Object[]> index = new ArrayList<Object[]>();
        // The empty starting label makes the first real group count as a change, which adds a
        // placeholder entry that is removed at the end.
        String lastChar = ""; // 처음 추가되는 빈 index는 마지막에 제거된다.
        int intStartPosition = 0;
        int intEndPosition = 0;
        int numberIndex = 0;
        for (int nPos = 0; nPos < adapter.getGroupCount(); ++nPos) {
            Object group = adapter.getGroup(nPos);
            String thisChar = mIndexParser.getIndexString(group);
            if (thisChar != null) {
                if (!thisChar.equals(lastChar)) {
                    // Closes the previous run: its last flat position is the one just before this
                    // group.
                    index.add(new Object[]{lastChar, intStartPosition - 1, numberIndex - 1});
                    intStartPosition = numberIndex + 1;
                    lastChar = thisChar;
                }
                // Each group takes one flat row plus its children; a group with a null index
                // string is skipped and does not advance the count.
                numberIndex += adapter.getChildrenCount(nPos) + 1;
            }
        }

        intEndPosition = numberIndex;
        // For example, groups A (2 children), A (0 children) and B (1 child) give entries A 0..3
        // and B 4..5 once the placeholder is removed.
        index.add(new Object[]{lastChar, intStartPosition - 1, intEndPosition - 1});
        if (index.size() > 0) {
            index.remove(0);
        }

        return index;
    }

    private void displayListItem(float y) {
        if (mIndexListSize < 1)
            return;
        // Touch mapping splits the strip evenly among all entries, not among the drawn rows; for
        // example, 600 px and 50 entries give 12 px each, so y 130 selects entry 10.
        double fHeight = (double) mSideIndexHeight / mIndexListSize;
        int pos = (int) (y / fHeight);
        if (pos >= mIndexList.size())
            return;
        int topY = (int) (fHeight * pos);
        Object[] indexList;
        try {
            indexList = mIndexList.get(pos);
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
        int nPosY = Integer.parseInt(indexList[1].toString());
        int nMaxHeight = Integer.parseInt(indexList[2].toString());
        // Spreads the entry's flat range across its slice; for example, range 40 to 52 over 12 px
        // gives 1 px per row, so 6 px into the slice selects position 46.
        double modHeight = fHeight / Math.max(1, nMaxHeight - nPosY);
        int result = (int) (nPosY + (y - topY) / modHeight);
        // Header views come before the flat positions, so their count is added.
        mListView.setSelection(result + mListView.getHeaderViewsCount());
    }
}
