/*
 * Reads a local SQLCipher copy of the organization chart and turns its rows into company,
 * business, department, employee, profile and resigned-staff objects. getInstance creates one
 * shared instance, which owns a single database handle that openDb opens lazily with a key derived
 * from the login id. Each cursor method builds its SQL in a StringBuffer, reading the static
 * visibility mode and language code at that moment, then calls openDb and runs rawQuery. The list
 * and lookup wrappers walk the cursor, close it in finally, and turn any exception into an empty
 * list, null or false. isColumnExist probes optional columns before a query names them.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.HangulUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.RecentContactSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ResignInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ResignWorkStatus;
import com.jalvenix.bizbox.oneffice.phone.utils.PasswordUtill;
import com.jalvenix.bizbox.oneffice.phone.utils.SqlCipherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Instance state is only the database handle and its two file paths. The visibility mode and the
 * language code are static, so a change made through any caller applies to every query built
 * afterwards, whichever instance builds it.
 */
public class OrganizeHelper {

	// Which use_yn column set applies when querying the organization data
	public enum USEYN_CODE {
		/**
		 * Default mode. getEmpDisplayYn requires t_co_emp.use_yn and
		 * t_co_emp_dept.orgchart_display_yn to be 'Y'. getDeptDisplayYn adds display_yn 'Y', plus
		 * ea_yn 'N' when that column exists. getMemberCountColumn prefers member_orgchart_display.
		 */
		NORMARL(1),
		/**
		 * getEmpDisplayYn and getDeptDisplayYn give this mode the same text as NORMARL.
		 * getAllEmployeeEmailCursor checks for this constant itself, to drop the messenger
		 * condition and to collapse rows to one per address.
		 */
		EMAIL(2),
		/**
		 * An employee passes when use_yn is 'Y' and either ea_display_yn or orgchart_display_yn is
		 * 'Y'; only orgchart_display_yn is checked if ea_display_yn is absent. Departments need
		 * only display_yn 'Y', and the member count comes from member_ea_display when that column
		 * is present.
		 */
		SIGN_RECEIVE(3),
		/**
		 * Swaps the employee condition to messenger_display_yn and the member count to
		 * member_messenger_display, falling back to member_orgchart and then member when those
		 * columns are absent.
		 */
		MESSENGER(4);

		/**
		 * Numeric code fixed by the constructor argument: 1, 2, 3 and 4 in declaration order.
		 */
		private int m_nValue;

		USEYN_CODE(int m_nValue) {
			this.m_nValue = m_nValue;
		}

		/**
		 * The queries in this class switch on the enum constant itself, so this number only
		 * matters to callers that read it.
		 */
		public int getUseYnCodeValue() {
			return m_nValue;
		}
	}

	/**
	 * The constructor joins this name with the folder from
	 * BizboxNextApplication.getInternalDataDir to form dbFile, so every instance points at the
	 * same file name inside that folder.
	 */
	public static final String DATABASE_NAME = "organize.sqlite";
	/**
	 * Initial value of DATABASE_LANGUAGE_CODE. It stays in force until setLangCode is given a
	 * non-empty code.
	 */
	public static final String DEFAULT_DATABASE_LANGUAGE = "kr";

	/**
	 * Schema names for t_co_biz. The SQL in this class spells table and column names as string
	 * literals instead of using these constants, so editing a constant leaves those queries
	 * unchanged; a rename has to be made in both places.
	 */
	public static final String TABLE_BIZ = "t_co_biz";
	public static final String COLUMN_BIZ_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_BIZ_MULTI_COMP_SEQ = "comp_seq";
	/**
	 * Holds the same value as COLUMN_BIZ_MULTI_COMP_SEQ just above; both name the comp_seq column
	 * of t_co_biz.
	 */
	public static final String COLUMN_BIZ_COMP_SEQ = "comp_seq";
	public static final String COLUMN_BIZ_GROUP_SEQ = "group_seq";
	public static final String COLUMN_BIZ_ORDER_NUM = "order_num";
	public static final String COLUMN_BIZ_USE_YN = "use_yn";
	public static final String COLUMN_BIZ_TEL_NUM = "tel_num";
	public static final String COLUMN_BIZ_FAX_NUM = "fax_num";
	public static final String COLUMN_BIZ_HOMEPG_ADDR = "homepg_addr";
	public static final String COLUMN_BIZ_ZIP_CODE = "zip_code";
	public static final String COLUMN_BIZ_COMP_REGIST_NUM = "comp_regist_num";
	public static final String COLUMN_BIZ_COMP_NUM = "comp_num";
	public static final String COLUMN_BIZ_NATIVE_LANG_CODE = "native_lang_code";
	public static final String COLUMN_BIZ_DISPLAY_YN = "display_yn";

	/**
	 * Language-specific business rows. getBizInfoCursor joins them to t_co_biz on biz_seq and
	 * keeps the row whose lang_code equals the requested language; that row supplies biz_name.
	 */
	public static final String TABLE_BIZ_MULTI = "t_co_biz_multi";
	public static final String COLUMN_BIZ_MULTI_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_BIZ_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_BIZ_MULTI_BIZ_NAME = "biz_name";
	public static final String COLUMN_BIZ_MULTI_GROUP_SEQ = "group_seq";
	public static final String COLUMN_BIZ_MULTI_OWNER_NAME = "owner_name";
	public static final String COLUMN_BIZ_MULTI_ADDR = "addr";
	public static final String COLUMN_BIZ_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_BIZ_MULTI_ITEM = "item";
	public static final String COLUMN_BIZ_MULTI_BIZ_CONDITION = "biz_condition";
	public static final String COLUMN_BIZ_MULTI_DEPT_USE_YN = "use_yn";

	/**
	 * Company master rows. Queries keep only use_yn 'Y' and sort by order_num.
	 * getEmployeeInfoForEmailCursor matches the part of an address after '@' against email_domain,
	 * and getAllEmployeeEmailCursor glues email_domain to the employee's email_addr.
	 */
	public static final String TABLE_COMP = "t_co_comp";
	public static final String COLUMN_COMP_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_COMP_DOMAIN = "comp_domain";
	public static final String COLUMN_COMP_PARENT_COMP_SEQ = "parent_comp_seq";
	public static final String COLUMN_COMP_GROUP_SEQ = "group_seq";
	public static final String COLUMN_COMP_ORDER_NUM = "order_num";
	public static final String COLUMN_COMP_USE_YN = "use_yn";
	public static final String COLUMN_COMP_TEL_NUM = "tel_num";
	public static final String COLUMN_COMP_FAX_NUM = "fax_num";
	public static final String COLUMN_COMP_COMP_REGIST_NUM = "comp_regist_num";
	public static final String COLUMN_COMP_COMP_NUM = "comp_num";
	public static final String COLUMN_COMP_HOMEPG_ADDR = "homepg_addr";
	public static final String COLUMN_COMP_ZIP_CODE = "zip_code";
	public static final String COLUMN_COMP_SMS_ID = "sms_id";
	public static final String COLUMN_COMP_SMS_PASSWD = "sms_passwd";
	public static final String COLUMN_COMP_EMAIL_ADDR = "email_addr";
	public static final String COLUMN_COMP_EMAIL_DOMAIN = "email_domain";
	public static final String COLUMN_COMP_NATIVE_LANG_CODE = "native_lang_code";
	public static final String COLUMN_COMP_STANDARD_CODE = "standard_code";

	/**
	 * Per-language company names. getCompInfoCursor and getGrouppingCompListCursor read comp_name
	 * from the row whose lang_code equals the requested language, so a company without a row in
	 * that language is left out.
	 */
	public static final String TABLE_COMP_MULTI = "t_co_comp_multi";
	public static final String COLUMN_COMP_MULTI_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_COMP_MULTI_GROUP_SEQ = "group_seq";
	public static final String COLUMN_COMP_MULTI_COMP_NAME = "comp_name";
	public static final String COLUMN_COMP_MULTI_COMP_DISPLAY_NAME = "comp_display_name";
	public static final String COLUMN_COMP_MULTI_SENDER_NAME = "sender_name";
	public static final String COLUMN_COMP_MULTI_OWNER_NAME = "owner_name";
	public static final String COLUMN_COMP_MULTI_ADDR = "addr";
	public static final String COLUMN_COMP_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_COMP_MULTI_ITEM = "item";
	public static final String COLUMN_COMP_MULTI_BIZ_CONDITION = "biz_condition";
	public static final String COLUMN_COMP_MULTI_USE_YN = "use_yn";

	/**
	 * Duty and position definitions per company. getChildEmployeeInfoListCursor reads order_num
	 * from the POSITION entry that matches an employee's position_code and exposes it as
	 * custom_duty_order_num.
	 */
	public static final String TABLE_COMP_DUTY_POSITION = "t_co_comp_duty_position";
	public static final String COLUMN_COMP_DUTY_POSITION_USE_YN = "use_yn";
	public static final String COLUMN_COMP_DUTY_POSITION_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_DP_TYPE = "dp_type";
	public static final String COLUMN_COMP_DUTY_POSITION_DP_SEQ = "dp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_ORDER_NUM = "order_num";

	/**
	 * Per-language duty and position names. Every employee query looks up dp_name here twice: with
	 * dp_type 'DUTY' for duty_code and with 'POSITION' for position_code. Each lookup accepts rows
	 * for the employee's company or for comp_seq '0'.
	 */
	public static final String TABLE_COMP_DUTY_POSITION_MULTI = "t_co_comp_duty_position_multi";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_DP_SEQ = "dp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_DP_TYPE = "dp_type";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_DP_NAME = "dp_name";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_DESC_TEXT = "desc_text";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_COMMENT_TEXT = "comment_text";
	public static final String COLUMN_COMP_DUTY_POSITION_MULTI_USE_YN = "use_yn";

	public static final String TABLE_COMP_EMP_SORT = "t_co_comp_emp_sort";
	public static final String COLUMN_COMP_EMP_SORT_USE_YN = "use_yn";
	public static final String COLUMN_COMP_EMP_SORT_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_EMP_SORT_SORT_FIELD = "sort_field";
	public static final String COLUMN_COMP_EMP_SORT_SORT_TYPE = "sort_type";
	public static final String COLUMN_COMP_EMP_SORT_ORDER_NUM = "order_num";

	/**
	 * Aliases created inside queries, not stored columns. custom_duty and custom_position are the
	 * scalar subqueries over t_co_comp_duty_position_multi. custom_duty_order_num is the
	 * position's order_num from t_co_comp_duty_position. custom_emp_sort_key is the 0 or 1 branch
	 * marker of the UNION in getEmployeeInfoCursor.
	 */
	public static final String COLUMN_CUSTOM_COMP_SEQ = "custom_comp_seq";
	public static final String COLUMN_CUSTOM_EMP_DUTY = "custom_duty";
	public static final String COLUMN_CUSTOM_EMP_DUTY_ORDER_NUM = "custom_duty_order_num";
	public static final String COLUMN_CUSTOM_EMP_POSITION = "custom_position";
	public static final String COLUMN_CUSTOM_EMP_SORT_KEY = "custom_emp_sort_key";

	/**
	 * Department rows. The path searches match path with LIKE patterns, the root queries treat
	 * parent_dept_seq '0' as the root marker, and use_yn, display_yn and ea_yn feed the department
	 * visibility filter.
	 */
	public static final String TABLE_DEPT = "t_co_dept";
	public static final String COLUMN_DEPT_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_DEPT_COMP_SEQ = "comp_seq";
	public static final String COLUMN_DEPT_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_DEPT_PATH = "path";
	public static final String COLUMN_DEPT_PTYPE = "ptype";
	public static final String COLUMN_DEPT_DEPT_LEVEL = "dept_level";
	public static final String COLUMN_DEPT_GROUP_SEQ = "group_seq";
	public static final String COLUMN_DEPT_PARENT_DEPT_SEQ = "parent_dept_seq";
	public static final String COLUMN_DEPT_ORDER_NUM = "order_num";
	public static final String COLUMN_DEPT_TEL_NUM = "tel_num";
	public static final String COLUMN_DEPT_FAX_NUM = "fax_num";
	public static final String COLUMN_DEPT_CREATE_DATE = "create_date";
	public static final String COLUMN_DEPT_CREATE_SEQ = "create_seq";
	public static final String COLUMN_DEPT_MODIFY_DATE = "modify_date";
	public static final String COLUMN_DEPT_MODIFY_SEQ = "modify_seq";
	public static final String COLUMN_DEPT_SUSIN_YN = "susin_yn";
	public static final String COLUMN_DEPT_TEAM_YN = "team_yn";
	public static final String COLUMN_DEPT_HOMEPG_ADDR = "homepg_addr";
	public static final String COLUMN_DEPT_ZIP_CODE = "zip_code";
	/**
	 * Alternative member-count columns. getMemberCountColumn selects one of them from the
	 * visibility mode and from which columns the file actually has.
	 */
	public static final String COLUMN_DEPT_MEMBER = "member";
	public static final String COLUMN_DEPT_MEMBER_ORGCHART = "member_orgchart";
	public static final String COLUMN_DEPT_MEMBER_DISPLAY = "member_display";
	public static final String COLUMN_DEPT_MEMBER_MAIL_DISPLAY = "member_mail_display";
	public static final String COLUMN_DEPT_MEMBER_EA_DISPLAY = "member_ea_display";
	public static final String COLUMN_DEPT_MEMBER_ORGCHART_DISPLAY = "member_orgchart_display";

	/**
	 * Every department query requires use_yn 'Y'. getDeptDisplayYn adds display_yn and ea_yn only
	 * when isColumnExist finds them.
	 */
	public static final String COLUMN_DEPT_USE_YN = "use_yn";
	public static final String COLUMN_DEPT_DISPLAY_YN = "display_yn";
	public static final String COLUMN_DEPT_EA_YN = "ea_yn";
	public static final String COLUMN_DEPT_MEMBER_MESSENGER_DISPLAY = "member_messenger_display";
	public static final String COLUMN_DEPT_NATIVE_LANG_CODE = "native_lang_code";

	/**
	 * Per-language department rows that supply dept_name and path_name. Each department query
	 * keeps the row whose lang_code equals the requested language.
	 */
	public static final String TABLE_DEPT_MULTI = "t_co_dept_multi";
	public static final String COLUMN_DEPT_MULTI_COMP_SEQ = "comp_seq";
	public static final String COLUMN_DEPT_MULTI_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_DEPT_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_DEPT_MULTI_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_DEPT_MULTI_GROUP_SEQ = "group_seq";
	public static final String COLUMN_DEPT_MULTI_DEPT_NAME = "dept_name";
	public static final String COLUMN_DEPT_MULTI_DEPT_DISPLAY_NAME = "dept_display_name";
	public static final String COLUMN_DEPT_MULTI_ADDR = "addr";
	public static final String COLUMN_DEPT_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_DEPT_MULTI_USE_YN = "use_yn";
	public static final String COLUMN_DEPT_MULTI_PATH_NAME = "path_name";

	/**
	 * Employee master rows. use_yn is part of every visibility condition. main_comp_seq picks the
	 * company row when no department is given. email_addr is compared with the part of an address
	 * before '@'. The profile query reads private_yn only if the column is present.
	 */
	public static final String TABLE_EMP = "t_co_emp";
	public static final String COLUMN_EMP_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_EMP_NUM = "emp_num";
	public static final String COLUMN_EMP_ERP_EMP_NUM = "erp_emp_num";
	public static final String COLUMN_EMP_PIC_FILE_ID = "pic_file_id";
	public static final String COLUMN_EMP_SIGN_FILE_ID = "sign_file_id";
	public static final String COLUMN_EMP_USE_YN = "use_yn";
	public static final String COLUMN_EMP_EMAIL_ADDR = "email_addr";
	public static final String COLUMN_EMP_MESSENGER_USE_YN = "messenger_use_yn";
	public static final String COLUMN_EMP_MOBILE_USE_YN = "mobile_use_yn";
	public static final String COLUMN_EMP_LOGIN_ID = "login_id";
	public static final String COLUMN_EMP_MAIN_COMP_SEQ = "main_comp_seq";
	public static final String COLUMN_EMP_JOB_CODE = "job_code";
	public static final String COLUMN_EMP_WORK_STATUS = "work_status";
	public static final String COLUMN_EMP_JOIN_DAY = "join_day";
	public static final String COLUMN_EMP_RESIGN_DAY = "resign_day";
	public static final String COLUMN_EMP_BDAY = "bday";
	public static final String COLUMN_EMP_WEDDING_DAY = "wedding_day";
	public static final String COLUMN_EMP_WEDDING_YN = "wedding_yn";
	public static final String COLUMN_EMP_LUNAR_YN = "lunar_yn";
	public static final String COLUMN_EMP_LICENSE_CHECK_YN = "license_check_yn";
	public static final String COLUMN_EMP_GENDER_CODE = "gender_code";
	public static final String COLUMN_EMP_MOBILE_TEL_NUM = "mobile_tel_num";
	public static final String COLUMN_EMP_HOME_TEL_NUM = "home_tel_num";
	public static final String COLUMN_EMP_ZIP_CODE = "zip_code";
	public static final String COLUMN_EMP_DUTY_CODE = "duty_code";
	public static final String COLUMN_EMP_POSITION_CODE = "position_code";
	public static final String COLUMN_EMP_STATUS_CODE = "status_code";
	public static final String COLUMN_EMP_NATIVE_LANG_CODE = "native_lang_code";
	public static final String COLUMN_EMP_PRIVATE_YN = "private_yn";

	/**
	 * One row per employee and company. Every employee query joins it on emp_seq and comp_seq,
	 * requires use_yn 'Y', and reads work_status from it.
	 */
	public static final String TABLE_EMP_COMP = "t_co_emp_comp";
	public static final String COLUMN_EMP_COMP_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_COMP_COMP_SEQ = "comp_seq";
	public static final String COLUMN_EMP_COMP_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_COMP_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_EMP_COMP_ERP_BIZ_SEQ = "erp_biz_seq";
	public static final String COLUMN_EMP_COMP_ERP_COMP_SEQ = "erp_comp_seq";
	public static final String COLUMN_EMP_COMP_ERP_EMP_SEQ = "erp_emp_seq";
	public static final String COLUMN_EMP_COMP_ERP_DEPT_SEQ = "erp_dept_seq";
	public static final String COLUMN_EMP_COMP_SHIFT = "shift";
	public static final String COLUMN_EMP_COMP_CHECK_WORK_YN = "check_work_yn";
	public static final String COLUMN_EMP_COMP_GROUP_SEQ = "group_seq";
	public static final String COLUMN_EMP_COMP_JOB_CODE = "job_code";
	public static final String COLUMN_EMP_COMP_WORK_STATUS = "work_status";
	public static final String COLUMN_EMP_COMP_RESIGN_DAY = "resign_day";
	public static final String COLUMN_EMP_COMP_USE_YN = "use_yn";
	public static final String COLUMN_EMP_COMP_STATUS_CODE = "status_code";

	/**
	 * One row per employee and department. It carries the company, business and department ids,
	 * the duty and position codes, and the display flags that getEmpDisplayYn tests.
	 */
	public static final String TABLE_EMP_DEPT = "t_co_emp_dept";
	public static final String COLUMN_EMP_DEPT_COMP_SEQ = "comp_seq";
	public static final String COLUMN_EMP_DEPT_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_DEPT_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_EMP_DEPT_GROUP_SEQ = "group_seq";
	public static final String COLUMN_EMP_DEPT_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_DEPT_DUTY_CODE = "duty_code";
	public static final String COLUMN_EMP_DEPT_POSITION_CODE = "position_code";
	/**
	 * main_dept_yn 'Y' marks the row used when no department id is given. The batch lookup and the
	 * email grouping keep only rows with this flag.
	 */
	public static final String COLUMN_EMP_DEPT_MAIN_DEPT_YN = "main_dept_yn";
	public static final String COLUMN_EMP_DEPT_MESSENGER_DISPLAY_YN = "messenger_display_yn";
	public static final String COLUMN_EMP_DEPT_EA_DISPLAY_YN = "ea_display_yn";
	public static final String COLUMN_EMP_DEPT_ORGCHART_DISPLAY_YN = "orgchart_display_yn";
	public static final String COLUMN_EMP_DEPT_TEL_NUM = "tel_num";
	public static final String COLUMN_EMP_DEPT_FAX_NUM = "fax_num";
	public static final String COLUMN_EMP_DEPT_ZIP_CODE = "zip_code";
	public static final String COLUMN_EMP_DEPT_ORDER_NUM = "order_num";
	public static final String COLUMN_EMP_DEPT_USE_YN = "use_yn";
	/**
	 * order_text is optional. When isColumnExist finds it, it becomes a secondary sort key, or the
	 * only sort key for a department's member list.
	 */
	public static final String COLUMN_EMP_DEPT_ORDER_TEXT = "order_text";

