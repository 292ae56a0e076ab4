package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SQL over the organization tables of the SQLCipher database and returns raw cursors. All
 * user values are passed as bound arguments, never concatenated into the SQL.
 */
public class OrganizeHelper {

    protected static final String TAG;

    private SQLiteDatabase mDb;

    /**
     * Returns one employee's profile row(s). The department is deptSeq if given, otherwise the
     * main department, in langCode or the default language.
     */
    public Cursor getProfileInfoCursor(String deptSeq, String empSeq, String langCode) {
        // A null or empty langCode falls back to the default language code.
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

                // private_yn is selected only when the column exists, so the cursor's column count
                // depends on the schema. Read it by column name, not by index.
                if (isColumnExist("t_co_emp", "private_yn")) {
                    query.append(", ").append("t_co_emp").append(".").append("private_yn");
                }

                // These tables are listed as a plain cross join. Each one must be tied by an
                // equality in the WHERE clause below, or the result repeats rows.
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
        // String.valueOf turns a null empSeq into the text "null". The query then matches no row
        // instead of failing to bind.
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
        // langCode is bound again below for t_co_emp_dept_multi. Each multi-language table has its
        // own placeholder, and both need the same value.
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

        // Only the SQL text is logged. Bound values stay in args and do not appear in the log.
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getProfileInfo> : " + query.toString());

        openDb();
        // The cursor stays open. The caller owns it and must close it.
        return mDb.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    /**
     * Passing a null bizSeq means no business-site filter.
     */
    public Cursor getAllEmployeeInfoCursor(String compSeq) {
        return getAllEmployeeInfoCursor(compSeq, null);
    }

    public Cursor getAllEmployeeInfoCursor(String compSeq, String bizSeq) {
        return getAllEmployeeInfoCursor(compSeq, bizSeq, getLangCode());
    }

    /**
     * Lists every employee of compSeq, optionally limited to bizSeq. The list is sorted by name
     * rank, then name, then order_text when that column exists.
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
        // Every item here ends with ", " because the custom_duty subquery always follows. Removing
        // the trailing comma would break the SQL.
        if (isColumnExist("t_co_emp_dept", "ea_display_yn")) {
            query.append("t_co_emp_dept").append(".").append("ea_display_yn").append(", ");
        }
        // 바인딩 순서 : 직책 서브쿼리, 직급 서브쿼리, 회사
        args.add(String.valueOf(langCode));
        // Both langCode values go to the duty and position subqueries in the SELECT list, whose
        // placeholders come before the WHERE clause, so they must be added before compSeq. Adding
        // them later would bind the company code into the subqueries.
        args.add(String.valueOf(langCode));
        // A null compSeq binds the text "null", which returns an empty cursor.
        args.add(String.valueOf(compSeq));
        // A scalar subquery gives custom_duty and custom_position the employee's company row or
        // the shared comp_seq '0' row. If neither matches, the column is NULL. If both match,
        // SQLite returns whichever row it reads first.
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
            // This placeholder falls between the company one and the employee lang_code one, so
            // bizSeq has to be added here. Deferring it would shift every later value by one slot.
            query.append("t_co_dept").append(".").append("biz_seq")
                    .append(" = ").append("?")
                    .append(" and ");
            args.add(bizSeq);
        }

        query.append("t_co_emp_multi").append(".").append("lang_code")
                .append(" = ").append("?");
        // This value is bound once for t_co_emp_multi. t_co_dept_multi follows through the
        // equality on lang_code rather than a separate placeholder.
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
        // The caller owns the returned cursor and must close it.
        return mDb.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    // 이름 첫 글자 기준 정렬 : 기타 문자, 한글, 영문 순
    private String getCustomLocalized() {

        StringBuffer query = new StringBuffer();
        // The sort key ranks names by their first character: other characters 1, Hangul 2, Latin
        // 3. The BETWEEN checks compare text by code point under SQLite's default collation. For
        // example, "1팀" ranks 1, "김" ranks 2, and "Kim" or "kim" ranks 3, so digits and symbols
        // come first.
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
                // order_text is applied only after the rank and the full name. It separates
                // employees with identical names and never overrides alphabetical order.
                if (isColumnExist("t_co_emp_dept", "order_text")) {
                    query.append(", ")
                            .append("t_co_emp_dept").append(".").append("order_text").append(" ASC");
                }

        return query.toString();
    }

    public Cursor getSearchEmployeeInfoInDeptListCursor(String keyword, String sosokSeq) {
        // Wraps the single keyword into a one-element array and sets inDept true and
        // includePhoneNum false.
        return getSearchEmployeeInfoListCursor(new String[] {keyword}, sosokSeq, true, false);
    }

    public Cursor getSearchEmployeeInfoIncludePhoneNumListCursor(String keyword, String sosokSeq) {
        // Wraps the single keyword into a one-element array and sets inDept false and
        // includePhoneNum true.
        return getSearchEmployeeInfoListCursor(new String[] {keyword}, sosokSeq, false, true);
    }

    public Cursor getSearchEmployeeInfoListCursor(String keyword, String sosokSeq) {
        return getSearchEmployeeInfoListCursor(keyword, sosokSeq, getLangCode());
    }

    public Cursor getSearchEmployeeInfoListCursor(String keyword, String sosokSeq, String langCode) {
        // A plain search sets both flags to false and uses the given langCode.
        return getSearchEmployeeInfoListCursor(new String[] {keyword}, sosokSeq, false, false, langCode);
    }

    public Cursor getSearchEmployeeInfoInDeptListCursor(String[] keywords, String sosokSeq) {
        return getSearchEmployeeInfoListCursor(keywords, sosokSeq, true, false);
    }

    public Cursor getSearchEmployeeInfoIncludePhoneNumListCursor(String[] keywords, String sosokSeq) {
        return getSearchEmployeeInfoListCursor(keywords, sosokSeq, false, true);
    }

    public Cursor getSearchEmployeeInfoListCursor(String[] keywords, String sosokSeq) {
        return getSearchEmployeeInfoListCursor(keywords, sosokSeq, getLangCode());
    }

    public Cursor getSearchEmployeeInfoListCursor(String[] keywords, String sosokSeq, String langCode) {
        return getSearchEmployeeInfoListCursor(keywords, sosokSeq, false, false, langCode);
    }

    public Cursor getSearchEmployeeInfoListCursor(String[] keywords, String sosokSeq, boolean inDept, boolean includePhoneNum) {
        // All search overloads end at the five-argument form. This one supplies the default
        // language code.
        return getSearchEmployeeInfoListCursor(keywords, sosokSeq, inDept, includePhoneNum, getLangCode());
    }
}
