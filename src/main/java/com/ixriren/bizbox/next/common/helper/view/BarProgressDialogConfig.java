package com.ixriren.bizbox.next.common.helper.view;

/**
 * View ids used by BarProgressDialogHelper. A title, message or percent id of 0 means the view is
 * absent and is never looked up. The progress bar id is always looked up.
 */
public class BarProgressDialogConfig {

	// Theme Dialog id
	private int themeId;
	// Layout id
	private int layoutId;
	
	private int titleId = 0;
	// 메시지 TextView id
	private int messageId = 0;
	// ProgressBar id
	private int progressBarId = 0;	
	// 진행율(%값 ex 80%) TextView id
	private int percentId = 0;
	
	/**
	 * Leaves every id at 0, including theme and layout, so the setters must fill them before the
	 * config is used.
	 */
	public BarProgressDialogConfig() {
		super();
	}
	
	/**
	 * 생성자.
	 * 
	 * @param themeId	테마 ID
	 * @param layoutId	레이아웃 ID
	 */
	public BarProgressDialogConfig(int themeId, int layoutId, int progressBarId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.progressBarId = progressBarId;
	}
	
	/**
	 * 생성자.
	 * 
	 * @param themeId			테마 Id
	 * @param layoutId			레이아웃 Id
	 * @param messageId			메시지 TextId
	 * @param progressBarId		ProgressBar Id
	 * @param percentId			진행율(%값 ex 80%) TextId
	 */
	public BarProgressDialogConfig(int themeId, int layoutId, int messageId, int progressBarId, int percentId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.messageId = messageId;
		this.progressBarId = progressBarId;
		this.percentId = percentId;
	}
	
	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getProgressBarId() {
		return progressBarId;
	}

	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	public int getPercentId() {
		return percentId;
	}

	public void setPercentId(int percentId) {
		this.percentId = percentId;
	}


	/**
	 * 생성자.
	 * 
	 * @param themeId
	 * @param layoutId
	 * @param titleId
	 * @param messageId
	 * @param progressBarId
	 * @param percentId
	 */
	public BarProgressDialogConfig(int themeId, int layoutId, int titleId,
			int messageId, int progressBarId, int percentId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.progressBarId = progressBarId;
		this.percentId = percentId;
	}

}
