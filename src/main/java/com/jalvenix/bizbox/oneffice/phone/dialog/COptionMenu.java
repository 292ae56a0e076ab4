/*
 * Bottom-anchored menu dialog that lists rows in the order they were added, optionally followed by
 * one detached "focused" row. addMenu and addFocusedMenu only create and record the title and icon
 * views. settingMenuButton turns them into clickable rows when onCreate runs on first show, and
 * again from onConfigurationChanged, so items added after the first show appear only after a
 * rebuild. Each row carries the item id as its view id, any data object as its tag, and the title
 * under the R.string.optionmenu_titlekey tag. A click hands that row to the listener before
 * dismissing.
 */
package com.jalvenix.bizbox.oneffice.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.ixriren.bizbox.next.common.utils.SystemUtils;

import java.util.ArrayList;

public class COptionMenu extends Dialog implements View.OnClickListener {

    /**
     * Row id given to a focused row added by text; the resource-id variants use the resource id
     * instead.
     */
    public static final int FOCUSED_BUTTON = 99;

    /**
     * One menu entry: the views built once when it is added and reused on every rebuild, the row
     * id, and an optional tag object.
     */
    class AddMenuData {
        public TextView titleView;
        public ImageView iconView;
        public Object data;
        public int id;
    }
    private Context mContext;
    /**
     * At most one focused row; later addFocusedMenu calls are ignored while this is set.
     */
    private AddMenuData mFocusedButton;
    /**
     * List order is display order, and an entry's position here becomes its id when none is given.
     */
    private ArrayList<AddMenuData> mSelectedButtonList;
    private LinearLayout mMenuLayout;

    /**
     * While null, a click neither reaches anyone nor dismisses the dialog.
     */
    private View.OnClickListener mOnClickListner = null;

    public COptionMenu(Context context){
        super(context);
        mContext = context;
        mSelectedButtonList = new ArrayList<>();
        // Touching outside the sheet cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_optionmenu);
        mMenuLayout = findViewById(R.id.btn_group);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent window lets the rows' own background drawables give the sheet its shape,
        // over a 60% dim of the screen behind.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.6f);

        settingMenuButton();
    }

