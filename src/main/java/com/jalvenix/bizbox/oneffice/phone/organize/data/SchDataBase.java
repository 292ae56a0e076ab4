/*
 * Loads the position/duty list for a dp_seq and company from OrganizeHelper. When that query
 * returns no rows, it falls back to the dp_seq "0" list for the same company. Exceptions are
 * printed and swallowed, so the method returns whatever rows were collected before the failure.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.content.Context;
import android.database.Cursor;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;

import java.util.ArrayList;

public class SchDataBase
{
	public ArrayList<PositionDutyData> getPositionDutyList(Context context, String dp_seq, String compSeq) {
		Cursor cursor = null;
		ArrayList<PositionDutyData> itemList = new ArrayList<PositionDutyData>();
		
		OrganizeHelper dbHelper = OrganizeHelper.getInstance(context);
		
		try {
			cursor = dbHelper.getPositionDutyCursor(dp_seq, compSeq);
			if(cursor != null && cursor.getCount() > 0 ) {
				cursor.moveToFirst();
				do {
					PositionDutyData item = new PositionDutyData(cursor);
					itemList.add(item);
					
				} while(cursor.moveToNext());
			} else {
				// The first cursor is closed before the variable is reused, because the finally
				// block closes only the cursor the variable holds at the end.
				if(cursor != null) {
					cursor.close();
				}
				// The fallback runs only when the first cursor is null or has zero rows, never in
				// addition to a non-empty result.
				cursor = dbHelper.getPositionDutyCursor("0", compSeq); // 기본
				if(cursor != null && cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					do {
						PositionDutyData item = new PositionDutyData(cursor);
						itemList.add(item);
						
					} while(cursor.moveToNext());
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		} 
		
		// Never null. It is empty when both queries return nothing, and partial if reading failed
		// part way.
		return itemList;
	}
	
}
