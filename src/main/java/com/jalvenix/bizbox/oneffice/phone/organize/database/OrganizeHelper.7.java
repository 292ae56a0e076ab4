package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds SQL query strings for department and employee lists and runs them against the local database.
 */
public class OrganizeHelper {

	protected static final String TAG;

	private SQLiteDatabase mDb;

	/**
	 * Convenience overload that passes the default language from getLangCode().
	 */
	public Cursor getDepartmentInfoCursor(String dept_seq) {
		return getDepartmentInfoCursor(dept_seq, getLangCode());
	}

	/**
	 * Returns the active department row for dept_seq, with its name and path name in lang_code and
	 * the member count column from getMemberCountColumn().
	 */
	public Cursor getDepartmentInfoCursor(String dept_seq, String lang_code) {

		// A null or empty language falls back to getLangCode(), so the lang_code placeholder is
		// never bound to an empty string.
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

		// This is an inner join through the comma-listed tables. A department with no
		// t_co_dept_multi row in the requested language is left out, not returned with a null
		// name.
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

		// Whatever getDeptDisplayYn returns is added right after the 'Y' literal with no
		// separator. It must therefore carry its own leading space and "and", or be empty.
		sql.append(getDeptDisplayYn());

		sql.append(" ORDER BY ");

		sql.append("t_co_dept");
		sql.append(".");
		sql.append("order_num");

		sql.append(" ASC");

		// Only the SQL text is logged. The bound values are not part of it.
		Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <geDepartmentInfo> : " + sql.toString());

		// The database is opened before each query, and the cursor is handed to the caller, who
		// must close it.
		openDb();

		// The two values bind in placeholder order: dept_seq, then lang_code. A null dept_seq goes
		// through String.valueOf and is bound as the text "null". The returned cursor is open, and
		// the caller must close it.
		Cursor c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(dept_seq), String.valueOf(lang_code) });

		return c;
	}

	public Cursor getRootDepartmentInfoCursor(String comp_seq){
		return getRootDepartmentInfoCursor(comp_seq, getLangCode());
	}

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

		// Only departments whose parent_dept_seq is the text '0' count as roots here.
		sql.append("t_co_dept");
		sql.append(".");
		sql.append("parent_dept_seq");
		sql.append(" = ");
		sql.append("'0'");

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
	 * Convenience overload that queries with the default language from getLangCode().
	 */
	public Cursor getChildDepartmentInfoListCursor(String comp_seq, String parent_dept_seq) {
		return getChildDepartmentInfoListCursor(comp_seq, parent_dept_seq, getLangCode());
	}

	/**
	 * Lists the active direct child departments of parent_dept_seq within comp_seq, sorted by
	 * order_num. Binds comp_seq, parent_dept_seq and lang_code in that order.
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

		// Argument order must match the three placeholders: comp_seq, parent_dept_seq, lang_code.
		Cursor c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(comp_seq), String.valueOf(parent_dept_seq), String.valueOf(lang_code) });

		return c;
	}

	public Cursor getChildEmployeeInfoListCursor(String dept_seq) {
		return getChildEmployeeInfoListCursor(dept_seq, getLangCode());
	}

	/**
	 * Lists the employees of one department with their names, department path, work status, duty
	 * and position. Duty and position come from company-specific or '0' rows in the given
	 * language.
	 */
	public Cursor getChildEmployeeInfoListCursor(String dept_seq, String lang_code) {

		// A null or empty dept_seq returns a null cursor without touching the database, so callers
		// must check for null before reading.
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

		// The scalar subquery yields the position's order_num for sorting. When no position row
		// matches, the value is NULL, and SQLite sorts NULLs first under ASC.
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

		// Rows whose comp_seq is '0' match alongside rows of the employee's own company. If both
		// exist, SQLite takes the first row the subquery returns, and no order is given for it.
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

        // This column is selected only when the table has it, so every column after it shifts by
        // one position. Read this cursor by column name, not by index.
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

		// This placeholder is the first bound value, because the select-list subqueries come
		// before the WHERE clause in the SQL text.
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

		// This ties the department name to the same language as the employee name, so both labels
		// in a row share one language.
		sql.append("t_co_emp_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" = ");
		sql.append("t_co_dept_multi");
		sql.append(".");
		sql.append("lang_code");
		sql.append(" and ");

		// getEmpDisplayYn is placed between two " and " strings, so it must return a complete
		// condition and not an empty string.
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

		// An employee appears only if the t_co_emp_comp row for the same company and employee has
		// use_yn 'Y'. An employee with several such rows would appear once per row.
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

		// Bind order follows placeholder order in the SQL text: custom_duty language,
		// custom_position language, dept_seq, t_co_emp_multi language, t_co_emp_dept_multi
		// language. Adding or moving a "?" anywhere above means reordering this array.
		Cursor c = mDb.rawQuery(sql.toString(), new String[] {
				String.valueOf(lang_code), String.valueOf(lang_code), dept_seq, String.valueOf(lang_code), String.valueOf(lang_code) });

		return c;
	}

	/**
	 * Convenience overload that passes the default language from getLangCode().
	 */
	public Cursor getProfileInfoCursor(String resident_number, String dept_seq) {
		return getProfileInfoCursor(resident_number, dept_seq, getLangCode());
	}

}
