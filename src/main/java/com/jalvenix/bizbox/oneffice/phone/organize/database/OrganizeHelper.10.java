package com.jalvenix.bizbox.oneffice.phone.organize.database;
import android.content.Context;
import android.database.Cursor;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ResignInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ResignWorkStatus;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds SQL queries for departments, duty positions, phone numbers and resigned employees,
 * and returns their results.
 */
public class OrganizeHelper {
    protected static final String TAG;

    private Context mContext;

    private SQLiteDatabase mDb;
    
        public Cursor getSearchDepartmentInfoCursor(String[] cSeqs, String keyWord, boolean isSearchPath) {
        	return getSearchDepartmentInfoCursor(cSeqs, keyWord, isSearchPath, getLangCode());
        }
        
        /**
         * 부서 검색 조회 API
         * @param cSeqs
         * @param keyWord
         * @param isSearchPath
         * @param langKey
         * @return
         */
        public Cursor getSearchDepartmentInfoCursor(String[] cSeqs, String keyWord, boolean isSearchPath, String langKey) {
        	// A null or empty company list yields null rather than a cursor, so callers must
        	// null-check before iterating.
        	if(cSeqs == null || cSeqs.length == 0) return null;
        	if(langKey == null || langKey.length() == 0) langKey = getLangCode();
        	
        	StringBuffer sb = new StringBuffer();
        	
        	ArrayList<String> args = new ArrayList<String>();
        	// Blank company seqs are skipped without a placeholder, so the "?" list and args stay
        	// the same length. For example, {"1", "", "3"} gives "?,?" and args ["1", "3"].
        	for(String cSeq : cSeqs) {
        		if(cSeq == null || cSeq.length() == 0) continue;
        		
        		if(sb.length() > 0) sb.append(",");
        		sb.append("?");
        		args.add(cSeq);
        	}
        	
        	// Every seq was blank, and "IN ()" would not be valid SQL, so null is returned the
        	// same way as for an empty array.
        	if(sb.length() == 0) return null;
        	
        	String inSeqs = sb.toString();
            // The placeholder list is captured in inSeqs first, so the buffer can be cleared and
            // reused for the full statement.
            sb.delete(0, sb.length());
        	sb.append("SELECT ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(", ");
			sb.append(getMemberCountColumn());
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("ptype");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("path");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("path_name");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_name");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" FROM ");
			sb.append("t_co_dept");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(" WHERE ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(" IN (");
			sb.append(inSeqs); 
			sb.append(")");
			sb.append(" and ");
			// the keyword is passed as a bound parameter
			if(isSearchPath) {
				sb.append("t_co_dept");
				sb.append(".");
				sb.append("path");
				sb.append(" like ");
				sb.append("'%' || ? || '%'");
			} else {
				sb.append("t_co_dept_multi");
				sb.append(".");
				sb.append("dept_name");
				sb.append(" like ");
				sb.append("'%' || ? || '%'");
			}
			sb.append(" and ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("lang_code");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" = ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("use_yn");
			sb.append(" = ");
			sb.append("'Y'");
			sb.append(getDeptDisplayYn());
			sb.append(" ORDER BY ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("order_num");
			sb.append(" ASC");
        	
			// Only placeholders are logged, not the bound values.
			Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchDepartmentInfoCursor> : " + sb.toString());
			openDb();
        	// Bind order must follow the order of "?" in the SQL: company seqs, then keyword, then
        	// language code. String.valueOf turns a null keyword into the text "null".
        	args.add(String.valueOf(keyWord));
        	args.add(String.valueOf(langKey));
        	return mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        }
        
        /**
         * 직위/직책 리스트 조회 API
         * @param cSeq
         * @param dPType
         * @return
         */
        public Cursor getPositionDutyCursor(String cSeq, String dPType) {
        	StringBuffer sb = new StringBuffer();
        	sb.append("SELECT ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_seq");
        	sb.append(", ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_name");
        	sb.append(" FROM ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(" WHERE ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("comp_seq");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("dp_type");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_comp_duty_position_multi");
        	sb.append(".");
        	sb.append("use_yn");
        	sb.append(" = ");
        	sb.append("'Y'");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getPositionDutyCursor> : " + sb.toString());
        	
			openDb();
			// Neither argument is checked. A null seq or type is bound as the text "null" and
			// matches nothing sensible.
			return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(cSeq), String.valueOf(dPType) });
        }
        
		/**
		 * 전화번호 직원 조회 API
		 * @param phone_number
		 * @return
		 */
		public Cursor getEmpolyeePhoneNumberCursor(String phone_number, boolean isInnerValue) {
			// A null or empty number returns null without opening the database.
			if(phone_number != null && phone_number.length() != 0) {
				// Hyphens are stripped from the input, and the SQL strips them from the stored
				// columns too. So "010-1234-5678" and "01012345678" compare equal.
				String digits = phone_number.replace("-", "");
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT ");
				// distinct keeps each employee once, even when several rows of the two-table FROM
				// match.
				sb.append("distinct ");
				sb.append("t_co_emp");
				sb.append(".");
				sb.append("emp_seq");
				sb.append(" FROM ");
				sb.append("t_co_emp");
				sb.append(", ");
				sb.append("t_co_emp_dept");
				sb.append(" WHERE ");
				sb.append("(");
					sb.append("replace(");
					sb.append("t_co_emp");
					sb.append(".");
					sb.append("mobile_tel_num");
					sb.append(", '-', '')");
					// the number is passed as a bound parameter
					if(isInnerValue) {
						 sb.append(" = ?");
					} else {
						sb.append(" like ");
						sb.append("'%' || ? || '%'");
					}
				sb.append(")");
				// An employee matches on either their mobile number or a department phone number
				// in t_co_emp_dept.
				sb.append(" OR ");
				sb.append("(");
					sb.append("t_co_emp");
					sb.append(".");
					sb.append("emp_seq");
					sb.append(" IN (");
					sb.append("        SELECT ");
					sb.append("        ");
					sb.append("t_co_emp_dept");
					sb.append(".");
					sb.append("emp_seq");
					sb.append("        FROM ");
					sb.append("        ");
					sb.append("t_co_emp_dept");
					sb.append("        WHERE ");
					sb.append("            replace(");
					sb.append("t_co_emp_dept");
					sb.append(".");
					sb.append("tel_num");
					sb.append(", '-', '')");
					if(isInnerValue) {
						sb.append("            = ?");
					} else {
						sb.append("            like ");
						sb.append("'%' || ? || '%'");
					}
					sb.append("    )");
				sb.append(")");
				
				Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getEmpolyeePhoneNumberCursor> : " + sb.toString());
				openDb();
				// The same stripped value is bound twice, once for each "?", in the order the two
				// subclauses were appended.
				return mDb.rawQuery(sb.toString(), new String[] { digits, digits });
			} else {
				return null;
			}
		}
        
        /**
         * Root 부서 리스트 정보 조회 쿼리 API
         * @param bSeq
         * @return
         */
        public Cursor getRootDepartmentInfoListCursor(String bSeq) {
        	return getRootDepartmentInfoListCursor(bSeq, getLangCode());
        }
        
        public Cursor getRootDepartmentInfoListCursor(String bSeq, String langKey) {
        	if(langKey == null || langKey.length() == 0) langKey = getLangCode();
        	
        	StringBuffer sb = new StringBuffer();
        	sb.append("SELECT ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("comp_seq");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(", ");
			sb.append(getMemberCountColumn());
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("ptype");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("path");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("path_name");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_name");
			sb.append(", ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" FROM ");
			sb.append("t_co_dept");
			sb.append(", ");
			sb.append("t_co_dept_multi");
			sb.append(" WHERE ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("biz_seq");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("lang_code");
			sb.append(" = ");
			sb.append("?");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" = ");
			sb.append("t_co_dept_multi");
			sb.append(".");
			sb.append("dept_seq");
			sb.append(" and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("parent_dept_seq");
			sb.append(" = ");
			sb.append("'0'");
			sb.append("and ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("use_yn");
			sb.append(" = ");
			sb.append("'Y'");
			sb.append(getDeptDisplayYn());
			sb.append("ORDER BY ");
			sb.append("t_co_dept");
			sb.append(".");
			sb.append("order_num");
			sb.append(" ASC");
			
			Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getRootDepartmentInfoListCursor> : " + sb.toString());
			openDb();
			// Binds the business seq first, then the language. A null bSeq becomes the text
			// "null".
			return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(bSeq), String.valueOf(langKey) });
        }
        
        /**
         * 퇴사직원 정보 조회 API
         * @param eId
         * @return
         */
        public Cursor getResignInfoCursor(String eId) {
        	return getResignInfoCursor(eId, getLangCode());
        }
        
        public Cursor getResignInfoCursor(String eId, String langKey) {
        	NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            // When the application context reports that isSetUpVersionCheck(362) does not hold,
            // resign data is not queried and null is returned. A null NextSContext skips this
            // check.
            if(nsc != null && !nsc.isSetUpVersionCheck(362)) return null;
        	
            // A null or empty id returns null, unlike the array overload, which throws.
            if(eId == null || eId.length() == 0) return null;
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();
            
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
        	sb.append(" = ");
        	sb.append("?");
        	sb.append(" and ");
        	sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
        	sb.append(" = ");
        	sb.append("?");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getResignInfoCursor> : " + sb.toString());
        	openDb();
        	// Argument order matches the two "?": employee seq, then language code.
        	return mDb.rawQuery(sb.toString(), new String[] { eId, String.valueOf(langKey) });
        }

        public ResignInfo getResignInfo(String eId) {
            ResignInfo resignInfo = null;
            Cursor cursor = null;

            try {
                // Only the first row is read. Any exception is printed, and null is returned as if
                // no row existed.
                cursor = getResignInfoCursor(eId);

                if(cursor != null && cursor.moveToFirst()) {
                    resignInfo = new ResignInfo(cursor, this);
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // The cursor is closed on every path, including the version-gate null.
                if(cursor != null) cursor.close();
            }
            return resignInfo;
        }

        // 퇴사정보 Cursor 조회
        public Cursor getResignInfoCursor(String[] eIds) {
            return getResignInfoCursor(eIds, getLangCode());
        }

        public Cursor getResignInfoCursor(String[] eIds, String langKey) {
            NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            if(nsc != null && !nsc.isSetUpVersionCheck(362)) return null;

            // An empty or null array throws here instead of returning null. The list wrapper
            // catches this and turns it into a null result.
            if(eIds == null || eIds.length == 0) throw new IllegalArgumentException("Eids is null");
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();

            StringBuffer buffer = new StringBuffer();
            // One slot per id plus a last slot for the language code. For example, 3 ids give
            // "?,?,?" and an args array of length 4.
            String[] args = new String[eIds.length + 1];
            for(int i=0; i < eIds.length; i++) {
                buffer.append('?');
                args[i] = String.valueOf(eIds[i]);

                // A comma is appended only between entries, never after the last one.
                if(eIds.length - 1 > i) buffer.append(',');
            }

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(" IN (");
            sb.append(buffer);
            sb.append(")");
            sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
            sb.append(" = ");
            sb.append("?");
            // The language code must occupy the last slot, because its "?" follows the IN list.
            args[eIds.length] = String.valueOf(langKey);

            Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getResignInfoCursor("+buffer+")> : " + sb.toString());
            openDb();
            return mDb.rawQuery(sb.toString(), args);
        }

        public ArrayList<ResignInfo> getResignInfo(String[] eIds) {
            ArrayList<ResignInfo> resignInfos = null;
            Cursor cursor = null;

            try {
                cursor = getResignInfoCursor(eIds);

                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        // The list is created lazily, so no rows yields null rather than an empty
                        // list.
                        if(resignInfos == null) resignInfos = new ArrayList<>();
                        resignInfos.add(new ResignInfo(cursor, this));
                    } while(cursor.moveToNext());
                }

            } catch (Exception e) {
                // Rows already collected are discarded on failure, so callers see null rather than
                // a partial list.
                e.printStackTrace(); resignInfos = null;

            } finally {
                if(cursor != null) cursor.close();
            }
            return resignInfos;
        }

        public ArrayList<ResignInfo> getSearchResignInfoList(String name) {
        	ArrayList<ResignInfo> resignInfos = null;
        	Cursor cursor = null;
        	
        	try {
				cursor = getSearchResignInfoListCursor(name);
				
				if(cursor != null && cursor.moveToFirst()) {
					do {
						// The result is null both when nothing matches and when the query fails.
						if(resignInfos == null) resignInfos = new ArrayList<ResignInfo>();
						resignInfos.add(new ResignInfo(cursor, this));
					} while(cursor.moveToNext());
				}
				
			} catch (Exception e) {
				e.printStackTrace(); resignInfos = null;
				
			} finally {
				if(cursor != null) cursor.close();
			}
        	return resignInfos;
        }
        
        /**
         * 퇴사직원 검색 조회 API
         * @param name
         * @return
         */
        public Cursor getSearchResignInfoListCursor(String name) {
        	return getSearchResignInfoListCursor(name, getLangCode());
        }
        
        public Cursor getSearchResignInfoListCursor(String name, String langKey) {
        	NextSContext nsc = ((BizboxNextApplication)mContext.getApplicationContext()).getNextSContext();
            if(nsc != null && !nsc.isSetUpVersionCheck(362)) return null;

        	// A null or empty name returns null before the database is opened.
        	if(name == null || name.length() == 0) return null;
            if(langKey == null || langKey.length() == 0) langKey = getLangCode();
            
            StringBuffer sb = new StringBuffer();
            
            sb.append("SELECT ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_seq");
            sb.append(", ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
            sb.append(", ");
            sb.append(getResignInfoColumn());
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
            sb.append(" FROM ");
            sb.append("t_co_emp_resign");
            sb.append(" WHERE ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("emp_name");
        	sb.append(" like '%' || ? || '%'");
        	sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("work_status");
        	sb.append(" = ");
        	sb.append("'");
        	// The status value is written into the SQL as a quoted literal from the enum, not
        	// bound. Only rows in the resigned state are returned.
        	sb.append(ResignWorkStatus.RESIGN.getStatus()); 
        	sb.append("'");
        	sb.append(" and ");
            sb.append("t_co_emp_resign");
            sb.append(".");
            sb.append("lang_code");
        	sb.append(" = ");
        	sb.append("?");
        	
        	Loger.LOGe_OrgQuery(TAG, "OrganizeHelper Query <getSearchResignInfoListCursor> : " + sb.toString());
        	openDb();
        	// The bound name is the output of StringUtils.getSpecialCharacterDelete, not the raw
        	// input. It is matched as a substring of emp_name.
        	return mDb.rawQuery(sb.toString(), new String[] { String.valueOf(StringUtils.getSpecialCharacterDelete(name)), String.valueOf(langKey) });
        }
    
        @Override
        protected void finalize() throws Throwable {
        	super.finalize();
        }
}
