package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.content.Context;
import android.database.Cursor;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ResignInfo;
import com.jalvenix.bizbox.oneffice.phone.utils.PasswordUtill;
import com.jalvenix.bizbox.oneffice.phone.utils.SqlCipherUtils;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

public class OrganizeHelper {

	protected static final String TAG;
	private Context mContext;

	private File dbFile;
	private File dbFolder;
	private SQLiteDatabase mDb;

	public static String DATABASE_LANGUAGE_CODE = "kr";

    public enum USEYN_CODE {
    	NORMARL(1), EMAIL(2), SIGN_RECEIVE(3), MESSENGER(4);
		private int m_nValue;

		USEYN_CODE(int nValue) {
			m_nValue = nValue;
		}

		public int getUseYnCodeValue() {
			return m_nValue;
		}
    }

	private static OrganizeHelper helper;

	/**
	 * Throws NullPointerException until getInstance has created the instance.
	 */
	public static OrganizeHelper getSingletonInstance() throws Exception {
		OrganizeHelper instance = helper;
		Objects.requireNonNull(instance);
		return instance;
	}

	/**
	 * Passes the current mode back in, so an existing mode is kept. On the very first call it is
	 * null and becomes NORMARL.
	 */
	public static OrganizeHelper getInstance(Context context) {
		return getInstance(context, mUseYnCode);
	}

	/**
	 * The mode is static, so it is shared by every caller. Setting it through getInstance or
	 * setEmpDisplayYn changes the filters for all later queries.
	 */
	private static USEYN_CODE mUseYnCode;
	/**
	 * The context is used only when the single instance is first created; later contexts are
	 * ignored. A null useYnCode resets the mode to NORMARL.
	 */
	public static OrganizeHelper getInstance(Context context, USEYN_CODE useYnCode) {
		if(helper == null) {
			helper = new OrganizeHelper(context);
		}

		if(useYnCode != null) {
			mUseYnCode = useYnCode;
		} else {
			mUseYnCode = USEYN_CODE.NORMARL;
		}

		return helper;
	}

	public static USEYN_CODE getUseYnCode() {
    	return mUseYnCode;
	}

	public void setEmpDisplayYn(USEYN_CODE code) {
		if(code != null)
			mUseYnCode = code;
		else
			mUseYnCode = USEYN_CODE.NORMARL;
	}