	/**
	 * Per-language employee names. Name searches match emp_name with LIKE, and getCustomLocalized
	 * ranks the first character of emp_name to group names by script.
	 */
	public static final String TABLE_EMP_MULTI = "t_co_emp_multi";
	public static final String COLUMN_EMP_MULTI_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_EMP_MULTI_EMP_NAME = "emp_name";
	public static final String COLUMN_EMP_MULTI_MAIN_WORK = "main_work";
	public static final String COLUMN_EMP_MULTI_ADDR = "addr";
	public static final String COLUMN_EMP_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_EMP_MULTI_USE_YN = "use_yn";

	/**
	 * Per-language employee-department rows. Every employee query requires one with the requested
	 * lang_code and use_yn 'Y' for the same dept_seq and emp_seq, so an employee missing that row
	 * is hidden.
	 */
	public static final String TABLE_EMP_DEPT_MULTI = "t_co_emp_dept_multi";
	public static final String COLUMN_EMP_DEPT_MULTI_COMP_SEQ = "comp_seq";
	public static final String COLUMN_EMP_DEPT_MULTI_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_DEPT_MULTI_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_DEPT_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_EMP_DEPT_MULTI_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_EMP_DEPT_MULTI_GROUP_SEQ = "group_seq";
	public static final String COLUMN_EMP_DEPT_MULTI_ADDR = "addr";
	public static final String COLUMN_EMP_DEPT_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_EMP_DEPT_MULTI_USE_YN = "use_yn";

	/**
	 * Resigned staff. Only emp_seq, emp_name, work_status and lang_code are always selected; the
	 * other columns are named through getResignInfoColumn only when present.
	 */
	public static final String TABLE_EMP_RESIGN = "t_co_emp_resign";
	public static final String COLUMN_EMP_RESIGN_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_RESIGN_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_RESIGN_JOIN_DAY = "join_day";
	public static final String COLUMN_EMP_RESIGN_END_DAY = "resign_day";
	public static final String COLUMN_EMP_RESIGN_EMP_NAME = "emp_name";
	public static final String COLUMN_EMP_RESIGN_LANG_CODE = "lang_code";
	public static final String COLUMN_EMP_RESIGN_PATH_NAME = "path_name";
	public static final String COLUMN_EMP_RESIGN_DEPT_NAME = "dept_name";
	public static final String COLUMN_EMP_RESIGN_WORK_STATUS = "work_status";

	/**
	 * Company groupings. A grouping counts only while its use_yn is 'Y'.
	 */
	public static final String TABLE_GROUPPING = "t_co_groupping";
	public static final String COLUMN_GROUPPING_GROUPPING_SEQ = "groupping_seq";
	public static final String COLUMN_GROUPPING_GROUPPING_NAME = "groupping_name";
	public static final String COLUMN_GROUPPING_GROUP_SEQ = "group_seq";
	public static final String COLUMN_GROUPPING_USE_YN = "use_yn";

	/**
	 * Membership of companies in groupings. getGrouppingCompSeq and the second branch of
	 * getEmployeeInfoCursor read it to find companies that share a grouping.
	 */
	public static final String TABLE_GROUPPING_COMP = "t_co_groupping_comp";
	public static final String COLUMN_GROUPPING_COMP_GROUPPING_SEQ = "groupping_seq";
	public static final String COLUMN_GROUPPING_COMP_USE_YN = "use_yn";
	public static final String COLUMN_GROUPPING_COMP_COMP_SEQ = "comp_seq";

	/**
	 * Public and static. Every overload that takes no language reads this through getLangCode at
	 * call time, so changing it affects all later queries from any instance.
	 */
	public static String DATABASE_LANGUAGE_CODE = DEFAULT_DATABASE_LANGUAGE;
	protected static final String TAG = "OrganizeHelper";
	/**
	 * Set by the first getInstance call and never cleared. getSingletonInstance and
	 * getDepartmentInfoParentList read it directly.
	 */
	private static OrganizeHelper helper;
	/**
	 * Static visibility mode. getEmpDisplayYn, getDeptDisplayYn and getMemberCountColumn read it
	 * while a query is being built; getInstance and setEmpDisplayYn replace it.
	 */
	private static USEYN_CODE mUseYnCode = USEYN_CODE.NORMARL;
	/**
	 * Null until openDb succeeds, and null again after closeDb. Most query builders dereference it
	 * right after calling openDb.
	 */
	private SQLiteDatabase mDb;
	private Context mContext;
	/**
	 * isDbFile and openDb create this folder when it is missing.
	 */
	private File dbFolder;
	/**
	 * A file that exists and has non-zero length is the only thing openDb will open.
	 */
	private File dbFile;

	/**
	 * Returns the handle as it stands, which may be null or closed; nothing is opened here.
	 */
	public SQLiteDatabase getDataBase(){
		return this.mDb;
	}

	/**
	 * Only computes the folder and file paths. The database itself is opened later, by openDb.
	 */
	public OrganizeHelper(Context context) {
		this.mContext = context;
		dbFolder = BizboxNextApplication.getInternalDataDir(mContext, 15);
		dbFile = new File(dbFolder.getAbsolutePath(), DATABASE_NAME);
	}

	/**
	 * When getInstance has not run yet, Objects.requireNonNull throws NullPointerException here,
	 * because no instance can be created without a context.
	 */
	public static OrganizeHelper getSingletonInstance() throws Exception {
		OrganizeHelper instance = helper;
		Objects.requireNonNull(instance);
		return instance;
	}

	/**
	 * Passes the current mode back into getInstance, so this overload keeps whatever mode was set
	 * before.
	 */
	public static OrganizeHelper getInstance(Context context) {
		return getInstance(context, mUseYnCode);
	}

	/**
	 * The first call's context creates the single instance; later contexts are ignored. Every call
	 * then replaces the static mode, with null meaning NORMARL. The mode of the most recent caller
	 * therefore applies to every user of the instance.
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

	/**
	 * An instance method that writes the static mode field, so it changes the visibility
	 * conditions for every caller sharing the instance. null resets the mode to NORMARL.
	 */
	public void setEmpDisplayYn(USEYN_CODE code) {
		if(code != null)
			mUseYnCode = code;
		else
			mUseYnCode = USEYN_CODE.NORMARL;
	}

