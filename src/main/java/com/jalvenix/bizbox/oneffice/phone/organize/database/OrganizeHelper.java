package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds the table and column names of the organize database and the process-wide settings for
 * querying it. The database type is SQLCipher's SQLiteDatabase, not android.database.sqlite, so
 * code handling mDb works against the SQLCipher API.
 */
public class OrganizeHelper {

	// Which use_yn column set applies when querying the organization data
	public enum USEYN_CODE {
		/**
		 * NORMARL is the spelling used throughout and is the default held in mUseYnCode. The codes
		 * run from 1 to 4 with no gaps.
		 */
		NORMARL(1),
		EMAIL(2),
		SIGN_RECEIVE(3),
		MESSENGER(4);

		private int m_nValue;

		USEYN_CODE(int m_nValue) {
			this.m_nValue = m_nValue;
		}

		/**
		 * Returns the 1-based code, not ordinal(). MESSENGER gives 4 while its ordinal() is 3, so
		 * code that stores or compares the number should use this value.
		 */
		public int getUseYnCodeValue() {
			return m_nValue;
		}
	}

	/**
	 * This is a file name only; the constructor joins it onto the folder returned by
	 * getInternalDataDir.
	 */
	public static final String DATABASE_NAME = "organize.sqlite";
	/**
	 * This is the initial value of DATABASE_LANGUAGE_CODE and is also available for resetting it.
	 */
	public static final String DEFAULT_DATABASE_LANGUAGE = "kr";

	/**
	 * Many tables share column names such as comp_seq, group_seq and use_yn. SQLite rejects an
	 * unqualified shared name in a join as ambiguous, so qualify these constants with their table
	 * name when joining.
	 */
	public static final String TABLE_BIZ = "t_co_biz";
	public static final String COLUMN_BIZ_BIZ_SEQ = "biz_seq";
	/**
	 * This is the same string as COLUMN_BIZ_COMP_SEQ below, so SQL built from either constant
	 * names the one comp_seq column of t_co_biz. Changing one value without the other makes them
	 * point at different columns.
	 */
	public static final String COLUMN_BIZ_MULTI_COMP_SEQ = "comp_seq";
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
	 * This table carries lang_code next to biz_seq. Filter on lang_code as well when rows for a
	 * single language are wanted.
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
	/**
	 * Despite DEPT in the constant name, this is the use_yn column of t_co_biz_multi.
	 */
	public static final String COLUMN_BIZ_MULTI_DEPT_USE_YN = "use_yn";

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

	public static final String TABLE_COMP_DUTY_POSITION = "t_co_comp_duty_position";
	public static final String COLUMN_COMP_DUTY_POSITION_USE_YN = "use_yn";
	public static final String COLUMN_COMP_DUTY_POSITION_COMP_SEQ = "comp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_DP_TYPE = "dp_type";
	public static final String COLUMN_COMP_DUTY_POSITION_DP_SEQ = "dp_seq";
	public static final String COLUMN_COMP_DUTY_POSITION_ORDER_NUM = "order_num";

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
	 * These constants have no table constant of their own; they supply column names only.
	 */
	public static final String COLUMN_CUSTOM_COMP_SEQ = "custom_comp_seq";
	public static final String COLUMN_CUSTOM_EMP_DUTY = "custom_duty";
	public static final String COLUMN_CUSTOM_EMP_DUTY_ORDER_NUM = "custom_duty_order_num";
	public static final String COLUMN_CUSTOM_EMP_POSITION = "custom_position";
	public static final String COLUMN_CUSTOM_EMP_SORT_KEY = "custom_emp_sort_key";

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
	public static final String COLUMN_DEPT_MEMBER = "member";
	public static final String COLUMN_DEPT_MEMBER_ORGCHART = "member_orgchart";
	public static final String COLUMN_DEPT_MEMBER_DISPLAY = "member_display";
	public static final String COLUMN_DEPT_MEMBER_MAIL_DISPLAY = "member_mail_display";
	public static final String COLUMN_DEPT_MEMBER_EA_DISPLAY = "member_ea_display";
	public static final String COLUMN_DEPT_MEMBER_ORGCHART_DISPLAY = "member_orgchart_display";

	public static final String COLUMN_DEPT_USE_YN = "use_yn";
	public static final String COLUMN_DEPT_DISPLAY_YN = "display_yn";
	public static final String COLUMN_DEPT_EA_YN = "ea_yn";
	public static final String COLUMN_DEPT_MEMBER_MESSENGER_DISPLAY = "member_messenger_display";
	public static final String COLUMN_DEPT_NATIVE_LANG_CODE = "native_lang_code";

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

