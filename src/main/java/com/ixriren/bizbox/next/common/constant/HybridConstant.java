package com.ixriren.bizbox.next.common.constant;

public class HybridConstant {

	/**
	 * <p>
	 * HyBrid Protocal Default Id
	 * </p>
	 * 
	 */
	public final static String PROTOCOL_ID_E000 = "E000";

	// SP
	/**
	 * <p>
	 * HyBrid Preference PUSH Key
	 * </p>
	 * 
	 */
	public final static String PUSH_FLAG_PUSH = "push";
	public final static String PUSH_FLAG_CPUSH = "cpush";
	public final static String PUSH_FLAG_CURRENT = "current";

	/**
	 * Request codes must stay distinct from any other request codes handled by the same activity.
	 */
	public final static int REQUEST_CODE_SCAN = 888;
	public final static int REQUEST_CODE_WEBVIEW = 999;


	// 자원 동기화 사용시 경로
	public final static String OLD_PATH = "old";
	public final static String TEMP_PATH = "temp";

	/**
	 * <p>
	 * 하이브리드 URL 타입
	 * </p>
	 * <ul>
	 * <li>FUND</li>
	 * <li>KISS</li>
	 * <li>ONEFFICE</li>
	 * <li>"" : 기본 URL</li>
	 * </ul>
	 * 
	 */
	public enum HybridContentsType {
		FUND("FUND"),
		KISS("KISS"),
		ONEFFICE("ONEFFICE"),
		/**
		 * The empty code marks the default URL.
		 */
		WEB_URL("");
		private String typeCode = "";
		HybridContentsType(String code) {
			typeCode = code;
		} // HybridContentsType(String)
		/** EnumType 의 값 */
		public String getValue() {
			return this.typeCode;
		} // getValue()
		/** EnumType의 값 참조 */
		public boolean equals(String type) {
			return getValue().equals(type);
		}
		/** EnumType 의 값 참조 */
		public boolean equals(HybridContentsType type) {
			if (type == null) {
				return false;
			} // if
			// Compares by type code, not identity.
			return equals(type.getValue());
		} // equals(HybridContentsType)
	} // enum HybridContentsType
	
	
	// For Permissions
	public final static int REQUEST_GALLERY = 887;
	public final static int REQUEST_CAMERA = 884;

	// For Screen Orientation
	public final static String SCREEN_ORIENTATION_PORTRAIT = "P";
	public final static String SCREEN_ORIENTATION_LANDSCAPE = "L";
	
}
