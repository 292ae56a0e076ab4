package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sqlite DB Helper Class
 */
public class OrganizeHelper {

    /**
     * Tag passed to the query logger in getEmployeeInfoForEmailCursor.
     */
    protected static final String TAG;

    /**
     * Each constant carries a fixed code from 1 to 4, read through getUseYnCodeValue.
     */
    public enum USEYN_CODE {
        NORMARL(1),
        EMAIL(2),
        SIGN_RECEIVE(3),
        MESSENGER(4);

        private int m_nValue;

        USEYN_CODE(int useynCode) {
            m_nValue = useynCode;
        }

        public int getUseYnCodeValue() {
            return m_nValue;
        }
    }

    /**
     * 조직 부서 인원 조회 (부서 + 소속된 하위 부서에 속한 직원)
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInDept(OrgSelectedPerson orgInfo) {
        return getOrgEmployeeInfoInDept(orgInfo, null);
    }

    /**
     * Returns the employees found under the cursor for the selection's cid and pid, keyed by eid.
     * A null orgInfo gives an empty map. Rows with a null or empty eid are skipped, and so is the
     * row whose eid equals myEid. A null myEid skips no one, because equals(null) is false.
     */
    public HashMap<String, EmployeeInfo> getOrgEmployeeInfoInDept(OrgSelectedPerson orgInfo, String myEid) {
        HashMap<String, EmployeeInfo> memoInsideList = new HashMap<String, EmployeeInfo>();

        if (orgInfo == null) {
            return memoInsideList;
        }

        String eid = null;

        Cursor c = null;
        // Any exception stops the scan, but the entries gathered so far are still returned. The
        // finally block closes the cursor on every path.
        try {
            c = getSearchEmployeeInfoInDeptListCursor(orgInfo.getCid(), orgInfo.getPid());

            if (c != null && c.getCount() > 0) {
                EmployeeInfo employeeInfo = null;

                // The early return closes the cursor itself and sets c to null, so the finally
                // block does not close it a second time.
                if (c.moveToFirst() == false) {
                    c.close();
                    c = null;
                    return memoInsideList;
                }

                do {
                    employeeInfo = new EmployeeInfo(c);
                    eid = employeeInfo.getEid();
                    if (eid != null && eid.length() != 0) {
                        if (!eid.equals(myEid)) {
                            // Keys are eids, so a second row for the same eid replaces the first.
                            // One employee listed in several departments ends up as one entry,
                            // holding the last row read.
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
     * Same filtering and keying as the department lookup, but rows come from every employee under
     * the selection's cid.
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
        return getOrgAllEmployeeInfo(orgInfoList, null);
    }

    /**
     * Merges the employees of every selection into one map keyed by eid. orgInfoList itself must
     * not be null; null elements are skipped. Because later selections are merged with putAll and
     * put, a later selection overwrites an earlier entry for the same eid.
     */
    public HashMap<String, EmployeeInfo> getOrgAllEmployeeInfo(Collection<OrgSelectedPerson> orgInfoList, String myEid) {
        HashMap<String, EmployeeInfo> memoOrgList = new HashMap<String, EmployeeInfo>();
        String eid = null;

        Iterator<OrgSelectedPerson> iter = orgInfoList.iterator();
        while (iter.hasNext()) {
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
                // This branch ends before the database lookup when the selected eid is empty or
                // equals myEid.
                if (eid == null || eid.length() == 0 || eid.equals(myEid)) {
                    continue;
                }

                EmployeeInfo employeeInfo = getEmployeeInfo(selPerson.getCid(), selPerson.getPid(), eid);
                if (employeeInfo == null) {
                    continue;
                }

                // The key is the eid read back from the database, not the eid of the selection.
                memoOrgList.put(employeeInfo.getEid(), employeeInfo);
            }
            // 이메일 주소만 있거나 연락처 정보인 경우 이메일로 직원 조회
            else if (selPerson.isOnlyEmail() || selPerson.isContactInfo()) {
                EmployeeInfo employeeInfo = getEmployeeInfoForEmail(selPerson.getEmail(), USEYN_CODE.EMAIL);

                if (employeeInfo == null) {
                    continue;
                }

                eid = employeeInfo.getEid();
                // myEid is checked only after the lookup here, because the eid is known only once
                // the email has been resolved to an employee.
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
        if (email == null || email.length() == 0)
            return null;

        EmployeeInfo employeeInfo = null;

        Cursor c = null;

        try {
            c = getEmployeeInfoForEmailCursor(email, code, langCode);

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

    /**
     * Returns an open cursor, or null when the email is null or empty or has no '@'. The caller
     * must close the cursor.
     */
    public Cursor getEmployeeInfoForEmailCursor(String email, USEYN_CODE code, String langCode) {
        if (email == null || email.length() == 0)
            return null;
        String emailNoDomain = null;
        int atIndex = 0;
        String strAtmark = "@";
        int atmarkIndex = email.indexOf(strAtmark);
        if (atmarkIndex < 0) {
            return null;
        }

        String mlangCode = "";
        // A null or empty langCode falls back to getLangCode(), so the SQL never contains an empty
        // language literal.
        if (langCode == null || langCode.length() == 0)
            mlangCode = getLangCode();
        else
            mlangCode = langCode;

        atIndex = atmarkIndex;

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

        // When ea_display_yn exists it takes index 13. custom_duty and custom_position then sit
        // one position later than when it is absent.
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
        // The display condition from getEmpDisplayYn() is appended as-is after " and ". It must be
        // a complete boolean expression.
        query.append(getEmpDisplayYn());

        q = query.toString();
        Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmployeeInfoForEmailCursor(" + email + ")> : " + q);
        query = null;

        // The database is opened before getDataBase() is used for the raw query.
        openDb();
        c = getDataBase().rawQuery(q, new String[]{emailNoDomain, emailDomain});
        q = null;

        return c;
    }

    public Cursor getAllEmployeeEmailCursor(
            String[] arrPartSeq, String keyword1, String keyword2, USEYN_CODE code) {
        // 언어 코드가 주어지지 않으면 기본 언어 코드를 사용
        return getAllEmployeeEmailCursor(arrPartSeq, keyword1, keyword2, code, getLangCode());
    }
}
