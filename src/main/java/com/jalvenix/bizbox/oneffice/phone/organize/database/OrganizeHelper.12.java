package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class OrganizeHelper {
    protected static final String TAG = OrganizeHelper.class.getSimpleName();

    /**
     * This is static, so every instance shares one mode. It decides which member-count column
     * getMemberCountColumn returns.
     */
    private static USEYN_CODE mUseYnCode = USEYN_CODE.NORMARL;

    private SQLiteDatabase mDb;

    public static enum USEYN_CODE {
        NORMARL(1),
        EMAIL(2),
        SIGN_RECEIVE(3),
        MESSENGER(4)
        ;


        private int m_nValue = 0;

        private USEYN_CODE(int nValue) { m_nValue = nValue; }

        public int getUseYnCodeValue() {
            return m_nValue;
        }
    };

    public Cursor getAllEmployeeEmailCursor(String[] compSeqs, String bizSeq, String deptPath, USEYN_CODE isEmail, final String sourceLangCode) {
        String langCode = null;
        // A null or empty language code falls back to getLangCode().
        if(sourceLangCode == null || sourceLangCode.length() == 0) {
            langCode = getLangCode();
        }
        else {
            langCode = sourceLangCode;
        }
        // single quotes are doubled so values stay inside their SQL string literals
        String escapedLangCode = langCode != null ? langCode.replace("'", "''") : null;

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

        // With no usable company seq there is nothing to put in the IN list, so null is returned
        // instead of a cursor and callers must check for it. The compSeqs array itself must not be
        // null, or the loop above throws.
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

        // The employee name, department path name and department link rows all have to be in the
        // same language, or a person would appear once per language.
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
        // Email mode only requires an active employee. The other modes also require the department
        // link to be shown in the messenger.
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
            // The dept path is matched as a whole segment between pipe delimiters. For example,
            // "100" matches "|1|100|200|" but not "|1|1100|", so a department and everything under
            // it are selected.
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


        // For email lookups, rows are grouped by address and main_dept_yn and only the
        // main-department group is kept. An employee listed in several departments then yields one
        // row per address rather than one per department.
        if(isEmail == USEYN_CODE.EMAIL) {
            buffer.append(" GROUP BY ");
            buffer.append(" email, ").append("t_co_emp_dept").append(".").append("main_dept_yn");
            buffer.append(" HAVING ").append("t_co_emp_dept").append(".").append("main_dept_yn").append(" = ").append("'Y'");
        }

        buffer.append(" ORDER BY ").append(getCustomLocalized());

        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getAllEmployeeEmailCursor> : " + buffer.toString());

        // The returned cursor stays open on the shared database; the caller is responsible for
        // closing it.
        openDb();
        return getDataBase().rawQuery(buffer.toString(), null);
    }

    /**
     * The column is picked in fallback order: the mode-specific column, then member_orgchart, then
     * member. This lets the query work against older table layouts. Each check runs its own probe
     * query.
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
     * Each column found is emitted with a trailing ", ", so the result must be placed before
     * another select item. It is an empty string when none of these columns exist.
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
     * LIMIT 0 returns no rows but still exposes column names, which is enough to test for a
     * column. A SQLiteException, such as a missing table, is reported as false. tableName is
     * inserted into the SQL as written.
     */
    public boolean isColumnExist(String tableName, String columnName) {
        boolean isExist = false;
        Cursor c = null;
        try {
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

    public boolean updateEmpSeqPicFileId(String empSeq, String picFileId) {
        ContentValues values = new ContentValues();
        values.put("pic_file_id", picFileId);
        return updateEmpSeqTable(empSeq, values);
    }

    /**
     * Returns false when empSeq or values are null or empty, when no row matches, or when any
     * exception occurs; the exception is only printed. The log line is written only when an update
     * was attempted.
     */
    public boolean updateEmpSeqTable(String empSeq, ContentValues values) {
        boolean hasUpdated = false;
        try {
            openDb();

            if (empSeq != null && empSeq.length() != 0) {
                if (values != null && values.size() != 0) {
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
