/*
 * A composite list widget that inflates one layout holding a pull-to-refresh container, a
 * swipe-menu list, an overlaid search box, a floating button, an empty-state view and a bottom
 * progress view, and coordinates them. The constructor only reads XML attributes into fields.
 * onFinishInflate then looks up the child views, and initView applies those fields to them, so
 * every public setter that touches a child view depends on onFinishInflate having run first. After
 * that, two streams drive the widget: adapter data changes reach a DataSetObserver that toggles
 * the empty view and the header spacer, and list scroll callbacks move the search box, enable
 * refresh only at the top and report reaching the last item.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenu;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenuCreator;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenuItem;
import com.jalvenix.bizbox.oneffice.phone.view.swipelistview.SwipeMenuListView;

public class CommonSwipeListView extends LinearLayout {

    protected static final String TAG = CommonSwipeListView.class.getSimpleName();

    private SwipeMenuListView mSwipeMenuListView;
    private CommonSwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;
    private View mHeader;
    private View mSearchBox;
    private View mFloatingButton;

    /**
     * Height of the search box measured without constraints in setSearchViewLayout; it sizes the
     * header placeholder and becomes the quick-return distance once the adapter observer runs.
     */
    private int mSearchBoxHeight;

    private ArrayAdapter<?> mAdapter;
    /**
     * Kept so that the next setListAdapter call can unregister it from the adapter it was attached
     * to.
     */
    private DataSetObserver mDataSetObserver;

    private OnCommonSwipeListListener onCommonSwipeListListener;
    private OnCommonSwipeScrollListener onCommonSwipeScrollListener;

    // (Header)지식Search상자가 스크롤작업으로 사라졌다가 최상단리스트를 잡아당겻을때 원위치하는 기능구현을 위해 만든 Field
    // 아래는 Header가 최상단에 있을때의 좌표
    private int mMinRawY = 0;
    /**
     * Current state of the search-box quick-return state machine in onScroll; the adapter observer
     * resets it to STATE_ONSCREEN on every data change.
     */
    private int mState = STATE_ONSCREEN;
    private static final int STATE_ONSCREEN = 0; // Header가 최상단에 있을때 상태
    private static final int STATE_OFFSCREEN = 1; // Header가 최상단에 없을때 상태
    private static final int STATE_RETURNING = 2; // Header가 최상단에 없지만 리스트를 잡아당겻을때 상태
    /**
     * Only used on the SDK_INT <= 11 branch of onScroll, where setTranslationY is not called.
     */
    private TranslateAnimation anim;
    /**
     * Scroll distance before the search box counts as off screen; it stays 0 until the adapter
     * observer first copies mSearchBoxHeight into it.
     */
    private int mQuickReturnHeight;
    /**
     * Scroll offset read from the list on each onScroll call, and 0 when the list reports it has
     * not computed it.
     */
    private int mScrollY;

    /**
     * 리스트가 맨 아래까지 스크롤되었는지 여부
     */
    private boolean isListViewScrollBottom;
    /**
     * 리스트위 회색 Line View 유/무
     */
    private boolean topLineVisible = true;
    /**
     * Refresh 유/무
     */
    private boolean useSwipeRefresh;
    /**
     * 리스트뷰 아이템안의 menu 유/무
     */
    private boolean useSwipeMenu;
    /**
     * SearchBox 유/무
     */
    private boolean useSearchBox;
    private String swipeMenuText;
    private Drawable swipeMenuIcon;
    private Drawable swipeMenuBgColor;
    private SwipeMenuItem swipeMenuItem;
    /**
     * -1 marks the attribute as absent, so initView falls back to R.dimen.list_divider_height; an
     * explicit 0 from XML is kept and gives no divider gap.
     */
    private int swipListViewDividerHeight = -1;
    private Drawable swipListViewDivider;
    private Drawable swipListViewSelector;
    private Drawable listBgIcon;

    /**
     * Float_btn Drawable
     */
    private Drawable floatingButtonDrawable;
    /**
     * Float_btn 유/무
     */
    private boolean useFloatingButton;

    private String emptyTitle;
    private String emptyText;
    /**
     * Becomes true only when the swipEmptyText attribute is present or useEmptyView(true) is
     * called, so an empty title alone does not show the empty view.
     */
    private boolean useEmpty;

    /**
     * Margins and paddings for the empty-state icon text, in pixels from getDimensionPixelSize,
     * passed to NoDataEmptyView by drawEmptyView.
     */
    private int emptyImageTextMarginTop = 0;
    private int emptyImageTextMarginBottom = 0;
    private int emptyImageTextMarginLeft = 0;
    private int emptyImageTextMarginRight = 0;
    private int emptyImageTextPaddingTop = 0;
    private int emptyImageTextPaddingBottom = 0;
    private int emptyImageTextPaddingLeft = 0;
    private int emptyImageTextPaddingRight = 0;
    /**
     * Right padding that the empty message layout had when inflated; drawEmptyView adds the
     * floating button width to this base on each call, so repeated calls do not add it twice.
     */
    private int emptyMessagePaddingRight = 0;
    

    private String emptyImageText;
    private Drawable emptyDrawable;

    // SearchBox Layout (default = common_view_list_header_search_box)
    private int searchLayoutResId;

    /**
     * Only the XML-inflation constructor exists, so this view is built from a layout with
     * attributes and not from code alone.
     */
    public CommonSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default is set before the loop because the loop below only visits attributes
        // actually present in XML; every other field keeps its initializer when its attribute is
        // missing.
        searchLayoutResId = R.layout.common_view_list_header_search_box;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonSwipeListView);
        if (a != null) {
            int attrCount = a.getIndexCount();
            for (int idx = 0; idx < attrCount; idx++) {
                int attr = a.getIndex(idx);
                switch (attr) {

                    case R.styleable.CommonSwipeListView_swipSearchLayoutResId:
                        searchLayoutResId = a.getResourceId(attr, R.layout.common_view_list_header_search_box);
                        break;
                    case R.styleable.CommonSwipeListView_swipRefreshVisibility:
                        useSwipeRefresh = a.getBoolean(attr, false);
                        break;
                    case R.styleable.CommonSwipeListView_swipSearchBoxVisibility:
                        useSearchBox = a.getBoolean(attr, false);
                        break;
                    case R.styleable.CommonSwipeListView_swipFloatBtnVisibility:
                        useFloatingButton = a.getBoolean(attr, false);
                        break;
                    case R.styleable.CommonSwipeListView_swipFloatBtnDrawable:
                        floatingButtonDrawable = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipListMenuVisibility:
                        useSwipeMenu = a.getBoolean(attr, false);
                        break;
                    case R.styleable.CommonSwipeListView_swipListMenuBgColor:
                        swipeMenuBgColor = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipListMenuIcon:
                        swipeMenuIcon = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipListMenuText:
                        swipeMenuText = a.getString(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipTopLineVisibility:
                        topLineVisible = a.getBoolean(attr, true);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyTitle:
                        emptyTitle = a.getString(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyText:
                        emptyText = a.getString(attr);
                        // Supplying empty text is what turns the empty view on; no separate
                        // attribute enables it.
                        useEmpty = true;
                        break;
                    case R.styleable.CommonSwipeListView_swipListBackground:
                        // The swipListBackground attribute is stored as the list selector and
                        // applied through setSelector in initView, not as a background.
                        swipListViewSelector = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipListDividerHeight:
                        swipListViewDividerHeight = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipListDivider:
                        swipListViewDivider = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyDrawable:
                        emptyDrawable = a.getDrawable(attr);
                        break;

                    case R.styleable.CommonSwipeListView_swipEmptyImageText:
                        emptyImageText = a.getString(attr);
                        break;

                    case R.styleable.CommonSwipeListView_swipListBgIcon:
                        listBgIcon = a.getDrawable(attr);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextMarginTop:
                        emptyImageTextMarginTop = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextMarginBottom:
                        emptyImageTextMarginBottom = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextMarginLeft:
                        emptyImageTextMarginLeft = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextMarginRight:
                        emptyImageTextMarginRight = a.getDimensionPixelSize(attr, 0);
                        break;

                    case R.styleable.CommonSwipeListView_swipEmptyImageTextPaddingTop:
                        emptyImageTextPaddingTop = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextPaddingBottom:
                        emptyImageTextPaddingBottom = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextPaddingLeft:
                        emptyImageTextPaddingLeft = a.getDimensionPixelSize(attr, 0);
                        break;
                    case R.styleable.CommonSwipeListView_swipEmptyImageTextPaddingRight:
                        emptyImageTextPaddingRight = a.getDimensionPixelSize(attr, 0);
                        break;
                }
            }
            // Recycling returns the TypedArray to the framework, so no attribute may be read from
            // it after this line.
            a.recycle();
        }

        // layout
        inflate(getContext(), R.layout.common_view_swipe_listview, this);
        // Applied in the constructor because it depends only on the attribute just read and the
        // line view exists right after inflate.
        findViewById(R.id.view_w_line).setVisibility(topLineVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflate된 inner layout클래스들 참조얻기
        mSwipeRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_swipe_menu);
        // The header is inflated with no parent, so it has no layout params until the list
        // attaches it; the adapter observer checks for null before resizing it.
        mHeader = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_header, null);
        mFloatingButton = findViewById(R.id.btn_floating);
        mEmptyView = findViewById(R.id.ll_empty);
        // Assigned here although the field is declared further down; setBottomProgressVisible
        // still returns early if the layout has no such view.
        mBottomProgress = findViewById(R.id.lv_bottom_progress);

        // The padding is read only when the message layout exists, so emptyMessagePaddingRight
        // stays 0 for layouts without it.
        if((ViewGroup)mEmptyView.findViewById(R.id.ll_empty_msg_layout) != null){
            emptyMessagePaddingRight = mEmptyView.findViewById(R.id.ll_empty_msg_layout).getPaddingRight();
        }

        // initView must come after all lookups above, because each step it runs dereferences these
        // child views.
        initView();
    }

    /**
     * Adds the search box to the FrameLayout as an overlay on the list instead of as a list row,
     * and measures it at once so its height is known before any layout pass.
     */
    private void setSearchViewLayout(int resId) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout fl = (FrameLayout) this.findViewById(R.id.fl_swipe_framelayout);
        mSearchBox = inflater.inflate(resId, fl, false);
        // Index 2 stacks the box above the first two children; addView throws
        // IndexOutOfBoundsException if the FrameLayout has fewer than two children at this point.
        fl.addView(mSearchBox, 2);
        mSearchBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mSearchBoxHeight = mSearchBox.getMeasuredHeight();
    }

    /**
     * Enabling sets a listener that forwards to onRefreshStart. Disabling only calls
     * setEnabled(false), so a listener set earlier stays attached.
     */
    public void setRefreshVisible(boolean visible) {
        this.useSwipeRefresh = visible;
        mSwipeRefreshLayout.setEnabled(visible);

        if (useSwipeRefresh) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (onCommonSwipeListListener != null)
                        onCommonSwipeListListener.onRefreshStart();
                }
            });
        }

    }

    /**
     * Posted so that it runs after the current layout pass; the isRefreshing check skips a second
     * setRefreshing(true) when the spinner is already showing.
     */
    public void startRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing())
                    return;
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Posted for the same reason as startRefresh; the adapter observer calls this on every data
     * change, so any content update ends the spinner.
     */
    public void stopRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mSwipeRefreshLayout.isRefreshing())
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public boolean isRefresh(){
        return mSwipeRefreshLayout.isRefreshing();
    }

    /**
     * The header added here is an empty, non-selectable spacer row, so the first real item starts
     * below the overlaid search box instead of under it. This method needs mSearchBox, which
     * setSearchViewLayout creates earlier in initView.
     */
    public void setSearchBoxVisible(boolean visible) {
        this.useSearchBox = visible;
        if (visible) {
            // The count check keeps the spacer from being added twice when this is called
            // repeatedly with true.
            if (mSwipeMenuListView.getHeaderViewsCount() < 1) {
                mSwipeMenuListView.addHeaderView(mHeader, null, false);
            }
            mSearchBox.setVisibility(View.VISIBLE);
        } else {
            if (mSwipeMenuListView.getHeaderViewsCount() > 0) {
                mSwipeMenuListView.removeHeaderView(mHeader);
            }
            mSearchBox.setVisibility(View.GONE);
        }
    }

    /**
     * @param adapter 리스트에 연결할 adapter
     */
    public void setListAdapter(ArrayAdapter<?> adapter) { 
        // Detaching the observer first keeps the old adapter from calling back into this view
        // after it is replaced.
        if (mAdapter != null && mDataSetObserver != null)
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        mAdapter = adapter;
        mSwipeMenuListView.setAdapter(mAdapter);
        // adpater의 아이템 toggle시 View visible처리
        if (mAdapter != null) {
            // The observer is moved from the previous adapter to this one on each call. It reads
            // mAdapter, so it always acts on the most recently set adapter.
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Any data change, including an empty result, ends a refresh that is in
                    // progress.
                    stopRefresh();
                    // With zero items, the spacer and placeholder are collapsed to height 0 so the
                    // empty view is not pushed down by a blank gap of the search box height.
                    if (mAdapter.getCount() < 1) {
                        // Header(Hide) , searchBox(Hide), EmptyView(Show)
                        if (useSearchBox) {
                            mSearchBox.setVisibility(View.GONE);
                            mHeader.setVisibility(View.GONE);
                            if(mHeader.getLayoutParams() != null) {
                                mHeader.getLayoutParams().height = 0;
                                mHeader.findViewById(R.id.placeholder).getLayoutParams().height = 0;
                            }
                        }
                        if (useEmpty)
                            mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Header(Show) , searchBox(Show),EmptyView(Hide)
                        if (useSearchBox) {
                            mSearchBox.setVisibility(View.VISIBLE);
                            mHeader.setVisibility(View.VISIBLE);
                            if(mHeader.getLayoutParams() != null) {
                                // With items present, the placeholder gets the search box height
                                // again; for example, a 120 px box gives a 120 px spacer, so row 0
                                // starts just below the box.
                                mHeader.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                                mHeader.findViewById(R.id.placeholder).getLayoutParams().height = mSearchBoxHeight;
                            }
                        }
                        if (useEmpty)
                            mEmptyView.setVisibility(View.GONE);
                    }
                    // 사라진 searchBox 원위치를 위해 mQuickReturnHeight를 searchBox 높이로 다시 맞춤
                    mQuickReturnHeight = mSearchBoxHeight;

                    // listview의 onScroll 컬백정의된 mScrollY 변수값 초기화
                    mSwipeMenuListView.invalidateScrollY();
                    // searchBox 위치 상태값 초기화
                    mMinRawY = 0;
                    mState = STATE_ONSCREEN;
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
            // Called once directly so the views match the new adapter's current contents without
            // waiting for a notifyDataSetChanged.
            mDataSetObserver.onChanged();
        }
    }

    public ArrayAdapter<?> getListAdapter() {
        return mAdapter;
    }

    /**
     * Casts mEmptyView to NoDataEmptyView, so the ll_empty view in the layout must be that type
     * whenever useEmpty is true. Visibility treats a null adapter the same as an empty one.
     */
    private void drawEmptyView() {
        if (useEmpty) {
            mEmptyView.setVisibility(mAdapter == null || mAdapter.getCount() < 1 ? View.VISIBLE : View.GONE);
            NoDataEmptyView empty = (NoDataEmptyView) mEmptyView;
            empty.setEmptyIconText(emptyImageText);
            empty.setEmptyIcon(emptyDrawable);
            empty.setEmptyTextTitle(emptyTitle);
            empty.setEmptyTextContent(emptyText);
            empty.setEmptyIconTextMargin(emptyImageTextMarginLeft, emptyImageTextMarginTop, emptyImageTextMarginRight, emptyImageTextMarginBottom);
            empty.setEmptyIconTextPadding(emptyImageTextPaddingLeft, emptyImageTextPaddingTop, emptyImageTextPaddingRight, emptyImageTextPaddingBottom);

            LinearLayout emptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.ll_empty_msg_layout);

            int emptyMsgPaddingRight = emptyMessagePaddingRight;

            if(useFloatingButton){
                mFloatingButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // Widens the right padding by the button width so the message does not sit under
                // the floating button; for example, a base of 16 px and a 56 px button give 72 px.
                emptyMsgPaddingRight = emptyMessagePaddingRight + mFloatingButton.getMeasuredWidth();
            }
            emptyLayout.setPadding(emptyLayout.getPaddingLeft(), emptyLayout.getPaddingTop(), emptyMsgPaddingRight, emptyLayout.getPaddingBottom());


        } else
            mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Showing the button also resets it to its resting position, because it may have been slid
     * away by an earlier scroll.
     */
    public void setFloatingButtonVisible(boolean visible) {
        this.useFloatingButton = visible;
        if (visible) {
            mFloatingButton.setVisibility(View.VISIBLE);
            setFloatingButton_Auto_ShowHide(true);
        } else
            mFloatingButton.setVisibility(View.GONE);

    }

    // Button drawable
    public void setFloatingButtonImage(Drawable drawable) {
        // The drawable is stored even when the view is missing, and it is cast to ImageView, so
        // btn_floating must be an ImageView or a subclass.
        this.floatingButtonDrawable = drawable;
        if (mFloatingButton == null)
            return;
        ((ImageView) mFloatingButton).setImageDrawable(drawable);
    }

    private View mBottomProgress;

    public void setBottomProgressVisible(boolean visible) {
        if (mBottomProgress == null)
            return;
        mBottomProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies the menu using the current useSwipeMenu, which only the XML attribute sets; the
     * new item shows only if the menu was enabled in XML.
     */
    public void setListMenuItem(Drawable bgColor, Drawable icon, String title) {
        this.swipeMenuBgColor = bgColor;
        this.swipeMenuIcon = icon;
        this.swipeMenuText = title;
        setListMenuVisible(useSwipeMenu);
    }

    /**
     * One SwipeMenuItem instance is shared by every row, because the creator adds the same object
     * to each row's menu. Turning the menu off drops that item, so the next enable builds a new
     * one.
     */
    public void setListMenuVisible(boolean visible) {
        if (!visible) {
            mSwipeMenuListView.setMenuCreator(null);
            swipeMenuItem = null; // 없애기
        } else {
            if (swipeMenuItem == null)
                swipeMenuItem = new SwipeMenuItem(getContext());
            if (swipeMenuBgColor != null)
                swipeMenuItem.setBackground(swipeMenuBgColor);
            else
                swipeMenuItem.setBackground(new ColorDrawable(getResources().getColor(R.color.bgcol6)));
            // The width is fixed here and overrides any width set before this call.
            swipeMenuItem.setWidth(300);
            swipeMenuItem.setTitleAppearance(R.style.Swipemenu_Text_Appearance);
            swipeMenuItem.setTitle(swipeMenuText);
            swipeMenuItem.setIcon(swipeMenuIcon);

            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    menu.addMenuItem(swipeMenuItem);
                }
            };
            mSwipeMenuListView.setMenuCreator(creator);
        }
    }

    public void setOnSwipeListener(SwipeMenuListView.OnSwipeListener listener) {
        mSwipeMenuListView.setOnSwipeListener(listener);
    }
    /**
     * With a null drawable the icon view is hidden instead of being cleared.
     */
    private void setListBgIcon(Drawable drawable) {
        this.listBgIcon = drawable;
        ImageView iconView = (ImageView) findViewById(R.id.iv_list_bg_icon);
        if (listBgIcon != null) {
            iconView.setImageDrawable(listBgIcon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
    /**
     * Order matters: setSearchViewLayout must run before setSearchBoxVisible, which uses
     * mSearchBox, and drawEmptyView runs after setFloatingButtonVisible so that it sees the final
     * useFloatingButton value.
     */
    private void initView() {

        if(mSwipeMenuListView != null){

            if(swipListViewDivider != null){
                mSwipeMenuListView.setDivider(swipListViewDivider);
            }
            // Any value of 0 or more came from the attribute; only the -1 sentinel falls through
            // to the dimension resource.
            if(swipListViewDividerHeight >= 0) {
                mSwipeMenuListView.setDividerHeight(swipListViewDividerHeight);
            }else{
                mSwipeMenuListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
            }
            if(swipListViewSelector != null){
                mSwipeMenuListView.setSelector(swipListViewSelector);
            }
        }

        setListBgIcon(listBgIcon);
        setSearchViewLayout(searchLayoutResId);
        setRefreshVisible(useSwipeRefresh);
        setSearchBoxVisible(useSearchBox);
        setFloatingButtonVisible(useFloatingButton);
        if (floatingButtonDrawable != null)
            setFloatingButtonImage(floatingButtonDrawable);
        setListMenuVisible(useSwipeMenu);
        drawEmptyView();
        // ListView itemClick
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCommonSwipeListListener != null)
                    onCommonSwipeListListener.onClickItem(parent, view, position, id);
            }
        });
        // ListView Scroll작업: 1)맨하단까지 스크롤되엿는지 계산
        // 2)searchBox화면애니메이션 * 이 두가지를 아래에 구현
        mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 외부 scroll listener에 전달
                if (onCommonSwipeScrollListener != null)
                    onCommonSwipeScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // searchBox 위치 계산
                if (useSearchBox) {
                    // Reset on each call so that a scroll offset the list has not computed counts
                    // as 0 instead of a stale value.
                    mScrollY = 0;
                    if (mSwipeMenuListView.scrollYIsComputed())
                        mScrollY = mSwipeMenuListView.getComputedScrollY();
                    // rawY is the list top minus the scrolled distance, so it falls as the user
                    // scrolls down; for example, a top of 0 and 120 px scrolled give -120.
                    int rawY = mSwipeMenuListView.getTop() - mScrollY;
                    int translationY = 0;
                    // Quick-return state machine for the search box. rawY falls as the list
                    // scrolls down, and mMinRawY records the lowest rawY seen while the box is
                    // hidden. mQuickReturnHeight stays 0 until an adapter is first set, so before
                    // that the box hides at the first scroll.
                    switch (mState) {
                        // Worked case with mQuickReturnHeight 100. While off screen, scrolling
                        // down to rawY -300 lowers mMinRawY to -300 and hides the box at -300. The
                        // first move back up, to -280, switches to returning.
                        case STATE_OFFSCREEN:
                            if (rawY <= mMinRawY)
                                mMinRawY = rawY;
                            else
                                mState = STATE_RETURNING; // 여기서 return은 애니메이션작업+맨꼭대기좌표값0까지의 복귀
                            translationY = rawY;
                            break;
                        case STATE_ONSCREEN:
                            // While on screen the box tracks the list exactly; once rawY passes
                            // below -100, the box is fully hidden and the lowest point is
                            // recorded.
                            if (rawY < -mQuickReturnHeight) {
                                mState = STATE_OFFSCREEN;
                                mMinRawY = rawY;
                            }
                            translationY = rawY;
                            break;
                        case STATE_RETURNING:
                            // The box slides in by how far the list came back from its lowest
                            // point; at rawY -260 with mMinRawY -300 this gives 40 - 100 = -60, so
                            // 40 px of the box show.
                            translationY = (rawY - mMinRawY) - mQuickReturnHeight;
                            if (translationY > 0) {
                                translationY = 0;
                                // At rawY -180 the formula gives +20, so the box is pinned at 0
                                // and mMinRawY moves to -280; scrolling down from there hides it
                                // again right away.
                                mMinRawY = rawY - mQuickReturnHeight;
                            }
                            // rawY above 0 means the list is back past its top, so the box returns
                            // to following the list.
                            if (rawY > 0) { // top초과되서 복귀 해버릴시 초기화
                                mState = STATE_ONSCREEN;
                                translationY = rawY;
                            }
                            // Scrolling down far enough while returning hides the box again; for
                            // example, rawY -400 with mMinRawY -280 gives -220, below -100.
                            if (translationY < -mQuickReturnHeight) {
                                mState = STATE_OFFSCREEN;
                                mMinRawY = rawY;
                            }
                            break;
                    }

                    /** this can be used if the build is below honeycomb **/
                    if (Build.VERSION.SDK_INT <= 11) {
                        anim = new TranslateAnimation(0, 0, translationY, translationY);
                        anim.setFillAfter(true);
                        anim.setDuration(0);
                        mSearchBox.startAnimation(anim);
                    } else {
                        mSearchBox.setTranslationY(translationY);
                    }
                }

                // 리스트가 최상단일 때만 SwipeRefresh 활성화
                if (useSwipeRefresh) {
                    // A top row at or below 0 means row 0 is fully visible; an empty list counts
                    // as being at the top.
                    int topRowVerticalPosition = (mSwipeMenuListView == null || mSwipeMenuListView.getChildCount() == 0) ? 0
                            : mSwipeMenuListView.getChildAt(0).getTop();
                    // Refresh is enabled only when the list is truly at its top, so a pull gesture
                    // in the middle of the list scrolls it instead of refreshing.
                    mSwipeRefreshLayout
                            .setEnabled(mSwipeMenuListView.getFirstVisiblePosition() == 0 && topRowVerticalPosition >= 0);
                }

                // 1)numTotalItem(전체이멤 전함갯수)=firstVisibleItem(현재화면에 보이는 아이템첫번째아이템)+visibleItemCount(현재화면에 보이는
                // 총 아이템 갯수)
                isListViewScrollBottom = totalItemCount > 0
                        && (firstVisibleItem + visibleItemCount >= totalItemCount);

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 외부 scroll listener에 전달
                if (onCommonSwipeScrollListener != null)
                    onCommonSwipeScrollListener.onScrollStateChanged(view, scrollState);

                // 2)listview의 touch떼면(deactivation)scrollState == 0 일때, SwipeRefresh가 비활성이고
                // 스크롤맨아래까지 리스트가 내려갔으면 마지막 아이템 도달로 판단
                if (scrollState == SCROLL_STATE_IDLE && !mSwipeRefreshLayout.isEnabled() && isListViewScrollBottom) {

                    if (onCommonSwipeListListener != null)
                        onCommonSwipeListListener.onListLastItem();

                }
            }
        });

        // Hides the floating button when the list reports true and brings it back when it reports
        // false.
        mSwipeMenuListView.setCustomScrollStateListener(new OnCustomScrollStateListener() {

            @Override
            public void onCustomScrollState(boolean state) {
                // 위붙이기(true) or 아래로 그대로(false)
                if (state) {
                    setFloatingButton_Auto_ShowHide(false);
                } else {
                    setFloatingButton_Auto_ShowHide(true);
                }
            }
        });

    }

    /**
     * List scroll up -> hide ,     List scroll down -> show
     * **/
    private void setFloatingButton_Auto_ShowHide(boolean s) {

        if (!useFloatingButton)
            return;

        if (s) {
            if (mFloatingButton.getTranslationY() != 0) {
                mFloatingButton.animate().translationY(0).start();
            }
        } else {
            float yTranslation = mFloatingButton.getHeight() * 3;
            mFloatingButton.animate().translationY(yTranslation).start();
        }
    }

    /**
     * Redraws right away, so turning it on with an empty or null adapter shows the empty view
     * without waiting for a data change.
     */
    public void useEmptyView(boolean useEmpty) {
        this.useEmpty = useEmpty;
        drawEmptyView();
    }

    /**
     * Every redraw pushes all stored empty-view texts, drawables, margins and paddings again, not
     * only the new text.
     */
    public void setEmptyImageText(String text) {
        this.emptyImageText = text;
        drawEmptyView();
    }

    public View getEmptyView(){
        return mEmptyView;
    }

    public boolean isListViewScrollBottom() {
        return isListViewScrollBottom;
    }

    public CommonSwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public SwipeMenuListView getSwipeMenuListView() {
        return mSwipeMenuListView;
    }

    public View getFloatingButton() {
        return mFloatingButton;
    }

    public View getBottomProgress() {
        return mBottomProgress;
    }

    public View getSearchBox() {
        return mSearchBox;
    }

    public void setOnCommonSwipeListListener(OnCommonSwipeListListener l) {
        this.onCommonSwipeListListener = l;
    }

    public void setOnCommonSwipeScrollListener(OnCommonSwipeScrollListener l) {
        this.onCommonSwipeScrollListener = l;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mSwipeMenuListView.setOnItemLongClickListener(listener);
    }

    /**
     * Callbacks for item clicks, reaching the end of the list once scrolling stops, and the user
     * pulling to refresh.
     */
    public interface OnCommonSwipeListListener {

        void onClickItem(AdapterView<?> parent, View view, int position, long id);

        void onListLastItem();

        void onRefreshStart();
    }

    /**
     * Receives each raw scroll event before this view uses it for the search box, the refresh
     * toggle and the bottom check.
     */
    public interface OnCommonSwipeScrollListener {

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mSwipeMenuListView.setOnMenuItemClickListener(listener);
    }

    public void setOnMenuItemDrawListener(SwipeMenuListView.OnMenuItemDrawListener listener) {
        mSwipeMenuListView.setOnMenuItemDrawListener(listener);
    }

    /**
     * Needs onFinishInflate to have run, since mFloatingButton is null before that.
     */
    public void setOnClickFloatingButton(View.OnClickListener fabClickListener) {
        mFloatingButton.setOnClickListener(fabClickListener);
    }

    /**
     * Needs initView to have run, since mSearchBox is created there by setSearchViewLayout.
     */
    public void setOnClickSearch(View.OnClickListener searchListener) {
        mSearchBox.setOnClickListener(searchListener);
    }

}
