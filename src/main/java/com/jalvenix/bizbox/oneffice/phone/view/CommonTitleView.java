/*
 * Builds a reusable title bar from the view_common_title layout: a native bar with a left button,
 * two right buttons and a centre title, plus an edit-menu panel that slides in over it. The
 * constructor copies styled XML attributes into button type codes and title fields, and
 * onFinishInflate draws each slot from those fields; the public setters change a field and redraw
 * only that slot. Each button view stores its type code as its tag. The single onClick reads that
 * tag, opens the edit panel or animates the menu icon, and then reports the code to
 * OnTitleListener. Edit items come from a menu XML resource or a list, are padded to full rows of
 * four, and are shown by the inner EditMenuAdapter, which reads this view's listener,
 * isNewEditMenu flag and disabled-id list.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.data.EditMenuData;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements OnClickListener itself so that the left, right and second-right slots share one
 * handler, which tells them apart by the type code stored in each view's tag.
 */
public class CommonTitleView extends LinearLayout implements View.OnClickListener {
	protected static final String TAG = "CommonTitleView";

	/**
	 * Type codes used as attribute values, as view tags and as the value passed to
	 * onClickTitleButton; any code that a draw method's switch does not handle, including
	 * TITLE_BUTTON_NONE, hides that slot.
	 */
	public static final int TITLE_BUTTON_NONE = -1;
	public static final int TITLE_BUTTON_BACK = 1;
	public static final int TITLE_BUTTON_CANCEL = 2;
	public static final int TITLE_BUTTON_ADD = 3;
	public static final int TITLE_BUTTON_CONFIRM = 4;
	public static final int TITLE_BUTTON_HOME = 5;
	public static final int TITLE_BUTTON_APPROVE = 6;
	public static final int TITLE_BUTTON_REAPPROVE = 7;
	public static final int TITLE_BUTTON_MENU = 8;
	public static final int TITLE_BUTTON_EDIT = 9;
	public static final int TITLE_BUTTON_SEND = 10;
	public static final int TITLE_BUTTON_CLOSE = 11;
	public static final int TITLE_BUTTON_FINISH = 12;
	public static final int TITLE_BUTTON_REGISTER = 13;
	public static final int TITLE_BUTTON_NOTICE = 14;
	public static final int TITLE_BUTTON_OPEN_DOOR = 15;
	public static final int TITLE_BUTTON_SECOND_CAPTURE = 16;
	public static final int TITLE_BUTTON_SUGGEST_REGISTER = 17;

	public static final int TITLE_BUTTON_CHECK = 18;
	public static final int TITLE_BUTTON_CLOSE_X = 19;
	public static final int TITLE_BUTTON_SAVE = 20;
	public static final int TITLE_BUTTON_CAPTURE = 21;

	public static final int TITLE_BUTTON_ADD_TEXT = 31;
	public static final int TITLE_BUTTON_MODIFY_TEXT = 32;
	public static final int TITLE_BUTTON_EDIT_TEXT = 33;
	public static final int TITLE_BUTTON_SECOND_SEARCH = 34;
	public static final int TITLE_BUTTON_MAIN = 35;
	public static final int TITLE_BUTTON_EXTRACTION = 36;
	public static final int TITLE_BUTTON_ERASER = 37;
	public static final int TITLE_BUTTON_UNDO =38;

	public static final int TITLE_BUTTON_EDIT_CLOSE = 100;
	public static final int TITLE_BUTTON_MY_RESOURCE = 101;

	/**
	 * The Android resource namespace, used by loadEditMenu to read the android:id, android:icon
	 * and android:title attributes of each item tag.
	 */
	public static final String NAMESPACE_EDIT = "http://schemas.android.com/apk/res/android";

	/**
	 * Cells at positions below this count form the first grid row and get a different background;
	 * loadEditMenu and removeEditMenu use a literal 4 as the column count, so keep these values in
	 * step.
	 */
	private final int EDIT_MENU_ROW_LIMITED_COUNT = 4;

	// Action
	private int leftButtonType = TITLE_BUTTON_NONE;
	private int rightButtonType = TITLE_BUTTON_NONE;
	private int rightSecondButtonType = TITLE_BUTTON_NONE;
	private int rightThirdButtonType = TITLE_BUTTON_NONE;
	private String titleText;
	/**
	 * Resource id of the edit menu XML; 0 means no menu, and loadEditMenu(int) returns early on 0.
	 */
	private int editMenuXml;
	/**
	 * Name of an activity method taken from the title_onclick attribute, looked up by reflection
	 * on the first title click.
	 */
	private String titleHandlerName;
	private Drawable titleImage;
	private Drawable titleLeftIcon;
	private Drawable titleRightIcon;
	/**
	 * Base padding of the centre layout, captured once after inflation so that drawTitle can add
	 * extra padding to these values on every redraw without the amounts stacking up.
	 */
	private int centerButtonLeftPadding = 0;
	private int centerButtonTopPadding = 0;
	private int centerButtonRightPadding = 0;
	private int centerButtonBottomPadding = 0;

	private View titleNativeLayout;
	private View titleEditLayout;

	private boolean backgroundVisible = true;
	private OnTitleListener titleListener;

	private OnClickListener titleClickListener;