	/**
	 * Returns a parenthesized condition without a leading ' and ', so callers write ' and ' before
	 * appending it. For NORMARL the text is (t_co_emp.use_yn = 'Y' and
	 * t_co_emp_dept.orgchart_display_yn = 'Y'). Any query using it must have both t_co_emp and
	 * t_co_emp_dept in its FROM clause.
	 */
	private String getEmpDisplayYn() {
		StringBuffer buffer = new StringBuffer();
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

			// Produces exactly the NORMARL text; only the log line differs.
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
				// This group reads as use_yn = 'Y' and (ea_display_yn = 'Y' or
				// orgchart_display_yn = 'Y'). Without the ea_display_yn
				// column it falls back to the NORMARL condition.
				if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
					buffer.append("(");
					buffer.append("t_co_emp");
					buffer.append(".");
					buffer.append("use_yn");
					buffer.append(" = ");
					buffer.append("'Y'");
					buffer.append(" and (");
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
					buffer.append("))");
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

			 // Replaces orgchart_display_yn with messenger_display_yn. No ea_display_yn probe is
			 // made in this mode.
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
	 * Unlike getEmpDisplayYn, the result starts with ' and ', so it is appended straight after an
	 * existing condition. It is empty when display_yn is absent. Callers need t_co_dept in their
	 * FROM clause.
	 */
	private String getDeptDisplayYn() {
		StringBuffer buffer = new StringBuffer();
		switch (mUseYnCode) {
			// NORMARL, EMAIL and MESSENGER have no break, so each one falls through the labels
			// below it into default, logging those lines too. All three therefore get the same
			// department condition.
			case NORMARL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.NORMARL ----------------------------");
			case EMAIL :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.EMAIL ----------------------------");
			case MESSENGER :
				Loger.LOGi_OrgQuery(TAG, "-------------------------- USEYN_CODE.MESSENGER ----------------------------");
			default:
				// ea_yn is tested only inside this branch, so a file without display_yn gets no
				// department filter at all, even if it has ea_yn. With both columns present the
				// text is ' and t_co_dept.display_yn = 'Y' and t_co_dept.ea_yn = 'N''.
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

			// Only display_yn is checked here, so sign-receive lists keep departments whose ea_yn
			// is 'Y' as well.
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
	 * Creates the folder as a side effect, then reports whether a non-empty database file is
	 * present. A zero-length file counts as missing.
	 */
	public boolean isDbFile() {
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
		}
		// dbFile is assigned in the constructor, so in practice the result turns on the file's
		// existence and length.
		return dbFile != null && dbFile.exists() && dbFile.length() > 0;
	}

	public File getDbFile() {
		return dbFile;
	}

	/**
	 * Synchronized so concurrent callers share one handle instead of opening the file twice. An
	 * open handle is returned as is. Before the database has come nothing is opened, since an
	 * empty file made by a lookup would pass for it.
	 */
	public synchronized SQLiteDatabase openDb() {
		if(mDb != null && mDb.isOpen()) {
			Loger.LOGi_OrgQuery(TAG, "[OPEN]openDb");
		} else if(isDbFile()) {
			Loger.LOGi_OrgQuery(TAG, "[START]openDb ");

			if (!dbFolder.exists()) {
				dbFolder.mkdirs();
			}
			// Reached only when there is no open handle and the file is non-empty.
			// getCipherPassword is evaluated on each such open, so the key reflects the login id
			// current at that moment.
			mDb = SqlCipherUtils.openOrEncryptSetDb(dbFile, getCipherPassword());
			Loger.LOGi_OrgQuery(TAG, "[END]openDb mDb="+mDb);
		}

		// mDb can still be null here when the file is missing. Query builders call rawQuery on mDb
		// right after openDb, so that case throws, and the wrappers turn it into their empty or
		// null result.
		return mDb;
	}
	/**
	 * Builds the SQLCipher key from the login id held by the application's NextSContext, so the
	 * key follows whichever login id that context reports when openDb runs.
	 */
	public String getCipherPassword() {
		NextSContext nextSContext =  ((BizboxNextApplication) mContext.getApplicationContext()).getNextSContext();
		// When the application holds no context yet, a fresh NextSContext built from this context
		// supplies the login id.
		if(nextSContext == null) {
			nextSContext = new NextSContext(mContext);
		}
		try {

			// The key is the PasswordUtill.getSha256 result for the login id.
			return PasswordUtill.getSha256(nextSContext.getLoginId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure while reading the login id or hashing it gives null, and openDb passes that
		// null on as the key.
		return null;
	}

	/**
	 * Synchronized with openDb, so a close cannot interleave with an open. mDb is cleared even
	 * when the handle was already closed, so the next openDb opens the file again.
	 */
	public synchronized void closeDb() {
		if(mDb != null && mDb.isOpen()) {
			mDb.close();
		}
		mDb = null;
	}

	/**
	 * True only for a non-null handle that reports itself open.
	 */
	public boolean isOpenDB() {
		if(mDb != null && mDb.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes the handle before deleting the file, so no handle is left on a removed file.
	 * Afterwards isDbFile is false, and openDb leaves mDb null until a new file arrives.
	 */
	public void clearDb() {
		if(isOpenDB()) {
			closeDb();
		}

		// A zero-length file fails isDbFile and is therefore left in place.
		if(isDbFile()) {
			getDbFile().delete();
		}
	}

	/**
	 * Null or empty codes are ignored, so the previous language stays in force. A new code applies
	 * to every later query from any instance.
	 */
	public static void setLangCode(String langCode) {
		if(langCode != null && langCode.length() != 0) {
			DATABASE_LANGUAGE_CODE = langCode;
		}
	}

	/**
	 * Read at call time by every overload that has no language argument, so two calls on either
	 * side of setLangCode can return names in different languages.
	 */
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
		// A null company list drops the IN filter in getCompInfoCursor, so this returns every
		// active company in order_num order.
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
		// The given ids are matched with IN after their single quotes are doubled; a null element
		// becomes the text null.
		return getCompList(compCds, getLangCode());
	}

	/**
	 * 원하는 법인 cd 조건과 언어 코드로 법인 리스트를 반환하는 메소드
	 * @return {@link ArrayList<CompInfo> comp info list}
	 * @see CompInfo
	 * @see #getCompInfoCursor(String[], String)
	 */
	public ArrayList<CompInfo> getCompList(String[] compCds, String langCode) {
		// Each row becomes a CompInfo, in order_num order. An exception is printed, and the
		// companies collected before it are still returned.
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
		// Only the first row is used. The result is null when no active company matches or when
		// the query fails.
		Cursor cursor = null;
		CompInfo companyInfo = null;
		try {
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
	 * Looks up employee ids by phone number, then loads each one through getEmployeeInfo(String).
	 * isAllMatch true asks for an exact digit match, false for a substring match.
	 */
	public List<EmployeeInfo> getEmployeeInfoByPhoneNumber(String phoneNumber, boolean isAllMatch) {
		List<EmployeeInfo> employeeInfoList = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Empty input returns null, which differs from the empty list returned when a valid
			// number matches nobody.
			if(phoneNumber == null || phoneNumber.length() == 0) { return null; }

			cursor = getEmpolyeePhoneNumberCursor(phoneNumber, isAllMatch);
			if(cursor != null && cursor.moveToFirst()) {
				do {
					// Column 0 is the distinct emp_seq. Each id is reloaded with its main
					// department and main company, so an id whose rows fail that query or the
					// visibility mode is left out of the result.
					EmployeeInfo employeeInfo = getEmployeeInfo(cursor.getString(0));
					if(employeeInfo != null) {
						employeeInfoList.add(employeeInfo);
					}
				} while(cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the partial list and returns null.
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		return employeeInfoList;
	}

	/**
	 * An empty id returns null before any query runs. The null company and department passed on
	 * mean the main-department row is wanted.
	 */
	public EmployeeInfo getEmployeeInfo(String empCd) {
		if(empCd == null || empCd.length() == 0) { return null; }

		return getEmployeeInfo(null, null, empCd);
	}

	/**
	 * Looks up the main-department row and, if isResignCheck is true and nothing active is found,
	 * falls back to the resigned-staff table.
	 */
	public EmployeeInfo getEmployeeInfo(String empCd, boolean isResignCheck) {
		return getEmployeeInfo(null, null, empCd, isResignCheck);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String empCd) {
		return getEmployeeInfo(compCd, null, empCd);
	}

	public EmployeeInfo getEmployeeInfo(String compCd, String empCd, boolean isResignCheck) {
		return getEmployeeInfo(compCd, null, empCd, isResignCheck);
	}

	/**
	 * A null department means the main-department row in getEmployeeInfoCursor.
	 */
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
		// Takes the first row of getEmployeeInfoCursor. Its ORDER BY puts exact matches (sort key
		// 0) before rows from grouped companies (sort key 1). getEmployeeInfoCursor throws for an
		// empty employee id; the catch below handles that, so the result is then null.
		Cursor cursor = null;
		EmployeeInfo empInfo = null;
		try {
			cursor = getEmployeeInfoCursor(compCd, deptCd, empCd, langCode);
			if(cursor.moveToFirst()) {
				empInfo = new EmployeeInfo(cursor);
			}
			// Runs only when no active row was found and the caller asked for it. A resigned-staff
			// record is then wrapped in an EmployeeInfo; a null from getResignInfo leaves the
			// result null.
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

	/**
	 * Batch lookup in the current language without the resigned-staff fallback.
	 */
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
		// Looks up all ids in one query, then fills gaps from resigned-staff records when
		// isResignCheck is set. A null or empty array makes getEmployeeInfoCursor throw; that,
		// like any other failure, returns null.
		Cursor cursor = null;
		ArrayList<EmployeeInfo> employees = new ArrayList<>();
		try {
			cursor = getEmployeeInfoCursor(empCds, langCode);
			ArrayList<String> empCdsTemp = new ArrayList<>();
			if(cursor != null && cursor.moveToFirst()) {
				do {
					EmployeeInfo employeeInfo = new EmployeeInfo(cursor);
					employees.add(employeeInfo);
					// Ids are recorded only in resign mode, because they are needed only to find
					// which requested ids had no active row.
					if(isResignCheck) {
						empCdsTemp.add(employeeInfo.getEid());
					}
				} while(cursor.moveToNext());
			}
			if(isResignCheck) {
				// Example: for a request of {e1, e2, e3} where the cursor returns e1 and e3, only
				// e2 is looked up in t_co_emp_resign and, if found, appended after the active
				// employees. contains is a linear scan, so this check costs requested-times-found
				// comparisons.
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

	/**
	 * An empty id returns null without a query. Otherwise the first row of getDepartmentInfoCursor
	 * becomes a PartInfo built with this helper.
	 */
	public PartInfo getDepartmentInfo(String deptCd) {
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

	/**
	 * Returns the company's first root department (parent_dept_seq '0') by order_num, or null when
	 * there is none or the query fails.
	 */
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
		// getRootDepartmentInfoListCursor binds the argument to t_co_dept.biz_seq, so this returns
		// the root departments of one business.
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

    /**
     * Returns the visible child departments of parentDeptSeq inside compSeq, in order_num order. A
     * failure leaves whatever was read so far.
     */
    public ArrayList<PartInfo> getChlidDepartmentInfoList(String compSeq, String parentDeptSeq) {
        ArrayList<PartInfo> partInfoList = new ArrayList<PartInfo>();
        Cursor cursor = null;
        try {
            // The getCount check guards the do-while, so an empty cursor gives an empty list
            // without reading a row.
            if((cursor = getChildDepartmentInfoListCursor(compSeq,parentDeptSeq)) != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    partInfoList.add(new PartInfo(cursor, this));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return partInfoList;
    }

    /**
     * Current-language shortcut for the department member list.
     */
    public ArrayList<EmployeeInfo> getChildEmployeeInfoList(String department_id) {
        return getChildEmployeeInfoList(department_id,getLangCode());
    }



    /**
     * An empty department id makes the cursor method return null, which gives an empty list here.
     */
    public ArrayList<EmployeeInfo> getChildEmployeeInfoList(String department_id,String langCode) {
        ArrayList<EmployeeInfo> employeeInfoList = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getChildEmployeeInfoListCursor(department_id,langCode)) != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    employeeInfoList.add(new EmployeeInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employeeInfoList;
    }

    /**
     * Current-language shortcut; the first argument is the department and the second the employee,
     * as in the three-argument overload.
     */
    public ProfileInfo getProfileInfo(String department_id, String emp_seq) {
        return getProfileInfo(department_id,emp_seq,getLangCode());
    }

    /**
     * Returns null for an empty employee id. Otherwise it returns the first profile row for that
     * employee in the given department, or in the main department when the department id is empty.
     */
    public ProfileInfo getProfileInfo(String department_id, String emp_seq,String langCode) {
        ProfileInfo profileInfo = null;
        Cursor cursor = null;
        if(emp_seq == null || emp_seq.length() == 0)
            return profileInfo;
        try {
            cursor = getProfileInfoCursor(department_id, emp_seq,langCode);
            if(cursor.moveToFirst()) {
                profileInfo = new ProfileInfo(cursor, this);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return profileInfo;
    }

    /**
     * No business filter is applied.
     */
    public ArrayList<NameSet<EmployeeInfo>> getAllEmployeeInfoNameSet(String department_id) {
        return getAllEmployeeInfoNameSet(department_id,null);
    }

    public ArrayList<NameSet<EmployeeInfo>> getAllEmployeeInfoNameSet(String department_id, String executive_yn) {
        return getAllEmployeeInfoNameSet(department_id,executive_yn,getLangCode());
    }

    /**
     * Groups the company's employees by the key HangulUtils.getHangulInitialSound returns for the
     * upper-cased first letter of each name. The first argument is the company filter of
     * getAllEmployeeInfoCursor and the second its business filter.
     */
    public ArrayList<NameSet<EmployeeInfo>> getAllEmployeeInfoNameSet(String department_id, String executive_yn,String langCode) {
        ArrayList<NameSet<EmployeeInfo>> employees = new ArrayList<NameSet<EmployeeInfo>>();
        HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
        Cursor cursor = null;
        try {
            if((cursor = getAllEmployeeInfoCursor(department_id, executive_yn,langCode)) != null) {
                cursor.moveToFirst();
                do {
                    EmployeeInfo employeeInfo = new EmployeeInfo(cursor);
                    String ename = employeeInfo.getEname();
                    // Employees whose name is null or empty share the group keyed by the empty
                    // string.
                    String initialChar = "";
                    if(ename != null && ename.length() != 0)
                        initialChar = HangulUtils.getHangulInitialSound(ename.substring(0, 1).toUpperCase());
                    // keyMap holds each key's index in employees, so groups keep the order in
                    // which their key first appears. Example: keys K1, K2, K1 in cursor order give
                    // [K1: first and third employee, K2: second employee].
                    if(keyMap.containsKey(initialChar)) {
                        employees.get(keyMap.get(initialChar)).add(employeeInfo);
                    } else {
                        int keyMapSize = employees.size();
                        keyMap.put(initialChar, keyMapSize);
                        NameSet<EmployeeInfo> employeeList = new NameSet<EmployeeInfo>(initialChar);
                        employeeList.add(employeeInfo);
                        employees.add(keyMapSize, employeeList);
                    }
                } while(cursor.moveToNext());
            }
            if(cursor.moveToFirst())
                new EmployeeInfo(cursor);
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Takes the same company and business arguments as getAllEmployeeInfoNameSet, but returns a
     * flat list in the cursor's order.
     */
    public ArrayList<EmployeeInfo> getAllEmployeeInfoList(String department_id, String executive_yn) {
        return getAllEmployeeInfoList(department_id,executive_yn,getLangCode());
    }

    /**
     * The getCount check keeps an empty result from reaching the do-while; a failure returns the
     * partial list.
     */
    public ArrayList<EmployeeInfo> getAllEmployeeInfoList(String department_id, String executive_yn,String langCode) {
        ArrayList<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getAllEmployeeInfoCursor(department_id, executive_yn,langCode)) != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    employees.add(new EmployeeInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Current-language name search over several companies.
     */
    public ArrayList<EmployeeInfo> getSearchEmployeeInfoList(String[] compSeqs, String keyword) {
        return getSearchEmployeeInfoList(compSeqs,keyword,getLangCode());
    }

    /**
     * Name search across the given companies, without phone numbers or path matching. When
     * anything fails it returns null, not a partial list.
     */
    public ArrayList<EmployeeInfo> getSearchEmployeeInfoList(String[] compSeqs, String keyword, String langCode) {
        ArrayList<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(compSeqs, keyword, false, false,langCode)) != null
                    && cursor.moveToFirst()) {
                do {
                    employees.add(new EmployeeInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Current-language, single-company form of the grouped name search.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String compSeq, String emp_name) {
        return getSearchEmployeeListNameSet(compSeq,emp_name,getLangCode());
    }

    /**
     * Applies the same grouping as getAllEmployeeInfoNameSet to a name search in one company. The
     * groups follow the search order, which already sorts by name class and then by name.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String compSeq, String emp_name,String langCode) {
        ArrayList<NameSet<EmployeeInfo>> employees = new ArrayList<NameSet<EmployeeInfo>>();
        HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(compSeq, emp_name,langCode)) != null
                    && cursor.moveToFirst()) {
                do {
                    EmployeeInfo employeeInfo = new EmployeeInfo(cursor);
                    String ename = employeeInfo.getEname();
                    String initialChar = "";
                    if(ename != null && ename.length() != 0)
                        initialChar = HangulUtils.getHangulInitialSound(ename.substring(0, 1).toUpperCase());
                    if(keyMap.containsKey(initialChar)) {
                        employees.get(keyMap.get(initialChar)).add(employeeInfo);
                    } else {
                        int keyMapSize = employees.size();
                        keyMap.put(initialChar, keyMapSize);
                        NameSet<EmployeeInfo> employeeList = new NameSet<EmployeeInfo>(initialChar);
                        employeeList.add(employeeInfo);
                        employees.add(keyMapSize, employeeList);
                    }
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Current-language form of the multi-company grouped search.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String[] compSeqs, String keyword) {
        return getSearchEmployeeListNameSet(compSeqs,keyword,getLangCode());
    }

    /**
     * Multi-company variant of the grouped name search; returns null on any failure.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String[] compSeqs, String keyword,String langCode) {
        ArrayList<NameSet<EmployeeInfo>> employees = new ArrayList<NameSet<EmployeeInfo>>();
        HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(compSeqs, keyword,langCode)) != null
                    && cursor.moveToFirst()) {
                do {
                    EmployeeInfo employeeInfo = new EmployeeInfo(cursor);
                    String ename = employeeInfo.getEname();
                    String initialChar = "";
                    if(ename != null && ename.length() != 0)
                        initialChar = HangulUtils.getHangulInitialSound(ename.substring(0, 1).toUpperCase());
                    if(keyMap.containsKey(initialChar)) {
                        employees.get(keyMap.get(initialChar)).add(employeeInfo);
                    } else {
                        int keyMapSize = employees.size();
                        keyMap.put(initialChar, keyMapSize);
                        NameSet<EmployeeInfo> employeeList = new NameSet<EmployeeInfo>(initialChar);
                        employeeList.add(employeeInfo);
                        employees.add(keyMapSize, employeeList);
                    }
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Walks upward from the given department through getParent values, adding each department it
     * finds, so the list starts with the department itself. A null company or department, or an
     * empty department id, gives null.
     */
    public ArrayList<PartInfo> getDepartmentInfoParentList(String company_id, PartInfo partInfo) {
        // error or root
        if(company_id == null || partInfo == null)
            return null;
        ArrayList<PartInfo> departmentParentList = new ArrayList<PartInfo>();
        String department_id = partInfo.getPid();
        if(department_id == null || department_id.length() == 0)
            return null;
        // Example: C's parent is B, B's parent is A, and A's parent value is empty; the loop adds
        // C, B, A and stops. The walk also stops as soon as a lookup returns no visible row, so a
        // hidden ancestor ends the list early.
        do {
            Cursor cursor = null;
            PartInfo tempPartInfo = null;
            try {
                // Builds the PartInfo with the static singleton rather than this; the two are the
                // same object when this instance came from getInstance.
                if((cursor = getDepartmentInfoCursor(department_id)) != null
                        && cursor.getCount() > 0 && cursor.moveToFirst())
                    tempPartInfo = new PartInfo(cursor, helper);
            } catch(Exception exception) {
                exception.printStackTrace();
            } finally {
                if(cursor != null)
                    cursor.close();
            }
            if(tempPartInfo == null) {
                break;
            } else {
                departmentParentList.add(tempPartInfo);
                // The next lookup uses this parent value. A null or empty parent ends the walk
                // right after this department is added.
                department_id  = tempPartInfo.getParent();
                if(tempPartInfo.getParent() == null || tempPartInfo.getParent().length() <= 0)
                    break;
            }
        } while(true);
        return departmentParentList;
    }

    /**
     * The argument is passed as the company id of getBizInfoCursor(String), giving every active
     * business of that company in order_num order.
     */
    public ArrayList<BizInfo> getBizInfoList(String emp_seq) {
        ArrayList<BizInfo> bizInfoList = new ArrayList<BizInfo>();
        Cursor cursor = null;
        try {
            // getBizInfoCursor returns null for an empty id, which gives an empty list here.
            if((cursor = getBizInfoCursor(emp_seq)) != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    bizInfoList.add(new BizInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return bizInfoList;
    }

    /**
     * Businesses of several companies in the current language. The cursor method skips null or
     * empty entries, and an all-empty array gives an empty list.
     */
    public ArrayList<BizInfo> getBizInfoList(String[] compSeqs) {
        ArrayList<BizInfo> bizInfoList = new ArrayList<BizInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getBizInfoCursor(compSeqs, null, getLangCode())) != null
                    && cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    bizInfoList.add(new BizInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return bizInfoList;
    }

    /**
     * The first argument is the company filter and the second the business filter of
     * getBizInfoCursor. Returns the first match, or null.
     */
    public BizInfo getBizInfo(String business_seq, String emp_seq) {
        BizInfo bizInfo = null;
        Cursor cursor = null;
        try {
            if((cursor = getBizInfoCursor(business_seq, emp_seq)) != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bizInfo = new BizInfo(cursor);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return bizInfo;
    }

    /**
     * Lists employees in departments whose path contains the given id as a whole '|'-separated
     * segment, within the given companies. On failure the partial list is returned.
     */
    public ArrayList<EmployeeInfo> getSearchEmployeeInfoListFromPath(String[] compSeqs, String path) {
        ArrayList<EmployeeInfo> employeeInfoList = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoInDeptListCursor(compSeqs,path)) != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                   employeeInfoList.add(new EmployeeInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return employeeInfoList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return employeeInfoList;
    }

    /**
     * Any failure gives 0, so an error cannot be told apart from no matches.
     */
    public int getSearchEmployeeInfoCountFromPath(String compSeq,String path) {
        Cursor cursor = null;
        try {
            // The single id is wrapped into a one-element array. A null cursor, returned for an
            // empty path, throws here and so counts as 0.
            cursor = getSearchEmployeeInfoInDeptListCursor(compSeq,path);
            return cursor.getCount();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Counts cursor rows, so an employee matched through two departments counts twice.
     */
    public int getSearchEmployeeInfoCountFromPath(String[] compSeqs, String path) {
        Cursor cursor = null;
        try {
            cursor = getSearchEmployeeInfoInDeptListCursor(compSeqs,path);
            return cursor.getCount();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * The first argument becomes the company filter and the second the keyword matched against
     * t_co_dept.path.
     */
    public ArrayList<PartInfo> getSearchPartInfoListFromPath(String path,String name) {
        ArrayList<PartInfo> partInfoList = new ArrayList<PartInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchDepartmentInfoCursor(path,name,true)) != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PartInfo partInfo = new PartInfo(cursor, this);
                    partInfoList.add(partInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return partInfoList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return partInfoList;
    }

    /**
     * The first argument becomes the company filter and the second the keyword matched against
     * dept_name, in the default language.
     */
    public ArrayList<PartInfo> getSearchPartInfoListFromPartName(String pid, String lang) {
        ArrayList<PartInfo> result = new ArrayList<PartInfo>();

        Cursor cursor = null;
        try {
            cursor = getSearchDepartmentInfoCursor(pid, lang, false);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    result.add(new PartInfo(cursor, this));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads recent contacts through RecentContactHelper's own database, which is a plain
     * android.database.sqlite handle, not the SQLCipher one held here.
     */
    public List<RecentContactSet> getRecentContact(Context context){
        android.database.sqlite.SQLiteDatabase db = RecentContactHelper.getInstance(context).openDb();
        List<RecentContactSet> results = new ArrayList<RecentContactSet>();
        Cursor c = null;
        try{
            c = RecentContactHelper.searchRecenteContact(db,true);
            if (c.moveToFirst()) {
                // The loop stops once 50 titled entries are kept. Entries with an empty title are
                // skipped and do not count toward that limit.
                do {
                    RecentContactSet contactSet = new RecentContactSet(context,c);
                    if(contactSet.getTitle()!=null && contactSet.getTitle().length()> 0) {
                        results.add(contactSet);
                    }
                } while(results.size()<50&&c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(c!=null){
                c.close();
            }
        }

        return results;
    }

    /**
     * True only when the matching row's main_dept_yn is 'Y'. Missing ids make getMainDeptYn throw;
     * that failure, like a missing row, gives false.
     */
    public boolean isMainDeptYn(String compSeq, String partSeq, String empSeq, boolean useOnly) {

        boolean result = false;

        Cursor cursor = null;
        try {
            cursor = getMainDeptYn(compSeq, partSeq, empSeq, useOnly);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is found by name, so the result does not depend on the column order
                // of the query.
                String mainDeptYn = cursor.getString(cursor.getColumnIndex("main_dept_yn"));
                if ("Y".equals(mainDeptYn)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Widens each input company by its grouping partners, then returns their names. getCompList,
     * by contrast, returns only the companies asked for.
     */
    public ArrayList<CompInfo> getCompInfoList(String[] compSeqs) {

        ArrayList<CompInfo> result = new ArrayList<CompInfo>();

        Cursor cursor = null;
        try {
            cursor = getGrouppingCompListCursor(compSeqs);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    result.add(new CompInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Uses the current language.
     */
    private Cursor getGrouppingCompListCursor(String[] compSeqs) {
        return getGrouppingCompListCursor(compSeqs, getLangCode());
    }

    /**
     * No companies means null. An empty language falls back to the static code.
     */
    private Cursor getGrouppingCompListCursor(String[] compSeqs, String langCode) {

        if (langCode == null || langCode.length() == 0) {
            langCode = getLangCode();
        }

        if (compSeqs == null || compSeqs.length == 0) {
            return null;
        }

        // Every requested company together with the companies grouped with it
        HashSet<String> set = new HashSet<>();
        String comppSeq;

        ArrayList<String> grouppingCompSeqList = null;
        for (int s = 0; s < compSeqs.length; s++) {
            comppSeq = compSeqs[s];

            // Each getGrouppingCompSeq call runs its own query, so n input companies cost n
            // queries before the final one. The HashSet removes companies reached from more than
            // one input.
            grouppingCompSeqList = getGrouppingCompSeq(comppSeq);
            if (grouppingCompSeqList != null && !grouppingCompSeqList.isEmpty()) {
                for (int i = 0; i < grouppingCompSeqList.size(); i++) {
                    set.add(grouppingCompSeqList.get(i));
                }
            }
        }

        // Builds a quoted, comma-separated list. Example: the set {10, 20} gives '10','20'. An
        // empty set gives an empty IN list, which SQLite accepts and which matches nothing.
        Iterator<String> iter = set.iterator();
        StringBuffer compInSql = new StringBuffer();
        while (iter.hasNext()) {
            compInSql.append('\'');
            // Doubling single quotes keeps each id inside its literal; for example, a'b becomes
            // 'a''b'.
            compInSql.append(String.valueOf(iter.next()).replace("'", "''"));
            compInSql.append('\'');
            if (iter.hasNext()) {
                compInSql.append(',');
            }
        }

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("distinct ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(", ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("comp_name");
        sql.append(" ");
        sql.append(" FROM ");
        sql.append("t_co_comp");
        sql.append(", ");
        sql.append("t_co_comp_multi");
        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" and ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" IN (");
        sql.append(compInSql);
        sql.append(")");
        sql.append(" and ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("lang_code");
        sql.append(" = ");
        sql.append("'");
        sql.append(String.valueOf(langCode).replace("'", "''"));
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");
        sql.append(" ORDER BY ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("order_num");
        sql.append(" ");
        sql.append("ASC");
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getGrouppingCompListCursor> : " + sql.toString());
        // openDb must run before mDb is dereferenced. If the file is absent mDb stays null and
        // this call throws.
        openDb();
        return mDb.rawQuery(sql.toString(), null);
    }

    // Returns the given company plus every active company that shares an active grouping with it
    private ArrayList<String> getGrouppingCompSeq(String cid) {
        // String.valueOf turns a null id into the text null, so a null cid is queried as that
        // string instead of failing.
        String escapedCid = String.valueOf(cid).replace("'", "''");
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" ");
        sql.append(" FROM ");
        sql.append("t_co_comp");
        sql.append(", ");

        // Derived table custom_Group: the companies listed in any active grouping where cid has a
        // membership row with use_yn 'Y', plus cid itself through the UNION.
        sql.append("(");
        sql.append("SELECT ");
        sql.append("distinct ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" ");
        sql.append(" FROM ");
        sql.append("t_co_groupping_comp");
        sql.append(", ");
        sql.append("t_co_groupping");
        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("groupping_seq");
        sql.append(" = ");
        sql.append("t_co_groupping");
        sql.append(".");
        sql.append("groupping_seq");
        sql.append(" and ");
        sql.append("t_co_groupping");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("groupping_seq");
        sql.append(" IN ");
        sql.append("(");
        sql.append("SELECT ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("groupping_seq");
        sql.append(" ");
        sql.append(" FROM ");
        sql.append("t_co_groupping_comp");
        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("'");
        sql.append(escapedCid);
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_groupping_comp");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");
        sql.append(")");
        // This UNION branch adds cid even when it belongs to no grouping, so an active company
        // always finds itself.
        sql.append(" UNION ");
        sql.append("SELECT ");
        sql.append("'");
        sql.append(escapedCid);
        sql.append("'");
        sql.append(" ");
        sql.append("comp_seq");
        sql.append(") custom_Group");


        sql.append(" ");
        // Joining back to t_co_comp keeps only active companies, which can remove cid itself.
        // Example: groupings G1 {A, B} and G2 {A, C} are both active and C is inactive; cid A then
        // yields A and B, in order_num order.
        sql.append(" WHERE ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("custom_Group");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" and ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");

        sql.append(" ");
        sql.append(" ORDER BY ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("order_num");
        sql.append(" ");
        sql.append("ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getGrouppingCompSeq> : " + sql.toString());
        openDb();
        ArrayList<String> groupCompSeq = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Each value is read by column name. On an error the list is returned as
                    // filled so far.
                    groupCompSeq.add(cursor.getString(cursor.getColumnIndex("comp_seq")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupCompSeq;
    }

    /**
     * Throws IllegalArgumentException for any empty id before building SQL. The cursor has only
     * the main_dept_yn column, for that employee, department and company.
     */
    public Cursor getMainDeptYn(String cid, String pid, String eid, boolean useOnly) {

        if (cid == null || cid.length() == 0) {
            throw new IllegalArgumentException("cid is null");
        }

        if (pid == null || pid.length() == 0) {
            throw new IllegalArgumentException("pid is null");
        }

        if (eid == null || eid.length() == 0) {
            throw new IllegalArgumentException("Eid is null");
        }

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("main_dept_yn");
        sql.append(" ");
        sql.append(" FROM ");
        sql.append("t_co_emp_dept");
        sql.append(", ");
        sql.append("t_co_emp_comp");
        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("emp_seq");
        sql.append(" = ");
        sql.append("'");
        // Every id is inlined after its single quotes are doubled, so it stays a single literal.
        sql.append(eid.replace("'", "''"));
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("dept_seq");
        sql.append(" = ");
        sql.append("'");
        sql.append(pid.replace("'", "''"));
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("'");
        sql.append(cid.replace("'", "''"));
        sql.append("'");

        // The t_co_emp_comp join ties the row to the employee's company membership; useOnly then
        // also requires both rows to be in use.
        sql.append(" and ");
        sql.append("t_co_emp_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("comp_seq");

        sql.append(" and ");
        sql.append("t_co_emp_comp");
        sql.append(".");
        sql.append("emp_seq");
        sql.append(" = ");
        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("emp_seq");

        // Restrict to rows still in use
        if (useOnly) {
            sql.append(" and ");
            sql.append("t_co_emp_dept");
            sql.append(".");
            sql.append("use_yn");
            sql.append(" = ");
            sql.append("'");
            sql.append("Y");
            sql.append("'");

            sql.append(" and ");
            sql.append("t_co_emp_comp");
            sql.append(".");
            sql.append("use_yn");
            sql.append(" = ");
            sql.append("'");
            sql.append("Y");
            sql.append("'");
        }

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getMainDeptYn> : " + sql.toString());
        openDb();
        return mDb.rawQuery(sql.toString(), null);
    }

    /**
     * Joins companies with their names in one language. A null or empty array drops the IN clause
     * and returns every active company. Only t_co_comp.use_yn is checked, not the name row's
     * use_yn.
     */
    public Cursor getCompInfoCursor(String[] compSeqs, String langCode) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(", ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("comp_name");
        sql.append(" FROM ");
        sql.append("t_co_comp");
        sql.append(", ");
        sql.append("t_co_comp_multi");
        sql.append(" WHERE ");
        if (compSeqs != null && compSeqs.length > 0) {
            StringBuffer orSql = new StringBuffer();
            for (int s = 0; s < compSeqs.length; s++) {
                orSql.append('\'');
                orSql.append(String.valueOf(compSeqs[s]).replace("'", "''"));
                orSql.append('\'');
                // A comma follows every element except the last; for example, {1, 2} becomes
                // '1','2'.
                if ((compSeqs.length - 1) > s) {
                    orSql.append(',');
                }
            }
            sql.append("t_co_comp");
            sql.append(".");
            sql.append("comp_seq");
            sql.append(" IN (");
            sql.append(orSql);
            sql.append(")");
            sql.append(" and ");
        }
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("lang_code");
        sql.append(" = ");
        sql.append("'");
        sql.append(String.valueOf(langCode).replace("'", "''"));
        sql.append("'");
        sql.append(" and ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("t_co_comp_multi");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" and ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("use_yn");
        sql.append(" = ");
        sql.append("'");
        sql.append("Y");
        sql.append("'");
        sql.append(" ORDER BY ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("order_num");
        sql.append(" ");
        sql.append("ASC");
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getCompInfo> : " + sql.toString());
        openDb();
        return mDb.rawQuery(sql.toString(), null);
    }

    /**
     * Current-language batch cursor.
     */
    public Cursor getEmployeeInfoCursor(String[] empSeqs) {
        return getEmployeeInfoCursor(empSeqs, getLangCode());
    }

    /**
     * 직원 정보들을 가져와서 커서를 돌려준다.
     *
     * @param eids : 직원 키 목록
     * @param lang : 언어 코드 (비어 있으면 기본 언어 코드 사용)
     * @return 조직도 아이템 커서
     */
    public Cursor getEmployeeInfoCursor(String[] eids, String lang) {
        // A null or empty array throws, and the batch getEmployeeInfo turns that into null.
        if (eids == null || eids.length == 0) {
            throw new IllegalArgumentException("Eids is null");
        }

        if (lang == null || lang.length() == 0) {
            lang = getLangCode();
        }
        // escape quotes so the value stays inside its SQL string literal
        lang = String.valueOf(lang).replace("'", "''");

        // Each id is quoted and escaped, so {e1, e2} becomes 'e1','e2'. The same text goes into
        // the log line.
        StringBuffer eid = new StringBuffer();
        for (int i = 0; i < eids.length; i++) {
            eid.append('\'');
            eid.append(String.valueOf(eids[i]).replace("'", "''"));
            eid.append('\'');

            if (eids.length - 1 > i) {
                eid.append(',');
            }
        }

        StringBuffer query = new StringBuffer();
        query.append("SELECT ");
        query.append("t_co_emp");
        query.append(".");
        query.append("emp_seq");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("comp_seq");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("biz_seq");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("dept_seq");
        query.append(", ");

        query.append("t_co_dept");
        query.append(".");
        query.append("path");
        query.append(", ");

        query.append("t_co_dept_multi");
        query.append(".");
        query.append("path_name");
        query.append(", ");

        query.append("t_co_emp_multi");
        query.append(".");
        query.append("emp_name");
        query.append(", ");

        query.append("t_co_dept_multi");
        query.append(".");
        query.append("dept_name");
        query.append(", ");

        query.append("t_co_emp_comp");
        query.append(".");
        query.append("work_status");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("duty_code");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("position_code");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("orgchart_display_yn");
        query.append(", ");

        query.append("t_co_emp_dept");
        query.append(".");
        query.append("messenger_display_yn");
        query.append(", ");
        // ea_display_yn is named only if present, so the cursor's columns differ between files
        // with and without it.
        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            query.append("t_co_emp_dept");
            query.append(".");
            query.append("ea_display_yn");
            query.append(", ");
        }

        // Scalar subquery for the duty name. It accepts a definition for the employee's company or
        // for comp_seq '0'. When both exist, SQLite takes the first row the subquery yields, since
        // the subquery has no ORDER BY.
        query.append("(SELECT ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_name");
        query.append(" FROM ");
        query.append("t_co_comp_duty_position_multi");
        query.append(" WHERE ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("duty_code");
        query.append(" and (");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("comp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("comp_seq");
        query.append(" or ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("comp_seq");
        query.append(" = '0'");
        query.append(")");
        query.append(" and ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("\'");
        query.append(lang);
        query.append("\'");
        query.append(" and ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_type");
        query.append(" = ");
        query.append("\'");
        query.append("DUTY");
        query.append("\'");
        query.append(")");
        query.append(" as ");
        query.append("custom_duty");
        query.append(", ");

        query.append("(SELECT ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_name");
        query.append(" FROM ");
        query.append("t_co_comp_duty_position_multi");
        query.append(" WHERE ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("position_code");
        query.append(" and (");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("comp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("comp_seq");
        query.append(" or ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("comp_seq");
        query.append(" = '0'");
        query.append(")");
        query.append(" and ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("\'");
        query.append(lang);
        query.append("\'");
        query.append(" and ");
        query.append("t_co_comp_duty_position_multi");
        query.append(".");
        query.append("dp_type");
        query.append(" = ");
        query.append("\'");
        query.append("POSITION");
        query.append("\'");
        query.append(")");
        query.append(" as ");
        query.append("custom_position");
        query.append(" FROM ");
        query.append("t_co_emp");
        query.append(", ");
        query.append("t_co_emp_multi");
        query.append(", ");
        query.append("t_co_emp_dept");
        query.append(", ");
        query.append("t_co_dept");
        query.append(", ");
        query.append("t_co_dept_multi");
        query.append(", ");
        query.append("t_co_emp_dept_multi");
        query.append(", ");
        query.append("t_co_emp_comp");
        query.append(" ");

        query.append(" WHERE ");// main search
        query.append("t_co_emp");
        query.append(".");
        query.append("emp_seq");
        query.append(" IN ");
        query.append("(");
        query.append(eid);
        query.append(")");

        // Only the row of the main department in the employee's main company is kept, so each
        // employee normally appears once.
        query.append(" and ");// t_co_emp
        query.append("t_co_emp");
        query.append(".");
        query.append("main_comp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("comp_seq");

        query.append(" and ");// t_co_emp 대표부서 체크
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("main_dept_yn");
        query.append(" = ");
        query.append("'Y'");

        query.append(" and ");// t_co_emp_multi 조인
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("\'");
        query.append(lang);
        query.append("\'");

        query.append(" and ");// t_co_emp_multi 조인
        query.append("t_co_emp");
        query.append(".");
        query.append("emp_seq");
        query.append(" = ");
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("emp_seq");

        query.append(" and ");// t_co_emp_dept 조인
        query.append("t_co_emp");
        query.append(".");
        query.append("emp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("emp_seq");

        query.append(" and ");// t_co_dept 조인
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("dept_seq");
        query.append(" = ");
        query.append("t_co_dept");
        query.append(".");
        query.append("dept_seq");

        query.append(" and ");// t_co_dept_multi 조인
        query.append("t_co_dept");
        query.append(".");
        query.append("dept_seq");
        query.append(" = ");
        query.append("t_co_dept_multi");
        query.append(".");
        query.append("dept_seq");

        // Ties the department name row to the employee name's language, so both names come from
        // the same language.
        query.append(" and ");// t_co_dept_multi 조인
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("t_co_dept_multi");
        query.append(".");
        query.append("lang_code");

        // The employee visibility condition depends on the static mode at the moment this string
        // is built.
        query.append(" and ");
        query.append(getEmpDisplayYn());

        query.append(" and ");
        query.append("t_co_emp_dept_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("\'");
        query.append(lang);
        query.append("\'");

        query.append(" and ");
        query.append("t_co_emp_dept_multi");
        query.append(".");
        query.append("use_yn");
        query.append(" = ");
        query.append("\'");
        query.append("Y");
        query.append("\'");

        query.append(" and ");// t_co_emp_dept_multi join
        query.append("t_co_emp_dept_multi");
        query.append(".");
        query.append("dept_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("dept_seq");

        query.append(" and ");
        query.append("t_co_emp_dept_multi");
        query.append(".");
        query.append("emp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("emp_seq");

        query.append(" and ");
        query.append("t_co_emp_comp");
        query.append(".");
        query.append("comp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("comp_seq");

        query.append(" and ");
        query.append("t_co_emp_comp");
        query.append(".");
        query.append("emp_seq");
        query.append(" = ");
        query.append("t_co_emp_dept");
        query.append(".");
        query.append("emp_seq");

        query.append(" and ");
        query.append("t_co_emp_comp");
        query.append(".");
        query.append("use_yn");
        query.append(" = ");
        query.append("\'");
        query.append("Y");
        query.append("\'");

        // Sorted by name, then by order_text when that column exists.
        query.append(" ORDER BY ");
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("emp_name");
        query.append(" ASC");

        if (isColumnExist("t_co_emp_dept", "order_text")) {
            query.append(", ");
            query.append("t_co_emp_dept");
            query.append(".");
            query.append("order_text");
            query.append(" ASC");
        }


        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfo(" + eid + ")> : " + query.toString());

        // The cursor is returned open; the caller closes it.
        openDb();
        Cursor cursor = mDb.rawQuery(query.toString(), null);
        return cursor;
    }

    /**
     * Current-language overload.
     */
    public Cursor getEmployeeInfoCursor(String compSeq, String deptSeq, String empSeq) {
        return getEmployeeInfoCursor(compSeq, deptSeq, empSeq, getLangCode());
    }

    /**
     * Two SELECTs joined by UNION. The first finds the employee in the given department, or in the
     * main department of the main company when no department is given, optionally within compSeq;
     * it carries sort key 0. The second finds the employee in any department of companies grouped
     * with compSeq, or in any company when compSeq is empty; it carries sort key 1. Key 0 rows
     * sort first.
     */
    public Cursor getEmployeeInfoCursor(String compSeq, String deptSeq, String empSeq, String langCode) {

        // An empty employee id throws IllegalArgumentException, which callers catch and turn into
        // null.
        String toLangCode = null;
        if (empSeq == null || empSeq.length() == 0) {
            throw new IllegalArgumentException("Eid is null");
        }

        // An empty language falls back to the static code, and that one value is bound at every
        // language placeholder.
        if (langCode == null || langCode.length() == 0) {
            toLangCode = getLangCode();
        } else {
            toLangCode = langCode;
        }

        // 쿼리에 바인딩할 값 (쿼리의 '?' 순서와 같다)
        ArrayList<String> args = new ArrayList<String>();

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" as ");
        sb.append("emp_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" as ");
        sb.append("comp_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("biz_seq");
        sb.append(" as ");
        sb.append("biz_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" as ");
        sb.append("dept_seq");
        sb.append(", ");

        sb.append("t_co_dept");
        sb.append(".");
        sb.append("path");
        sb.append(" as ");
        sb.append("path");
        sb.append(", ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("path_name");
        sb.append(" as ");
        sb.append("path_name");
        sb.append(", ");

        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("emp_name");
        sb.append(" as ");
        sb.append("emp_name");
        sb.append(", ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("dept_name");
        sb.append(" as ");
        sb.append("dept_name");
        sb.append(", ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("work_status");
        sb.append(" as ");
        sb.append("work_status");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("duty_code");
        sb.append(" as ");
        sb.append("duty_code");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("position_code");
        sb.append(" as ");
        sb.append("position_code");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("orgchart_display_yn");
        sb.append(" as ");
        sb.append("orgchart_display_yn");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("messenger_display_yn");
        sb.append(" as ");
        sb.append("messenger_display_yn");
        sb.append(", ");

        // ea_display_yn 컬럼 존재 하면 해당 필드 선언 한다.
        if(isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("ea_display_yn");
            sb.append(" as ");
            sb.append("ea_display_yn");
            sb.append(", ");
        }

        sb.append("(");
        sb.append("SELECT ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_name");
        sb.append(" FROM ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(" WHERE ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("duty_code");
        sb.append(" and (");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" or ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = '0'");
        sb.append(") and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        // Every '?' appended in this method has an args.add in the same order. Adding or moving a
        // placeholder without moving its add shifts every later binding.
        args.add(toLangCode);
        sb.append(" and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_type");
        sb.append(" = ");
        sb.append("'DUTY'");
        sb.append(")");
        sb.append(" as ");
        sb.append("custom_duty");
        sb.append(", ");

        sb.append("(");
        sb.append("SELECT ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_name");
        sb.append(" FROM ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(" WHERE ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("position_code");
        sb.append(" and (");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" or ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = '0'");
        sb.append(") and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);
        sb.append(" and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_type");
        sb.append(" = ");
        sb.append("'POSITION'");
        sb.append(")");
        sb.append(" as ");
        sb.append("custom_position");

        // The constant 0 marks rows from the exact branch. A row that appears in both branches is
        // kept twice, once with 0 and once with 1, because UNION drops only identical rows.
        sb.append(", ");
        //사용자 정렬식
        sb.append("0 ");
        sb.append("custom_emp_sort_key");
        sb.append(" ");


        sb.append(" FROM ");
        sb.append("t_co_emp");
        sb.append(", ");
        sb.append("t_co_emp_multi");
        sb.append(", ");
        sb.append("t_co_emp_dept");
        sb.append(", ");
        sb.append("t_co_emp_dept_multi");
        sb.append(", ");
        sb.append("t_co_dept");
        sb.append(", ");
        sb.append("t_co_dept_multi");
        sb.append(", ");
        sb.append("t_co_emp_comp");
        sb.append(" ");

        sb.append(" WHERE ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("?");
        args.add(empSeq);

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        // An empty company id writes no company clause in this branch.
        if ((compSeq != null) && (compSeq.length() > 0)) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(compSeq);

            sb.append(" and ");
        }

        // Without a department, the main department and the main company decide the row. With a
        // department, that department's row is taken whatever its main_dept_yn.
        if ((deptSeq==null)||(deptSeq.length()<=0)) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("main_dept_yn");
            sb.append(" = ");
            sb.append("'Y'");

            sb.append(" and ");

            sb.append("t_co_emp");
            sb.append(".");
            sb.append("main_comp_seq");
            sb.append(" = ");
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("comp_seq");

            sb.append(" and ");
        } else {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("dept_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(deptSeq);

            sb.append(" and ");
        }

        // The employee name's language placeholder comes after the optional company and department
        // placeholders, matching the order of the args.add calls.
        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_dept");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("lang_code");

        sb.append(" and ");

        // emp_display_yn 값 체크
        sb.append(getEmpDisplayYn());

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");

        // The second branch repeats the column list in the same order, because UNION pairs columns
        // by position.
        sb.append(" UNION ");

        sb.append("SELECT ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("biz_seq");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(", ");

        sb.append("t_co_dept");
        sb.append(".");
        sb.append("path");
        sb.append(", ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("path_name");
        sb.append(", ");

        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("emp_name");
        sb.append(", ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("dept_name");
        sb.append(", ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("work_status");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("duty_code");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("position_code");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("orgchart_display_yn");
        sb.append(", ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("messenger_display_yn");
        sb.append(", ");

        // ea_display_yn 컬럼 존재 하면 해당 필드 선언 한다.
        if(isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("ea_display_yn");
            sb.append(", ");
        }

        sb.append("(");
        sb.append("SELECT ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_name");
        sb.append(" FROM ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(" WHERE ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("duty_code");
        sb.append(" and (");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" or ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = '0'");
        sb.append(") and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);
        sb.append(" and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_type");
        sb.append(" = ");
        sb.append("'DUTY'");
        sb.append(")");
        sb.append(" as ");
        sb.append("custom_duty");
        sb.append(", ");

        sb.append("(");
        sb.append("SELECT ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_name");
        sb.append(" FROM ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(" WHERE ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("position_code");
        sb.append(" and (");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" or ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = '0'");
        sb.append(") and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);
        sb.append(" and ");
        sb.append("t_co_comp_duty_position_multi");
        sb.append(".");
        sb.append("dp_type");
        sb.append(" = ");
        sb.append("'POSITION'");
        sb.append(")");
        sb.append(" as ");
        sb.append("custom_position");

        sb.append(", ");
        // The constant 1 marks rows found through company groupings, which rank after the exact
        // branch.
        sb.append("1 ");
        sb.append("custom_emp_sort_key");
        sb.append(" ");

        sb.append(" FROM ");
        sb.append("t_co_emp");
        sb.append(", ");
        sb.append("t_co_emp_multi");
        sb.append(", ");
        sb.append("t_co_emp_dept");
        sb.append(", ");
        sb.append("t_co_emp_dept_multi");
        sb.append(", ");
        sb.append("t_co_dept");
        sb.append(", ");
        sb.append("t_co_dept_multi");
        sb.append(", ");
        sb.append("t_co_emp_comp");
        sb.append(" ");

        sb.append(" WHERE ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("?");
        args.add(empSeq);

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        // With compSeq set, this branch accepts active companies listed in any active grouping
        // compSeq belongs to; without compSeq the clause is skipped and every company matches.
        // Example: compSeq A with an unknown deptSeq gives no key-0 rows, so the first row comes
        // from the smallest comp_seq among A's grouping partners.
        if ((compSeq != null) && (compSeq.length() > 0)) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" IN ");

            sb.append("(");

            sb.append(" SELECT ");
            sb.append("t_co_comp");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" FROM ");
            sb.append("t_co_comp");
            sb.append(", ");
            sb.append("(");
            sb.append(" SELECT ");
            sb.append("distinct ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" FROM ");
            sb.append("t_co_groupping_comp");
            sb.append(", ");
            sb.append("t_co_groupping");
            sb.append(" WHERE ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("groupping_seq");
            sb.append(" = ");
            sb.append("t_co_groupping");
            sb.append(".");
            sb.append("groupping_seq");
            sb.append(" and ");
            sb.append("t_co_groupping");
            sb.append(".");
            sb.append("use_yn");
            sb.append(" = ");
            sb.append("'Y'");
            sb.append(" and ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("groupping_seq");
            sb.append(" IN ");
            sb.append("(");
            sb.append(" SELECT ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("groupping_seq");
            sb.append(" FROM ");
            sb.append("t_co_groupping_comp");
            sb.append(" WHERE ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(compSeq);
            sb.append(" and ");
            sb.append("t_co_groupping_comp");
            sb.append(".");
            sb.append("use_yn");
            sb.append(" = ");
            sb.append("'Y'");
            sb.append(")) ");
            sb.append("t_co_groupping");
            sb.append(" WHERE ");
            sb.append("t_co_comp");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" = ");
            sb.append("t_co_groupping");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" and ");
            sb.append("t_co_comp");
            sb.append(".");
            sb.append("use_yn");
            sb.append(" = ");
            sb.append("'Y'");
            sb.append(") ");

            sb.append(" and ");
        }

        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_dept");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_dept");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_emp_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");

        sb.append("t_co_dept_multi");
        sb.append(".");
        sb.append("lang_code");

        sb.append(" and ");

        // emp_display_yn 값 체크
        sb.append(getEmpDisplayYn());

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(toLangCode);

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_emp_dept_multi");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("emp_seq");

        sb.append(" and ");

        sb.append("t_co_emp_comp");
        sb.append(".");
        sb.append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");

        // Exact rows come first, then rows sorted by company id. Within one company the order is
        // not fixed.
        sb.append(" ORDER BY ");
        sb.append("custom_emp_sort_key");
        sb.append(" ASC ");

        sb.append(", ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" ASC ");

        // The log shows placeholders, not the bound values.
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfo(" + compSeq + "," + deptSeq + "," + empSeq + ")> : " + sb.toString());

        openDb();

        // args holds every bound value in placeholder order: the language twice, the employee, the
        // optional company, the optional department, the language twice, and then the same pattern
        // for the second branch.
        return mDb.rawQuery(sb.toString(), args.toArray(new String[0]));
    }

	/**
	 * Current-language overload.
	 */
	public Cursor getDepartmentInfoCursor(String dept_seq) {
		return getDepartmentInfoCursor(dept_seq, getLangCode());
	}

	/**
	 * Looks up one visible department with its name in one language. Both values go through
	 * String.valueOf, so a null id is bound as the text null.
	 */
	public Cursor getDepartmentInfoCursor(String dept_seq, String lang_code) {

		if (lang_code == null || lang_code.length() == 0) {
			lang_code = getLangCode();
		}

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(", ");

		// The member-count column depends on the visibility mode, so the column sits at the same
		// position while its source changes.
		sql.append(getMemberCountColumn());

		sql.append(", ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("ptype");

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("path");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("path_name");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_name");

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("biz_seq");

		sql.append(" FROM ");
		sql.append("t_co_dept");

		sql.append(", ");

		sql.append("t_co_dept_multi");

		sql.append(" WHERE ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_seq");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("use_yn");
		sql.append(" = ");
		sql.append("'Y'");

		// getDeptDisplayYn starts with ' and ' or is empty, so it is appended without a separator.
		sql.append(getDeptDisplayYn());

		sql.append(" ORDER BY ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("order_num");

		sql.append(" ASC");

		Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <geDepartmentInfo> : " + sql.toString());

		openDb();

		Cursor c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(dept_seq), String.valueOf(lang_code) });

		return c;
	}

	/**
	 * Current-language overload.
	 */
	public Cursor getRootDepartmentInfoCursor(String comp_seq){
		return getRootDepartmentInfoCursor(comp_seq, getLangCode());
	}

	/**
	 * Root departments are those whose parent_dept_seq is '0'. The company id and the language are
	 * bound in that order.
	 */
	public Cursor getRootDepartmentInfoCursor(String comp_seq, String lang_code) {

		if(lang_code == null || lang_code.length() == 0) {
			lang_code = getLangCode();
		}

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(", ");

		sql.append(getMemberCountColumn());

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("ptype");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("path");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("path_name");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_name");

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("biz_seq");

		sql.append(" FROM ");

		sql.append("t_co_dept");

		sql.append(", ");

		sql.append("t_co_dept_multi");

		sql.append(" WHERE ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_seq");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(" = ");
		sql.append("'0'");

		// No leading space is needed here: the preceding closing quote already separates the
		// tokens for SQLite.
		sql.append("and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("use_yn");
		sql.append(" = ");
		sql.append("'Y'");

		sql.append(getDeptDisplayYn());

		sql.append(" ORDER BY ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("order_num");

		sql.append(" ASC");

		Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getRootDepartment> : " + sql.toString());

		openDb();

		Cursor c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(comp_seq), String.valueOf(lang_code) });

		return c;
	}

	/**
	 * Current-language overload.
	 */
	public Cursor getChildDepartmentInfoListCursor(String comp_seq, String parent_dept_seq) {
		return getChildDepartmentInfoListCursor(comp_seq, parent_dept_seq, getLangCode());
	}

	/**
	 * Returns the visible children of one parent inside one company. The bound values are company,
	 * parent and language, in the order of their placeholders.
	 */
	public Cursor getChildDepartmentInfoListCursor(String comp_seq, String parent_dept_seq, String lang_code) {

		if (lang_code == null || lang_code.length() == 0) {
			lang_code = getLangCode();
		}

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(", ");

		sql.append(getMemberCountColumn());

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("ptype");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("path");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("path_name");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_name");

		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("biz_seq");

		sql.append(" FROM ");

		sql.append("t_co_dept");

		sql.append(", ");

		sql.append("t_co_dept_multi");

		sql.append(" WHERE ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_seq");

		sql.append(" and ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("use_yn");
		sql.append(" = ");
		sql.append("'Y'");

		sql.append(getDeptDisplayYn());

		sql.append(" ORDER BY ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("order_num");

		sql.append(" ASC");

		Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getChlidDepartmentInfoList> : " + sql.toString());

		openDb();

		Cursor c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(comp_seq), String.valueOf(parent_dept_seq), String.valueOf(lang_code) });

		return c;
	}

	/**
	 * Current-language overload.
	 */
	public Cursor getChildEmployeeInfoListCursor(String dept_seq) {
		return getChildEmployeeInfoListCursor(dept_seq, getLangCode());
	}

	/**
	 * Returns null for an empty department id instead of throwing.
	 */
	public Cursor getChildEmployeeInfoListCursor(String dept_seq, String lang_code) {

		if (dept_seq == null || dept_seq.length() == 0) {
			return null;
		}

		if (lang_code == null || lang_code.length() == 0) {
			lang_code = getLangCode();
		}

        final StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");
		sql.append("t_co_emp");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("biz_seq");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(", ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("path");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("path_name");
		sql.append(", ");

		sql.append("t_co_emp_multi");
		sql.append(".");
		sql.append("emp_name");
		sql.append(", ");

		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_name");
		sql.append(", ");

		sql.append("t_co_emp_comp");
		sql.append(".");
		sql.append("work_status");
		sql.append(", ");

		// custom_duty_order_num is the order_num of the employee's position (dp_type 'POSITION').
		// It is the sort key when order_text is absent.
		sql.append("(");

		sql.append("SELECT ");
		sql.append("t_co_comp_duty_position");
		sql.append(".");
		sql.append("order_num");

		sql.append(" FROM ");
		sql.append("t_co_comp_duty_position");

		sql.append(" WHERE ");
		sql.append("t_co_comp_duty_position");
		sql.append(".");
		sql.append("dp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("position_code");

		sql.append(" and (");
		sql.append("t_co_comp_duty_position");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("comp_seq");

		sql.append(" or ");
		sql.append("t_co_comp_duty_position");
		sql.append(".");
		sql.append("comp_seq");

		sql.append(" = '0'");

		sql.append(") and ");
		sql.append("t_co_comp_duty_position");
		sql.append(".");
		sql.append("dp_type");
		sql.append(" = ");
		sql.append("'POSITION'");

		sql.append(")");

		sql.append(" as ");
		sql.append("custom_duty_order_num");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("duty_code");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("position_code");
		sql.append(", ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("orgchart_display_yn");
        sql.append(", ");

        sql.append("t_co_emp_dept");
        sql.append(".");
        sql.append("messenger_display_yn");
        sql.append(", ");

        // Optional column; when it is missing, the column list shrinks by one.
        if(isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            sql.append("t_co_emp_dept");
            sql.append(".");
            sql.append("ea_display_yn");
            sql.append(", ");
        }

		sql.append("(");

		sql.append("SELECT ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_name");

		sql.append(" FROM ");
		sql.append("t_co_comp_duty_position_multi");

		sql.append(" WHERE ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("duty_code");

		sql.append(" and (");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("comp_seq");

		sql.append(" or ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("comp_seq");

		sql.append(" = '0'");

		sql.append(") and ");

		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_type");
		sql.append(" = ");
		sql.append("'DUTY'");

		sql.append(")");

		sql.append(" as ");
		sql.append("custom_duty");

		sql.append(", ");

		sql.append("(");

		sql.append("SELECT ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_name");

		sql.append(" FROM ");
		sql.append("t_co_comp_duty_position_multi");

		sql.append(" WHERE ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("position_code");

		sql.append(" and (");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" or ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = '0'");
		sql.append(") and ");

		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");
		sql.append("t_co_comp_duty_position_multi");
		sql.append(".");
		sql.append("dp_type");
		sql.append(" = ");
		sql.append("'POSITION'");

		sql.append(")");

		sql.append(" as ");
		sql.append("custom_position");

		sql.append(" FROM ");
		sql.append("t_co_emp");

		sql.append(", ");
		sql.append("t_co_emp_multi");

		sql.append(", ");
		sql.append("t_co_emp_dept");

		sql.append(", ");
		sql.append("t_co_dept");

		sql.append(", ");
		sql.append("t_co_dept_multi");

		sql.append(", ");
		sql.append("t_co_emp_dept_multi");

		sql.append(", ");
		sql.append("t_co_emp_comp");

		sql.append(" ");

		sql.append(" WHERE ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");

		sql.append("t_co_emp_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");
		sql.append("t_co_emp");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_multi");
		sql.append(".");
		sql.append("emp_seq");

		sql.append(" and ");
		sql.append("t_co_emp");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("emp_seq");

		sql.append(" and ");

		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");

		sql.append(" and ");
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" and ");

		sql.append("t_co_emp_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" and ");

		// The employee visibility condition comes from the static mode.
		sql.append(getEmpDisplayYn());

		sql.append(" and ");

		sql.append("t_co_emp_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("?");

		sql.append(" and ");
		sql.append("t_co_emp_dept_multi");
		sql.append(".");
		sql.append("use_yn");
		sql.append(" = ");
		sql.append("'Y'");

		sql.append(" and ");
		sql.append("t_co_emp_dept_multi");
		sql.append(".");
		sql.append("dept_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("dept_seq");

		sql.append(" and ");
		sql.append("t_co_emp_dept_multi");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("emp_seq");

		sql.append(" and ");
		sql.append("t_co_emp_comp");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("comp_seq");
		sql.append(" and ");
		sql.append("t_co_emp_comp");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(" = ");
		sql.append("t_co_emp_dept");
		sql.append(".");
		sql.append("emp_seq");
		sql.append(" and ");
		sql.append("t_co_emp_comp");
		sql.append(".");
		sql.append("use_yn");
		sql.append(" = ");
		sql.append("'Y'");

		sql.append(" ORDER BY ");

		// Sort by the synced order text when the column exists, otherwise by position order.
		if(isColumnExist("t_co_emp_dept", "order_text")) {
			sql.append("t_co_emp_dept");
			sql.append(".");
			sql.append("order_text");
			sql.append(" ASC");
		} else {
			sql.append("custom_duty_order_num");
			sql.append(" ASC");
		}

		Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getChildEmployeeInfoList> : " + sql.toString());

		openDb();

		// The placeholders appear in the SQL in this order: duty language, position language,
		// department, employee-name language, employee-department language. This array follows
		// that order.
		Cursor c = mDb.rawQuery(sql.toString(), new String[] {
				String.valueOf(lang_code), String.valueOf(lang_code), dept_seq, String.valueOf(lang_code), String.valueOf(lang_code) });

		return c;
	}

	/**
	 * The first argument is used as the department filter and the second as the employee id, as in
	 * the three-argument overload.
	 */
	public Cursor getProfileInfoCursor(String resident_number, String dept_seq) {
		return getProfileInfoCursor(resident_number, dept_seq, getLangCode());
	}

    /**
     * Builds the profile row. The query requires t_co_emp_comp.use_yn 'Y' and the mode's employee
     * condition, so a hidden employee has no profile.
     */
    public Cursor getProfileInfoCursor(String deptSeq, String empSeq, String langCode) {
        if(langCode == null || langCode.length() == 0) langCode = getLangCode();

        List<String> args = new ArrayList<String>();
        StringBuffer query = new StringBuffer();
        query.append("SELECT ")
                .append("t_co_emp").append(".").append("emp_seq").append(", ")
                .append("t_co_emp").append(".").append("email_addr").append(", ")
                .append("t_co_comp").append(".").append("email_domain").append(", ")
                .append("t_co_emp").append(".").append("join_day").append(", ")
                .append("t_co_emp").append(".").append("mobile_tel_num").append(", ")

                .append("t_co_emp_dept").append(".").append("tel_num").append(", ")
                .append("t_co_emp_dept").append(".").append("fax_num").append(", ")

                .append("t_co_emp_multi").append(".").append("main_work").append(", ")

                .append("t_co_emp").append(".").append("bday").append(", ")
                .append("t_co_emp").append(".").append("pic_file_id").append(", ")
                .append("t_co_emp").append(".").append("login_id").append(", ")
                .append("t_co_emp_dept_multi").append(".").append("addr").append(", ")
                .append("t_co_emp_dept_multi").append(".").append("detail_addr");

                // private_yn is selected only when present, so on files that carry it the cursor
                // has one more column.
                if (isColumnExist("t_co_emp", "private_yn")) {
                    query.append(", ").append("t_co_emp").append(".").append("private_yn");
                }

                query.append(" FROM ")
                .append("t_co_comp").append(", ")
                .append("t_co_comp_multi").append(", ")
                .append("t_co_dept").append(", ")
                .append("t_co_emp").append(", ")
                .append("t_co_emp_multi").append(", ")
                .append("t_co_emp_dept").append(", ")
                .append("t_co_emp_dept_multi").append(", ")
                .append("t_co_emp_comp")
                .append(" WHERE ")
                .append("t_co_emp").append(".").append("emp_seq")
                .append(" = ").append("?");
        // The employee id is bound first because its placeholder is the first one in the WHERE
        // clause.
        args.add(String.valueOf(empSeq));

        // 부서가 지정되면 해당 부서 소속 정보, 아니면 주 부서 정보 조회
        if(deptSeq != null && deptSeq.length() > 0) {
            query.append(" and ")
                    .append("t_co_emp_dept").append(".").append("dept_seq")
                    .append(" = ").append("?");
            args.add(deptSeq);
        } else {
            query.append(" and ")
                    .append("t_co_emp_dept").append(".").append("main_dept_yn")
                    .append(" = ").append("'Y'");
        }

        query.append(" and ")
                .append("t_co_emp_multi").append(".").append("lang_code")
                .append(" = ").append("?");
        args.add(String.valueOf(langCode));
        query.append(" and ")
                .append("t_co_emp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_multi").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_dept").append(".").append("dept_seq")
                .append(" = ")
                .append("t_co_dept").append(".").append("dept_seq")
                .append(" and ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" = ")
                .append("t_co_comp").append(".").append("comp_seq")
                .append(" and ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" = ")
                .append("t_co_comp_multi").append(".").append("comp_seq")
                .append(" and ")
                .append(getEmpDisplayYn())
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("lang_code")
                .append(" = ").append("?");
        args.add(String.valueOf(langCode));
        query.append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("use_yn")
                .append(" = ").append("'Y'")
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("dept_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("dept_seq")
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("comp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("use_yn")
                .append(" = ").append("'Y'");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getProfileInfo> : " + query.toString());

        openDb();
        return mDb.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    /**
     * All visible employees of a company, with no business filter.
     */
    public Cursor getAllEmployeeInfoCursor(String compSeq) {
        return getAllEmployeeInfoCursor(compSeq, null);
    }

    /**
     * Current-language overload with an optional business filter.
     */
    public Cursor getAllEmployeeInfoCursor(String compSeq, String bizSeq) {
        return getAllEmployeeInfoCursor(compSeq, bizSeq, getLangCode());
    }

    /**
     * Returns all visible employees of a company, optionally of one business; bizSeq filters on
     * t_co_dept.biz_seq.
     */
    public Cursor getAllEmployeeInfoCursor(String compSeq, String bizSeq, String langCode) {
        if(langCode == null || langCode.length() == 0) langCode = getLangCode();

        List<String> args = new ArrayList<String>();
        StringBuffer query = new StringBuffer();
        query.append("SELECT ")
                .append("t_co_emp").append(".").append("emp_seq").append(", ")
                .append("t_co_emp_dept").append(".").append("comp_seq").append(", ")
                .append("t_co_emp_dept").append(".").append("biz_seq").append(", ")
                .append("t_co_emp_dept").append(".").append("dept_seq").append(", ")
                .append("t_co_dept").append(".").append("path").append(", ")
                .append("t_co_dept_multi").append(".").append("path_name").append(", ")
                .append("t_co_emp_multi").append(".").append("emp_name").append(", ")
                .append("t_co_dept_multi").append(".").append("dept_name").append(", ")
                .append("t_co_emp_comp").append(".").append("work_status").append(", ")
                .append("t_co_emp_dept").append(".").append("duty_code").append(", ")
                .append("t_co_emp_dept").append(".").append("position_code").append(", ")
                .append("t_co_emp_dept").append(".").append("orgchart_display_yn").append(", ")
                .append("t_co_emp_dept").append(".").append("messenger_display_yn").append(", ");
        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            query.append("t_co_emp_dept").append(".").append("ea_display_yn").append(", ");
        }
        // 바인딩 순서 : 직책 서브쿼리, 직급 서브쿼리, 회사
        args.add(String.valueOf(langCode));
        args.add(String.valueOf(langCode));
        // The company id is added after the two subquery languages because its placeholder follows
        // them in the SQL. bizSeq is added only when its clause is written.
        args.add(String.valueOf(compSeq));
        query.append("(")
                .append("SELECT ").append("t_co_comp_duty_position_multi").append(".").append("dp_name")
                .append(" FROM ").append("t_co_comp_duty_position_multi")
                .append(" WHERE ").append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("duty_code")
                .append(" and (")
                .append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" or ")
                .append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '0'")
                .append(") and ")
                .append("t_co_comp_duty_position_multi").append(".").append("lang_code")
                .append(" = ").append("?")
                .append(" and ")
                .append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ")
                .append("'DUTY'")
                .append(")")
                .append(" as ")
                .append("custom_duty")
                .append(", ")
                .append("(")
                .append("SELECT ").append("t_co_comp_duty_position_multi").append(".").append("dp_name")
                .append(" FROM ").append("t_co_comp_duty_position_multi")
                .append(" WHERE ").append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("position_code")
                .append(" and (")
                .append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" or ")
                .append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '0'")
                .append(") and ")
                .append("t_co_comp_duty_position_multi").append(".").append("lang_code")
                .append(" = ").append("?")
                .append(" and ")
                .append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ")
                .append("'POSITION'")
                .append(")")
                .append(" as ")
                .append("custom_position")
                .append(" FROM ")
                .append("t_co_emp").append(", ")
                .append("t_co_emp_multi").append(", ")
                .append("t_co_emp_dept").append(", ")
                .append("t_co_emp_dept_multi").append(", ")
                .append("t_co_dept").append(", ")
                .append("t_co_dept_multi").append(", ")
                .append("t_co_emp_comp").append(" ")
                .append(" WHERE ")
                .append("t_co_dept").append(".").append("comp_seq")
                .append(" = ").append("?")
                .append(" and ");

        // 사업장이 지정된 경우 해당 사업장으로 한정
        if(bizSeq != null && bizSeq.length() > 0) {
            query.append("t_co_dept").append(".").append("biz_seq")
                    .append(" = ").append("?")
                    .append(" and ");
            args.add(bizSeq);
        }

        query.append("t_co_emp_multi").append(".").append("lang_code")
                .append(" = ").append("?");
        // The employee-name language comes after the optional business id, in placeholder order.
        args.add(String.valueOf(langCode));
        query.append(" and ")
                .append("t_co_emp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_multi").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_dept").append(".").append("dept_seq")
                .append(" = ")
                .append("t_co_dept").append(".").append("dept_seq")
                .append(" and ")
                .append("t_co_dept").append(".").append("dept_seq")
                .append(" = ")
                .append("t_co_dept_multi").append(".").append("dept_seq")
                .append(" and ")
                .append("t_co_emp_multi").append(".").append("lang_code")
                .append(" = ")
                .append("t_co_dept_multi").append(".").append("lang_code")
                .append(" and ")
                .append(getEmpDisplayYn())
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("lang_code")
                .append(" = ").append("?");
        args.add(String.valueOf(langCode));
        // The results are ordered by getCustomLocalized: name class, then name, then order_text
        // when that column is present.
        query.append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("use_yn")
                .append(" = ").append("'Y'")
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("dept_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("dept_seq")
                .append(" and ")
                .append("t_co_emp_dept_multi").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("comp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("emp_seq")
                .append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq")
                .append(" and ")
                .append("t_co_emp_comp").append(".").append("use_yn")
                .append(" = ").append("'Y'")
                .append(" ORDER BY ")
                .append(getCustomLocalized());

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getAllEmployeeInfo> : " + query.toString());

        openDb();
        return mDb.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    // 이름 첫 글자 기준 정렬 : 기타 문자, 한글, 영문 순
    private String getCustomLocalized() {

        StringBuffer query = new StringBuffer();
        // Ranks the first character: 1 for anything else, 2 from 'ㄱ' to '힣', 3 for ASCII letters,
        // then sorts by name. Example: '123', '김', 'Alice' sort in that order. BETWEEN compares
        // text by code point under the default binary collation, so every character from U+3131 to
        // U+D7A3, including the CJK ideographs in that span, ranks 2.
        query.append("( CASE ")
                .append("WHEN SUBSTR(").append("t_co_emp_multi").append(".").append("emp_name")
                .append(", 1 , 1) BETWEEN ").append("'ㄱ'").append(" AND ").append("'힣'")
                .append(" THEN ").append("2 ")
                .append("WHEN SUBSTR(").append("t_co_emp_multi").append(".").append("emp_name")
                .append(", 1 , 1) BETWEEN ").append("'A'").append(" AND ").append("'Z'")
                .append(" THEN ").append("3 ")
                .append("WHEN SUBSTR(").append("t_co_emp_multi").append(".").append("emp_name")
                .append(", 1 , 1) BETWEEN ").append("'a'").append(" AND ").append("'z'")
                .append(" THEN ").append("3 ")
                .append("ELSE ").append("1 ")
                .append("END )").append(" , ")
                .append("t_co_emp_multi").append(".").append("emp_name").append(" ASC ");
                // The trailing order_text key is added only if the column exists. Callers use the
                // whole string after ORDER BY and may append more keys after a comma.
                if (isColumnExist("t_co_emp_dept", "order_text")) {
                    query.append(", ")
                            .append("t_co_emp_dept").append(".").append("order_text").append(" ASC");
                }

        return query.toString();
    }

    public Cursor getSearchEmployeeInfoInDeptListCursor(String compSeq, String keyword) {
        // Wraps the single compSeq into a one-element array and sets inDept true and
        // includePhoneNum false.
        return getSearchEmployeeInfoListCursor(new String[] {compSeq}, keyword, true, false);
    }

    public Cursor getSearchEmployeeInfoIncludePhoneNumListCursor(String compSeq, String keyword) {
        // Wraps the single compSeq into a one-element array and sets inDept false and
        // includePhoneNum true.
        return getSearchEmployeeInfoListCursor(new String[] {compSeq}, keyword, false, true);
    }

    /**
     * Single-company name search in the current language.
     */
    public Cursor getSearchEmployeeInfoListCursor(String compSeq, String keyword) {
        return getSearchEmployeeInfoListCursor(compSeq, keyword, getLangCode());
    }

    public Cursor getSearchEmployeeInfoListCursor(String compSeq, String keyword, String langCode) {
        return getSearchEmployeeInfoListCursor(new String[] {compSeq}, keyword, false, false, langCode);
    }

    /**
     * Path search over several companies: the keyword is treated as a department id inside
     * t_co_dept.path.
     */
    public Cursor getSearchEmployeeInfoInDeptListCursor(String[] compSeqs, String keyword) {
        return getSearchEmployeeInfoListCursor(compSeqs, keyword, true, false);
    }

    /**
     * Matches the name and both phone numbers across several companies.
     */
    public Cursor getSearchEmployeeInfoIncludePhoneNumListCursor(String[] compSeqs, String keyword) {
        return getSearchEmployeeInfoListCursor(compSeqs, keyword, false, true);
    }

    /**
     * Plain name search over several companies in the current language.
     */
    public Cursor getSearchEmployeeInfoListCursor(String[] compSeqs, String keyword) {
        return getSearchEmployeeInfoListCursor(compSeqs, keyword, getLangCode());
    }

    public Cursor getSearchEmployeeInfoListCursor(String[] compSeqs, String keyword, String langCode) {
        return getSearchEmployeeInfoListCursor(compSeqs, keyword, false, false, langCode);
    }

    /**
     * Current-language form that keeps the path and phone options.
     */
    public Cursor getSearchEmployeeInfoListCursor(String[] compSeqs, String keyword, boolean inDept, boolean includePhoneNum) {
        return getSearchEmployeeInfoListCursor(compSeqs, keyword, inDept, includePhoneNum, getLangCode());
    }

    /**
     * 사원검색 쿼리 결과(쿼리작성 및 데이터 전달)
     */
    public Cursor getSearchEmployeeInfoListCursor(String[] compSeqs, String keyWord, boolean isDeptSearch, boolean includePhoneNum, String lang) {
        // A path search with no keyword returns null rather than every employee. A name search
        // does not reject an empty keyword here.
        if (isDeptSearch && (keyWord == null || keyWord.length() == 0)) {
            return null;
        }

        // A null or empty company array returns null.
        if (compSeqs == null || compSeqs.length == 0)
            return null;

        if (lang == null || lang.length() == 0)
            lang = getLangCode();

        List<String> compSeqArgs = new ArrayList<String>();
        StringBuffer compSeqBuffer = new StringBuffer();
        // Null and empty ids are skipped and the rest become placeholders. Example: {10, null, '',
        // 20} gives '?,?' with args 10 and 20. If none remain, null is returned.
        for (String compSeq : compSeqs) {
            if (compSeq != null && compSeq.length() != 0) {
                if (compSeqBuffer.length() > 0)
                    compSeqBuffer.append(",");

                compSeqBuffer.append("?");
                compSeqArgs.add(compSeq);
            }
        }

        if (compSeqBuffer.length() == 0)
            return null;

        String compSeqList = compSeqBuffer.toString();
        compSeqBuffer.delete(0, compSeqBuffer.length());

        StringBuffer sb = new StringBuffer();
        // args collects bound values in placeholder order: the two subquery languages, the company
        // ids, the name language, the keyword values, and then the employee-department language.
        List<String> args = new ArrayList<String>();

        sb.append("SELECT ");
        sb.append("t_co_emp").append(".").append("emp_seq").append(", ");
        sb.append("t_co_emp_dept").append(".").append("comp_seq").append(", ");
        sb.append("t_co_emp_dept").append(".").append("biz_seq").append(", ");
        sb.append("t_co_emp_dept").append(".").append("dept_seq").append(", ");
        sb.append("t_co_dept").append(".").append("path").append(", ");//부서경로
        sb.append("t_co_dept_multi").append(".").append("path_name").append(", ");//전체부서명
        sb.append("t_co_emp_multi").append(".").append("emp_name").append(", ");
        sb.append("t_co_dept_multi").append(".").append("dept_name").append(", ");//부서명
        sb.append("t_co_emp_comp").append(".").append("work_status").append(", ");
        sb.append("t_co_emp_dept").append(".").append("duty_code").append(", ");//직책코드
        sb.append("t_co_emp_dept").append(".").append("position_code").append(", ");//직위코드
        sb.append("t_co_emp_dept").append(".").append("orgchart_display_yn").append(", ");
        sb.append("t_co_emp_dept").append(".").append("messenger_display_yn").append(", ");
        // Optional column; the cursor's width depends on whether the file has it.
        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            sb.append("t_co_emp_dept").append(".").append("ea_display_yn").append(", ");
        }
        sb.append("(");
        sb.append("SELECT ").append("t_co_comp_duty_position_multi").append(".").append("dp_name")
                .append(" FROM ").append("t_co_comp_duty_position_multi")
                .append(" WHERE ").append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ").append("t_co_emp_dept").append(".").append("duty_code")
                .append(" and (").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ").append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" or ").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '0'").append(")")
                .append(" and ").append("t_co_comp_duty_position_multi").append(".").append("lang_code").append(" = ").append("?")
                .append(" and ").append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ").append("'DUTY'")
                .append(")")
                .append(" as ").append("custom_duty").append(", ");
        args.add(lang);

        sb.append("(");
        sb.append("SELECT ").append("t_co_comp_duty_position_multi").append(".").append("dp_name")
                .append(" FROM ").append("t_co_comp_duty_position_multi")
                .append(" WHERE ").append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ").append("t_co_emp_dept").append(".").append("position_code")
                .append(" and (").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ").append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" or ").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '0'").append(")")
                .append(" and ").append("t_co_comp_duty_position_multi").append(".").append("lang_code").append(" = ").append("?")
                .append(" and ").append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ").append("'POSITION'")
                .append(")")
                .append(" as ").append("custom_position");
        args.add(lang);

        sb.append(" FROM ");
        sb.append("t_co_emp");
        sb.append(", ");
        sb.append("t_co_emp_multi");
        sb.append(", ");
        sb.append("t_co_emp_dept");
        sb.append(", ");
        sb.append("t_co_dept");
        sb.append(", ");
        sb.append("t_co_dept_multi");
        sb.append(", ");
        sb.append("t_co_comp");
        sb.append(", ");
        sb.append("t_co_emp_dept_multi");
        sb.append(", ");
        sb.append("t_co_emp_comp");
        sb.append(" ");

        sb.append(" WHERE ");

        // compSeqArgs is added here, after the two subquery languages, because the IN list is the
        // next placeholder in the SQL.
        sb.append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" IN ").append("(").append(compSeqList).append(")");
        args.addAll(compSeqArgs);
        sb.append(" and ");

        sb.append("t_co_emp_multi").append(".").append("lang_code").append(" = ").append("?");
        args.add(lang);
        sb.append(" and ");

        sb.append("t_co_emp").append(".").append("emp_seq")
                .append(" = ").append("t_co_emp_multi").append(".").append("emp_seq");
        sb.append(" and ");

        sb.append("t_co_emp").append(".").append("emp_seq")
                .append(" = ").append("t_co_emp_dept").append(".").append("emp_seq");
        sb.append(" and ");

        sb.append("t_co_emp_dept").append(".").append("dept_seq")
                .append(" = ").append("t_co_dept").append(".").append("dept_seq");

        sb.append(" and ");

        sb.append("t_co_dept").append(".").append("dept_seq")
                .append(" = ").append("t_co_dept_multi").append(".").append("dept_seq");
        sb.append(" and ");

        sb.append("t_co_emp_multi").append(".").append("lang_code")
                .append(" = ").append("t_co_dept_multi").append(".").append("lang_code");

        sb.append(" and ");

        // t_co_comp is joined only to supply order_num for the final sort.
        sb.append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" = ").append("t_co_comp").append(".").append("comp_seq");
        sb.append(" and ");

        if (isDeptSearch) {
            // Pipes are added on both sides so the keyword matches one whole '|'-delimited segment
            // of path. For example, '12' becomes '|12|', which matches '|1|12|' but not '|1|123|'.
            if (!keyWord.startsWith("|"))
                keyWord = "|" + keyWord;

            if (!keyWord.endsWith("|"))
                keyWord += "|";

            sb.append("t_co_dept").append(".").append("path");
            sb.append(" like ");
            sb.append("'%' || ? || '%'");
            args.add(keyWord);

        } else {

            // 전화번호까지 검색한다.
            if (includePhoneNum) {
                sb.append("(");
                sb.append("t_co_emp_multi").append(".");
                sb.append("emp_name");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
                // The name keyword passes through StringUtils.getSpecialCharacterDelete, while the
                // phone keywords only lose their dashes.
                args.add(StringUtils.getSpecialCharacterDelete(keyWord));

                sb.append(" or ");

                sb.append("replace(");
                sb.append("t_co_emp").append(".").append("mobile_tel_num");
                sb.append(", '-', ''") ;
                sb.append(")");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
                // The stored numbers are compared with their dashes removed. For example, keyword
                // 010-1234 becomes 0101234 and matches 010-1234-5678 whether or not it was stored
                // with dashes.
                args.add(keyWord.replace("-",""));

                sb.append(" or ");

                sb.append("replace(");
                sb.append("t_co_emp_dept").append(".").append("tel_num");
                sb.append(", '-', ''") ;
                sb.append(")");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
                args.add(keyWord.replace("-",""));

                sb.append(")");
            } else {
                sb.append("t_co_emp_multi").append(".");
                sb.append("emp_name");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
                args.add(StringUtils.getSpecialCharacterDelete(keyWord));
            }

        }

        sb.append(" and ");
        // The employee visibility condition depends on the static mode.
        sb.append(this.getEmpDisplayYn()); //사원 display_yn 조건

        sb.append(" and ");
        sb.append("t_co_emp_dept_multi").append(".");
        sb.append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(lang);
        sb.append(" and ");
        sb.append("t_co_emp_dept_multi").append(".");
        sb.append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");
        sb.append(" and ");
        sb.append("t_co_emp_dept_multi").append(".");
        sb.append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept").append(".");
        sb.append("dept_seq");
        sb.append(" and ");
        sb.append("t_co_emp_dept_multi").append(".");
        sb.append("emp_seq");
        sb.append(" = ");
        sb.append("t_co_emp_dept").append(".");
        sb.append("emp_seq");

        // 겸직 표시 기준값
        sb.append(" and ");
        sb.append("t_co_emp_comp").append(".").append("comp_seq")
                .append(" = ").append("t_co_emp_dept").append(".").append("comp_seq");
        sb.append(" and ");
        sb.append("t_co_emp_comp").append(".").append("emp_seq")
                .append(" = ").append("t_co_emp_dept").append(".").append("emp_seq");
        sb.append(" and ");
        sb.append("t_co_emp_comp").append(".").append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");


        // Sorted by name class and name, then by company order_num. The same employee can appear
        // once for each company row that matches.
        sb.append(" ORDER BY ").append(getCustomLocalized());
        sb.append(",  ");
        sb.append("t_co_comp").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchEmployeeInfoList> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }


    /**
     * All businesses of one company in the current language.
     */
    public Cursor getBizInfoCursor(String compSeq) {
        return getBizInfoCursor(compSeq, null);
    }

    /**
     * Current-language overload with an optional business filter.
     */
    public Cursor getBizInfoCursor(String compSeq, String bizSeq) {
        return getBizInfoCursor(compSeq, bizSeq, getLangCode());
    }

    /**
     * Returns null for an empty company id; bizSeq narrows the result to one business when given.
     * The bound values are company, optional business and language.
     */
    public Cursor getBizInfoCursor(String compSeq, String bizSeq, String langCode) {
        if (compSeq == null || compSeq.length() == 0) {
            return null;
        }

        if (langCode == null || langCode.length() == 0)
            langCode = getLangCode();

        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<String>();

        sb.append("SELECT ");
        sb.append("t_co_biz").append(".").append("biz_seq").append(", ");
        sb.append("t_co_biz_multi").append(".").append("biz_name").append(", ");
        sb.append("t_co_biz").append(".").append("display_yn").append(", ");
        sb.append("t_co_biz").append(".").append("comp_seq");

        sb.append(" FROM ");
        sb.append("t_co_biz");
        sb.append(", ");
        sb.append("t_co_biz_multi");

        sb.append(" WHERE ");
        sb.append("t_co_biz").append(".").append("comp_seq");
        sb.append(" = ");
        sb.append("?");
        args.add(compSeq);

        sb.append(" and ");

        if (bizSeq != null && bizSeq.length() > 0) {
            sb.append("t_co_biz").append(".").append("biz_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(bizSeq);
            sb.append(" and ");
        }

        sb.append("t_co_biz_multi").append(".").append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(langCode);

        sb.append(" and ");
        sb.append("t_co_biz").append(".").append("biz_seq");
        sb.append(" = ");
        sb.append("t_co_biz_multi").append(".").append("biz_seq");

        sb.append(" and ");
        sb.append("t_co_biz").append(".").append("use_yn");
        sb.append(" = ").append("'Y'");

        // Businesses sort by their own order_num.
        sb.append(" ORDER BY ").append("t_co_biz").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getBizInfoCursor> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Multi-company business lookup; a null or empty array returns null.
     */
    public Cursor getBizInfoCursor(String[] compSeqs, String bizSeq, String langCode) {
        if (compSeqs == null || compSeqs.length == 0) {
            return null;
        }

        if (langCode == null || langCode.length() == 0)
            langCode = getLangCode();

        List<String> args = new ArrayList<String>();
        StringBuffer compSeqBuffer = new StringBuffer();
        // Placeholders are built as in the employee search: empty ids are skipped and an all-empty
        // array returns null. The company ids go into args first because the IN list is the first
        // placeholder.
        for (String compSeq : compSeqs) {
            if (compSeq != null && compSeq.length() != 0) {
                if (compSeqBuffer.length() > 0)
                    compSeqBuffer.append(",");

                compSeqBuffer.append("?");
                args.add(compSeq);
            }
        }

        if (compSeqBuffer.length() == 0)
            return null;

        String compSeqList = compSeqBuffer.toString();
        compSeqBuffer.delete(0, compSeqBuffer.length());

        StringBuffer sb = new StringBuffer();

        sb.append("SELECT ");
        sb.append("t_co_biz").append(".").append("biz_seq").append(", ");
        sb.append("t_co_biz_multi").append(".").append("biz_name").append(", ");
        sb.append("t_co_biz").append(".").append("display_yn").append(", ");
        sb.append("t_co_biz").append(".").append("comp_seq");

        sb.append(" FROM ");
        sb.append("t_co_biz");
        sb.append(", ");
        sb.append("t_co_biz_multi");

        sb.append(" WHERE ");
        sb.append("t_co_biz").append(".").append("comp_seq");
        sb.append(" IN (");
        sb.append(compSeqList);
        sb.append(")");

        sb.append(" and ");

        // The business placeholder follows the IN list, so bizSeq is added after the company ids
        // and before the language.
        if (bizSeq != null && bizSeq.length() > 0) {
            sb.append("t_co_biz").append(".").append("biz_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(bizSeq);
            sb.append(" and ");
        }

        sb.append("t_co_biz_multi").append(".").append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(langCode);

        sb.append(" and ");
        sb.append("t_co_biz").append(".").append("biz_seq");
        sb.append(" = ");
        sb.append("t_co_biz_multi").append(".").append("biz_seq");

        sb.append(" and ");
        sb.append("t_co_biz").append(".").append("use_yn");
        sb.append(" = ").append("'Y'");

        sb.append(" ORDER BY ").append("t_co_biz").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getBizInfoCursor> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Current-language overload.
     */
    public Cursor getSearchDepartmentInfoCursor(String compSeq, String keyWord, boolean search) {
        return getSearchDepartmentInfoCursor(compSeq, keyWord, search, getLangCode());
    }

    /**
     * Only a null company drops the company filter; an empty string is still bound as the company
     * value. A null keyword is bound as the text null through String.valueOf.
     */
    public Cursor getSearchDepartmentInfoCursor(String compSeq, String keyWord, boolean search, String lang) {
        if (lang == null || lang.length() == 0)
            lang = getLangCode();

        // 검색어는 바인딩 인자로 전달
        String keyWordArg = String.valueOf(keyWord);

        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<String>();
        sb.append("SELECT ");
        sb.append("t_co_dept").append(".").append("dept_seq").append(", ");
        sb.append("t_co_dept").append(".").append("comp_seq").append(", ");
        sb.append("t_co_dept").append(".").append("parent_dept_seq").append(", ");
        sb.append(this.getMemberCountColumn()).append(", ");
        sb.append("t_co_dept").append(".").append("ptype").append(", ");
        sb.append("t_co_dept").append(".").append("path").append(", ");//full path
        sb.append("t_co_dept_multi").append(".").append("path_name").append(", ");//full path name
        sb.append("t_co_dept_multi").append(".").append("dept_name").append(", "); //부서명
        sb.append("t_co_dept").append(".").append("biz_seq");
        sb.append(" FROM ");
        sb.append("t_co_dept");
        sb.append(", ");
        sb.append("t_co_dept_multi");
        sb.append(" WHERE ");

        if (compSeq != null) {
            sb.append("t_co_dept").append(".").append("comp_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(compSeq);
            sb.append(" and ");
        }

        // true matches the keyword anywhere in t_co_dept.path, without the pipe wrapping the
        // employee path search uses. false matches dept_name instead.
        if (search) {
            sb.append("t_co_dept").append(".").append("path");
            sb.append(" like ");
            sb.append("'%' || ? || '%'");
        } else {
            sb.append("t_co_dept_multi").append(".").append("dept_name");
            sb.append(" like ");
            sb.append("'%' || ? || '%'");
        }
        // The keyword is bound after the optional company id and before the language, matching the
        // placeholder order.
        args.add(keyWordArg);

        sb.append(" and ");
        sb.append("t_co_dept_multi").append(".").append("lang_code");
        sb.append(" = ");
        sb.append("?");
        args.add(lang);

        sb.append(" and ");
        sb.append("t_co_dept").append(".").append("dept_seq");
        sb.append(" = ");
        sb.append("t_co_dept_multi").append(".").append("dept_seq");

        sb.append(" and ");
        sb.append("t_co_dept").append(".").append("use_yn");
        sb.append(" = ");
        sb.append("'Y'");

        sb.append(getDeptDisplayYn());
        sb.append(" ORDER BY ").append("t_co_dept").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchDepartmentInfoCursor> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }

        /**
         * Current-language overload.
         */
        public Cursor getSearchDepartmentInfoCursor(String[] cSeqs, String keyWord, boolean isSearchPath) {
        	return getSearchDepartmentInfoCursor(cSeqs, keyWord, isSearchPath, getLangCode());
        }
        
        /**
         * 부서 검색 조회 API
         * @param cSeqs
         * @param keyWord
         * @param isSearchPath
         * @param langKey
         * @return
         */
        public Cursor getSearchDepartmentInfoCursor(String[] cSeqs, String keyWord, boolean isSearchPath, String langKey) {
        	// Multi-company department search. An empty or all-empty company array returns null.
        	if(cSeqs == null || cSeqs.length == 0) return null;
        	if(langKey == null || langKey.length() == 0) langKey = getLangCode();
        	
        	StringBuffer sb = new StringBuffer();
        	
        	ArrayList<String> args = new ArrayList<String>();
        	// Each non-empty id adds one '?' and one argument, so the IN list and args stay the
        	// same length.
        	for(String cSeq : cSeqs) {
        		if(cSeq == null || cSeq.length() == 0) continue;
        		
        		if(sb.length() > 0) sb.append(",");
        		sb.append("?");
        		args.add(cSeq);
        	}
        	
        	if(sb.length() == 0) return null;
        	
        	String inSeqs = sb.toString();
            sb.delete(0, sb.length());
        	sb.append("SELECT ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(", ");
			sb.append(getMemberCountColumn());
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("ptype");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("path");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("path_name");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_name");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" FROM ");
			sb.append("t_co_dept");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(" WHERE ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(" IN (");
			sb.append(inSeqs); 
			sb.append(")");
			sb.append(" and ");
			// the keyword is passed as a bound parameter
			if(isSearchPath) {
				sb.append("t_co_dept");
				sb.append(".");
				sb.append("path");
				sb.append(" like ");
				sb.append("'%' || ? || '%'");
			} else {
				sb.append("t_co_dept_multi");
				sb.append(".");
				sb.append("dept_name");
				sb.append(" like ");
				sb.append("'%' || ? || '%'");
			}
			sb.append(" and ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("lang_code");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" = ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("use_yn");
			sb.append(" = ");
			sb.append("'Y'");
			// getDeptDisplayYn supplies its own leading ' and ' when it adds anything.
			sb.append(getDeptDisplayYn());
			sb.append(" ORDER BY ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("order_num");
			sb.append(" ASC");
        	
			Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchDepartmentInfoCursor> : " + sb.toString());
			openDb();
        	// The keyword and the language are added after the company ids, matching the order of
        	// their placeholders after the IN list.
        	args.add(String.valueOf(keyWord));
        	args.add(String.valueOf(langKey));
        	return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        }
        
        /**
         * 직위/직책 리스트 조회 API
         * @param cSeq
         * @param dPType
         * @return
         */
        public Cursor getPositionDutyCursor(String cSeq, String dPType) {
        	// Lists a company's duty or position names; the dp_type values used elsewhere in this
        	// class are 'DUTY' and 'POSITION'. No language filter or ORDER BY is applied, so rows
        	// come back for every language, in storage order.
        	StringBuffer sb = new StringBuffer();
        	sb.append("SELECT ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_seq");
        	sb.append(", ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_name");
        	sb.append(" FROM ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(" WHERE ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("comp_seq");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_type");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("use_yn");
        	sb.append(" = ");
        	sb.append("'Y'");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getPositionDutyCursor> : " + sb.toString());
        	
			openDb();
			// A null company or type is bound as the text null.
			return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(cSeq), String.valueOf(dPType) });
        }
        
		/**
		 * 전화번호 직원 조회 API
		 * @param phone_number
		 * @return
		 */
		public Cursor getEmpolyeePhoneNumberCursor(String phone_number, boolean isInnerValue) {
			// isInnerValue true compares digits exactly, false as a substring. Either way the
			// mobile number and every department phone number are searched with dashes removed,
			// and DISTINCT leaves one row per employee id.
			if(phone_number != null && phone_number.length() != 0) {
				// Example: 010-1234-5678 becomes 01012345678, which is bound to both placeholders.
				String digits = phone_number.replace("-", "");
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT ");
				sb.append("distinct ");
				sb.append("t_co_emp");
				sb.append(".");
				sb.append("emp_seq");
				sb.append(" FROM ");
				sb.append("t_co_emp");
				sb.append(", ");
				sb.append("t_co_emp_dept");
				sb.append(" WHERE ");
				sb.append("(");
					sb.append("replace(");
					sb.append("t_co_emp");
					sb.append(".");
					sb.append("mobile_tel_num");
					sb.append(", '-', '')");
					// the number is passed as a bound parameter
					if(isInnerValue) {
						 sb.append(" = ?");
					} else {
						sb.append(" like ");
						sb.append("'%' || ? || '%'");
					}
				sb.append(")");
				// OR lets a match on either the employee's mobile number or any of their
				// department phone numbers select the employee.
				sb.append(" OR ");
				sb.append("(");
					sb.append("t_co_emp");
					sb.append(".");
					sb.append("emp_seq");
					sb.append(" IN (");
					sb.append("        SELECT ");
					sb.append("        ");
					sb.append("t_co_emp_dept");
					sb.append(".");
					sb.append("emp_seq");
					sb.append("        FROM ");
					sb.append("        ");
					sb.append("t_co_emp_dept");
					sb.append("        WHERE ");
					sb.append("            replace(");
					sb.append("t_co_emp_dept");
					sb.append(".");
					sb.append("tel_num");
					sb.append(", '-', '')");
					if(isInnerValue) {
						sb.append("            = ?");
					} else {
						sb.append("            like ");
						sb.append("'%' || ? || '%'");
					}
					sb.append("    )");
				sb.append(")");
				
				Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmpolyeePhoneNumberCursor> : " + sb.toString());
				openDb();
				// The same digit string fills both placeholders.
				return mDb.rawQuery(sb.toString(), new String[] { digits, digits });
			} else {
				return null;
			}
		}
        
        /**
         * Root 부서 리스트 정보 조회 쿼리 API
         * @param bSeq
         * @return
         */
        public Cursor getRootDepartmentInfoListCursor(String bSeq) {
        	return getRootDepartmentInfoListCursor(bSeq, getLangCode());
        }
        
        /**
         * Returns the root departments (parent_dept_seq '0') of one business, filtered by the
         * department visibility condition. The bound values are the business id and the language.
         */
        public Cursor getRootDepartmentInfoListCursor(String bSeq, String langKey) {
        	if(langKey == null || langKey.length() == 0) langKey = getLangCode();
        	
        	StringBuffer sb = new StringBuffer();
        	sb.append("SELECT ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(", ");
			sb.append(getMemberCountColumn());
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("ptype");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("path");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("path_name");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_name");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" FROM ");
			sb.append("t_co_dept");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(" WHERE ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("lang_code");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" = ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(" = ");
			sb.append("'0'");
			sb.append("and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("use_yn");
			sb.append(" = ");
			sb.append("'Y'");
			sb.append(getDeptDisplayYn());
			sb.append("ORDER BY ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("order_num");
			sb.append(" ASC");
			
			Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getRootDepartmentInfoListCursor> : " + sb.toString());
			openDb();
			return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(bSeq), String.valueOf(langKey) });
        }
        
        /**
         * 퇴사직원 정보 조회 API
         * @param eId
         * @return
         */
        public Cursor getResignInfoCursor(String eId) {
        	return getResignInfoCursor(eId, getLangCode());
        }
        
        /**
         * Returns null when an application context exists and its version check for the resign
         * table fails, or when the id is empty. Without a context the query still runs.
         */
        public Cursor getResignInfoCursor(String eId, String langKey) {
        	NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            if(nsc != null && !nsc.isSetUpVersionCheck(CodeCollection.SERVER_VERSION_RESIGN_TABLE)) return null;
        	
            if(eId == null || eId.length() == 0) return null;
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();
            
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            // getResignInfoColumn ends each column with ', ', so work_status follows it directly.
            // When no optional column exists, only emp_seq, emp_name and work_status are read.
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
        	sb.append(" = ");
        	sb.append("?");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getResignInfoCursor> : " + sb.toString());
        	openDb();
        	// Bound values are the employee id and the language, in placeholder order.
        	return mDb.rawQuery(sb.toString(), new String[] { eId, String.valueOf(langKey) });
        }

        /**
         * Returns null when the version gate or an empty id yields no cursor, when no row exists
         * in the current language, or on failure.
         */
        public ResignInfo getResignInfo(String eId) {
            ResignInfo resignInfo = null;
            Cursor cursor = null;

            try {
                cursor = getResignInfoCursor(eId);

                if(cursor != null && cursor.moveToFirst()) {
                    resignInfo = new ResignInfo(cursor, this);
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if(cursor != null) cursor.close();
            }
            return resignInfo;
        }

        // 퇴사정보 Cursor 조회
        public Cursor getResignInfoCursor(String[] eIds) {
            // Current-language overload.
            return getResignInfoCursor(eIds, getLangCode());
        }

        /**
         * Uses the same version gate as the single-id lookup; a failed gate returns null.
         */
        public Cursor getResignInfoCursor(String[] eIds, String langKey) {
            NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            if(nsc != null && !nsc.isSetUpVersionCheck(CodeCollection.SERVER_VERSION_RESIGN_TABLE)) return null;

            // Unlike the single-id overload, an empty array throws instead of returning null.
            if(eIds == null || eIds.length == 0) throw new IllegalArgumentException("Eids is null");
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();

            StringBuffer buffer = new StringBuffer();
            // One slot per id plus a final slot for the language. Example: {e1, e2} gives '?,?'
            // and args {e1, e2, lang}.
            String[] args = new String[eIds.length + 1];
            for(int i=0; i < eIds.length; i++) {
                buffer.append('?');
                args[i] = String.valueOf(eIds[i]);

                if(eIds.length - 1 > i) buffer.append(',');
            }

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(" IN (");
            sb.append(buffer);
            sb.append(")");
            sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
            sb.append(" = ");
            sb.append("?");
            args[eIds.length] = String.valueOf(langKey);

            Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getResignInfoCursor("+buffer+")> : " + sb.toString());
            openDb();
            return mDb.rawQuery(sb.toString(), args);
        }

        /**
         * Returns null, not an empty list, when nothing was found, and also on failure.
         */
        public ArrayList<ResignInfo> getResignInfo(String[] eIds) {
            ArrayList<ResignInfo> resignInfos = null;
            Cursor cursor = null;

            try {
                cursor = getResignInfoCursor(eIds);

                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        if(resignInfos == null) resignInfos = new ArrayList<>();
                        resignInfos.add(new ResignInfo(cursor, this));
                    } while(cursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace(); resignInfos = null;

            } finally {
                if(cursor != null) cursor.close();
            }
            return resignInfos;
        }

        /**
         * Returns null when nothing matches or on failure, as the batch lookup does; an empty name
         * returns null through the cursor method.
         */
        public ArrayList<ResignInfo> getSearchResignInfoList(String name) {
        	ArrayList<ResignInfo> resignInfos = null;
        	Cursor cursor = null;
        	
        	try {
				cursor = getSearchResignInfoListCursor(name);
				
				if(cursor != null && cursor.moveToFirst()) {
					do {
						if(resignInfos == null) resignInfos = new ArrayList<ResignInfo>();
						resignInfos.add(new ResignInfo(cursor, this));
					} while(cursor.moveToNext());
				}
				
			} catch (Exception e) {
				e.printStackTrace(); resignInfos = null;
				
			} finally {
				if(cursor != null) cursor.close();
			}
        	return resignInfos;
        }
        
        /**
         * 퇴사직원 검색 조회 API
         * @param name
         * @return
         */
        public Cursor getSearchResignInfoListCursor(String name) {
        	// Current-language overload.
        	return getSearchResignInfoListCursor(name, getLangCode());
        }
        
        /**
         * Matches resigned staff by name substring, with status ResignWorkStatus.RESIGN, in one
         * language. Special characters are stripped from the name before binding.
         */
        public Cursor getSearchResignInfoListCursor(String name, String langKey) {
        	NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            if(nsc != null && !nsc.isSetUpVersionCheck(CodeCollection.SERVER_VERSION_RESIGN_TABLE)) return null;

        	if(name == null || name.length() == 0) return null;
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();
            
            StringBuffer sb = new StringBuffer();
            
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
        	sb.append(" like '%' || ? || '%'");
        	sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
        	sb.append(" = ");
        	sb.append("'");
        	// The status string is inserted as a literal, not bound.
        	sb.append(ResignWorkStatus.RESIGN.getStatus()); 
        	sb.append("'");
        	sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
        	sb.append(" = ");
        	sb.append("?");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchResignInfoListCursor> : " + sb.toString());
        	openDb();
        	return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(StringUtils.getSpecialCharacterDelete(name)), String.valueOf(langKey) });
        }
    
        @Override
        protected void finalize() throws Throwable {
        	super.finalize();
        }

    /**
     * 조직 부서 인원 조회 (부서 + 소속된 하위 부서에 속한 직원)
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInDept(OrgSelectedPerson orgInfo) {
        return getOrgEmployeeInfoInDept(orgInfo, null);
    }

    /**
     * Collects all visible employees in the selected department and its sub-departments, keyed by
     * emp_seq and leaving out myEid. The id from getPid is matched as a path segment through
     * getSearchEmployeeInfoInDeptListCursor.
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInDept(OrgSelectedPerson orgInfo, String myEid) {
        HashMap<String, EmployeeInfo> memoInsideList = new HashMap<String, EmployeeInfo>();

        if (orgInfo == null) {
            return memoInsideList;
        }

        String eid = null;

        Cursor c = null;
        try {
            // An empty department id makes the path search return null, which leaves the map
            // empty.
            c = getSearchEmployeeInfoInDeptListCursor(orgInfo.getCid(), orgInfo.getPid());

            if (c != null && c.getCount() > 0) {
                EmployeeInfo employeeInfo = null;

                if (c.moveToFirst() == false) {
                    c.close();
                    c = null;
                    return memoInsideList;
                }

                do {
                    employeeInfo = new EmployeeInfo(c);
                    eid = employeeInfo.getEid();
                    if (eid != null && eid.length() != 0) {
                        // Rows with an empty id are skipped. A repeated id keeps the last row
                        // read.
                        if (!eid.equals(myEid)) {
                            memoInsideList.put(eid, employeeInfo);
                        }
                        eid = null;
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            c = null;
        }

        return memoInsideList;
    }

    /**
     * 조직도 업체 인원 조회 (회사에 속한 소속 부서들 + 그 하위 부서들에 속한 직원)
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInBiz(OrgSelectedPerson orgInfo, String myEid) {
        // The same collection for one business: getAllEmployeeInfoCursor receives the company and
        // business ids.
        HashMap<String, EmployeeInfo> memoInsideList = new HashMap<String, EmployeeInfo>();

        if (orgInfo == null) {
            return memoInsideList;
        }

        Cursor c = null;
        try {
            String eid = null;
            c = getAllEmployeeInfoCursor(orgInfo.getCid(), orgInfo.getBid());

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst() == false) {
                    c.close();
                    c = null;
                    return memoInsideList;
                }

                EmployeeInfo employeeInfo = null;

                do {
                    employeeInfo = new EmployeeInfo(c);
                    eid = employeeInfo.getEid();
                    if (eid != null && eid.length() != 0) {
                        if (!eid.equals(myEid)) {
                            memoInsideList.put(eid, employeeInfo);
                        }
                        eid = null;
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            c = null;
        }

        return memoInsideList;
    }

    /**
     * 조직도 최상단 인원 조회 (현재 회사의 모든 직원)
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInComp(OrgSelectedPerson orgInfo) {
        return getOrgEmployeeInfoInComp(orgInfo, null);
    }

    /**
     * The same collection for a whole company, through getAllEmployeeInfoCursor with no business
     * filter.
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInComp(OrgSelectedPerson orgInfo, String myEid) {
        HashMap<String, EmployeeInfo> memoInsideList = new HashMap<String, EmployeeInfo>();

        if (orgInfo == null) {
            return memoInsideList;
        }

        Cursor c = null;
        try {
            String eid = null;
            c = getAllEmployeeInfoCursor(orgInfo.getCid());

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst() == false) {
                    c.close();
                    c = null;
                    return memoInsideList;
                }

                EmployeeInfo employeeInfo = null;

                do {
                    employeeInfo = new EmployeeInfo(c);
                    eid = employeeInfo.getEid();
                    if (eid != null && eid.length() != 0) {
                        if (!eid.equals(myEid)) {
                            memoInsideList.put(eid, employeeInfo);
                        }
                        eid = null;
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            c = null;
        }

        return memoInsideList;
    }

    public HashMap<String, EmployeeInfo> getOrgAllEmployeeInfo(Collection<OrgSelectedPerson> orgInfoList) {
        // No employee is excluded.
        return getOrgAllEmployeeInfo(orgInfoList, null);
    }

    /**
     * Merges every selection into one map keyed by emp_seq, so a person reached through several
     * selections appears once, holding the object from the last selection that produced them.
     * myEid is excluded in every branch.
     */
    public HashMap<String, EmployeeInfo> getOrgAllEmployeeInfo(Collection<OrgSelectedPerson> orgInfoList, String myEid) {
        HashMap<String, EmployeeInfo> memoOrgList = new HashMap<String, EmployeeInfo>();
        String eid = null;

        Iterator<OrgSelectedPerson> iter = orgInfoList.iterator();
        while (iter.hasNext()) {
            // The checks run in the order company, business, department, single employee, email;
            // the first type that matches decides how a selection is expanded.
            OrgSelectedPerson selPerson = iter.next();

            if (selPerson == null)
                continue;

            // 회사 전체 인원 조회
            if (selPerson.isComInfo()) {
                memoOrgList.putAll(getOrgEmployeeInfoInComp(selPerson, myEid));
            }
            // 업체 인원 조회
            else if (selPerson.isBizInfo()) {
                memoOrgList.putAll(getOrgEmployeeInfoInBiz(selPerson, myEid));
            }
            // 부서 인원 조회
            else if (selPerson.isPartInfo()) {
                memoOrgList.putAll(getOrgEmployeeInfoInDept(selPerson, myEid));
            }
            // 개인 인원 조회
            else if (selPerson.isEmployeeInfo()) {
                eid = selPerson.getEid();
                if (eid == null || eid.length() == 0 || eid.equals(myEid)) {
                    continue;
                }

                // Loads the employee in the selected department, or in the main department when
                // getPid is empty. A hidden or missing employee is skipped.
                EmployeeInfo employeeInfo = getEmployeeInfo(selPerson.getCid(), selPerson.getPid(), eid);
                if (employeeInfo == null) {
                    continue;
                }

                memoOrgList.put(employeeInfo.getEid(), employeeInfo);
            }
            // 이메일 주소만 있거나 연락처 정보인 경우 이메일로 직원 조회
            else if (selPerson.isOnlyEmail() || selPerson.isContactInfo()) {
                // Selections that carry only an address are resolved through the company email
                // domain.
                EmployeeInfo employeeInfo = getEmployeeInfoForEmail(selPerson.getEmail(), USEYN_CODE.EMAIL);

                if (employeeInfo == null) {
                    continue;
                }

                eid = employeeInfo.getEid();
                if (eid == null || eid.length() == 0 || eid.equals(myEid)) {
                    continue;
                }

                memoOrgList.put(eid, employeeInfo);
            }

        }
        return memoOrgList;
    }

    /**
     * 조직도 상 email 정보를 통해 getEmployeeInfo
     */
    public EmployeeInfo getEmployeeInfoForEmail(String email, USEYN_CODE code) {
        // 언어 코드가 주어지지 않으면 기본 언어 코드를 사용
        return getEmployeeInfoForEmail(email, code, getLangCode());
    }

    /**
     * 조직도 상 email 정보를 통해 getEmployeeInfo
     */
    public EmployeeInfo getEmployeeInfoForEmail(String email, USEYN_CODE code, String langCode) {
        // Returns null for an empty address. Otherwise it returns the first matching row, or null
        // when there is none or on failure.
        if (email == null || email.length() == 0)
            return null;

        EmployeeInfo employeeInfo = null;

        Cursor c = null;

        try {
            c = getEmployeeInfoForEmailCursor(email, code, langCode);

            // Only the first row is used, so an address matched through several department rows
            // yields one of them.
            if (c.moveToFirst()) {
                employeeInfo = new EmployeeInfo(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            c = null;
        }

        return employeeInfo;
    }

    public Cursor getEmployeeInfoForEmailCursor(String email, USEYN_CODE code) {
        // 언어 코드가 주어지지 않으면 기본 언어 코드를 사용
        return getEmployeeInfoForEmailCursor(email, code, getLangCode());
    }

    public Cursor getEmployeeInfoForEmailCursor(String email, USEYN_CODE code, String langCode) {
        if (email == null || email.length() == 0)
            return null;
        String emailNoDomain = null;
        int atIndex = 0;
        String strAtmark = "@";
        // An address without '@' returns null. The split uses the first '@': for a@b@c the local
        // part is a and the domain b@c.
        int atmarkIndex = email.indexOf(strAtmark);
        if (atmarkIndex < 0) {
            return null;
        }

        String mlangCode = "";
        if (langCode == null || langCode.length() == 0)
            mlangCode = getLangCode();
        else
            mlangCode = langCode;

        atIndex = atmarkIndex;

        // The local part is compared with t_co_emp.email_addr and the domain with
        // t_co_comp.email_domain, both as bound values.
        emailNoDomain = email.substring(0, atIndex);

        String emailDomain = email.substring(atIndex + 1);

        Cursor c = null;
        String q = "";
        StringBuffer query = new StringBuffer();

        query.append("SELECT ");
        query.append("t_co_emp").append(".").append("emp_seq");    // eid : 0
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("comp_seq"); // cid : 1
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("biz_seq"); // bid : 2
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("dept_seq");   // pid : 3
        query.append(", ");
        query.append("t_co_dept").append(".").append("path");   // depth : 4
        query.append(", ");
        query.append("t_co_dept_multi").append(".").append("path_name");   // 5
        query.append(", ");
        query.append("t_co_emp_multi").append(".").append("emp_name");    // name : 6
        query.append(", ");
        query.append("t_co_dept_multi").append(".").append("dept_name");   // part : 7
        query.append(", ");
        query.append("t_co_emp_comp").append(".").append("work_status"); // workStatus : 8
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("duty_code");   // duty : 9
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("position_code");   // position : 10
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("orgchart_display_yn");  // 11
        query.append(", ");
        query.append("t_co_emp_dept").append(".").append("messenger_display_yn");  // 12
        query.append(", ");

        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {/* column 이 존재하지 않는 그룹웨어에서 예외처리를 해주기 위함 */
            query.append("t_co_emp_dept").append(".").append("ea_display_yn");  // 13
            query.append(", ");
        }

        // custom_duty / custom_position 은 그룹웨어 table 에 없음. 별칭 처리한 사용자 데이터를 바로 select 하기 위함
        query.append("(");
        query.append("SELECT ");
        query.append("t_co_comp_duty_position_multi").append(".").append("dp_name");
        query.append(" FROM ");
        query.append("t_co_comp_duty_position_multi");
        query.append(" WHERE ");
        query.append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ");
        query.append("t_co_emp_dept").append(".").append("duty_code");
        query.append(" and (").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ");
        query.append("t_co_emp_dept").append(".").append("comp_seq");
        query.append(" or ").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '").append("0").append("'");
        query.append(") and ").append("t_co_comp_duty_position_multi").append(".").append("lang_code").append(" = ").append("'").append(mlangCode).append("'");
        query.append(" and ").append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ").append("'DUTY'").append(")");
        query.append(" as ").append("custom_duty");
        query.append(", ");
        query.append("(");
        query.append("SELECT ");
        query.append("t_co_comp_duty_position_multi").append(".").append("dp_name");
        query.append(" FROM ");
        query.append("t_co_comp_duty_position_multi");
        query.append(" WHERE ");
        query.append("t_co_comp_duty_position_multi").append(".").append("dp_seq").append(" = ");
        query.append("t_co_emp_dept").append(".").append("position_code");
        query.append(" and (").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = ");
        query.append("t_co_emp_dept").append(".").append("comp_seq");
        query.append(" or ").append("t_co_comp_duty_position_multi").append(".").append("comp_seq").append(" = '").append("0").append("'");
        query.append(") and ").append("t_co_comp_duty_position_multi").append(".").append("lang_code").append(" = ").append("'").append(mlangCode).append("'");
        query.append(" and ").append("t_co_comp_duty_position_multi").append(".").append("dp_type").append(" = ").append("'POSITION'").append(")");
        query.append(" as ").append("custom_position");

        query.append(" FROM ");
        query.append("t_co_emp");
        query.append(", ");
        query.append("t_co_emp_multi");
        query.append(", ");
        query.append("t_co_emp_dept");
        query.append(", ");
        query.append("t_co_dept");
        query.append(", ");
        query.append("t_co_dept_multi");
        query.append(", ");
        query.append("t_co_emp_dept_multi");
        query.append(", ");
        query.append("t_co_emp_comp");
        query.append(" ");

        // 이메일 아이디와 도메인은 바인딩 인자로 전달
        query.append(" WHERE ");
        query.append("t_co_emp").append(".").append("email_addr");
        query.append(" = ").append("?");
        query.append(" and (");
        query.append("t_co_emp").append(".").append("use_yn");
        query.append(" = ").append("'Y'").append(")");

        query.append(" and ");
        query.append("t_co_emp_dept").append(".").append("comp_seq");
        query.append(" IN (");

        query.append("SELECT ");
        query.append("t_co_comp").append(".").append("comp_seq");
        query.append(" FROM ");

        query.append("t_co_comp");
        query.append(" WHERE ");
        // Restricts employee rows to active companies whose email_domain equals the domain, so the
        // same local part under another company's domain does not match.
        query.append("t_co_comp").append(".").append("email_domain");
        query.append("=").append("?");
        query.append(" and ");
        query.append("t_co_comp").append(".").append("use_yn");
        query.append("=").append("'Y'");

        query.append(" ) ");

        query.append(" and ");
        query.append("t_co_emp_multi").append(".").append("lang_code");
        query.append(" = ").append("'").append(mlangCode).append("'");

        query.append(" and ");
        query.append("t_co_emp").append(".").append("emp_seq");
        query.append(" = ").append("t_co_emp_multi").append(".").append("emp_seq");
        query.append(" and ");
        query.append("t_co_emp").append(".").append("emp_seq");
        query.append(" = ").append("t_co_emp_dept").append(".").append("emp_seq");
        query.append(" and ");
        query.append("t_co_emp_dept").append(".").append("dept_seq");
        query.append(" = ").append("t_co_dept").append(".").append("dept_seq");
        query.append(" and ");
        query.append("t_co_dept").append(".").append("dept_seq");
        query.append(" = ").append("t_co_dept_multi").append(".").append("dept_seq");
        query.append(" and ");
        query.append("t_co_emp_multi").append(".").append("lang_code");
        query.append(" = ").append("t_co_dept_multi").append(".").append("lang_code");

        query.append(" and ");
        query.append("t_co_emp_dept_multi").append(".").append("lang_code");
        query.append(" = ").append("'").append(mlangCode).append("'");
        query.append(" and ");
        query.append("t_co_emp_dept_multi").append(".").append("use_yn");
        query.append(" = ").append("'Y'");
        query.append(" and ");
        query.append("t_co_emp_dept_multi").append(".").append("dept_seq");
        query.append(" = ").append("t_co_emp_dept").append(".").append("dept_seq");
        query.append(" and ");
        query.append("t_co_emp_dept_multi").append(".").append("emp_seq");
        query.append(" = ").append("t_co_emp_dept").append(".").append("emp_seq");

        query.append(" and ");
        query.append("t_co_emp_comp").append(".").append("comp_seq");
        query.append(" = ").append("t_co_emp_dept").append(".").append("comp_seq");
        query.append(" and ");
        query.append("t_co_emp_comp").append(".").append("emp_seq");
        query.append(" = ").append("t_co_emp_dept").append(".").append("emp_seq");
        query.append(" and ");
        query.append("t_co_emp_comp").append(".").append("use_yn");
        query.append(" = ").append("'Y'");

        query.append(" and ");
        query.append(getEmpDisplayYn());

        q = query.toString();
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfoForEmailCursor(" + email + ")> : " + q);
        query = null;

        openDb();
        // Two bound values: the local part first, then the domain, in placeholder order.
        c = getDataBase().rawQuery(q, new String[]{emailNoDomain, emailDomain});
        q = null;

        return c;
    }

    /**
     * The second and third arguments become the business filter and the department path of the
     * five-argument overload.
     */
    public Cursor getAllEmployeeEmailCursor(
            String[] arrPartSeq, String keyword1, String keyword2, USEYN_CODE code) {
        // 언어 코드가 주어지지 않으면 기본 언어 코드를 사용
        return getAllEmployeeEmailCursor(arrPartSeq, keyword1, keyword2, code, getLangCode());
    }

    /**
     * Returns email-ready rows for the given companies; each row carries email_addr || '@' ||
     * email_domain as email. Values are inlined after their single quotes are doubled, so no bound
     * arguments are passed.
     */
    public Cursor getAllEmployeeEmailCursor(String[] compSeqs, String bizSeq, String deptPath, USEYN_CODE isEmail, final String sourceLangCode) {
        String langCode = null;
        if(sourceLangCode == null || sourceLangCode.length() == 0) {
            langCode = getLangCode();
        }
        else {
            langCode = sourceLangCode;
        }
        // single quotes are doubled so values stay inside their SQL string literals
        String escapedLangCode = langCode != null ? langCode.replace("'", "''") : null;

        // Empty entries are skipped, and an all-empty array returns null. Example: {1, '', 2}
        // gives '1','2'.
        StringBuffer compSeqBuffer = new StringBuffer();
        for (String seq : compSeqs) {
            if (seq != null && seq.length() != 0) {
                if (compSeqBuffer.length() > 0) {
                    compSeqBuffer.append(",");
                }
                compSeqBuffer.append("'");
                compSeqBuffer.append(seq.replace("'", "''"));
                compSeqBuffer.append("'");
            }
        }

        if (compSeqBuffer.length() == 0) {
            return null;
        }

        String strCompSeqs = compSeqBuffer.toString();
        compSeqBuffer.delete(0, compSeqBuffer.length());


        StringBuffer buffer = new StringBuffer();
        buffer.append("SELECT ");


        buffer.append("t_co_emp").append(".").append("emp_seq");
        buffer.append(", ");

        buffer.append("t_co_emp_dept").append(".").append("comp_seq");
        buffer.append(", ");

        buffer.append("t_co_emp_dept").append(".").append("dept_seq");
        buffer.append(", ");

        buffer.append("t_co_emp").append(".").append("email_addr");
        buffer.append(", ");

        buffer.append("t_co_comp").append(".").append("email_domain");
        buffer.append(", ");

        buffer.append("t_co_emp_multi").append(".").append("emp_name");
        buffer.append(", ");

        buffer.append("t_co_dept_multi").append(".").append("path_name");
        buffer.append(", ");

        buffer.append("t_co_emp_dept").append(".").append("biz_seq");
        buffer.append(", ");

        buffer.append("t_co_emp_dept").append(".").append("main_dept_yn");
        buffer.append(", ");

        buffer.append("(").append("t_co_emp").append(".").append("email_addr")
                .append(" ||'@'|| ").append("t_co_comp").append(".").append("email_domain")
                .append(") as email");

        buffer.append(" FROM ");
        buffer.append("t_co_emp");
        buffer.append(", ");
        buffer.append("t_co_emp_multi");
        buffer.append(", ");
        buffer.append("t_co_emp_dept");
        buffer.append(", ");
        buffer.append("t_co_emp_dept_multi");
        buffer.append(", ");

        buffer.append("t_co_dept");
        buffer.append(", ");
        buffer.append("t_co_dept_multi");
        buffer.append(", ");
        buffer.append("t_co_comp");
        buffer.append(", ");
        buffer.append("t_co_emp_comp");

        buffer.append(" ");

        buffer.append(" WHERE ").append("t_co_dept").append(".").append("comp_seq").append(" IN ").append("(").append(strCompSeqs).append(")");

        buffer.append(" and ").append("t_co_emp_multi").append(".").append("lang_code").append(" = ").append("'").append(escapedLangCode).append("'");
        buffer.append(" and ").append("t_co_emp").append(".").append("emp_seq").append(" = ")
                .append("t_co_emp_multi").append(".").append("emp_seq");

        buffer.append(" and ").append("t_co_emp").append(".").append("emp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq");
        buffer.append(" and ").append("t_co_emp_dept").append(".").append("dept_seq").append(" = ")
                .append("t_co_dept").append(".").append("dept_seq");

        buffer.append(" and ").append("t_co_dept").append(".").append("dept_seq").append(" = ")
                .append("t_co_dept_multi").append(".").append("dept_seq");
        buffer.append(" and ").append("t_co_emp_multi").append(".").append("lang_code").append(" = ")
                .append("t_co_dept_multi").append(".").append("lang_code");


        buffer.append(" and ");
        // EMAIL needs only t_co_emp.use_yn; other modes also need messenger_display_yn.
        // getEmpDisplayYn is appended later as well, so the static mode's condition applies on top
        // of this one.
        if (isEmail == USEYN_CODE.EMAIL) {
            buffer.append("(");
            buffer.append("t_co_emp").append(".").append("use_yn").append(" = ").append("'Y'");
            buffer.append(")");
        } else {
            buffer.append("(");
            buffer.append("t_co_emp").append(".").append("use_yn").append(" = ").append("'Y'");
            buffer.append(" and ").append("t_co_emp_dept").append(".").append("messenger_display_yn").append(" = ").append("'Y'").append(")");
        }

        buffer.append(" and ").append("t_co_comp").append(".").append("comp_seq").append(" = ")
                .append("t_co_dept").append(".").append("comp_seq");

        if (StringUtils.isNotNullString(deptPath)) {
            // The path is wrapped in pipes inside the literal, so it matches a whole segment: 12
            // matches |1|12| but not |1|123|.
            buffer.append(" and ").append("t_co_dept").append(".").append("path").append(" like '%|").append(deptPath.replace("'", "''")).append("|%'");
        }
        if (StringUtils.isNotNullString(bizSeq)) {
            buffer.append(" and ").append("t_co_dept").append(".").append("biz_seq").append(" = ").append("'").append(bizSeq.replace("'", "''")).append("'");
        }

        buffer.append(" and ").append("t_co_emp_dept_multi").append(".").append("lang_code").append(" = ").append("'").append(escapedLangCode).append("'");
        buffer.append(" and ").append("t_co_emp_dept_multi").append(".").append("use_yn").append(" = ").append("'Y'");

        buffer.append(" and ").append("t_co_emp_dept_multi").append(".").append("dept_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("dept_seq");
        buffer.append(" and ").append("t_co_emp_dept_multi").append(".").append("emp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq");


        buffer.append(" and ").append("t_co_emp_comp").append(".").append("comp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("comp_seq");
        buffer.append(" and ").append("t_co_emp_comp").append(".").append("emp_seq").append(" = ")
                .append("t_co_emp_dept").append(".").append("emp_seq");
        buffer.append(" and ").append("t_co_emp_comp").append(".").append("use_yn").append(" = ").append("'Y'");


        buffer.append(" and ").append(getEmpDisplayYn());


        // In EMAIL mode rows are grouped by address and main_dept_yn, and HAVING keeps only
        // main-department groups, giving one row per address. The other selected columns come from
        // one row of each group. Employees with no main-department row drop out.
        if(isEmail == USEYN_CODE.EMAIL) {
            buffer.append(" GROUP BY ");
            buffer.append(" email, ").append("t_co_emp_dept").append(".").append("main_dept_yn");
            buffer.append(" HAVING ").append("t_co_emp_dept").append(".").append("main_dept_yn").append(" = ").append("'Y'");
        }

        // Sorted by name class and name; order_text is added when present.
        buffer.append(" ORDER BY ").append(getCustomLocalized());

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getAllEmployeeEmailCursor> : " + buffer.toString());

        openDb();
        return getDataBase().rawQuery(buffer.toString(), null);
    }

    /**
     * Returns one qualified column name for the department member count. Example: MESSENGER on a
     * file that has member_orgchart but not member_messenger_display gives
     * t_co_dept.member_orgchart. Every mode ends at t_co_dept.member when neither preferred column
     * exists.
     */
    public String getMemberCountColumn() {
        StringBuffer buffer = new StringBuffer();
        if(mUseYnCode == USEYN_CODE.MESSENGER) {
            if(isColumnExist("t_co_dept", "member_messenger_display")) {
                buffer.append("t_co_dept").append(".").append("member_messenger_display");
            }
            else if(isColumnExist("t_co_dept", "member_orgchart")) {
                buffer.append("t_co_dept").append(".").append("member_orgchart");
            }
            else {
                buffer.append("t_co_dept").append(".").append("member");
            }
        }
        else if(mUseYnCode == USEYN_CODE.SIGN_RECEIVE) {
            if(isColumnExist("t_co_dept", "member_ea_display")) {
                buffer.append("t_co_dept").append(".").append("member_ea_display");
            }
            else if(isColumnExist("t_co_dept", "member_orgchart")) {
                buffer.append("t_co_dept").append(".").append("member_orgchart");
            }
            else {
                buffer.append("t_co_dept").append(".").append("member");
            }
        }
        else {
            if(isColumnExist("t_co_dept", "member_orgchart_display")) {
                buffer.append("t_co_dept").append(".").append("member_orgchart_display");
            }
            else if(isColumnExist("t_co_dept", "member_orgchart")) {
                buffer.append("t_co_dept").append(".").append("member_orgchart");
            }
            else {
                buffer.append("t_co_dept").append(".").append("member");
            }
        }
        return buffer.toString();
    }

    /**
     * Each optional column that is present is followed by ', ', so callers append the next column
     * directly. With none present the result is empty. Up to five probe queries run per call.
     */
    public String getResignInfoColumn() {
        StringBuffer buffer = new StringBuffer();
        if(isColumnExist("t_co_emp_resign", "dept_seq")) {
            buffer.append("t_co_emp_resign").append(".").append("dept_seq").append(", ");
        }

        if(isColumnExist("t_co_emp_resign", "dept_name")) {
            buffer.append("t_co_emp_resign").append(".").append("dept_name").append(", ");
        }

        if(isColumnExist("t_co_emp_resign", "path_name")) {
            buffer.append("t_co_emp_resign").append(".").append("path_name").append(", ");
        }

        if(isColumnExist("t_co_emp_resign", "join_day")) {
            buffer.append("t_co_emp_resign").append(".").append("join_day").append(", ");
        }

        if(isColumnExist("t_co_emp_resign", "resign_day")) {
            buffer.append("t_co_emp_resign").append(".").append("resign_day").append(", ");
        }

        return buffer.toString();
    }

    /**
     * SELECT * with LIMIT 0 returns the column list without reading rows. A missing table raises
     * SQLiteException and counts as not existing. The table name is concatenated into the SQL;
     * every caller in this class passes a fixed name.
     */
    public boolean isColumnExist(String tableName, String columnName) {
        boolean isExist = false;
        Cursor c = null;
        try {
            // Opens the database first, since the query builders call this before their own
            // openDb.
            openDb();
            c = mDb.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            int colIndex = c.getColumnIndex(columnName);
            if (colIndex != -1)
                isExist = true;
        }
        catch (SQLiteException sle) {
            isExist = false;
        }
        finally {
            if (c != null)
                c.close();
        }
        return isExist;
    }

    /**
     * Writes only pic_file_id for the given employee row.
     */
    public boolean updateEmpSeqPicFileId(String empSeq, String picFileId) {
        ContentValues values = new ContentValues();
        values.put("pic_file_id", picFileId);
        return updateEmpSeqTable(empSeq, values);
    }

    /**
     * Updates the t_co_emp rows whose emp_seq matches. Returns false for an empty id, empty
     * values, no affected row, or any failure such as an unopened database.
     */
    public boolean updateEmpSeqTable(String empSeq, ContentValues values) {
        boolean hasUpdated = false;
        try {
            openDb();

            if (empSeq != null && empSeq.length() != 0) {
                if (values != null && values.size() != 0) {
                    // The id is bound; the column names come from the ContentValues keys.
                    int affected = mDb.update("t_co_emp", values, "emp_seq = ?", new String[] { empSeq });

                    Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <updateEmpSeqTable> empSeq : " + empSeq + ", values : " + values);

                    if (affected > 0)
                        hasUpdated = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return hasUpdated;
    }
}
