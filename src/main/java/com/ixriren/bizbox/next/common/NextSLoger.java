/*
 * Static logging helpers split a message into pieces of at most 1000 characters and send each
 * piece to android.util.Log under the tag "NextS_Common_" plus the caller's tag. The base LOGd,
 * LOGi, LOGw and LOGe do the splitting and check NextSApplication.isLogWrite. The
 * _ConnectionHelper, _Service and _GCMReceiver variants split again and pass each piece to a base
 * method, so the same flag still governs them. A null message logs nothing; an empty message logs
 * one empty line.
 */
package com.ixriren.bizbox.next.common;

public class NextSLoger {

	/*****************************************************************
	 * @name           : NextSLoger.java
	 * @desc           : 부분로그 처리
	 * @param          : String : tag값
	 *                 : String : msg값
	 * @return         : 없음
	 ****************************************************************/

	public static void LOGd(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		if (NextSApplication.isLogWrite()) {
			// The loop runs subLength + 1 times. For 2500 characters, subLength is 2, giving
			// pieces [0,1000), [1000,2000) and [2000,2500). For exactly 2000 characters, the third
			// piece is [2000,2000), so an empty line is logged.
			int subLength = msg.length() / 1000;
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				// Clamps the last piece to the message end so substring never goes past the
				// length.
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				// Every line gets the same "NextS_Common_" prefix, so all output from these
				// helpers can be filtered by one tag prefix.
				android.util.Log.d("NextS_Common_" + tag, msg.substring(startLengeth, endLength));
			} // for
		} // if
	}

	public static void LOGi(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		if (NextSApplication.isLogWrite()) {
			int subLength = msg.length() / 1000;
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				android.util.Log.i("NextS_Common_" + tag, msg.substring(startLengeth, endLength));
			} // for
		} // if
	}

	public static void LOGw(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		if (NextSApplication.isLogWrite()) {
			int subLength = msg.length() / 1000;
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				android.util.Log.w("NextS_Common_" + tag, msg.substring(startLengeth, endLength));
			} // for
		} // if
	}

	public static void LOGe(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		if (NextSApplication.isLogWrite()) {
			int subLength = msg.length() / 1000;
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				android.util.Log.e("NextS_Common_" + tag, msg.substring(startLengeth, endLength));
			} // for
		} // if
	}

	/**
	 * The throwable is attached to every piece, so its stack trace is printed once per piece.
	 */
	public static void LOGe(String tag, String msg, Exception e) {
		if (null == msg) {
			return;
		} // if
		if (NextSApplication.isLogWrite()) {
			int subLength = msg.length() / 1000;
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				android.util.Log.e("NextS_Common_" + tag, msg.substring(startLengeth, endLength), e);
			} // for
		} // if
	}

	/*****************************************************************
	 * @name           : NextSLoger.java
	 * @desc           : ConnectionHelper에서 공통사용(내부로그 처리)
	 * @param          : String : tag값
	 *                 : String : msg값
	 * @return         : 없음
	 ****************************************************************/

	public static void LOGd_ConnectionHelper(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		// Each piece has at most 1000 characters and LOGd splits it again. A piece of exactly 1000
		// characters therefore produces one full line and one empty line.
		int subLength = msg.length() / 1000;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGd(tag, msg.substring(startLengeth, endLength));
		} // for
	} // LOGd_ConnectionHelper(String, String)

	public static void LOGe_ConnectionHelper(String tag, String msg, Exception e) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		// A null exception routes to the two-argument LOGe, so no throwable is attached. Otherwise
		// each piece carries the exception.
		if (null == e) {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength));
			} // for
		} else {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength), e);
			} // for
		} // if..else
	} // LOGe_ConnectionHelper(String, String, Exception)

	/*****************************************************************
	 * @name           : NextSLoger.java
	 * @desc           : 부분로그 처리
	 * @param          : String : tag값
	 *                 : String : msg값
	 * @return         : 없음
	 ****************************************************************/

	public static void LOGd_Service(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGd(tag, msg.substring(startLengeth, endLength));
		} // for
	} // LOGd_Service(String, String)

	public static void LOGi_Service(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGi(tag, msg.substring(startLengeth, endLength));
		} // for
	} // LOGi_Service(String, String)

	public static void LOGe_Service(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		// e is never assigned, so every piece goes to the three-argument LOGe with a null
		// throwable.
		Exception e = null;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGe(tag, msg.substring(startLengeth, endLength), e);
		} // for
	} // LOGe_Service(String, String)

	/**
	 * Same splitting and null-exception branching as LOGe_ConnectionHelper.
	 */
	public static void LOGe_Service(String tag, String msg, Exception e) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		if (null == e) {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength));
			} // for
		} else {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength), e);
			} // for
		} // if..else
	} // LOGe_Service(String, String, Exception)

	/*****************************************************************
	 * @name           : NextSLoger.java
	 * @desc           : GCMReceiver에서 공통사용(내부로그 처리)
	 * @param          : String : tag값
	 *                 : String : msg값
	 * @return         : 없음
	 ****************************************************************/

	public static void LOGd_GCMReceiver(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGd(tag, msg.substring(startLengeth, endLength));
		} // for
	} // LOGd_GCMReceiver(String, String)

	public static void LOGi_GCMReceiver(String tag, String msg) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		for (int i = 0; i <= subLength; i++) {
			int startLengeth = i * 1000;
			int endLength = (i + 1) * 1000;
			if (endLength > msg.length()) {
				endLength = msg.length();
			} // if
			LOGi(tag, msg.substring(startLengeth, endLength));
		} // for
	} // LOGi_GCMReceiver(String, String)

	/**
	 * Same splitting and null-exception branching as LOGe_ConnectionHelper.
	 */
	public static void LOGe_GCMReceiver(String tag, String msg, Exception e) {
		if (null == msg) {
			return;
		} // if
		int subLength = msg.length() / 1000;
		if (null == e) {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength));
			} // for
		} else {
			for (int i = 0; i <= subLength; i++) {
				int startLengeth = i * 1000;
				int endLength = (i + 1) * 1000;
				if (endLength > msg.length()) {
					endLength = msg.length();
				} // if
				LOGe(tag, msg.substring(startLengeth, endLength), e);
			} // for
		} // if..else
	} // LOGe_GCMReceiver(String, String, Exception)
	
}
