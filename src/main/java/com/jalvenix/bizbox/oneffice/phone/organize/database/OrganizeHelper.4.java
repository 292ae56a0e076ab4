package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.content.Context;
import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.RecentContactSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Runs organization lookups (departments, companies, employees) against the local database.
 */
public class OrganizeHelper {

    protected static final String TAG;
    private SQLiteDatabase mDb;

    /**
     * Any exception while querying or reading rows is printed and swallowed, so callers get the
     * rows collected up to that point, possibly an empty list.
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
     * Reads from the separate recent-contact database, not mDb, and returns at most 50 entries.
     */
    public List<RecentContactSet> getRecentContact(Context context){
        android.database.sqlite.SQLiteDatabase db = RecentContactHelper.getInstance(context).openDb();
        List<RecentContactSet> results = new ArrayList<RecentContactSet>();
        Cursor c = null;
        try{
            c = RecentContactHelper.searchRecenteContact(db,true);
            // An empty cursor skips the loop and returns an empty list; a null cursor throws here
            // and is swallowed by the catch below.
            if (c.moveToFirst()) {
                do {
                    RecentContactSet contactSet = new RecentContactSet(context,c);
                    // Entries with a null or empty title are dropped and do not count toward the
                    // limit of 50.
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
     * True only when the first matching row has main_dept_yn exactly "Y". No row, another value,
     * or any exception gives false. This includes the IllegalArgumentException that getMainDeptYn
     * throws for a null or empty id.
     */
    public boolean isMainDeptYn(String compSeq, String partSeq, String empSeq, boolean useOnly) {

        boolean result = false;

        Cursor cursor = null;
        try {
            cursor = getMainDeptYn(compSeq, partSeq, empSeq, useOnly);
            if (cursor != null && cursor.moveToFirst()) {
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
     * Returns an empty list when compSeqs is null or empty, because the cursor is then null.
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

    private Cursor getGrouppingCompListCursor(String[] compSeqs) {
        return getGrouppingCompListCursor(compSeqs, getLangCode());
    }

    /**
     * Returns null, not an empty cursor, when compSeqs is null or empty. A null or empty langCode
     * falls back to the current language.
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
        // The HashSet removes companies that appear in several groupings, so each comp_seq appears
        // once in the IN list.
        for (int s = 0; s < compSeqs.length; s++) {
            comppSeq = compSeqs[s];

            grouppingCompSeqList = getGrouppingCompSeq(comppSeq);
            if (grouppingCompSeqList != null && !grouppingCompSeqList.isEmpty()) {
                for (int i = 0; i < grouppingCompSeqList.size(); i++) {
                    set.add(grouppingCompSeqList.get(i));
                }
            }
        }

        // Iteration order of the set does not matter because the query orders by order_num.
        Iterator<String> iter = set.iterator();
        StringBuffer compInSql = new StringBuffer();
        while (iter.hasNext()) {
            compInSql.append('\'');
            // Single quotes are doubled to keep the value inside the SQL literal, e.g. O'Brien
            // becomes 'O''Brien'. A null element becomes the text null.
            compInSql.append(String.valueOf(iter.next()).replace("'", "''"));
            compInSql.append('\'');
            if (iter.hasNext()) {
                compInSql.append(',');
            }
        }

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        // Companies are returned only when both the company and its name row for langCode are
        // active.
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
        // mDb must be opened before rawQuery. The returned cursor belongs to the caller, who must
        // close it.
        openDb();
        return mDb.rawQuery(sql.toString(), null);
    }

    // Returns the given company plus every active company that shares an active grouping with it
    private ArrayList<String> getGrouppingCompSeq(String cid) {
        // Escaped once and reused in both places where the id is written into the query.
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
        // Only the given company's own membership needs use_yn = 'Y'. Other members of the same
        // grouping are included whatever their membership use_yn, as long as the grouping itself
        // is active.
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
        // The UNION adds the given company itself, so it is returned even when it belongs to no
        // grouping. UNION also removes a duplicate when it is also a grouping member.
        sql.append(" UNION ");
        sql.append("SELECT ");
        sql.append("'");
        sql.append(escapedCid);
        sql.append("'");
        sql.append(" ");
        sql.append("comp_seq");
        sql.append(") custom_Group");


        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("t_co_comp");
        sql.append(".");
        sql.append("comp_seq");
        sql.append(" = ");
        sql.append("custom_Group");
        sql.append(".");
        sql.append("comp_seq");
        // Inactive companies are filtered out here, so an inactive cid yields an empty list even
        // though the UNION added it.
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
            // The count check ensures moveToFirst lands on a row before the do-while reads it.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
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
        // Never null; it is empty when nothing matches or the query fails.
        return groupCompSeq;
    }

    /**
     * Throws IllegalArgumentException when any id is null or empty. Otherwise it returns an open
     * cursor that the caller must close.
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

        // The join to t_co_emp_comp keeps only department rows whose employee also has a company
        // row for the same company.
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
     * When compSeqs is null or empty, the IN clause is left out and every active company in
     * langCode is returned. langCode is not defaulted here, so null becomes the literal 'null' and
     * matches no name rows.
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
                // A comma goes after every element except the last, e.g. {"1","2"} gives '1','2'.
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
            // The trailing "and" joins the IN clause to the lang_code condition that always
            // follows.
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

    public Cursor getEmployeeInfoCursor(String[] empSeqs) {
        // Uses the current language from getLangCode.
        return getEmployeeInfoCursor(empSeqs, getLangCode());
    }
}
