package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.database.Cursor;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.common.utils.HangulUtils;
import java.util.ArrayList;
import java.util.HashMap;

// Query methods that read departments, employees, profiles and business info from cursors
// and build lists or name sets.
public class OrganizeHelper {

    /**
     * Only getDepartmentInfoParentList reads this static field.
     */
    private static OrganizeHelper helper;

    /**
     * An exception is printed and swallowed, so the caller may receive an empty or partly filled
     * list.
     */
    public ArrayList<PartInfo> getChlidDepartmentInfoList(String department_id, String langCode) {
        ArrayList<PartInfo> partInfoList = new ArrayList<PartInfo>();
        Cursor cursor = null;
        try {
            // The row-count check is needed because the do-while reads the first row before any
            // moveToNext test. Without it, an empty cursor would be read. The cursor is closed in
            // finally on every path.
            if((cursor = getChildDepartmentInfoListCursor(department_id,langCode)) != null && cursor.getCount() > 0) {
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

    public ArrayList<EmployeeInfo> getChildEmployeeInfoList(String department_id) {
        return getChildEmployeeInfoList(department_id,getLangCode());
    }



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

    public ProfileInfo getProfileInfo(String department_id, String emp_seq) {
        return getProfileInfo(department_id,emp_seq,getLangCode());
    }

    /**
     * A null or empty emp_seq returns null without querying. The result is also null when no row
     * matches or the read fails. Only the first row is used.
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

    public ArrayList<NameSet<EmployeeInfo>> getAllEmployeeInfoNameSet(String department_id) {
        return getAllEmployeeInfoNameSet(department_id,null);
    }

    public ArrayList<NameSet<EmployeeInfo>> getAllEmployeeInfoNameSet(String department_id, String executive_yn) {
        return getAllEmployeeInfoNameSet(department_id,executive_yn,getLangCode());
    }

    /**
     * Groups employees by the initial sound of the first character of getEname(), upper-cased
     * first, so Latin initials differing only in case share a group. keyMap holds each key's index
     * in the returned list. Groups appear in the order their first member comes from the cursor,
     * and members keep cursor order. For example, keys A, B, A give [A(2 entries), B(1 entry)].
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
                    // Employees with a null or empty name are grouped under the empty-string key.
                    String initialChar = "";
                    if(ename != null && ename.length() != 0)
                        initialChar = HangulUtils.getHangulInitialSound(ename.substring(0, 1).toUpperCase());
                    if(keyMap.containsKey(initialChar)) {
                        employees.get(keyMap.get(initialChar)).add(employeeInfo);
                    } else {
                        // Because the index equals the current size, the new group goes at the
                        // end. That keeps the index stored in keyMap valid for later lookups.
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

    public ArrayList<EmployeeInfo> getAllEmployeeInfoList(String department_id, String executive_yn) {
        return getAllEmployeeInfoList(department_id,executive_yn,getLangCode());
    }

    /**
     * Unlike getAllEmployeeInfoNameSet, this method checks the row count before reading, so an
     * empty cursor yields an empty list.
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

    public ArrayList<EmployeeInfo> getSearchEmployeeInfoList(String[] keywords, String department_id) {
        return getSearchEmployeeInfoList(keywords,department_id,getLangCode());
    }

    /**
     * The two false flags are fixed for this overload. moveToFirst doubles as the empty check, so
     * no separate count is needed.
     */
    public ArrayList<EmployeeInfo> getSearchEmployeeInfoList(String[] keywords, String department_id, String langCode) {
        ArrayList<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(keywords, department_id, false, false,langCode)) != null
                    && cursor.moveToFirst()) {
                do {
                    employees.add(new EmployeeInfo(cursor));
                } while(cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            // The search methods return null when a query or row read fails, while the other list
            // methods return an empty or partial list. Callers must handle both outcomes.
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String department_id, String emp_name) {
        return getSearchEmployeeListNameSet(department_id,emp_name,getLangCode());
    }

    /**
     * Builds the same initial-sound grouping as getAllEmployeeInfoNameSet, but from a search by
     * employee name.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String department_id, String emp_name,String langCode) {
        ArrayList<NameSet<EmployeeInfo>> employees = new ArrayList<NameSet<EmployeeInfo>>();
        HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(department_id, emp_name,langCode)) != null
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
            // Returns null on failure, like the other search variants; an empty result is an empty
            // list.
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String[] keywords, String department_id) {
        return getSearchEmployeeListNameSet(keywords,department_id,getLangCode());
    }

    /**
     * Builds the same initial-sound grouping as getAllEmployeeInfoNameSet, but from a keyword
     * search.
     */
    public ArrayList<NameSet<EmployeeInfo>> getSearchEmployeeListNameSet(String[] keywords, String department_id,String langCode) {
        ArrayList<NameSet<EmployeeInfo>> employees = new ArrayList<NameSet<EmployeeInfo>>();
        HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoListCursor(keywords, department_id,langCode)) != null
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
            // Returns null on failure, like the other search variants; an empty result is an empty
            // list.
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return employees;
    }

    /**
     * Returns the chain of ancestor departments, nearest first. It starts from partInfo.getPid()
     * and follows getParent() until the parent is null or empty. A null company_id or partInfo, or
     * an empty pid, gives null rather than an empty list. company_id is checked here but not
     * passed to the lookup.
     */
    public ArrayList<PartInfo> getDepartmentInfoParentList(String company_id, PartInfo partInfo) {
        // error or root
        if(company_id == null || partInfo == null)
            return null;
        ArrayList<PartInfo> departmentParentList = new ArrayList<PartInfo>();
        String department_id = partInfo.getPid();
        if(department_id == null || department_id.length() == 0)
            return null;
        do {
            Cursor cursor = null;
            PartInfo tempPartInfo = null;
            try {
                if((cursor = getDepartmentInfoCursor(department_id)) != null
                        && cursor.getCount() > 0 && cursor.moveToFirst())
                    tempPartInfo = new PartInfo(cursor, helper);
            } catch(Exception exception) {
                exception.printStackTrace();
            } finally {
                if(cursor != null)
                    cursor.close();
            }
            // If a lookup finds no row or throws, the walk stops and keeps the ancestors collected
            // so far.
            if(tempPartInfo == null) {
                break;
            } else {
                departmentParentList.add(tempPartInfo);
                department_id  = tempPartInfo.getParent();
                if(tempPartInfo.getParent() == null || tempPartInfo.getParent().length() <= 0)
                    break;
            }
        } while(true);
        return departmentParentList;
    }

    /**
     * Builds one BizInfo per row for the employee. The result is an empty list when there are no
     * rows or the read fails.
     */
    public ArrayList<BizInfo> getBizInfoList(String emp_seq) {
        ArrayList<BizInfo> bizInfoList = new ArrayList<BizInfo>();
        Cursor cursor = null;
        try {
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
     * The search runs with a null second argument and the current language code.
     */
    public ArrayList<BizInfo> getBizInfoList(String[] keywords) {
        ArrayList<BizInfo> bizInfoList = new ArrayList<BizInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getBizInfoCursor(keywords, null, getLangCode())) != null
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
     * Only the first matching row is turned into a BizInfo. The result is null when there is no
     * row or the read fails.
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
     * On failure, this returns whatever rows were read before the exception, not null.
     */
    public ArrayList<EmployeeInfo> getSearchEmployeeInfoListFromPath(String[] keywords, String path) {
        ArrayList<EmployeeInfo> employeeInfoList = new ArrayList<EmployeeInfo>();
        Cursor cursor = null;
        try {
            if((cursor = getSearchEmployeeInfoInDeptListCursor(keywords,path)) != null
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
     * Parameter order here is path, then keyword; the array overload takes keywords first. Any
     * failure gives 0, so an error cannot be told apart from no matches.
     */
    public int getSearchEmployeeInfoCountFromPath(String path,String keyword) {
        Cursor cursor = null;
        try {
            cursor = getSearchEmployeeInfoInDeptListCursor(path,keyword);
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
     * Any failure gives 0, the same result as no matches.
     */
    public int getSearchEmployeeInfoCountFromPath(String[] keywords, String path) {
        Cursor cursor = null;
        try {
            cursor = getSearchEmployeeInfoInDeptListCursor(keywords,path);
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
     * On failure, the departments read so far are returned, not null.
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

}