	/**
	 * Chooses the item layout when the adapter is first created and, when false, lets the adapter
	 * set row-dependent cell backgrounds.
	 */
	private boolean isNewEditMenu = false;

	public void setNewEditMenu(boolean isNew) {
		isNewEditMenu = isNew;
	}

	/** 우측 상단 버튼 정의  */
	private OnClickListener topButtonListener = new OnClickListener() {
		public void onClick(View v) {
			titleListener.onClickTitleEditMenu(v.getId());
		}
	};

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The loop below visits only the attributes actually set in XML, so every unset attribute
		// leaves its field at the default declared above.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleView);

		if (a != null) {
			final int count = a.getIndexCount();
			for (int i = 0; i < count; ++i) {
				int attr = a.getIndex(i);
				switch (attr) {
					case R.styleable.CommonTitleView_background_visible:
						backgroundVisible = a.getBoolean(attr, true);
						break;
					case R.styleable.CommonTitleView_left_button:
						leftButtonType = a.getInt(attr, TITLE_BUTTON_NONE);
						break;
					case R.styleable.CommonTitleView_right_button:
						rightButtonType = a.getInt(attr, TITLE_BUTTON_NONE);
						break;
					case R.styleable.CommonTitleView_right_second_button:
						rightSecondButtonType = a.getInt(attr, TITLE_BUTTON_NONE);
						break;
					case R.styleable.CommonTitleView_right_third_button:
						rightThirdButtonType = a.getInt(attr, TITLE_BUTTON_NONE);
						break;
					case R.styleable.CommonTitleView_title_text:
						titleText = a.getString(attr);
						break;
					case R.styleable.CommonTitleView_title_image:
						titleImage = a.getDrawable(attr);
						break;
					case R.styleable.CommonTitleView_title_left_icon:
						titleLeftIcon = a.getDrawable(attr);
						break;
					case R.styleable.CommonTitleView_title_right_icon:
						titleRightIcon = a.getDrawable(attr);
						break;
					case R.styleable.CommonTitleView_left_edit_right_xml:
						editMenuXml = a.getResourceId(attr, 0);
						break;
					case R.styleable.CommonTitleView_is_newEdiMenu:
						isNewEditMenu = a.getBoolean(attr,false);
						break;

					// Works like android:onClick. The listener finds a method with this name on
					// the context's class, taking a single CommonTitleView, on the first click
					// only, then caches it in mHandler for later clicks.
					case R.styleable.CommonTitleView_title_onclick:
						this.titleHandlerName = a.getString(attr);
						if (getContext().isRestricted()) {
							throw new IllegalStateException("The title_onclick attribute cannot "
									+ "be used within a restricted context");
						}

						if (titleHandlerName != null)
							this.titleClickListener = new OnClickListener() {
								private Method mHandler;

								public void onClick(View v) {
									if (mHandler == null) {
										try {
											mHandler = getContext().getClass().getMethod(titleHandlerName,
													new Class[] { CommonTitleView.class });
										} catch (NoSuchMethodException e) {
											// Adds the view's resource entry name to the error
											// message only when the view has an id.
											int id = getId();
											String idText = id == CommonTitleView.NO_ID ? "" : " with id '"
													+ getContext().getResources().getResourceEntryName(id) + "'";
											throw new IllegalStateException("Could not find a method " +
													titleHandlerName + "(View) in the activity "
													+ getContext().getClass() + " for onClick handler"
													+ " on view " + getClass() + idText, e);
										}
									}

									// Calls the method on the context and passes this title view.
									// Access and invocation failures are rethrown as
									// IllegalStateException, so a failing handler crashes the
									// click.
									try {
										mHandler.invoke(getContext(), CommonTitleView.this);
									} catch (IllegalAccessException e) {
										throw new IllegalStateException("Could not execute non "
												+ "public method of the activity", e);
									} catch (InvocationTargetException e) {
										throw new IllegalStateException("Could not execute "
												+ "method of the activity", e);
									}
								}
							};
						break;
				}
			}
			// Returns the TypedArray to the framework once all attribute values have been copied
			// into fields.
			a.recycle();
		}

		// Inflates the bar into this LinearLayout. The lookups below and every draw method depend
		// on the ids defined in that layout.
		View.inflate(getContext(), R.layout.view_common_title, this);
		titleNativeLayout = findViewById(R.id.common_title_native_layout);
		titleEditLayout = findViewById(R.id.common_title_edit_layout);

		LinearLayout titleCenterLayout = (LinearLayout) titleNativeLayout.findViewById(R.id.common_title_center);
		centerButtonLeftPadding = titleCenterLayout.getPaddingLeft();
		centerButtonTopPadding = titleCenterLayout.getPaddingTop();
		centerButtonRightPadding = titleCenterLayout.getPaddingRight();
		centerButtonBottomPadding = titleCenterLayout.getPaddingBottom();

