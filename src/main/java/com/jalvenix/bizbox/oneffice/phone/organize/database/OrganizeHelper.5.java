package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds raw SQL for employee lookups against the SQLCipher organization database.
 */
public class OrganizeHelper {

    protected static final String TAG;

    private SQLiteDatabase mDb;

    /**
     * 직원 정보들을 가져와서 커서를 돌려준다.
     *
     * @param eids : 직원 키 목록
     * @param lang : 언어 코드 (비어 있으면 기본 언어 코드 사용)
     * @return 조직도 아이템 커서
     */
    public Cursor getEmployeeInfoCursor(String[] eids, String lang) {
        // A null or empty key list is rejected because it would produce "IN ()", which is not
        // valid SQL; the message says null in both cases.
        if (eids == null || eids.length == 0) {
            throw new IllegalArgumentException("Eids is null");
        }

        // A null or empty language falls back to getLangCode().
        if (lang == null || lang.length() == 0) {
            lang = getLangCode();
        }
        // escape quotes so the value stays inside its SQL string literal
        lang = String.valueOf(lang).replace("'", "''");

        StringBuffer eid = new StringBuffer();
        for (int i = 0; i < eids.length; i++) {
            eid.append('\'');
            // Each key is quoted and its quotes doubled, so {"a", "b'c"} becomes 'a','b''c'; a
            // null element becomes the literal 'null'.
            eid.append(String.valueOf(eids[i]).replace("'", "''"));
            eid.append('\'');

            // A comma goes between keys but not after the last one.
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
        // The ea_display_yn column is selected only when the table has it, so every later column
        // shifts by one position; read cursor columns by name, not index.
        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            query.append("t_co_emp_dept");
            query.append(".");
            query.append("ea_display_yn");
            // The trailing comma is always followed by the custom_duty subselect, so the select
            // list stays well formed whether or not this column is added.
            query.append(", ");
        }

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
        // Matches rows for the employee's own company or rows whose comp_seq is '0'; if both
        // exist, SQLite's scalar subquery yields only the first row it finds.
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
        // Comma-separated tables form inner joins, so an employee with no matching multi-language,
        // department or company row for this language is left out entirely.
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

        // Restricts rows to the employee's main company and the department flagged main_dept_yn =
        // 'Y'.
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

        // Department names follow the same language as employee names, which the earlier condition
        // fixes to lang.
        query.append(" and ");// t_co_dept_multi 조인
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("lang_code");
        query.append(" = ");
        query.append("t_co_dept_multi");
        query.append(".");
        query.append("lang_code");

        query.append(" and ");
        // The fragment sits between two "and" keywords, so it must be one complete condition.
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

        query.append(" ORDER BY ");
        query.append("t_co_emp_multi");
        query.append(".");
        query.append("emp_name");
        query.append(" ASC");

        // order_text only breaks ties between equal names, and only when the column exists.
        if (isColumnExist("t_co_emp_dept", "order_text")) {
            query.append(", ");
            query.append("t_co_emp_dept");
            query.append(".");
            query.append("order_text");
            query.append(" ASC");
        }


        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfo(" + eid + ")> : " + query.toString());

        // The database must be open before rawQuery; the cursor is returned open and the caller
        // has to close it.
        openDb();
        Cursor cursor = mDb.rawQuery(query.toString(), null);
        return cursor;
    }

    public Cursor getEmployeeInfoCursor(String empSeq, String compSeq, String deptSeq) {
        // Uses the language code from getLangCode().
        return getEmployeeInfoCursor(empSeq, compSeq, deptSeq, getLangCode());
    }
}
