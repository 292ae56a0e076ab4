package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Builds organization-chart queries against the SQLCipher database held in mDb; TAG labels their
 * query logs.
 */
public class OrganizeHelper {

    protected static final String TAG = OrganizeHelper.class.getSimpleName();

    private SQLiteDatabase mDb;

    /**
     * Returns one row per department assignment of the employee. Rows from the requested company
     * and department come first, then rows from grouped companies. The caller owns the returned
     * cursor and must close it.
     */
    public Cursor getEmployeeInfoCursor(String compSeq, String deptSeq, String empSeq, String langCode) {

        String toLangCode = null;
        // The employee key is the only required argument; null or empty throws before any SQL is
        // built.
        if (empSeq == null || empSeq.length() == 0) {
            throw new IllegalArgumentException("Eid is null");
        }

        // A null or empty langCode falls back to getLangCode(). Every language filter below binds
        // this same value, so names, departments, duties and positions all come from one language.
        if (langCode == null || langCode.length() == 0) {
            toLangCode = getLangCode();
        } else {
            toLangCode = langCode;
        }

        // 쿼리에 바인딩할 값 (쿼리의 '?' 순서와 같다)
        ArrayList<String> args = new ArrayList<String>();

        // Each "?" appended here must be matched by exactly one args.add in the same order. With
        // compSeq and deptSeq both set there are 13 values: 7 in the first branch (2 lang, empSeq,
        // compSeq, deptSeq, 2 lang) and 6 in the second (2 lang, empSeq, compSeq, 2 lang). With
        // neither set there are 10.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");

        // The aliases given in this first SELECT name the cursor columns for the whole UNION.
        // Readers of the cursor depend on these names, not on the second branch.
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
            // This check is repeated in the second branch. Both branches must add or omit the
            // column together, or the UNION column counts differ and the statement fails.
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("ea_display_yn");
            sb.append(" as ");
            sb.append("ea_display_yn");
            sb.append(", ");
        }

        // This scalar subquery takes the duty name from a row for the employee's company, or from
        // a shared row with comp_seq '0'. It yields NULL when no row matches, and SQLite returns
        // the first row when several match.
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
        // Bound to the lang_code "?" just appended inside the subquery.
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

        // custom_emp_sort_key marks the branch. It is 0 here and 1 in the second branch, so ORDER
        // BY puts exact-company rows first.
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

        // empSeq is bound once per branch. Both branches are limited to this one employee.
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

        // The company filter is skipped when compSeq is null or empty. The trailing " and " is
        // appended only with it, so the next predicate still follows a single "and".
        if ((compSeq != null) && (compSeq.length() > 0)) {
            sb.append("t_co_emp_dept");
            sb.append(".");
            sb.append("comp_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(compSeq);

            sb.append(" and ");
        }

        // Without a department, only the main-department assignment in the employee's main company
        // is kept. With a department, that exact dept_seq is kept whatever main_dept_yn says.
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

        // Joins the name and department tables in one language. Leaving out any lang_code
        // condition would multiply the rows by the number of languages stored.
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

        // getEmpDisplayYn() is placed between two " and " joins, so it must return a complete
        // predicate with no leading or trailing connector.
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

        // UNION also removes duplicate rows. The two branches differ in custom_emp_sort_key, so
        // the same assignment found by both still appears twice, once with 0 and once with 1.
        sb.append(" UNION ");

        sb.append("SELECT ");

        // This SELECT has no aliases. Its columns must keep the same count and order as the first
        // branch, because UNION matches columns by position.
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
            // Must agree with the check in the first branch; see there.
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
        // Sort key 1 puts this branch after the exact-company rows of the first branch.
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

        // This branch widens compSeq to every active company that shares an active grouping with
        // it. compSeq itself is included only if it belongs to such a grouping. No department
        // filter applies here. When compSeq is empty, the branch keeps the employee's rows in
        // every company.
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
            // The only "?" in the grouping subquery; compSeq is bound here for the second time.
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

        // The language and join conditions repeat those of the first branch so that both branches
        // return rows in the same language.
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

        // Rows are sorted first by branch (0 before 1), then by company key within each branch.
        sb.append(" ORDER BY ");
        sb.append("custom_emp_sort_key");
        sb.append(" ASC ");

        sb.append(", ");
        sb.append("t_co_emp_dept");
        sb.append(".");
        sb.append("comp_seq");
        sb.append(" ASC ");

        // The logged text contains the query with "?" placeholders only; the bound values appear
        // only through compSeq, deptSeq and empSeq in the prefix.
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfo(" + compSeq + "," + deptSeq + "," + empSeq + ")> : " + sb.toString());

        // openDb() runs right before mDb is used, so it happens only after the query text and args
        // are complete.
        openDb();

        // Turns args into the bind array in the order collected. Its length must equal the number
        // of "?" in sb.
        return mDb.rawQuery(sb.toString(), args.toArray(new String[0]));
    }
}
