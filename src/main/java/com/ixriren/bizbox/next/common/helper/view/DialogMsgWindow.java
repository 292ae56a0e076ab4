/*
 * Builds a centred, dimmed message dialog from values that its setters only store: a title with an
 * optional icon, a message, an optional custom content view, and up to three buttons chosen by a
 * button-group style. onCreate reads these fields once, when the dialog is created. They must
 * therefore be set before the dialog is first shown. Each button click calls a method on whichever
 * handler slot matches the style and then dismisses the dialog. Cancellation, for example by the
 * back key, goes through a listener that calls the highest-priority handler that is set.
 */
package com.ixriren.bizbox.next.common.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * Simple message dialog
 */
public class DialogMsgWindow extends Dialog {

	public static final String TAG = "DialogMsgWindow";

	/**
	 * Handler for the single-button style. The cancel listener also uses it when neither of the
	 * other two handler slots is set.
	 */
	private AlertHandler m_DlgOneClickListener;
	/**
	 * Handler for the confirm/cancel style. Its onCancel on cancellation can be suppressed by
	 * m_NotCancelEvent.
	 */
	private ConfirmHandler m_DlgTwoClickListener;
	/**
	 * Handler for the three-button style. When it is set, it takes precedence over the other slots
	 * on cancellation.
	 */
	private DialogMsgHandler m_DlgThreeClickListener;

	/**
	 * Called with m_ErrorResponse after the one-button handler when the lone confirm button is
	 * pressed. Both may be set, and then both run.
	 */
	private DataHandler m_DlgOneErrorClickListener;
	private GatewayResponse m_ErrorResponse;

	private String m_strMessage;
	private String m_strTitle;
	private String m_strBtnConfirmName;
	private String m_strBtnCancelName;
	private String m_strBtnMiddleName;
	/**
	 * -1 means no title icon. Any other value, including 0, makes the icon view visible and turns
	 * the title text blue.
	 */
	private int m_nResTitleIcon = -1;
	private int m_tvMessageGravity = Gravity.CENTER;
	/**
	 * Defaults to BUTTON_GROUP_CONFIRM (0), so a dialog whose style is never set shows one confirm
	 * button.
	 */
	private int m_nBtnGroupStyle = 0;
	/**
	 * Button icon ids are applied only when greater than 0, so the default 0 leaves a button with
	 * text only.
	 */
	private int m_nResBtnConfirmIcon;
	private int m_nResBtnCancelIcon;
	private int m_nResBtnMiddleIcon;
	/**
	 * When true, cancelling a two-button dialog skips its onCancel. The one- and three-button
	 * slots ignore this flag.
	 */
	private boolean m_NotCancelEvent;

	public DialogMsgWindow(Context context) {
		super(context);
	}

	public DialogMsgWindow(Context context, int theme) {
		super(context, theme);
	}

	public DialogMsgWindow(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * No case in setButtonStyle matches -1, so all three buttons stay hidden and the dialog closes
	 * only by cancellation or from code.
	 */
	public static final int BUTTON_GROUP_NONE = -1; // 버튼 사용하지 않음
	public static final int BUTTON_GROUP_CONFIRM = 0; // 확인(Confirm) 버튼만 생성
	public static final int BUTTON_GROUP_CONFIRM_CANCEL = 1; // 오른쪽(Right):확인(Confirm), 왼쪽(Left):취소(Cancel)버튼
																// 생성
	public static final int BUTTON_GROUP_CONFIRM_CANCEL_MIDDLE = 2; // 오른쪽(Right):확인(Confirm), 가운데(Middle):기타기능 버튼,
																	// 왼쪽(Left):취소(Cancel)버튼

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_message_confirm);

		// Dims the activity behind to 60% and makes the window background transparent, so only the
		// layout's own shape is drawn.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setDimAmount(0.6f);
		getWindow().setGravity(Gravity.CENTER);

		LinearLayout llTitleArea = (LinearLayout) findViewById(R.id.ll_title_area);

		TextView tvTitle = (TextView) findViewById(R.id.title);
		ImageView ivTitle = (ImageView) findViewById(R.id.title_icon);

