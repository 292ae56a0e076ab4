/*
 * Static string helpers: blank checks, file-name and first-link extraction, character stripping,
 * phone-number formatting, digit checks with comma grouping, date parsing and reformatting with
 * SimpleDateFormat, and showing or hiding the soft keyboard. The blank checks isNullOrEmpty,
 * isEmptyOrSpace and isNotNullString guard most of the other methods. getCommaNumber relies on
 * isNum and on one NumberFormat held by the class.
 */
package com.ixriren.bizbox.next.common.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Holds a single NumberFormat built for the default locale, so grouping follows that locale.
     * getCommaNumber sets its maximum fraction digits before each use.
     */
    private static NumberFormat mNumberFormat = NumberFormat.getNumberInstance();

    /**
	 * 널여부 확인
	 * @param value
	 * @return
	 */
	public static boolean isNullOrEmpty(String value) {
		return (value == null || value.length() == 0);
	}

	/**
	 * Only space and tab count as blank here, so "\n" returns false. isNotNullString, which trims,
	 * treats that same string as blank.
	 */
	public static boolean isEmptyOrSpace(String str) {
		if(isNullOrEmpty(str)) return true;

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i) ;
            if(ch != ' ' && ch != '\t'){
                return false;
            }
        }

        return true;
    }

	/**
	 * URL에서 파일명을 가져온다.
	 */
	public static String getFileNameFromURL(String url) {
		if (isEmptyOrSpace(url)) return null;

		int index = url.lastIndexOf('/');
		if(index != -1 && index < url.length() - 1){
			return url.substring(index + 1);
		}

		return null;
	}

    /**
     * 클래스 이름으로 TAG를 만든다.
     * @param c
     * @return
     */
    public static String getTag(Class<?> c){
        return "[" + c.getSimpleName() + "]";
    }

    /**
     * 공백이 아닌 문자열인지 확인
     * @param tag
     * @return
     */
    public static boolean isNotNullString(String tag){
        boolean rtn = false;
        if(tag == null || tag.equals("")) return rtn;
        if(tag.trim().length() > 0) rtn = true;

        return rtn;
    }

    /**
     * 특수문자 삭제
     * @param tag
     * @return
     */
    public static String getSpecialCharacterDelete(String tag){
        if(!StringUtils.isNotNullString(tag)) return tag;

        // Removes every ~ # $ ^ & * [ ] + \ ' , { } and keeps all other characters. Null and blank
        // input is returned unchanged.
        Pattern p = Pattern.compile("[~#$^&\\*\\[\\]\\+\\\\',\\{\\}]");
        return p.matcher(tag).replaceAll("");
    }

    public static String getPhoneNumStyle(String number){
        if(!StringUtils.isNotNullString(number)) return number;

        return PhoneNumberUtils.formatNumber(number);
    }

    public static String getDisitPhoneNumber(String str) {
		// Keeps only the characters Character.isDigit accepts, so "(02) 555-0100" becomes
		// "025550100". Null and empty input passes through unchanged.
		if(str == null || str.length() == 0) return str;

		StringBuffer sb = new StringBuffer();
		char data;
		char tempArr[] = str.toCharArray();
		for(int i = 0; i < tempArr.length; i++) {
			data = tempArr[i];
			if(Character.isDigit(data)) sb.append(data);
		}
		return sb.toString();
	}

    /**
     * DzGetUrlLink
     * 메시지내의 첫 URL 추출
     * @param strText
     * @return
     */
    public static String DzGetUrlLink(String strText) {
        if(strText == null) return null;

        final String HTTP_URL_REGEX = "((http\\://|https\\://)|(www.))+(([a-zA-Z0-9\\.-]+\\.[a-zA-Z]{2,4})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]+)*(/[a-zA-Z0-9%&!:/\\-=_\\?\\.'~]*)?";

        StringBuffer url_match_hp = new StringBuffer();

        Pattern pHP = Pattern.compile(HTTP_URL_REGEX);
        Matcher mHP = pHP.matcher(strText);
        if (mHP.find()) url_match_hp.append(mHP.group(0)); // HP

        return url_match_hp.toString();
    }

    /**
     * Splits at the first dot and groups the integer part with the shared format. The fraction is
     * re-appended, exactly as typed, only when isIncludeInteger is true. With comma grouping,
     * "1234567.89" gives "1,234,567.89" with the flag and "1,234,567" without it. An integer part
     * that is not a digit string, optionally signed, returns the whole input unchanged.
     */
    public static String getCommaNumber(String data, boolean isIncludeInteger){
        if(data == null || data.length() == 0) return data;

        String result = data;
        String decimal = null;
        int indexDot = data.indexOf('.');
        if(indexDot != -1) {
            decimal = data.substring(indexDot+1, data.length());
            data = data.substring(0, indexDot);
        }

        if(isNum(data) == false) return result;

        Number indata;
        // Integer parts longer than 13 characters are parsed as BigInteger, so digit strings
        // beyond the range of long do not make Long.parseLong fail.
        if(data.length() > 13) {
            indata = new BigInteger(data);
        } else {
            indata = Long.parseLong(data);
        }
        mNumberFormat.setMaximumFractionDigits(3);

        result = mNumberFormat.format(indata);
        if(isIncludeInteger == false) return result;
        if(decimal != null && decimal.length() != 0) {
            result += "."+decimal;
        }
        return result;
    }

    public static boolean isNum(String data){
        if(data == null || data.length() == 0) return false;
        return isNum(data, data.length());
    }

    /**
     * 스트링숫자 판별
     * @param data
     * @return
     */
    public static boolean isNum(String data, int length){
        char ch;

        int index = 0;
        // One leading sign is allowed, so "+12" passes while a bare "-" fails because no digit
        // follows it. Only the first length characters are checked, so data must be non-empty and
        // at least length long, or charAt throws.
        if(data.charAt(0) == '-' || data.charAt(0) == '+') index = 1;
        if(index >= length) return false;
        for(int i = index; i < length; i++) {
            ch = data.charAt(i);
            if(ch < '0' || ch > '9') return false;
        }

        return true;
    }

    /**
     * 캘린더얻기..
     * @param form
     * @param datestr
     * @return
     */
    public static Calendar getCalendar(String form, String datestr){

        // Returns null for an empty pattern or date string, or when parsing fails. The pattern is
        // applied in the default locale.
        if(form == null || form.length() == 0 || datestr == null || datestr.length() == 0) return null;

        SimpleDateFormat fromFormat = new SimpleDateFormat(form);
        Date date = null;
        try{
            date = fromFormat.parse(datestr);
        }catch(ParseException e){
            e.printStackTrace();
            return null;
        }catch(NullPointerException e){
            e.printStackTrace();
            return null;
        }

        if(date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * SimpleDateFormat 대체설정..
     * @param datestr
     * @param preform
     * @param postform
     * @return
     */
    public static String getChangeDateFormat(String datestr, String preform, String postform){
        // Delegates with a null locale, which the overload below treats as the default locale.
        return getChangeDateFormat(null, datestr, preform, postform);
    }

    /**
     * SimpleDateFormat 대체설정..
     * @param preLocale
     * @param datestr
     * @param preform
     * @param postform
     * @return
     */
    public static String getChangeDateFormat(Locale preLocale, String datestr, String preform, String postform){
        String target = datestr;
        SimpleDateFormat fromFormat;
        SimpleDateFormat toFormat;

        // The same locale applies to both patterns, which matters for month and day names, for
        // example parsing English names and writing them back out.
        if(preLocale != null){
            fromFormat = new SimpleDateFormat(preform, preLocale);
            toFormat = new SimpleDateFormat(postform, preLocale);
        }else{
            fromFormat = new SimpleDateFormat(preform);
            toFormat = new SimpleDateFormat(postform);
        }

        // On a ParseException, the original datestr is returned unchanged rather than null.
        try {
            final Date date = fromFormat.parse(target);
            target = toFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * 소프트 키보드 표시(타이머 지연) 또는 숨김 처리.
     * @param activity
     * @param flag
     */
    public static void softKeyboardLuncher(final Activity activity, boolean flag){
        final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);  // Activity쪽에서 getBaseContext()가 아닌 getSystemService로 처리해야함..
        // Showing runs once, 500 ms later, on a Timer thread that cancels itself afterwards, and
        // nothing is shown if no view has focus by then. Hiding happens at once on the calling
        // thread.
        if(flag){
            final Timer mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(activity.getCurrentFocus() != null){
                        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                    }
                    mTimer.cancel();
                }
            }, 500);
        }else if(!flag){
            if(activity.getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 공백치환 대체설정
     * @param str
     * @return
     */
    public static String convertNullToEmpty(String str){
        // The result is never null, so callers can compare or concatenate it directly.
        if(str == null) return "";
        return str;
    }
}
