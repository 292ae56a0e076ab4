/*
 * Checked exception that carries a six-digit string error code next to its message. The public
 * constants list the codes callers pass in, and the code getter substitutes the normal code when
 * none was given.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.exception;

public class AppDataParsingException extends Exception {
	private static final long serialVersionUID = 9195082647468680693L;

	public static final String ERROR_CODE_NORMAL = "900000";
	public static final String ERROR_CODE_NOT_EXIST_APPDATA = "900001";
	public static final String ERROR_CODE_NOT_EXIST_APPCODE = "900002";
	public static final String ERROR_CODE_NOT_DEFINE_APPCODE = "900003";
	public static final String ERROR_CODE_NOT_EXIST_CALLBACK_FUNC = "900004";
	public static final String ERROR_CODE_NOT_EXIST_TID = "900005";
	public static final String ERROR_CODE_NOT_RESULT = "900006";
	public static final String ERROR_CODE_JSON_PARSING = "900007";
	public static final String ERROR_CODE_SEARCH_PERIOD = "900008";
	public static final String ERROR_CODE_FAIL = "900009";

	private String errorCode;
	private String errorMesasge;

	public AppDataParsingException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMesasge = errorMessage;
	}

	/**
	 * A null or empty code falls back to ERROR_CODE_NORMAL, so this never returns an empty code.
	 * For example, new AppDataParsingException(null, "x") reports "900000".
	 */
	public String getErrorCode() {
		if (this.errorCode == null || this.errorCode.length() == 0) {
			return ERROR_CODE_NORMAL;
		}
		return errorCode;
	}

	public String getErrorMesasge() {
		return errorMesasge;
	}
}
