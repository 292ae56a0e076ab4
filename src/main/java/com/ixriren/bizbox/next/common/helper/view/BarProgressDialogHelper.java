package com.ixriren.bizbox.next.common.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * Wraps a Dialog built from a BarProgressDialogConfig. Views whose ids are 0 stay null and are
 * skipped on every update.
 */
public class BarProgressDialogHelper {

	private Dialog dialog = null;
	private TextView titleView = null;
	private TextView messageView = null;
	private ProgressBar progressBar = null;
	private TextView percentView = null;

	/**
	 * Bar Progress Dialog 생성 
	 * 
	 * @param context
	 * @param dialogConfig
	 *            이 매개변수에서 TextView 나 ProgressBar 가 없는 경우 해당 항목(TextView,
	 *            ProgressBar)에 대한 control 을 수행못함. 따라서 반드시 Dialog 에 포함되어야 하는
	 *            항목인 TextView 나 ProgressBar 에 대한 정보설정은 필수.
	 * @param onCancelListener
	 */
	public BarProgressDialogHelper(Context context,
			BarProgressDialogConfig dialogConfig,
			DialogInterface.OnCancelListener onCancelListener) {

		// Dialog 생성
		this.dialog = new Dialog(context);

		// Theme 설정
		this.dialog.getWindow().getContext().setTheme(dialogConfig.getThemeId());

		// Layout 설정
		this.dialog.setContentView(dialogConfig.getLayoutId());

		// 취소 리스너 설정
		this.dialog.setOnCancelListener(onCancelListener);

		// Title TextView 설정
		if (dialogConfig.getTitleId() != 0) {
			// These lookups run after setContentView because the views exist only once the layout
			// is inflated.
			titleView = (TextView) this.dialog.findViewById(dialogConfig
					.getTitleId());
		}

		// Message TextView 설정
		if (dialogConfig.getMessageId() != 0) {
			this.messageView = (TextView) this.dialog.findViewById(dialogConfig
					.getMessageId());
		}

		// ProgressBar 설정
		this.progressBar = (ProgressBar) this.dialog.findViewById(dialogConfig
				.getProgressBarId());

		// Progress Percent TextView 설정
		if (dialogConfig.getPercentId() != 0) {
			this.percentView = (TextView) this.dialog.findViewById(dialogConfig
					.getPercentId());
		}
	}

	/**
	 * 
	 * @param message		message
	 * @param maxCount		전체 개수
	 * @param unit			단위
	 */
	public void show(String message, int maxCount, String unit) {
		this.show(null, message, maxCount, unit);
	}

	/**
	 * 
	 * @param message		message
	 * @param maxCount		전체 개수
	 * @param unit			단위
	 */
	public void show(String message, long maxCount, String unit) {
		this.show(null, message, maxCount, unit);
	}

	/**
	 * 
	 * @param title			Title
	 * @param message		message
	 * @param maxCount			전체 개수
	 * @param unit			단위
	 */
	public void show(String title, String message, int maxCount, String unit) {
		// The int count is widened to long, so the output is identical.
		this.show(title, message, (long) maxCount, unit);
	}
	
	/**
	 * 
	 * @param title			Title
	 * @param message		message
	 * @param maxCount			전체 개수
	 * @param unit			단위
	 */
	public void show(String title, String message, long maxCount, String unit) {
		// The dialog is shown before the first update. unit is not passed on, so the first label
		// uses an empty unit; for example, maxCount 10 gives "(0/10)".
		this.dialog.show();
		this.setProgress(title, message, maxCount, 0, "");
	}

	/**
	 * 
	 * @param message 		메시지
	 * @param maxCount			전체 개수(단위가 % 인 경우 ProgressBar max 값에 할당)
	 * @param currentCount	현재 count
	 */
	public void setProgress(String message, int maxCount, int currentCount, String unit) {
		this.setProgress(null, message, maxCount, currentCount, unit);
	}
	
	/**
	 * 
	 * @param message 		메시지
	 * @param maxCount			전체 개수(단위가 % 인 경우 ProgressBar max 값에 할당)
	 * @param currentCount	현재 count
	 */
	public void setProgress(String message, long maxCount, long currentCount, String unit) {
		this.setProgress(null, message, maxCount, currentCount, unit);
	}

	/**
	 * 
	 * @param title 		제목
	 * @param message 		메시지
	 * @param maxCount			전체 Count 개수（단위가 % 인 경우 ProgressBar max 값에 할당）
	 * @param currentCount	현재 Count 개수
	 */
	public void setProgress(String title, String message, long maxCount, long currentCount, String unit) {
		// A null or empty title hides the title view rather than leaving old text visible.
		if (!StringUtils.isNullOrEmpty(title) && this.titleView != null) {
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText(title);
		} else {
			if (this.titleView != null) {
				this.titleView.setVisibility(View.GONE);
			}
		}
		// 메시지 설정
		if (!StringUtils.isNullOrEmpty(message)) {
			// A null or empty message keeps the previous text.
			if (this.messageView != null) {
				this.messageView.setText(message);
			}
		}
		// Progress 설정
		if (percentView != null) {
			// This is the only place the bar is updated, so it never moves without a percent view
			// or with any unit other than "%". Examples: "%" with current 80 shows "80%"; unit "개"
			// with 3 of 10 shows "(3/10)개".
			if("%".equals(unit)) {
				// Counts outside the int range wrap when cast.
				this.progressBar.setMax((int) maxCount);
				this.progressBar.setProgress((int) currentCount);
				percentView.setText(currentCount + unit);
			} else {
				percentView.setText("(" + currentCount + "/" + maxCount + ")" + unit);
			}
		}
	}

	public void dismiss() {
		this.dialog.dismiss();
	}

}