		// A transparent background is applied only to the native bar, not to the edit panel.
		if (!backgroundVisible)
			titleNativeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	/**
	 * The fields were filled in the constructor, so each slot can be drawn now.
	 * drawRightSecondButton must run before drawTitle because it fixes the centre margins, and
	 * drawTitle's extra padding depends on the second-right type.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		drawLeftButton();
		drawRightButton();
		drawRightSecondButton();
		drawTitle();
		drawTitleLeftIcon();
		drawTitleRightIcon();
	}

	/** 편집메뉴 버튼 설정 */
	private void initEditMenu(int menuXml) {
		/* 편집메뉴 전체를 닫는 'x (닫기 버튼)' 설정 */
		titleEditLayout.setVisibility(View.GONE);
		// Starts with the edit panel hidden, wires its close button to closeEditMenu, and loads
		// the menu. It is called from drawRightButton and drawRightSecondButton whenever their
		// type is TITLE_BUTTON_EDIT.
		titleEditLayout.findViewById(R.id.common_title_edit_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				closeEditMenu();
			}
		});

		/* 편집메뉴 제어 */
		loadEditMenu(menuXml);
	}

	/**
	 * 편집메뉴 XML을 불러온다.
	 * @param menuXml 메뉴 XML
	 */
	public void loadEditMenu(int menuXml) {
		// A resource id of 0 leaves both the current menu and editMenuXml untouched.
		if (menuXml == 0) return;

		editMenuXml = menuXml;
		List<EditMenuData> list = new ArrayList<EditMenuData>();
		// Walks the parser events and turns each item start tag into an EditMenuData; a missing
		// attribute reads as 0. On a parse or IO error the exception is printed and the items
		// collected so far are still loaded below.
		XmlResourceParser xmlParser = getResources().getXml(menuXml);
		try {
			xmlParser.next();
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("item".equals(xmlParser.getName())) {
						int id = xmlParser.getAttributeResourceValue(NAMESPACE_EDIT, "id", 0);
						int icon = xmlParser.getAttributeResourceValue(NAMESPACE_EDIT, "icon", 0);
						int title = xmlParser.getAttributeResourceValue(NAMESPACE_EDIT, "title", 0);
						EditMenuData data = new EditMenuData(id, icon, title);
						list.add(data);
					}
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException xmlPullParserException) {
			xmlPullParserException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} finally {
			xmlParser.close();
		}

		// Passes the isNewEditMenu field, whereas the one-argument list overload always passes
		// false.
		loadEditMenu(list, isNewEditMenu);
	}

	/**
	 * 편집메뉴 아이템 리스트를 불러온다.
	 * @param list
	 */
	public void loadEditMenu(List<EditMenuData> list) {
		loadEditMenu(list, false);
	}

	/**
	 * Pads the caller's list in place, so the list must accept add(index, element). Example: 6
	 * items give 4 columns, remainder 2, so two null cells are appended and the grid shows 8 cells
	 * in two full rows. With 3 items there are 3 columns and no padding.
	 */
	public void loadEditMenu(List<EditMenuData> list,boolean isNew) {
		final GridView menuList = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		int listSize = list.size();

		if (listSize < 4) {
			menuList.setNumColumns(listSize);
		} else {
			menuList.setNumColumns(4);
			int remainder = listSize % 4;
			if (remainder != 0) {
				for (int i = 0; i < 4 - remainder; i++) {
					list.add(listSize + i, null);
				}
			}
		}

		// The adapter, and with it the item layout and the visibility of the right divider line,
		// is chosen only on the first load. Later loads reuse that adapter whatever isNew is.
		if (menuList.getAdapter() == null) {
			EditMenuAdapter editMenuAdapter = null;
			if(isNew){
				findViewById(R.id.view_right_line).setVisibility(View.GONE);
				editMenuAdapter = new EditMenuAdapter(getContext(), R.layout.view_common_title_edit_item_new, list);
			} else{
				findViewById(R.id.view_right_line).setVisibility(View.VISIBLE);
				editMenuAdapter = new EditMenuAdapter(getContext(), R.layout.view_common_title_edit_item, list);
			}

			menuList.setAdapter(editMenuAdapter);
		} else {
			// EditMenuAdapter.clear also empties the disabled-id list, so callers must add
			// disabled ids again after every reload.
			EditMenuAdapter editMenuAdapter = (EditMenuAdapter) menuList.getAdapter();
			editMenuAdapter.clear();
			editMenuAdapter.addAllItems(list);
		}
	}

	/**
	 * Does nothing until a menu has been loaded. It only records the id and does not notify the
	 * adapter, so cells already drawn keep their state until the grid redraws them.
	 */
	public void addDisableEditMenu(int id) {
		final GridView listView = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		if (listView == null) return;
		if (listView.getAdapter() == null) return;
		EditMenuAdapter editMenuAdapter = (EditMenuAdapter) listView.getAdapter();
		editMenuAdapter.addDisableMenuId(id);
	}

	public void addDisableEditMenu(List<Integer> disabledList) {
		final GridView listView = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		if (listView == null) return;
		if (listView.getAdapter() == null) return;
		EditMenuAdapter editMenuAdapter = (EditMenuAdapter) listView.getAdapter();
		editMenuAdapter.addDisableMenuId(disabledList);
	}

	/** 편집메뉴 아이템을 초기화 한다. */
	public void clearEditMenu() {
		// Resets the stored XML id and, through the adapter's clear, the disabled ids as well. The
		// column count is left as it was.
		editMenuXml = 0;

		final GridView listView = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		if (listView == null) return;
		if (listView.getAdapter() == null) return;
		EditMenuAdapter editMenuAdapter = (EditMenuAdapter) listView.getAdapter();
		if (editMenuAdapter.isEmpty())
			return;
		editMenuAdapter.clear();
		editMenuAdapter.notifyDataSetInvalidated();
	}

	/** 편집메뉴 전체를 닫는다. */
	public void closeEditMenu() {
		// Visibility changes at once, and the fill-after animations then slide the native bar down
		// from one bar height above into place and the edit panel down out of view. getHeight
		// still returns the size from the last layout pass because no layout runs between these
		// lines.
		titleNativeLayout.setVisibility(View.VISIBLE);
		titleEditLayout.setVisibility(View.GONE);

		// 애니메이션 설정
		titleNativeLayout.startAnimation(getVerticalAnimation(getContext(), -titleNativeLayout.getHeight(), 0, null));
		titleEditLayout.startAnimation(getVerticalAnimation(getContext(), 0, titleNativeLayout.getHeight(), null));
		titleNativeLayout.bringToFront();

		if (titleListener != null) {
			titleListener.onTitleEditMenuClose();
		}
	}

	/** 편집메뉴를 보여준다. */
	public void showEditMenu() {
		// Mirror of closeEditMenu. Example: with a bar 120px high, the native bar moves from 0 to
		// -120 while the edit panel moves up from 120 to 0.
		titleNativeLayout.setVisibility(View.GONE);
		titleEditLayout.setVisibility(View.VISIBLE);

		// 애니메이션 설정
		titleNativeLayout.startAnimation(getVerticalAnimation(getContext(), 0, -titleNativeLayout.getHeight(), null));
		titleEditLayout.startAnimation(getVerticalAnimation(getContext(), titleNativeLayout.getHeight(), 0, null));
		titleEditLayout.bringToFront();

		if (titleListener != null) {
			titleListener.onTitleEditMenuOpen();
		}
	}

	/**
	 *
	 * @param fromYValue 애니메이션 변동 이전 좌표 Y
	 * @param toYValue 애니메이션 변동 이후 좌표 Y
	 * @param listener 애니메이션 리스너
	 */
	public Animation getVerticalAnimation(Context context, int fromYValue, int toYValue, Animation.AnimationListener listener) {
		// Builds a 200 ms vertical slide in absolute pixels, with fillAfter so the view stays at
		// its end offset. The listener may be null; every call in this class passes null.
		AnimationSet set = new AnimationSet(false);
		Animation animation01 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, fromYValue, Animation.ABSOLUTE, toYValue);
		animation01.setDuration(200);
		animation01.setAnimationListener(listener);
		set.addAnimation(animation01);
		set.setFillAfter(true);
		return set;
	}

	/**
	 * 편집버튼이 보여지고 있는지 여부를 반환한다.
	 */
	public boolean isEditMenu() {
		// The edit panel's visibility is the only record of whether the menu is open; onClick uses
		// it to hold back title button callbacks.
		return (titleEditLayout.getVisibility() == View.VISIBLE) ? true : false;
	}

	/**
	 * 편집버튼 아이템을 입력한 데이터의 내용으로 바꾼다.
	 * @param data
	 */
	public void replaceEditMenu(EditMenuData data) {
		// Ids of 0 or less are ignored. Null padding cells are skipped, and only the first item
		// with a matching id is updated in place before the grid is notified.
		if (data == null) return;
		if (data.getId() <= 0) return;

		final GridView listView = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		if (listView == null) return;
		if (listView.getAdapter() == null) return;
		EditMenuAdapter editMenuAdapter = (EditMenuAdapter) listView.getAdapter();
		if (editMenuAdapter.isEmpty()) return;

		for (int i = 0; i < editMenuAdapter.getCount(); i++) {
			EditMenuData item = editMenuAdapter.getItem(i);
			if (item == null) continue;
			if (data.getId() == item.getId()) {
				item.setIconResId(data.getIconResId());
				item.setTitleResId(data.getTitleResId());
				editMenuAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * 편집버튼 아이템을 제거한다.
	 * @param id
	 */
	public void removeEditMenu(int id) {
		// Removes only the first item with this id. Padding cells still count afterwards: 5 items
		// padded to 8 cells become 7 cells, which keeps 4 columns and is not re-padded; 4 items
		// drop to 3 cells and 3 columns.
		if (id == 0) return;

		final GridView listView = (GridView) titleEditLayout.findViewById(R.id.common_title_edit_form);
		if (listView == null) return;
		if (listView.getAdapter() == null) return;
		EditMenuAdapter editMenuAdapter = (EditMenuAdapter) listView.getAdapter();
		if (editMenuAdapter.isEmpty()) return;

		for (int i = 0; i < editMenuAdapter.getCount(); i++) {
			EditMenuData item = editMenuAdapter.getItem(i);
			if (item == null) continue;
			if (id == item.getId()) {
				editMenuAdapter.removeItem(i);
				editMenuAdapter.notifyDataSetChanged();
				break;
			}
		}

		int listSize = editMenuAdapter.getCount();

		if (listSize < 4) {
			listView.setNumColumns(listSize);
		}
	}

	/**
	 * Stores the type as the tag for onClick, hides all three child views, and then shows only the
	 * one that matches the type. A notice button starts with a count of 0 until setNoticeCount is
	 * called.
	 */
	private void drawLeftButton() {
		View leftButton = findViewById(R.id.common_title_left);
		leftButton.setTag(leftButtonType);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		ImageView leftImageButton = (ImageView) leftButton.findViewById(R.id.common_title_left_image);
		TextView leftTextButton = (TextView) leftButton.findViewById(R.id.common_title_left_text);
		NoticeButtonView leftNoticeButton = (NoticeButtonView) leftButton.findViewById(R.id.common_title_left_notice);
		leftImageButton.setVisibility(View.GONE);
		leftTextButton.setVisibility(View.GONE);
		leftNoticeButton.setVisibility(View.GONE);

		switch (leftButtonType) {
		case TITLE_BUTTON_BACK:
			leftImageButton.setImageResource(R.drawable.schedule_btn_back_selector);
			leftImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_MAIN:
			leftImageButton.setImageResource(R.drawable.nav_btn_main);
			leftImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_CANCEL:
			leftTextButton.setText(R.string.btn_cancel);
			leftTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_CLOSE:
			leftTextButton.setText(R.string.btn_close);
			leftTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_NOTICE:
			leftNoticeButton.setNoticeCount(0);
			leftNoticeButton.setVisibility(View.VISIBLE);
			break;
		default:
			leftButton.setVisibility(GONE);
		}
	}

	/**
	 * Changes only the text. The text stays hidden unless the current right type is one of the
	 * text-showing types.
	 */
	public void setRightButtonText(String s){
		TextView leftTextButton = (TextView) findViewById(R.id.common_title_right_text);
		leftTextButton.setText(s);

	}

	/**
	 * HOME and REAPPROVE leave the slot visible with no child shown, so it remains an empty area
	 * that still reports its code when tapped. EDIT also builds the edit menu from editMenuXml.
	 */
	private void drawRightButton() {
		View rightButton = findViewById(R.id.common_title_right);
		rightButton.setTag(rightButtonType);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		ImageView rightImageButton = (ImageView) rightButton.findViewById(R.id.common_title_right_image);
		TextView rightTextButton = (TextView) rightButton.findViewById(R.id.common_title_right_text);
		rightImageButton.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.GONE);

		switch (rightButtonType) {
		case TITLE_BUTTON_APPROVE:
			rightTextButton.setText(R.string.btn_approval);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_HOME:
		case TITLE_BUTTON_REAPPROVE: // Right button not use
			break;
		case TITLE_BUTTON_CONFIRM:
			rightTextButton.setText(R.string.btn_confirm);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_EDIT:
			rightImageButton.setImageResource(R.drawable.nav_btn_edit);
			rightImageButton.setVisibility(View.VISIBLE);
			initEditMenu(editMenuXml);
			break;
		case TITLE_BUTTON_ADD:
			rightImageButton.setImageResource(R.drawable.nav_btn_add);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_MENU:
			rightImageButton.setImageResource(R.drawable.nav_btn_menu);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_SEND:
			rightTextButton.setText(R.string.btn_send);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_FINISH:
			rightTextButton.setText(R.string.btn_finish);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_REGISTER:
			rightTextButton.setText(R.string.btn_add);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_SUGGEST_REGISTER:
			rightTextButton.setText(R.string.btn_suggest_add);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_CHECK:
			rightImageButton.setImageResource(R.drawable.nav_btn_check_none);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_CLOSE_X:
			rightImageButton.setImageResource(R.drawable.nav_btn_close);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_SAVE:
			rightTextButton.setText(R.string.btn_save);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_CAPTURE:
			rightImageButton.setImageResource(R.drawable.nav_btn_capture);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_ADD_TEXT:
			rightTextButton.setText(R.string.add);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_MODIFY_TEXT:
			rightTextButton.setText(R.string.btn_modify);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_EDIT_TEXT:
			rightTextButton.setText(R.string.btn_edit);
			rightTextButton.setVisibility(View.VISIBLE);
			break;
		default:
			rightButton.setVisibility(GONE);
		}


	}

	/**
	 * Same pattern as drawLeftButton for the second-right slot. The centre margins are then
	 * recomputed because they depend on whether this slot ended up visible.
	 */
	private void drawRightSecondButton() {
		View rightSecondButton = findViewById(R.id.common_title_second_right);
		rightSecondButton.setTag(rightSecondButtonType);
		rightSecondButton.setVisibility(View.VISIBLE);
		rightSecondButton.setOnClickListener(this);

		ImageView rightSecondImageButton = (ImageView) rightSecondButton.findViewById(R.id.common_title_right_second_image);
		NoticeButtonView rightSecondNoticeButton = (NoticeButtonView) rightSecondButton.findViewById(R.id.common_title_right_second_notice);
		rightSecondImageButton.setVisibility(View.GONE);
		rightSecondNoticeButton.setVisibility(View.GONE);

		switch (rightSecondButtonType) {
		case TITLE_BUTTON_EDIT:
			rightSecondImageButton.setImageResource(R.drawable.nav_btn_edit);
			rightSecondImageButton.setVisibility(View.VISIBLE);
			initEditMenu(editMenuXml);
			break;
		case TITLE_BUTTON_NOTICE:
			rightSecondNoticeButton.setNoticeCount(0);
			rightSecondNoticeButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_SECOND_CAPTURE:
			rightSecondImageButton.setImageResource(R.drawable.nav_btn_capture);
			rightSecondImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_SECOND_SEARCH:
			rightSecondImageButton.setImageResource(R.drawable.btn_search_icon);
			rightSecondImageButton.setBackgroundResource(R.drawable.btn_search_bg_selector);
			rightSecondImageButton.setVisibility(View.VISIBLE);
			break;
		case TITLE_BUTTON_ERASER:
			rightSecondImageButton.setImageResource(R.drawable.nav_btn_eraser);
			rightSecondImageButton.setVisibility(View.VISIBLE);
			break;
		default:
			rightSecondButton.setVisibility(GONE);
		}

		settingCenterTitleViewMargin();
	}

	/**
	 * Symmetric horizontal margins keep the title centred between the side buttons: 60dp each when
	 * the second right slot is visible, otherwise 85dp for English and 40dp for any other locale.
	 * The float from applyDimension is truncated; at density 2.0, 60dp gives 120px.
	 */
	private void settingCenterTitleViewMargin()
	{
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.common_title_center).getLayoutParams();
		int left;
		int right;

		if (findViewById(R.id.common_title_second_right).getVisibility() == VISIBLE) {
			left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
			right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		} else {
			// == compares references, so the English case applies only when getPreferencesLocale
			// returns the Locale.ENGLISH instance itself.
			if (BizboxNextApplication.getPreferencesLocale(getContext()) == Locale.ENGLISH){
				left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
				right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
			}else {
				left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38 + 2, getResources().getDisplayMetrics());
				right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38 + 2, getResources().getDisplayMetrics());
			}
		}

		// left : 내부 좌측 여백, right : 내부 우측 여백, top : 상단 여백, bottom : 하단 여백이다.
		relativeLayoutParams.setMargins(left, relativeLayoutParams.topMargin, right, relativeLayoutParams.bottomMargin);
	}

	/**
	 * 타이틀에 대해서 클릭 리스너를 설정한다.
	 * @param titleClickListener
	 */
	public void setTitleOnClickListner(OnClickListener titleClickListener) {
		setTitleOnClickListner(null, titleClickListener);
	}

	/**
	 * The listener is kept in titleClickListener, so later drawTitle calls apply it again. The tag
	 * is stored on the centre layout, and the one-argument overload sets it to null.
	 */
	public void setTitleOnClickListner(Object tag, OnClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;

		LinearLayout titleCenterLayout = (LinearLayout) findViewById(R.id.common_title_center);
		titleCenterLayout.setTag(tag);
		titleCenterLayout.setOnClickListener(this.titleClickListener);
	}

	/**
	 * Text wins over image. With neither set, the whole centre layout is hidden. Selecting the
	 * text view lets a marquee scroll if the layout gives the text view marquee ellipsizing.
	 */
	private void drawTitle() {
		LinearLayout titleCenterLayout = (LinearLayout) findViewById(R.id.common_title_center);
		ImageView titleImageView = (ImageView) titleCenterLayout.findViewById(R.id.common_title_center_image);
		TextView titleTextView = (TextView) titleCenterLayout.findViewById(R.id.common_title_center_text);
		titleImageView.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);

		if (titleText != null) {
			titleCenterLayout.setVisibility(View.VISIBLE);
			titleTextView.setText(titleText);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setSelected(true);
		} else if (titleImage != null) {
			titleCenterLayout.setVisibility(View.VISIBLE);
			titleImageView.setImageDrawable(titleImage);
			titleImageView.setVisibility(View.VISIBLE);
		} else {
			titleCenterLayout.setVisibility(View.GONE);
		}

		titleCenterLayout.setOnClickListener(titleClickListener);

		// When a second right type is set, half the icon width is added to the captured base
		// padding on each side. For example, a 48px icon adds 24px on the left and 24px on the
		// right.
		if (rightSecondButtonType != TITLE_BUTTON_NONE) {
			int imageWidth = getResources().getDimensionPixelSize(R.dimen.title_icon_width);
			titleCenterLayout.setPadding(centerButtonLeftPadding + imageWidth/2,
					centerButtonTopPadding,
					centerButtonRightPadding + imageWidth/2,
					centerButtonBottomPadding);
		}
	}

	private void drawTitleLeftIcon() {
		ImageView leftIconImageView = (ImageView) findViewById(R.id.common_title_center_left_icon);
		if (titleLeftIcon != null) {
			leftIconImageView.setImageDrawable(titleLeftIcon);
			leftIconImageView.setVisibility(VISIBLE);
		} else {
			leftIconImageView.setVisibility(GONE);
		}
	}

	private void drawTitleRightIcon() {
		ImageView rightIconImageView = (ImageView) findViewById(R.id.common_title_center_right_icon);
		if (titleRightIcon != null) {
			rightIconImageView.setImageDrawable(titleRightIcon);
			rightIconImageView.setVisibility(VISIBLE);
		} else {
			rightIconImageView.setImageDrawable(null);
			rightIconImageView.setVisibility(GONE);
		}
	}

	/**
	 * 상단 버튼 및 편집 메뉴 클릭 리스너를 설정하는 인터페이스이다.
	 * @param titleListener
	 */
	public void setOnTitleListener(OnTitleListener titleListener) {
		this.titleListener = titleListener;
	}

	/**
	 * 좌측 버튼을 설정한다.
	 * @param action
	 */
	public void setLeftButton(int action) {
		// Redraws only when the type actually changes, so setting the same value again does
		// nothing. A new EDIT type also reloads the edit menu.
		if (action != leftButtonType) {
			leftButtonType = action;
			drawLeftButton();
		}
	}

	/**
	 * 우측 버튼을 설정한다.
	 * @param action
	 */
	public void setRightButton(int action) {
		if (action != rightButtonType) {
			rightButtonType = action;
			drawRightButton();
		}
	}

	/**
	 * 두번째 우측 버튼을 설정한다.
	 * @param action
	 */
	public void setRightSecondButton(int action) {
		if (action != rightSecondButtonType) {
			rightSecondButtonType = action;
			drawRightSecondButton();
		}
	}

	/**
	 * 타이틀과 우측 하단 메뉴 사이 간격을 조정한다.
	 *
	 * @param visibleState - VISIBLE,INVISIBLE 파라미터를 넘겨주면 된다.
	 */
	public void setVisibleRightSecondButton(int visibleState) {
		// Changes visibility without changing rightSecondButtonType, then recomputes the centre
		// margins for the new state.
		findViewById(R.id.common_title_second_right).setVisibility(visibleState);
		settingCenterTitleViewMargin();
	}

	/**
	 * 타이틀 텍스트를 설정한다.
	 * @param title
	 */
	public void setTitleText(String title) {
		// A null text lets drawTitle fall back to the title image if one is set.
		titleText = title;
		drawTitle();
	}

	/**
	 * 타이틀 텍스트를 반환한다.
	 * @return title
	 */
	public String getTitleText() {
		return titleText;
	}

	/**
	 * 타이틀 이미지 설정을 위한 이미지뷰 반환
	 * @return image view
	 */
	public ImageView getTitleImageView() {
		return (ImageView) findViewById(R.id.common_title_center_image);
	}

	/**
	 * 알림 버튼에 카운트를 설정한다.
	 * @param count
	 */
	public void setNoticeCount(int count) {
		// The left slot is checked first, so if both slots are notice buttons only the left count
		// is updated. If neither slot is a notice button the call does nothing.
		NoticeButtonView noticeButtonView = null;
		if (leftButtonType == TITLE_BUTTON_NOTICE) {
			noticeButtonView = (NoticeButtonView) findViewById(R.id.common_title_left_notice);
		} else if (rightSecondButtonType == TITLE_BUTTON_NOTICE) {
			noticeButtonView = (NoticeButtonView) findViewById(R.id.common_title_right_second_notice);
		}
		if (noticeButtonView != null)
			noticeButtonView.setNoticeCount(count);
	}

	/**
	 * 편집 타이틀 텍스트를 설정한다.
	 * @param title
	 */
	public void setEditTitletext(String title) {
		if (titleEditLayout == null) return;
		TextView textView = (TextView) titleEditLayout.findViewById(R.id.common_title_edit_text);
		textView.setText(title);
	}

	/**
	 * 타이틀 클릭 리스너를 설정하고 타이틀을 다시 그린다.
	 * @param listener
	 */
	public void setTitleClickListener(OnClickListener listener) {
		titleClickListener = listener;
		drawTitle();
	}

	/**
	 * 타이틀 이미지를 설정한다. 이미지가 있으면 타이틀 텍스트는 지운다.
	 * @param image
	 */
	public void setTitleImage(Drawable image) {
		// The text must be cleared because drawTitle prefers text over image; passing null keeps
		// the current text.
		titleImage = image;
		if (image != null) {
			titleText = null;
		}
		drawTitle();
	}

	/**
	 * 타이틀 좌측 아이콘을 설정한다.
	 * @param icon
	 */
	public void setTitleLeftIcon(Drawable icon) {
		titleLeftIcon = icon;
		drawTitleLeftIcon();
	}

	/**
	 * 타이틀 우측 아이콘을 설정한다.
	 * @param icon
	 */
	public void setTitleRightIcon(Drawable icon) {
		titleRightIcon = icon;
		drawTitleRightIcon();
	}

	/**
	 * onClickTitleButton receives a button type code taken from a view tag. onClickTitleEditMenu
	 * receives an item's android:id, which the adapter sets as the cell's view id.
	 */
	public interface OnTitleListener {
		// 상단 버튼 클릭 이벤트 콜백 함수
		public void onClickTitleButton(int actionType);
		// 편집 메뉴 버튼 클릭 이벤트 콜백 함수
		public void onClickTitleEditMenu(int menuId);
		// 편집 메뉴 전체가 열릴 때 호출되는 함수
		public void onTitleEditMenuOpen();
		// 편집 메뉴 전체가 닫힐 때 호출되는 함수
		public void onTitleEditMenuClose();
	}

	/**
	 * With no listener set nothing happens at all, not even opening the edit panel. For EDIT,
	 * showEditMenu makes isEditMenu true, so onClickTitleButton is not called for that click. For
	 * MENU, the open animation starts only when the image is shown, and the code is still
	 * reported.
	 */
	@Override
	public void onClick(View v) {
		if(titleListener != null) {
			int actionType = (Integer) v.getTag();
			if(actionType == CommonTitleView.TITLE_BUTTON_EDIT) {
				showEditMenu();
			} else if (actionType == CommonTitleView.TITLE_BUTTON_MENU) {
				ImageView anView = (ImageView) v.findViewById(R.id.common_title_right_image);
				if (anView.isShown()) {
					anView.setImageResource(R.drawable.nav_btn_menu_open_gif);
					AnimationDrawable anFrame = (AnimationDrawable) anView.getDrawable();
					anFrame.start();
				}
			}
			if(isEditMenu() == false) {
				titleListener.onClickTitleButton(actionType);
			}
		}
	}

	/**
	 * Runs on the looper of the thread that constructs the view. When the delayed MENU message
	 * arrives it puts the static menu icon back after the close animation.
	 */
	private Handler anHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CommonTitleView.TITLE_BUTTON_MENU) {
				ImageView anView = (ImageView) findViewById(R.id.common_title_right_image);
				anView.setImageResource(R.drawable.nav_btn_menu);
			}
		}
	};

	/**
	 * Plays the close animation only when the right image is on screen, and 600 ms later anHandler
	 * swaps in the static menu icon.
	 */
	public void setSlideMenuClose(){
		ImageView anView = (ImageView) findViewById(R.id.common_title_right_image);
		if (anView.isShown()) {
			anView.setImageResource(R.drawable.nav_btn_menu_close_gif);
			AnimationDrawable anFrame = (AnimationDrawable) anView.getDrawable();
			anFrame.start();
			anHandler.sendEmptyMessageDelayed(CommonTitleView.TITLE_BUTTON_MENU, 600);
		}
	}

	/**
	 * Only swaps the eraser image; the button's enabled state and click handling are not changed.
	 */
	public void setEraserEnabled(boolean isEnabled) {
		ImageView eraseButton = (ImageView) findViewById(R.id.common_title_second_right).findViewById(R.id.common_title_right_second_image);
		if (isEnabled) {
			eraseButton.setImageResource(R.drawable.nav_btn_eraser_sele);
		} else {
			eraseButton.setImageResource(R.drawable.nav_btn_eraser_none);
		}
	}

	/**
	 * Fills each grid cell from an EditMenuData, or from null for a padding cell, and keeps the
	 * set of disabled menu ids that clearing the items also resets.
	 */
	class EditMenuAdapter extends ListArrayAdapter<EditMenuData> {
		private List<Integer> listDisableEditMenuDataId = new ArrayList<>();

		public EditMenuAdapter(Context context, int view, List<EditMenuData> data) {
			super(context, view, data);
		}

		@Override
		public void onDrawListView(int position, EditMenuData data, View convertView, ViewGroup parent) {
			ImageView icon = (ImageView) convertView.findViewById(R.id.common_title_edit_icon);
			TextView text = (TextView) convertView.findViewById(R.id.common_title_edit_text);
			// Padding cells get an empty look, an id of -1 and no click listener, so tapping them
			// does nothing. Example: 6 items padded to 8 cells: cell 6 follows a real item and
			// gets bg_edit_item_2_none, while cell 7 follows a null and gets bg_edit_item_3_none.
			if (data == null) {
				if(!isNewEditMenu)
					 if ((position > 1) && getItem(position - 1) != null) {
						convertView.setBackgroundResource(R.drawable.bg_edit_item_2_none);
					} else {
						convertView.setBackgroundResource(R.drawable.bg_edit_item_3_none);
					}
				convertView.setId(-1);
				convertView.setOnClickListener(null);
				icon.setImageDrawable(null);
				text.setText(null);
			} else {
				int menuId = data.getId();
				// Both branches set every enabled flag, so a reused cell view never keeps the
				// enabled state of an earlier item.
				if (listDisableEditMenuDataId.contains(menuId)) {
					convertView.setEnabled(false);
					icon.setEnabled(false);
					text.setEnabled(false);
				} else {
					convertView.setEnabled(true);
					icon.setEnabled(true);
					text.setEnabled(true);
				}
				// The menu id is stored as the view id so that the click listener can pass
				// v.getId() to onClickTitleEditMenu.
				convertView.setId(menuId);
				convertView.setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								titleListener.onClickTitleEditMenu(v.getId());
							}
						}
				);
				if(!isNewEditMenu)
					 if (position < EDIT_MENU_ROW_LIMITED_COUNT) {
						convertView.setBackgroundResource(R.drawable.bg_edit_item_selector);
					} else {
						convertView.setBackgroundResource(R.drawable.bg_edit_item_2_selector);
					}
				icon.setImageResource(data.getIconResId());
				text.setText(data.getTitleResId());
			}
		}

		public void addDisableMenuId(int id) {
			listDisableEditMenuDataId.add(id);
		}

		public void addDisableMenuId(List<Integer> disabledList) {
			listDisableEditMenuDataId.addAll(disabledList);
		}

		/**
		 * Disabled ids are dropped along with the items, so a reload starts with every item
		 * enabled.
		 */
		@Override
		public void clear() {
			listDisableEditMenuDataId.clear();
			super.clear();
		}

	}
}