		// The title row is hidden only when there is neither an icon nor title text. For example,
		// an icon with a null title shows the icon alone.
		boolean isVisibleIcon = (m_nResTitleIcon != -1);
		boolean isVisibleTitle = StringUtils.isNotNullString(m_strTitle);
		boolean isHideTitleLayout = (isVisibleIcon == false && isVisibleTitle == false);
		if (isHideTitleLayout) {
			llTitleArea.setVisibility(View.GONE);
		} else {

			llTitleArea.setVisibility(View.VISIBLE);
			if (isVisibleTitle) {
				tvTitle.setText(m_strTitle);
				tvTitle.setVisibility(View.VISIBLE);
			} else {
				tvTitle.setVisibility(View.GONE);
			}
			
			if (m_nResTitleIcon != -1) {
				ivTitle.setImageResource(m_nResTitleIcon);
				ivTitle.setVisibility(View.VISIBLE);
				tvTitle.setTextColor(0xFF0078DE);
			} else {
				ivTitle.setVisibility(View.GONE);
				tvTitle.setTextColor(Color.BLACK);
			}
		}

		TextView tvMessage = (TextView) findViewById(R.id.message);
		// When StringUtils.isNotNullString rejects the message, the view is hidden, and any custom
		// content below gets no top margin.
		if (StringUtils.isNotNullString(m_strMessage) == false) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(m_strMessage);
		}

		// Applied even when the message is hidden, but it only has a visible effect when text is
		// shown.
		tvMessage.setGravity(m_tvMessageGravity);
		
		// The custom view is separated from a visible message by 20dp, converted to pixels for the
		// screen density (40 px at density 2.0). With no message it sits flush at the top.
		if(centerContentView != null) {			
			FrameLayout flContent = (FrameLayout)findViewById(R.id.content);
			if(tvMessage.getVisibility() == View.VISIBLE){
				((LinearLayout.LayoutParams) flContent.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
			} else {
				((LinearLayout.LayoutParams) flContent.getLayoutParams()).topMargin = 0;
			}
			
			flContent.addView(centerContentView);
			flContent.setVisibility(View.VISIBLE);
		}
		
		setButtonStyle();

		// Priority on cancellation: the three-button handler first, then the two-button handler,
		// then the one-button handler. Only one is called. This replaces any cancel listener
		// passed to the three-argument constructor.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (m_DlgThreeClickListener != null) {
					m_DlgThreeClickListener.onCancel();
				} else if (m_DlgTwoClickListener != null) {
					if (m_NotCancelEvent == false) {
						m_DlgTwoClickListener.onCancel();
					}
				} else if (m_DlgOneClickListener != null) {

					// A plain AlertHandler is given no cancel call, so cancelling a one-button
					// dialog calls its onConfirm unless the handler is an AlertCancelHandler.
					if (m_DlgOneClickListener instanceof AlertCancelHandler) {
						((AlertCancelHandler) m_DlgOneClickListener).onCancel();
					} else {
						m_DlgOneClickListener.onConfirm();
					}

				}
			}
		});

	}

	/**
	 * Read when cancellation happens, not in onCreate, so it can still be changed after the dialog
	 * is shown.
	 */
	public void setNotCancelEvent(boolean NotCancelEvent) {
		m_NotCancelEvent = NotCancelEvent;
	}

	/**
	 * Hides all three buttons, then shows and wires only those the group style needs. An unknown
	 * style leaves all of them hidden. Custom names and icons replace the layout defaults only
	 * when given. Every click calls its handler before dismissing.
	 */
	private void setButtonStyle() {
		RelativeLayout rlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
		TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

		RelativeLayout rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle);
		TextView tvMiddle = (TextView) findViewById(R.id.tv_middle);

		RelativeLayout rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
		TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

		rlCancel.setVisibility(View.GONE);
		rlMiddle.setVisibility(View.GONE);
		rlConfirm.setVisibility(View.GONE);

		switch (m_nBtnGroupStyle) {
		case BUTTON_GROUP_CONFIRM:
			// 확인 버튼 사용 (1개)
			rlConfirm.setVisibility(View.VISIBLE);
			// Each background selector matches the button's position: one shape for a lone button,
			// and left, middle or right shapes when buttons are grouped.
			rlConfirm.setBackgroundResource(R.drawable.bg_button_one_selector);
			rlConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgOneClickListener != null) {
						m_DlgOneClickListener.onConfirm();
					}
					if (m_DlgOneErrorClickListener != null) {
						m_DlgOneErrorClickListener.error(m_ErrorResponse);
					}
					NextSLoger.LOGd(TAG, "tvConfirm.setOnClickListener ---- ");
					// dismiss() does not fire the cancel listener, so the handler is not called a
					// second time through the cancellation path.
					dismiss();
				}
			});

			if (StringUtils.isNotNullString(m_strBtnConfirmName)) {
				tvConfirm.setText(m_strBtnConfirmName);
			}
			if (m_nResBtnConfirmIcon > 0) {
				tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
				// The icon is drawn left of the text with 10 px of padding. The same pattern
				// repeats for every button.
				tvConfirm.setCompoundDrawablePadding(10);
			}

			break;

		case BUTTON_GROUP_CONFIRM_CANCEL:
			// 확인 + 취소 버튼 사용 (2개)
			rlCancel.setVisibility(View.VISIBLE);
			rlCancel.setBackgroundResource(R.drawable.bg_button_left_selector);
			if (StringUtils.isNotNullString(m_strBtnCancelName)) {
				tvCancel.setText(m_strBtnCancelName);
			}
			if (m_nResBtnCancelIcon > 0) {
				tvCancel.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnCancelIcon, 0, 0, 0);
				tvCancel.setCompoundDrawablePadding(10);
			}
			// A click on this cancel button calls onCancel regardless of m_NotCancelEvent; that
			// flag applies only to cancellation.
			rlCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgTwoClickListener != null) {
						m_DlgTwoClickListener.onCancel();
					}
					dismiss();
				}
			});

			rlConfirm.setVisibility(View.VISIBLE);
			rlConfirm.setBackgroundResource(R.drawable.bg_button_right_selector);
			if (StringUtils.isNotNullString(m_strBtnConfirmName)) {
				tvConfirm.setText(m_strBtnConfirmName);
			}
			if (m_nResBtnConfirmIcon > 0) {
				tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
				tvConfirm.setCompoundDrawablePadding(10);
			}
			rlConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgTwoClickListener != null) {
						m_DlgTwoClickListener.onConfirm();
					}
					dismiss();
				}
			});

			break;

		case BUTTON_GROUP_CONFIRM_CANCEL_MIDDLE:
			// 확인 + 취소 + 기타 버튼 사용 (3개)
			rlCancel.setVisibility(View.VISIBLE);
			rlCancel.setBackgroundResource(R.drawable.bg_button_left_selector);
			if (StringUtils.isNotNullString(m_strBtnCancelName)) {
				tvCancel.setText(m_strBtnCancelName);
			}
			if (m_nResBtnCancelIcon > 0) {
				tvCancel.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnCancelIcon, 0, 0, 0);
				tvCancel.setCompoundDrawablePadding(10);
			}
			rlCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgThreeClickListener != null) {
						m_DlgThreeClickListener.onCancel();
					}
					dismiss();
				}
			});

			rlMiddle.setVisibility(View.VISIBLE);
			rlMiddle.setBackgroundResource(R.drawable.bg_button_middle_selector);
			if (StringUtils.isNotNullString(m_strBtnMiddleName)) {
				tvMiddle.setText(m_strBtnMiddleName);
			}
			if (m_nResBtnMiddleIcon > 0) {
				tvMiddle.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnMiddleIcon, 0, 0, 0);
				tvMiddle.setCompoundDrawablePadding(10);
			}
			rlMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgThreeClickListener != null) {
						m_DlgThreeClickListener.onMiddle();
					}
					dismiss();
				}
			});

			rlConfirm.setVisibility(View.VISIBLE);
			rlConfirm.setBackgroundResource(R.drawable.bg_button_right_selector);
			if (StringUtils.isNotNullString(m_strBtnConfirmName)) {
				tvConfirm.setText(m_strBtnConfirmName);
			}
			if (m_nResBtnConfirmIcon > 0) {
				tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
				tvConfirm.setCompoundDrawablePadding(10);
			}
			rlConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_DlgThreeClickListener != null) {
						m_DlgThreeClickListener.onConfirm();
					}
					dismiss();
				}
			});
			break;
		}
	}
	
	/**
	 * one button listener
	 * 
	 * @param DlgOneClickListener
	 */
	public void setOnOneButtonListener(AlertHandler DlgOneClickListener) {
		m_DlgOneClickListener = DlgOneClickListener;
	}

	/**
	 * The response is stored now and passed to the handler's error method when the lone confirm
	 * button is clicked. It is used only in the BUTTON_GROUP_CONFIRM style.
	 */
	public void setOnOneBtnErrorListener(DataHandler DlgOneErrorClickListener, GatewayResponse er) {
		m_DlgOneErrorClickListener = DlgOneErrorClickListener;
		m_ErrorResponse = er;
	}

	/**
	 * two button listener
	 * 
	 * @param DlgTwoClickListener
	 */
	public void setOnTwoButtonListener(ConfirmHandler DlgTwoClickListener) {
		m_DlgTwoClickListener = DlgTwoClickListener;
	}

	/**
	 * 설정 옵션(DialogMsgHandler) 콜백 리스너 등록
	 * 
	 * @param dlgMsgHandler
	 */
	public void setOnThreeButtonMsgListener(DialogMsgHandler dlgMsgHandler) {
		m_DlgThreeClickListener = dlgMsgHandler;
	}

	/**
	 * 버튼 그룹 스타일 설정 (BUTTON_GROUP_*)
	 * 
	 * @param btnGroupStyle
	 */
	public void setButtonGroupSection(int btnGroupStyle) {
		// Use a BUTTON_GROUP_* constant and pair it with the matching listener setter, because
		// each style calls a different handler slot.
		m_nBtnGroupStyle = btnGroupStyle;
	}

	/**
	 * 타이틀 설정
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument
		// only stores text for onCreate, while a CharSequence or resource id goes to the framework
		// method and never reaches the title row here.
		m_strTitle = title;
	}

	/**
	 * 타이틀 아이콘 설정 (-1 이면 아이콘 사용하지 않음)
	 * 
	 * @param resId
	 */
	public void setTitleIcon(int resId) {
		m_nResTitleIcon = resId;
	}

	public void setMessage(String msg) {
		m_strMessage = msg;
	}

	/**
	 * message TextView setGravity 설정
	 * 
	 * @param gravity
	 */
	public void setMessageGravity(int gravity) {
		m_tvMessageGravity = gravity;
	}

	/**
	 * 확인 버튼 이름 변경
	 * 
	 * @param name
	 */
	public void setConfirmButtonName(String name) {
		m_strBtnConfirmName = name;
	}

	/**
	 * 확인 버튼 아이콘 변경
	 * 
	 * @param resId
	 *            image resource id
	 */
	public void setConfirmButtonIcon(int resId) {
		// A value of 0 or below is ignored when the buttons are built.
		m_nResBtnConfirmIcon = resId;
	}

	/**
	 * 취소 버튼 이름 변경
	 * 
	 * @param name
	 */
	public void setCancelButtonName(String name) {
		m_strBtnCancelName = name;
	}

	/**
	 * 취소 버튼 아이콘 변경
	 * 
	 * @param resId
	 *            image resource id
	 */
	public void setCancelButtonIcon(int resId) {
		m_nResBtnCancelIcon = resId;
	}

	/**
	 * 중간 버튼 이름 변경
	 * 
	 * @param name
	 */
	public void setMiddleButtonName(String name) {
		m_strBtnMiddleName = name;
	}

	/**
	 * 중간 버튼 아이콘 변경
	 * 
	 * @param resId
	 *            image resource id
	 */
	public void setMiddleButtonIcon(int resId) {
		m_nResBtnMiddleIcon = resId;
	}
	
	/**
	 * 커스텀 컨텐츠 뷰 지정
	 * 
	 * @param centerContentView
	 */
	public void setCenterContentView(View centerContentView) {
		// Attached to the content frame in onCreate. The view must not already have a parent,
		// because ViewGroup.addView rejects such a child.
		this.centerContentView = centerContentView;
	}
	
	private View centerContentView;
}