	/**
	 * Returns a bracketed condition over t_co_emp and t_co_emp_dept for the current mode. NORMARL
	 * and EMAIL produce the same text.
	 */
	private String getEmpDisplayYn() {
		StringBuffer buffer = new StringBuffer();
		// Switching on a null enum throws NullPointerException. Every getInstance call leaves
		// mUseYnCode non-null.
		switch (mUseYnCode) {
			case NORMARL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.NORMARL ----------------------------");
				buffer.append("(");
				buffer.append("t_co_emp");
				buffer.append(".");
				buffer.append("use_yn");
				buffer.append(" = ");
				buffer.append("'Y'");
				buffer.append(" and ");
				buffer.append("t_co_emp_dept");
				buffer.append(".");
				buffer.append("orgchart_display_yn");
				buffer.append(" = ");
				buffer.append("'Y'");
				buffer.append(")");
				break;

			case EMAIL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.EMAIL ----------------------------");
				buffer.append("(");
				buffer.append("t_co_emp");
				buffer.append(".");
				buffer.append("use_yn");
				buffer.append(" = ");
				buffer.append("'Y'");
				buffer.append(" and ");
				buffer.append("t_co_emp_dept");
				buffer.append(".");
				buffer.append("orgchart_display_yn");
				buffer.append(" = ");
				buffer.append("'Y'");
				buffer.append(")");
				break;

			case SIGN_RECEIVE :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.SIGN_RECEIVE ----------------------------");
				// SQL evaluates AND before OR, so this group reads as (use_yn = 'Y' and
				// ea_display_yn = 'Y') or orgchart_display_yn = 'Y'. Without the ea_display_yn
				// column it falls back to the NORMARL condition.
				if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
					buffer.append("(");
					buffer.append("t_co_emp");
					buffer.append(".");
					buffer.append("use_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(" and ");
					buffer.append("t_co_emp_dept");
					buffer.append(".");
					buffer.append("ea_display_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(" or ");
					buffer.append("t_co_emp_dept");
					buffer.append(".");
					buffer.append("orgchart_display_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(")");
				} else {
					buffer.append("(");
					buffer.append("t_co_emp");
					buffer.append(".");
					buffer.append("use_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(" and ");
					buffer.append("t_co_emp_dept");
					buffer.append(".");
					buffer.append("orgchart_display_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(")");
				}

				break;

			 case MESSENGER:
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.MESSENGER ----------------------------");
				 buffer.append("(");
				 buffer.append("t_co_emp");
				 buffer.append(".");
				 buffer.append("use_yn");
				 buffer.append(" = ");
				 buffer.append("'Y'");
				 buffer.append(" and ");
				 buffer.append("t_co_emp_dept");
				 buffer.append(".");
				 buffer.append("messenger_display_yn");
				 buffer.append(" = ");
				 buffer.append("'Y'");
				 buffer.append(")");
			 	break;
		}
		return buffer.toString();
	}

	/**
	 * The returned string starts with " and " so it can be appended to an existing WHERE clause;
	 * it is empty when t_co_dept has no display_yn column.
	 */
	private String getDeptDisplayYn() {
		StringBuffer buffer = new StringBuffer();
		// NORMARL, EMAIL and MESSENGER have no break, so each falls through to default and logs
		// every later label on the way. Only SIGN_RECEIVE, placed after default, skips the ea_yn =
		// 'N' filter.
		switch (mUseYnCode) {
			case NORMARL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.NORMARL ----------------------------");
			case EMAIL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.EMAIL ----------------------------");
			case MESSENGER :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.MESSENGER ----------------------------");
			default:
				if (isColumnExist("t_co_dept", "display_yn")) {
					buffer.append(" and ");
					buffer.append("t_co_dept");
					buffer.append(".");
					buffer.append("display_yn");
					buffer.append(" = ");
					buffer.append("'Y'");

					if(isColumnExist("t_co_dept", "ea_yn")) {
						buffer.append(" and ");
						buffer.append("t_co_dept");
						buffer.append(".");
						buffer.append("ea_yn");
						buffer.append(" = ");
						buffer.append("'N'");
					}
				}
				break;

			case SIGN_RECEIVE:
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.SIGN_RECEIVE ----------------------------");
				if (isColumnExist("t_co_dept", "display_yn")) {
					buffer.append(" and ");
					buffer.append("t_co_dept");
					buffer.append(".");
					buffer.append("display_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
				}
				break;
		}
		return buffer.toString();
	}

	/**
	 * Creates the folder as a side effect. A zero-length file counts as no database.
	 */
	public boolean isDbFile() {
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
		}
		return dbFile != null && dbFile.exists() && dbFile.length() > 0;
	}

	public File getDbFile() {
		return dbFile;
	}

	/**
	 * Synchronized so concurrent callers share one handle instead of opening the file twice. An
	 * open handle is returned as is.
	 */
	public synchronized SQLiteDatabase openDb() {
		if(mDb != null && mDb.isOpen()) {
			Loger.LOGi_OrgQuery(TAG, "[OPEN]openDb");
		} else {
			Loger.LOGi_OrgQuery(TAG, "[START]openDb ");

			if (!dbFolder.exists()) {
				dbFolder.mkdirs();
			}
			mDb = SqlCipherUtils.openOrEncryptSetDb(dbFile, getCipherPassword());
			Loger.LOGi_OrgQuery(TAG, "[END]openDb mDb="+mDb);
		}

		return mDb;
	}
	/**
	 * The password depends only on the login id, hashed with SHA-256. Returns null if hashing
	 * fails.
	 */
	public String getCipherPassword() {
		NextSContext nextSContext =  ((BizboxNextApplication) mContext.getApplicationContext()).getNextSContext();
		if(nextSContext == null) {
			nextSContext = new NextSContext(mContext);
		}
		try {

			return PasswordUtill.getSha256(nextSContext.getLoginId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void closeDb() {
		if(mDb != null && mDb.isOpen()) {
			mDb.close();
		}
		mDb = null;
	}

	public boolean isOpenDB() {
		if(mDb != null && mDb.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes the handle before deleting the file so no open connection points at a removed file.
	 */
	public void clearDb() {
		if(isOpenDB()) {
			closeDb();
		}

		if(isDbFile()) {
			getDbFile().delete();
		}
	}

	/**
	 * Null or empty codes are ignored and the previous code, "kr" by default, stays in effect.
	 */
	public static void setLangCode(String langCode) {
		if(langCode != null && langCode.length() != 0) {
			DATABASE_LANGUAGE_CODE = langCode;
		}
	}

	public static String getLangCode() {
		return DATABASE_LANGUAGE_CODE;
	}

	/**
	 * 전체 법인 리스트를 반환하는 메소드
	 * @return {@link ArrayList<CompInfo> comp info list}
	 * @see CompInfo
	 * @see #getCompInfoCursor(String[], String)
	 */
	public ArrayList<CompInfo> getCompList() {
		return getCompList(null, getLangCode());
	}

	/**
	 *  쿼리에 원하는 법인 cd필드 조건를 검색하여 반환하는 메소드
	 * @param compCds 법인 cd1, 법인 cd2, ...
	 * @return {@link ArrayList<CompInfo> comp info list}
	 * @see CompInfo
	 * @see #getCompInfoCursor(String[], String)
	 */
	public ArrayList<CompInfo> getCompList(String[] compCds) {
		return getCompList(compCds, getLangCode());
	}

	/**
	 * 원하는 법인 cd 조건과 언어 코드로 법인 리스트를 반환하는 메소드
	 * @return {@link ArrayList<CompInfo> comp info list}
	 * @see CompInfo
	 * @see #getCompInfoCursor(String[], String)
	 */
	public ArrayList<CompInfo> getCompList(String[] compCds, String langCode) {
		// Any exception is logged, and whatever rows were collected so far are returned.
		Cursor cursor = null;
		ArrayList<CompInfo> companies = new ArrayList<>();
		try {
			cursor = getCompInfoCursor(compCds, langCode);
			if(cursor != null) {
				cursor.moveToFirst();
				do {
					CompInfo compInfo = new CompInfo(cursor);
					companies.add(compInfo);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return companies;
	}

	public CompInfo getCompInfo(String compCd) {
		return getCompInfo(compCd, getLangCode());
	}

	/**
	 * 원하는 법인 cd 검색하여 정보를 반환하는 메소드
	 * @param compCd
	 * @return {@link CompInfo Company}
	 * @see CompInfo
	 * @see #getCompInfoCursor(String[], String)
	 */
	public CompInfo getCompInfo(String compCd, String langCode) {
		Cursor cursor = null;
		CompInfo companyInfo = null;
		try {
			// A null cursor throws inside the try, so the method returns null, as it does when
			// nothing matches.
			cursor = getCompInfoCursor(new String[] {compCd}, langCode);
			if(cursor.moveToFirst()) {
				companyInfo = new CompInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return companyInfo;
	}

	/**
	 * Returns null for empty input or on error, and an empty list when no number matches. Column 0
	 * of each row is an employee code that is looked up again one by one. Codes that resolve to
	 * nothing are skipped.
	 */
	public List<EmployeeInfo> getEmployeeInfoByPhoneNumber(String phoneNumber, boolean isAllMatch) {
		List<EmployeeInfo> employeeInfoList = new ArrayList<>();
		Cursor cursor = null;
		try {
			if(phoneNumber == null || phoneNumber.length() == 0) { return null; }

			cursor = getEmpolyeePhoneNumberCursor(phoneNumber, isAllMatch);
			if(cursor != null && cursor.moveToFirst()) {
				do {
					EmployeeInfo employeeInfo = getEmployeeInfo(cursor.getString(0));
					if(employeeInfo != null) {
						employeeInfoList.add(employeeInfo);
					}
				} while(cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		return employeeInfoList;
	}

	public EmployeeInfo getEmployeeInfo(String empCd) {
		// An empty code returns null without querying.
		if(empCd == null || empCd.length() == 0) { return null; }

		return getEmployeeInfo(null, null, empCd);
	}

	public EmployeeInfo getEmployeeInfo(String empCd, boolean isResignCheck) {
		return getEmployeeInfo(null, null, empCd, isResignCheck);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String empCd) {
		return getEmployeeInfo(compCd, null, empCd);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String empCd, boolean isResignCheck) {
		return getEmployeeInfo(compCd, null, empCd, isResignCheck);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String deptCd, String empCd) {
		return getEmployeeInfo(compCd, deptCd, empCd, false);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String deptCd, String empCd, String langCode) {
		return getEmployeeInfo(compCd, deptCd, empCd, false, langCode);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String deptCd, String empCd, boolean isResignCheck) {
		return getEmployeeInfo(compCd, deptCd, empCd, isResignCheck, getLangCode());
	}

	/**
	 * 원하는 법인, 부서, 직원 cd를 모두 매개변수로 받아 쿼리에 대한 정보를 반환하는 메소드
	 * @param compCd 직원의 법인 코드
	 * @param deptCd 직원의 부서 코드
	 * @param empCd 직원의 코드
	 * @return {@link EmployeeInfo User info}
	 * @see EmployeeInfo
	 * @see #getEmployeeInfoCursor(String, String, String, String)
	 */
	public EmployeeInfo getEmployeeInfo(String compCd, String deptCd, String empCd, boolean isResignCheck, String langCode) {
		Cursor cursor = null;
		EmployeeInfo empInfo = null;
		try {
			cursor = getEmployeeInfoCursor(compCd, deptCd, empCd, langCode);
			if(cursor.moveToFirst()) {
				empInfo = new EmployeeInfo(cursor);
			}
			// Resigned employees are looked up only when isResignCheck is set and the active
			// lookup found no row.
			if(isResignCheck && empInfo == null) {
				ResignInfo resignInfo = getResignInfo(empCd);
				if(resignInfo != null) {
					empInfo = new EmployeeInfo(resignInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return empInfo;
	}

	public ArrayList<EmployeeInfo> getEmployeeInfo(String[] empCds) {
		return getEmployeeInfo(empCds, false);
	}

	public ArrayList<EmployeeInfo> getEmployeeInfo(String[] empCds, boolean isResignCheck) {
		return getEmployeeInfo(empCds, isResignCheck, getLangCode());
	}

	/**
	 * 원하는 여러개의 직원에 대한 cd를 매개변수로 받아 쿼리에 대한 정보를 반환하는 메소드
	 * @param empCds 여러명의 직원에 대한 코드
	 * @return {@link ArrayList<EmployeeInfo>} 유저 정보
	 * @see EmployeeInfo
	 * @see #getEmployeeInfoCursor(String[])
	 */
	public ArrayList<EmployeeInfo> getEmployeeInfo(String[] empCds, boolean isResignCheck, String langCode) {
		Cursor cursor = null;
		ArrayList<EmployeeInfo> employees = new ArrayList<>();
		try {
			cursor = getEmployeeInfoCursor(empCds);
			ArrayList<String> empCdsTemp = new ArrayList<>();
			if(cursor != null && cursor.moveToFirst()) {
				do {
					EmployeeInfo employeeInfo = new EmployeeInfo(cursor);
					employees.add(employeeInfo);
					if(isResignCheck) {
						empCdsTemp.add(employeeInfo.getEid());
					}
				} while(cursor.moveToNext());
			}
			// Requested codes missing from the active rows are filled from resign data. A code
			// that appears twice in empCds and resolves only through resign data is added twice.
			if(isResignCheck) {
				for(String eid : empCds) {
					if(!empCdsTemp.contains(eid)) {
						ResignInfo resignInfo = getResignInfo(eid);
						if(resignInfo != null) {
							employees.add(new EmployeeInfo(resignInfo));
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return employees;
	}

	public PartInfo getDepartmentInfo(String deptCd) {
		// An empty code returns null without querying.
		if(deptCd == null || deptCd.length() == 0) { return null; }
		Cursor cursor = null;
		PartInfo departmentInfo = null;
		try {
			cursor = getDepartmentInfoCursor(deptCd);
			if(cursor.moveToFirst()) {
				departmentInfo = new PartInfo(cursor, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return departmentInfo;
	}

	public PartInfo getRootDepartmentInfo(String compCd) {
		Cursor cursor = null;
		PartInfo rootDepartment = null;
		try {
			cursor = getRootDepartmentInfoCursor(compCd);
			if(cursor.moveToFirst()) {
				rootDepartment = new PartInfo(cursor, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		return rootDepartment;
	}

	/**
	 * 원하는 법인에 대한 모든 부서 cd를 매개변수로 받아 쿼리에 대한 정보를 반환하는 메소드
	 * @param compCd 부서의 법인 코드
	 * @return {@link ArrayList<PartInfo> departmentList} 부서 정보 리스트
	 * @see PartInfo
	 * @see #getRootDepartmentInfoListCursor(String)
	 */
	public ArrayList<PartInfo> getRootDepartmentInfoList(String compCd) {
		// Returns an empty list when the company has no departments or the query fails.
		Cursor cursor = null;
		ArrayList<PartInfo> departmentList = new ArrayList<>();
		try {
			cursor = getRootDepartmentInfoListCursor(compCd);
			if(cursor != null && cursor.moveToFirst()) {
				do {
					PartInfo partInfo = new PartInfo(cursor, this);
					departmentList.add(partInfo);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return departmentList;
	}

}
