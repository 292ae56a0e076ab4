package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds the SQL queries and cursors used to look up employees, businesses and
 * departments in the local organization database.
 */
public class OrganizeHelper {

    protected static final String TAG;
    private SQLiteDatabase mDb;

    /**
     * 사원검색 쿼리 결과(쿼리작성 및 데이터 전달)
     */
    public Cursor getSearchEmployeeInfoListCursor(String[] compSeqs, String keyWord, boolean isDeptSearch, boolean accursedTel, String lang) {
        // A department search needs a keyword. This returns null before anything else is checked.
        if (isDeptSearch && (keyWord == null || keyWord.length() == 0)) {
            return null;
        }

        // Returns null rather than a cursor, so callers must handle null.
        if (compSeqs == null || compSeqs.length == 0)
            return null;

        if (lang == null || lang.length() == 0)
            lang = getLangCode();

        List<String> compSeqArgs = new ArrayList<String>();
        StringBuffer compSeqBuffer = new StringBuffer();
        // Blank or null company sequences are skipped. For {"1", "", "2"} the list becomes "?,?"
        // with args ["1", "2"].
        for (String compSeq : compSeqs) {
            if (compSeq != null && compSeq.length() != 0) {
                if (compSeqBuffer.length() > 0)
                    compSeqBuffer.append(",");

                compSeqBuffer.append("?");
                compSeqArgs.add(compSeq);
            }
        }

        // If every entry was blank, this returns null instead of building "IN ()".
        if (compSeqBuffer.length() == 0)
            return null;

        String compSeqList = compSeqBuffer.toString();
        compSeqBuffer.delete(0, compSeqBuffer.length());

        StringBuffer sb = new StringBuffer();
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
        // This column is added only when the schema has it. That moves custom_duty and
        // custom_position one index later, so read them by column name, not position.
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
        // Bind values must follow the order of the '?' marks in the final SQL. These two language
        // values come before the company values because their subqueries are in the SELECT list,
        // which precedes the WHERE clause.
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

        sb.append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" IN ").append("(").append(compSeqList).append(")");
        // The company values are bound here, matching where the IN list sits in the WHERE clause.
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

        sb.append("t_co_emp_dept").append(".").append("comp_seq")
                .append(" = ").append("t_co_comp").append(".").append("comp_seq");
        sb.append(" and ");

        // This wraps the keyword in '|' so only a full '|'-bounded segment of path matches. For
        // example, "12" becomes "|12|", which matches "|1|12|" but not "|1|112|".
        if (isDeptSearch) {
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
            if (accursedTel) {
                sb.append("(");
                sb.append("t_co_emp_multi").append(".");
                sb.append("emp_name");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
                // The name term goes through StringUtils.getSpecialCharacterDelete, while the
                // phone terms below only drop '-'. The keyword's own '%' and '_' still act as LIKE
                // wildcards.
                args.add(StringUtils.getSpecialCharacterDelete(keyWord));

                sb.append(" or ");

                // '-' is stripped from the stored number and from the keyword alike. For example,
                // the keyword "1234-5678" becomes "12345678" and matches a stored "010-1234-5678".
                sb.append("replace(");
                sb.append("t_co_emp").append(".").append("mobile_tel_num");
                sb.append(", '-', ''") ;
                sb.append(")");
                sb.append(" like ");
                sb.append("'%' || ? || '%'");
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
        // The returned text is inserted as-is between two " and " connectors. It must be a
        // complete condition with no leading or trailing connector.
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


        // getCustomLocalized() supplies the primary sort. Company order_num only breaks ties.
        sb.append(" ORDER BY ").append(getCustomLocalized());
        sb.append(",  ");
        sb.append("t_co_comp").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchEmployeeInfoList> : " + sb.toString());

        // mDb is used on the next line, so the database must be opened first. The caller owns the
        // returned cursor and must close it.
        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }


    /**
     * Lists every active business of the company in the default language.
     */
    public Cursor getBizInfoCursor(String compSeq) {
        return getBizInfoCursor(compSeq, null);
    }

    /**
     * Filters to one business when bizSeq is non-empty. Uses the default language.
     */
    public Cursor getBizInfoCursor(String compSeq, String bizSeq) {
        return getBizInfoCursor(compSeq, bizSeq, getLangCode());
    }

    /**
     * Returns null for a null or empty compSeq. An empty langCode falls back to getLangCode().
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

        // The optional biz_seq filter brings its own trailing " and ". The next condition always
        // has exactly one connector before it.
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

        sb.append(" ORDER BY ").append("t_co_biz").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getBizInfoCursor> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Same query as the single-company form, but over several companies at once. Returns null when
     * no non-blank company sequence is given.
     */
    public Cursor getBizInfoCursor(String[] compSeqs, String bizSeq, String langCode) {
        if (compSeqs == null || compSeqs.length == 0) {
            return null;
        }

        if (langCode == null || langCode.length() == 0)
            langCode = getLangCode();

        List<String> args = new ArrayList<String>();
        StringBuffer compSeqBuffer = new StringBuffer();
        for (String compSeq : compSeqs) {
            if (compSeq != null && compSeq.length() != 0) {
                if (compSeqBuffer.length() > 0)
                    compSeqBuffer.append(",");

                compSeqBuffer.append("?");
                // Company values go straight into args ahead of bizSeq and langCode. This matches
                // the placeholder order: IN list, then biz_seq, then lang_code.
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
     * Searches in the default language.
     */
    public Cursor getSearchDepartmentInfoCursor(String compSeq, String keyWord, boolean search) {
        return getSearchDepartmentInfoCursor(compSeq, keyWord, search, getLangCode());
    }

    /**
     * When search is true, the keyword is matched against the department path; otherwise it is
     * matched against the department name. An empty lang falls back to getLangCode().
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
        // The member count is produced by getMemberCountColumn() as a column expression. It sits
        // fourth in the result.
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

        // A null compSeq drops the company filter, so departments of every company are searched.
        // An empty string is not null and still filters on comp_seq = ''.
        if (compSeq != null) {
            sb.append("t_co_dept").append(".").append("comp_seq");
            sb.append(" = ");
            sb.append("?");
            args.add(compSeq);
            sb.append(" and ");
        }

        if (search) {
            sb.append("t_co_dept").append(".").append("path");
            sb.append(" like ");
            sb.append("'%' || ? || '%'");
        } else {
            sb.append("t_co_dept_multi").append(".").append("dept_name");
            sb.append(" like ");
            sb.append("'%' || ? || '%'");
        }
        // One keyword value serves whichever LIKE branch was chosen, since each branch has exactly
        // one placeholder.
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

        // Nothing precedes this with " and ". The appended text must start with its own connector
        // or be empty.
        sb.append(getDeptDisplayYn());
        sb.append(" ORDER BY ").append("t_co_dept").append(".").append("order_num").append(" ASC");

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchDepartmentInfoCursor> : " + sb.toString());

        openDb();

        return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
    }

}