	public static final String TABLE_EMP_DEPT = "t_co_emp_dept";
	public static final String COLUMN_EMP_DEPT_COMP_SEQ = "comp_seq";
	public static final String COLUMN_EMP_DEPT_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_DEPT_BIZ_SEQ = "biz_seq";
	public static final String COLUMN_EMP_DEPT_GROUP_SEQ = "group_seq";
	public static final String COLUMN_EMP_DEPT_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_DEPT_DUTY_CODE = "duty_code";
	public static final String COLUMN_EMP_DEPT_POSITION_CODE = "position_code";
	public static final String COLUMN_EMP_DEPT_MAIN_DEPT_YN = "main_dept_yn";
	public static final String COLUMN_EMP_DEPT_MESSENGER_DISPLAY_YN = "messenger_display_yn";
	public static final String COLUMN_EMP_DEPT_EA_DISPLAY_YN = "ea_display_yn";
	public static final String COLUMN_EMP_DEPT_ORGCHART_DISPLAY_YN = "orgchart_display_yn";
	public static final String COLUMN_EMP_DEPT_TEL_NUM = "tel_num";
	public static final String COLUMN_EMP_DEPT_FAX_NUM = "fax_num";
	public static final String COLUMN_EMP_DEPT_ZIP_CODE = "zip_code";
	public static final String COLUMN_EMP_DEPT_ORDER_NUM = "order_num";
	public static final String COLUMN_EMP_DEPT_USE_YN = "use_yn";
	public static final String COLUMN_EMP_DEPT_ORDER_TEXT = "order_text";

	public static final String TABLE_EMP_MULTI = "t_co_emp_multi";
	public static final String COLUMN_EMP_MULTI_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_MULTI_LANG_CODE = "lang_code";
	public static final String COLUMN_EMP_MULTI_EMP_NAME = "emp_name";
	public static final String COLUMN_EMP_MULTI_MAIN_WORK = "main_work";
	public static final String COLUMN_EMP_MULTI_ADDR = "addr";
	public static final String COLUMN_EMP_MULTI_DETAIL_ADDR = "detail_addr";
	public static final String COLUMN_EMP_MULTI_USE_YN = "use_yn";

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

	public static final String TABLE_EMP_RESIGN = "t_co_emp_resign";
	public static final String COLUMN_EMP_RESIGN_EMP_SEQ = "emp_seq";
	public static final String COLUMN_EMP_RESIGN_DEPT_SEQ = "dept_seq";
	public static final String COLUMN_EMP_RESIGN_JOIN_DAY = "join_day";
	/**
	 * The constant says END_DAY, but the stored column is resign_day, the same name
	 * COLUMN_EMP_RESIGN_DAY uses in t_co_emp.
	 */
	public static final String COLUMN_EMP_RESIGN_END_DAY = "resign_day";
	public static final String COLUMN_EMP_RESIGN_EMP_NAME = "emp_name";
	public static final String COLUMN_EMP_RESIGN_LANG_CODE = "lang_code";
	public static final String COLUMN_EMP_RESIGN_PATH_NAME = "path_name";
	public static final String COLUMN_EMP_RESIGN_DEPT_NAME = "dept_name";
	public static final String COLUMN_EMP_RESIGN_WORK_STATUS = "work_status";

	public static final String TABLE_GROUPPING = "t_co_groupping";
	public static final String COLUMN_GROUPPING_GROUPPING_SEQ = "groupping_seq";
	public static final String COLUMN_GROUPPING_GROUPPING_NAME = "groupping_name";
	public static final String COLUMN_GROUPPING_GROUP_SEQ = "group_seq";
	public static final String COLUMN_GROUPPING_USE_YN = "use_yn";

	public static final String TABLE_GROUPPING_COMP = "t_co_groupping_comp";
	public static final String COLUMN_GROUPPING_COMP_GROUPPING_SEQ = "groupping_seq";
	public static final String COLUMN_GROUPPING_COMP_USE_YN = "use_yn";
	public static final String COLUMN_GROUPPING_COMP_COMP_SEQ = "comp_seq";

	/**
	 * This is public, static and mutable. Every OrganizeHelper instance and every caller reads
	 * this one value, so assigning it changes the language code for all of them at once. It starts
	 * as DEFAULT_DATABASE_LANGUAGE.
	 */
	public static String DATABASE_LANGUAGE_CODE = DEFAULT_DATABASE_LANGUAGE;
	protected static final String TAG = "OrganizeHelper";
	private static OrganizeHelper helper;
	/**
	 * Like DATABASE_LANGUAGE_CODE, this is static, so the selected use_yn set is shared by the
	 * whole process rather than held per instance. It starts at NORMARL.
	 */
	private static USEYN_CODE mUseYnCode = USEYN_CODE.NORMARL;
	private SQLiteDatabase mDb;
	private Context mContext;
	private File dbFolder;
	private File dbFile;

	/**
	 * The constructor never assigns mDb, so this returns null until the field is set elsewhere.
	 * Callers must handle a null result.
	 */
	public SQLiteDatabase getDataBase(){
		return this.mDb;
	}

	/**
	 * Only works out where the database file lives; it neither creates the folder nor opens the
	 * database. For example, a folder path of /dir/org gives a dbFile of /dir/org/organize.sqlite.
	 * If getInternalDataDir returns null, the getAbsolutePath call throws NullPointerException.
	 */
	public OrganizeHelper(Context context) {
		this.mContext = context;
		// dbFolder is the parent directory of dbFile and is kept as a separate field.
		dbFolder = BizboxNextApplication.getInternalDataDir(mContext, 15);
		dbFile = new File(dbFolder.getAbsolutePath(), DATABASE_NAME);
	}
}