    private void settingMenuButton(){
        // Clears the old rows first so that a rebuild does not add duplicates. The reused title
        // and icon views are detached from the old rows so they can be added to the new ones.
        for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
            View child = mMenuLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).removeAllViews();
            }
        }
        mMenuLayout.removeAllViews();
        // The window is sized on every rebuild, so a rebuild through onConfigurationChanged picks
        // up the current screen width.
        int width = SystemUtils.getScreenWidth((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams layoutParams =getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams); //다이얼로그의 높이 넓이 설정하기
        // With no entries, only the focused row, if any, is built.
        if(mSelectedButtonList != null && !mSelectedButtonList.isEmpty()) {
            for (int i = 0; i < mSelectedButtonList.size(); i++) {
                AddMenuData tempData= mSelectedButtonList.get(i);
                // A separator follows every row except one that takes the bottom background. With
                // three items the order is top, line, middle, line, bottom; a single item takes
                // the first-index branch, so it gets the top background and a trailing separator.
                boolean isNeedSeperator=true;
                LinearLayout buttonLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonLayout.setLayoutParams(rparams);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setGravity(Gravity.CENTER);
                // The listener identifies the entry by this id and, when data was given, by the
                // tag set below.
                buttonLayout.setId(tempData.id);
                if (tempData.data != null) {
                    buttonLayout.setTag(tempData.data);
                }

                TextView titleTextView = tempData.titleView;
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // 44dp minimum row height, converted to pixels for the current density.
                titleTextView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

                // Stored under its own key so it does not overwrite the data tag set above.
                buttonLayout.setTag(R.string.optionmenu_titlekey, titleTextView.getText());
                LinearLayout.LayoutParams rparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                Drawable backgoundDrawable;

                if(i==0){//첫번째 버튼 백그라운드
                    backgoundDrawable=mContext.getResources().getDrawable(R.drawable.img_sheet_top_selector);
                }else if(i==mSelectedButtonList.size()-1){//마지막 백그라운드
                    backgoundDrawable=mContext.getResources().getDrawable(R.drawable.img_sheet_btm_selector);
                    isNeedSeperator=false;//라인 추가 X
                }else{//가운뎃 버튼 백그라운드
                    backgoundDrawable=mContext.getResources().getDrawable(R.drawable.img_sheet_mid_selector);
                }
                titleTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_caption_selector));
                titleTextView.setLayoutParams(rparam);

                if (tempData.iconView != null) {
                    ImageView iconImageView = tempData.iconView;
                    iconImageView.setLayoutParams(rparam);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
                    // A 5dp gap between icon and title; at density 3 this is 15 pixels.
                    lp.rightMargin = (int) (mContext.getResources().getDisplayMetrics().density * 5);
                    buttonLayout.addView(tempData.iconView);
                }

                // Added after the icon, so the icon sits to the left of the title.
                buttonLayout.addView(titleTextView);
                buttonLayout.setBackground(backgoundDrawable);

                buttonLayout.setOnClickListener(this);

                mMenuLayout.addView(buttonLayout);

                //버튼 사이 선 추가
                if (isNeedSeperator == true) {
                    addSeperatorLine();
                }
            }
        }
        //포커스 버튼 생성
        if(mFocusedButton != null) {
            // Built after the list and its separators, with the single-piece background, so it
            // stands apart as its own button.
            LinearLayout buttonLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayout.setLayoutParams(rparams);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setGravity(Gravity.CENTER);
            //마진 탑 6.6 추가
            int marginPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.6f, getContext().getResources().getDisplayMetrics());
            // getLayoutParams returns the rparams set just above, so the margin lands on the row
            // itself; at density 2 the 6.6dp margin is 13.2, truncated to 13 pixels.
            LinearLayout.LayoutParams lpForMargin = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            lpForMargin.topMargin = marginPixel;
            // The id is FOCUSED_BUTTON for the text variant and the resource id for the resource
            // variant; neither addFocusedMenu sets data, so this tag stays unset.
            buttonLayout.setId(mFocusedButton.id);
            if (mFocusedButton.data != null) {
                buttonLayout.setTag(mFocusedButton.data);
            }
            TextView focusedTextView = mFocusedButton.titleView;
            focusedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            focusedTextView.setGravity(Gravity.CENTER);
            focusedTextView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

            LinearLayout.LayoutParams rparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Drawable backgoundDrawable= mContext.getResources().getDrawable(R.drawable.img_sheet_all_selector);
            focusedTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_caption_selector));
            focusedTextView.setLayoutParams(rparam);

            if (mFocusedButton.iconView != null) {
                ImageView iconImageView = mFocusedButton.iconView;
                iconImageView.setLayoutParams(rparam);
                LinearLayout.LayoutParams RPrams = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
                RPrams.rightMargin = (int) (mContext.getResources().getDisplayMetrics().density * 5);
                buttonLayout.addView(mFocusedButton.iconView);
            }
            buttonLayout.addView(focusedTextView);
            buttonLayout.setBackground(backgoundDrawable);
            buttonLayout.setOnClickListener(this);
            mMenuLayout.addView(buttonLayout);
        }
    }

    /**
    * @comment 기본 seperator 라인 추가 메서드
    */
    private void addSeperatorLine(){
        // A 1dp line spanning the full width; -1 is MATCH_PARENT.
        View view_ = new View(mContext);
        view_.setBackgroundResource(R.color.linecol1);
        view_.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics())));
        mMenuLayout.addView(view_);
    }

    /**
     * Rebuilds every row from the stored entries; it relies on mMenuLayout, which exists only
     * after onCreate has run.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        settingMenuButton();
    }
    
    public void addMenu(String titleText) {
        // Integer.MIN_VALUE marks "no id", so the entry's id becomes its list position.
        addMenu(Integer.MIN_VALUE, titleText, null, null);
    }

    public void addMenu(String titleText, Drawable drawable) {
        addMenu(Integer.MIN_VALUE, titleText, drawable, null);
    }

    public void addMenu(int resTitle, String title) {
        addMenu(resTitle, title, null, null);
    }

    public void addMenu(int resTitle, String title, Drawable drawable) {
        addMenu(resTitle, title, drawable, null);
    }

    public void addMenu(String titleText, Object data) {
        addMenu(Integer.MIN_VALUE, titleText, null, data);
    }

    public void addMenu(String titleText, Drawable drawable, Object data) {
        addMenu(Integer.MIN_VALUE, titleText, drawable, data);
    }

    public void addMenu(int resTitle, String title, Object data) {
        addMenu(resTitle, title, null, data);
    }

    public void addMenu(int resTitle, String title, Drawable drawable, Object data) {
        AddMenuData addMenuData = new AddMenuData();
        // Views are created here and kept for every rebuild, which is why settingMenuButton
        // detaches them from old rows before reusing them.
        TextView titleTextView = new TextView(mContext);
        titleTextView.setText(title);

        // For example, a third entry added without an id gets id 2; an explicit Integer.MIN_VALUE
        // is treated the same way.
        if (resTitle == Integer.MIN_VALUE) {
            addMenuData.id = mSelectedButtonList.size();
        } else {
            addMenuData.id = resTitle;
        }

        if (drawable != null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            addMenuData.iconView = imageView;
        }

        if (data != null) {
            addMenuData.data = data;
        }

        addMenuData.titleView = titleTextView;
        mSelectedButtonList.add(addMenuData);
    }

    /**
     * 메뉴 리스트의 마지막에 붙을 함수
     * @param text
     */
    public void addFocusedMenu(String text) {
        addFocusedMenu(text, null);
    }

    public void addFocusedMenu(String text, Drawable drawable) {
        if (mFocusedButton != null) return;

        AddMenuData addMenuData = new AddMenuData();
        TextView textView = new TextView(mContext);
        textView.setText(text);
        addMenuData.id = FOCUSED_BUTTON;
        if (drawable != null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            addMenuData.iconView = imageView;
        }

        addMenuData.titleView = textView;
        mFocusedButton = addMenuData;
    }

    public void addFocusedMenu(int resId) {
        addFocusedMenu(resId, null);
    }

    /**
     * resId supplies both the text and the row id.
     */
    public void addFocusedMenu(int resId, Drawable drawable) {
        if (mFocusedButton != null) return;

        AddMenuData addMenuData = new AddMenuData();
        TextView textView = new TextView(mContext);
        textView.setText(mContext.getString(resId));
        addMenuData.id = resId;
        if (drawable != null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            addMenuData.iconView = imageView;
        }

        addMenuData.titleView = textView;
        mFocusedButton = addMenuData;
    }

    public void setCOptionMenuListener(View.OnClickListener onClickListener){
        mOnClickListner = onClickListener;
    }

    @Override
    public void onClick(View view) {
        // The clicked row view is passed on, so the listener can read its id and tags; the dialog
        // closes only after the listener returns.
        if(mOnClickListner != null){
            mOnClickListner.onClick(view);
            dismiss();
        }
    }
}
