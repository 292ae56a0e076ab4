/*
 * Reads and writes the device address book through the Android contacts provider. PhoneInfoStruct
 * carries one person's card fields as a Parcelable and feeds getRegisterContactIntent, which opens
 * the system contact editor already filled in. The query helpers build SQL selections by joining
 * strings, with name, number and email values passed through escapeQuote. They return either
 * cursors over contact or email rows, or lists of OrgSelectedPerson built from email rows. Methods
 * that return a Cursor leave closing it to the caller, except getContentContacts, whose cursor the
 * Activity manages. The methods that return a list or a boolean close the cursors they read.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; the suppressed deprecation warnings come from calls such as
 * Activity.managedQuery in getContentContacts.
 */
@SuppressWarnings("deprecation")
public class ContactUtils {
	public final static String TAG = "ContactUtils";
    /**
     * Columns for getContentContacts only; the local PROJECTION arrays declared inside later
     * methods shadow this field.
     */
    private static final String[] PROJECTION = new String[] {
    	Contacts._ID,
    	// 'DISPLAY_NAME' 필드 (주소록에 등록된 이름) 
    	Contacts.DISPLAY_NAME,
    	// 'HAS_PHONE_NUMBER' 필드 ( 전화 번호를 0, 1 또는 2개를 가지고 있는 지 상태 값 )
    	Contacts.HAS_PHONE_NUMBER
    };
    
	/**
	 * Holder for the fields of one contact card; every string field starts as an empty string
	 * rather than null, and only bytePhotoData starts as null.
	 */
	public static class PhoneInfoStruct implements Parcelable {
		public String 	strName 			= "";
		public String 	strEMail 			= "";
		public String 	strPhone 			= "";
		public String 	strSecondPhone 		= "";
		public String 	strFax 				= "";
		public String 	strPostal 			= "";
		public String 	strCompany 			= "";
		public String 	strJobTitle 		= "";
		public String 	strWebSite 			= "";
		public String 	strPhotoUrl 		= "";
		/**
		 * Raw image bytes; when null, getRegisterContactIntent adds no photo extra.
		 */
		public byte[] 	bytePhotoData 		= null;
		
		public PhoneInfoStruct (){	}
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them, which differs from the
		 * declaration order (postal before fax, photo URL before web site); both lists must change
		 * together or values land in the wrong fields.
		 */
		public PhoneInfoStruct (Parcel in){
				strName = in.readString();
				strEMail = in.readString();
				strPhone = in.readString();
				strSecondPhone = in.readString();
				strPostal = in.readString();
				strCompany = in.readString();
				strJobTitle = in.readString();
				strPhotoUrl = in.readString();
				strWebSite = in.readString();
				strFax = in.readString();
				// A null array written with writeByteArray comes back as null here, so a card
				// without a photo keeps bytePhotoData null after the round trip.
				bytePhotoData = in.createByteArray();
		}
		
		/**
		 * Required by the Parcelable contract so the framework can rebuild instances, for example
		 * when one is passed as an Intent extra.
		 */
		public static final Parcelable.Creator<PhoneInfoStruct> CREATOR = new Parcelable.Creator<PhoneInfoStruct>() {
			@Override
	        public PhoneInfoStruct createFromParcel(Parcel in) {
				PhoneInfoStruct hp = new PhoneInfoStruct(in);
	            return hp;
	        }

	        @Override
	        public PhoneInfoStruct[] newArray(int size) {
	            return new PhoneInfoStruct[size];
	        }
	    };

		@Override
		public int describeContents() {
			// Nothing such as a file descriptor is written, so no content flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(strName);
			dest.writeString(strEMail);
			dest.writeString(strPhone);
			dest.writeString(strSecondPhone);
			dest.writeString(strPostal);
			dest.writeString(strCompany);
			dest.writeString(strJobTitle);
			dest.writeString(strPhotoUrl);
			dest.writeString(strWebSite);
			dest.writeString(strFax);
			dest.writeByteArray(bytePhotoData);
			
		}
	};
    
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
	 * O'Neil becomes O''Neil; null passes through as null.
	 */
	private static String escapeQuote(String str) {
		// SQL 문자열 리터럴 안의 작은따옴표를 이스케이프
		return str == null ? null : str.replace("'", "''");
	}
    
    /**
     * Returns null, meaning no selection and so every contact, when the word is null or only
     * whitespace; otherwise a LIKE clause on the trimmed word, so " Kim " gives display_name like
     * '%Kim%'.
     */
    private static String getPhoneContactQuerySearchWord(String strSearchWord) {
    	String strSearch = null;
    	if (strSearchWord == null) {
    		strSearch = null;
    	}
    	else {
    		strSearchWord = strSearchWord.trim();
    	    if(strSearchWord.length() > 0) {
    	    	strSearch = Contacts.DISPLAY_NAME + " like '%" + escapeQuote(strSearchWord) + "%'";
    	    }
    	    else {
    	    	strSearch = null;
    	    }
    	}
    	return strSearch;
    }
    
    /**
     * Lists contacts sorted by display name, optionally filtered by the search word; managedQuery
     * ties the cursor to the Activity's lifecycle, so callers do not close it themselves.
     */
    public static Cursor getContentContacts(Activity activity, String strSearchWord){
        return activity.managedQuery(Contacts.CONTENT_URI, PROJECTION, getPhoneContactQuerySearchWord(strSearchWord), null, Contacts.DISPLAY_NAME + " ASC");
    }
    
    /**
     * Builds an ACTION_INSERT intent on the contacts URI carrying the card as insert extras:
     * mobile phone, a second phone, fax as third phone, work email, work postal address, job title
     * and company.
     */
    public static Intent getRegisterContactIntent(PhoneInfoStruct hp) {
        Intent intent = new Intent(Intent.ACTION_INSERT,Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME,			hp.strName);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 	ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, 			hp.strPhone);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, 	ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, 		hp.strSecondPhone);
        // This second put on SECONDARY_PHONE_TYPE replaces the pager type set just above, so the
        // second phone is sent typed as work.
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, 	ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, 	ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, 		hp.strFax);
        
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, 			ContactsContract.CommonDataKinds.Email.TYPE_WORK); 
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, 					hp.strEMail);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, 			ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK); 
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, 				hp.strPostal);
        
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, 	hp.strJobTitle);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, 		hp.strCompany);
        
        // The photo extra is added only when bytes exist, so a card without a photo sends no photo
        // key at all.
        if (hp.bytePhotoData != null) {
        	intent.putExtra("photo", 		hp.bytePhotoData);	
        }
        return intent;
    }

    /**
     * Nothing is saved here: the contacts editor opens filled in and the user confirms; no intent
     * flags are added, so the Context must be able to start an activity as it is.
     */
    public static void registerPhoneInfo(Context context, PhoneInfoStruct hp) {
        Intent intent = getRegisterContactIntent(hp);
        context.startActivity(intent);
    }
    
    /**
     * 주소록에 해당 전화번호가 등록되어 있는지 여부
     * 
     * @param number 확인할 전화번호
     */
	public static boolean isExsistPhoneNumber(Context context,
			String number) {
	    	// Stays false unless the query below returns at least one row.
	    	boolean isExist = false;
	    	Cursor cursor = null;
	    	ContentResolver resolver = context.getContentResolver();
	    	String[] fields = new String[] {
	    	        ContactsContract.Data.DISPLAY_NAME,
	    	        ContactsContract.CommonDataKinds.Phone.NUMBER
	    	        };
	    	// number must not be null, since replaceAll is called on it directly; only hyphens are
	    	// stripped, so "010-1234-5678" becomes "01012345678" while spaces or parentheses stay.
	    	String num = number;
	    	num = num.replaceAll("-", "");
    	
    	// Hyphens are stripped from the stored side inside SQL too, so a stored "010-1234-5678"
    	// and a stored "01012345678" both match the input above, while a stored number with spaces
    	// does not.
    	String selection = "replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", '-', '')='" + escapeQuote(num) + "'";
    	// The LIMIT 1 appended to the sort order caps the result at one row, a super-primary
    	// number first; any single row is enough to report a match.
    	try {
	    	// query - 전화번호부DB 가져오기 
	    	cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	    	          fields, 
	    	          selection, 
	    	          null, 
	    	          ContactsContract.Data.IS_SUPER_PRIMARY + " DESC LIMIT 1");
	    	if(cursor != null){
		        if (cursor.moveToFirst()) {
		        	isExist = true;
		        }
	        }
	    }
	    finally {
	        // 전화번호부 DB를 더이상 사용하지 않으므로 닫음
	    	if(cursor != null) cursor.close();
	    }
	    return isExist;
	}
    
	/**
	 * Returns a cursor over email data rows with name, photo id, address and contact id, sorted
	 * case-insensitively in the locale's order; the caller must close it.
	 */
	public static Cursor getNameEmailDetails(Context context, String emailKey) {
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		String[] PROJECTION = new String[] {
	        Contacts._ID,
	    	Contacts.DISPLAY_NAME, // contact의 유저 이름 
			ContactsContract.Contacts.PHOTO_ID,			// photo_id
			// Email의 ContactsContract.CommonDataKinds.Email.DATA
			ContactsContract.CommonDataKinds.Email.DATA,			// email address    
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID
		};
		
		// When StringUtils.isNotNullString accepts the key, the email filter URI narrows the rows
		// to it; Uri.encode keeps characters such as spaces or slashes from breaking the path
		// segment.
		Uri ur = StringUtils.isNotNullString(emailKey)
				? Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(emailKey))
				: ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		
		cursor = cr.query(ur, PROJECTION, null, null, "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") COLLATE LOCALIZED ASC");
		return cursor;
	}
    
    /**
     * A null listener makes getPhoneContacts keep every email row.
     */
    public static List<OrgSelectedPerson> getEmailList(Context context) {
    	return getPhoneContacts(context, null);
    }
    
    /**
     * 주소록에 등록된 이메일 전체를 리턴
     * 
     * @param context		contextParent
     * @param listener		추가 여부를 판단하는 리스너 (null이면 전체 추가)
     */
	public static List<OrgSelectedPerson> getPhoneContacts(Context context, AddOrgSelectedPersonListener listener) {
		List<OrgSelectedPerson> 								listHp = new ArrayList<OrgSelectedPerson>();
		Cursor 																user = getNameEmailDetails(context, "");
		
		try {
			// A null cursor makes moveToFirst throw; the catch below swallows that and an empty
			// list is returned, and an exception mid-loop likewise returns only the entries
			// gathered so far.
			if (user.moveToFirst()) {
				do {
					String emlName 	= user.getString(user.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String email		= user.getString(user.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					Loger.LOGe(TAG, "getPhoneContacts name:" + emlName + ", RawContacts._ID:" + user.getString(user.getColumnIndex("_id")) + ", Groups._ID:" + user.getString(user.getColumnIndex("_id")));
					// Each email row yields one entry, so a contact with two addresses appears
					// twice; null or empty addresses are not filtered here, unlike in
					// getEmailListFromGroupId.
					OrgSelectedPerson org = new OrgSelectedPerson(emlName, email);
					// The listener decides per entry whether it is kept.
					if(listener != null) {
						if(listener.isAddOrgSelectedPerson(org)) {
							listHp.add(org);
						}
					} else {
						listHp.add(org);		
					}
				} while (user.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (user != null) {
				user.close();
			}
		}
		return listHp;
	}
    
    /**
     * GroupId에 포함된 이메일 리스트를 가져옴
     */
	public static List<OrgSelectedPerson> getEmailListFromGroupId(Context context, String groupId) {
		List<OrgSelectedPerson> 								listHp = new ArrayList<OrgSelectedPerson>();
	  ContentResolver 										cr 						= context.getContentResolver();
	  Cursor 															groupCursor 	= null;
	  Cursor 															emailCursor 	= null;
	  // groupId is joined unquoted into the selection, so it must be a numeric group row id; data1
	  // of a group membership row holds that id.
	  String 															strGroupWhere = ContactsContract.Data.DATA1 + " = " + groupId + " AND " + ContactsContract.Data.MIMETYPE + " = '"
	                                   											+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
	  String[] 														orderBy 			= new String[] {"upper(" + ContactsContract.Data.DISPLAY_NAME + ") COLLATE LOCALIZED ASC"};
	  // Group rows are read in name order, so the result lists members by name with each member's
	  // addresses together.
	  groupCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[0], strGroupWhere, null, orderBy[0]);       
	  try {
			if(groupCursor.moveToFirst()){
			  do{
			  	// 그룹에 속한 Contact의 이메일 정보 가져오기
			  	String contact_id = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
		      Loger.LOGe(TAG, "getEmailListFromGroupId() GroupMembership.CONTACT_ID id:"+contact_id+", groupId:" + groupId + ", Email._ID:" + groupCursor.getString(groupCursor.getColumnIndex("_id")));
		      // The contact id is bound as a selection argument rather than joined into the SQL.
		      emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contact_id }, null);
		      
		    	if(emailCursor.moveToFirst()){
		        do {
				    	String emlName 	= emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				    	String email 	= emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				    	Loger.LOGe(TAG, "getEmailListFromGroupId() Email._ID:" + emailCursor.getString(emailCursor.getColumnIndex("_id")));
		            // Rows with a null or empty address are skipped.
		            if (email != null && email.length() != 0) {
		            	listHp.add(new OrgSelectedPerson(emlName, email));
		            }
		        } while(emailCursor.moveToNext());
		      }
		    	
		    	// Closing and nulling after each member releases the cursor before the next query
		    	// and leaves the finally block only a cursor an exception left open.
		    	if(emailCursor != null){
						emailCursor.close();
						emailCursor = null;
					}
			  }while(groupCursor.moveToNext()); 
			}
			if(groupCursor != null){
				groupCursor.close();
				groupCursor = null;
			}
		  
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (groupCursor != null) {
				groupCursor.close();
			}
			if(emailCursor != null){
				emailCursor.close();
			}
		}
	  return listHp;
	}
	
    /**
     * NameCursor
     */
	public static Cursor getSearchNameCursor(Context context,String searchKey) {
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		String[] PROJECTION = new String[] {
	        Contacts._ID,
	    	Contacts.DISPLAY_NAME, // contact의 유저 이름 
			ContactsContract.CommonDataKinds.Email.DATA,			// email address            
		};
		  
		// The LIKE on the name applies even when the filter URI below is chosen, so a row must
		// pass both; the caller closes the returned cursor.
		String where = ContactsContract.Data.DISPLAY_NAME +" like '%"+escapeQuote(searchKey)+"%'" ;
		String[] selectionArg;
		Uri ur = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		selectionArg = null;
		
		// When the key is accepted, the provider's email filter URI narrows rows by its own
		// matching before the LIKE clause.
		if(StringUtils.isNotNullString(searchKey))
			ur = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(searchKey));
		cursor = cr.query(ur, PROJECTION, where, selectionArg, "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") COLLATE LOCALIZED ASC");
		return cursor;
	}
	
	
	   /**
     * EmailCursor 
     */
	public static Cursor getSearchEmailCursor(Context context,String searchKey) {
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		String[] PROJECTION = new String[] {
	        Contacts._ID,
	    	Contacts.DISPLAY_NAME, // contact의 유저 이름 
			ContactsContract.CommonDataKinds.Email.DATA,			// email address            
		};
		  
		// Same shape as getSearchNameCursor, but the LIKE runs on the address, so "corp" matches
		// any row whose address contains it; the caller closes the cursor.
		String where =  ContactsContract.CommonDataKinds.Email.DATA +" like '%"+escapeQuote(searchKey)+"%'" ;
		
		String[] selectionArg = null;
		Uri ur = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		
		if(StringUtils.isNotNullString(searchKey))
			ur = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(searchKey));
		cursor = cr.query(ur, PROJECTION, where, selectionArg, "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") COLLATE LOCALIZED ASC");
		return cursor;
	}
	
	
	/**
     * 그룹, 이름, 이메일 조건으로 이메일 Cursor를 가져옴
     */
	public static Cursor getCursor(Context context, String groupId, String filterKey, String name, String email) {
    	// Collects the email data row ids of every group member as a comma list for the IN clause
    	// below; stays empty when no group is given.
    	String 	groupWhereIdStr = "";
    	if (StringUtils.isNotNullString(groupId)) {
    	  ContentResolver 							cr 													= context.getContentResolver();
    	  Cursor 												groupCursor 								= null;
    	  Cursor 												emailCursor 								= null;
    	  // As in getEmailListFromGroupId, groupId is joined unquoted and must be a numeric group
    	  // row id.
    	  String 												strGroupWhere 							= ContactsContract.Data.DATA1 + " = " + groupId + " AND " + ContactsContract.Data.MIMETYPE + " = '"
    	                                   													+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
    	  String[] 											orderBy 										= new String[] {"upper(" + ContactsContract.Data.DISPLAY_NAME + ") COLLATE LOCALIZED ASC"};

    		groupCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[0], strGroupWhere, null, orderBy[0]);       
    	  
    		if(groupCursor != null){
    			// On an empty cursor isAfterLast is true straight away, so the loop body never
    			// runs.
    			groupCursor.moveToFirst();
    			while (groupCursor.isAfterLast() == false) {
  			  	// 그룹에 속한 Contact의 이메일 _ID 모으기
  			  	String 								contact_id 	= groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
  			  	emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contact_id }, null);
  			  	if (emailCursor != null) {
  			  		emailCursor.moveToFirst();
  			  		while (emailCursor.isAfterLast() == false) {
  		            // Each id is prefixed with a comma, so rows 12 and 15 build ",12,15", which
  		            // becomes "12,15" once the first character is dropped below.
  		            groupWhereIdStr += "," + emailCursor.getString(emailCursor.getColumnIndex("_id"));
  		            emailCursor.moveToNext();
  			  		}
			    	if (emailCursor != null) {
			    		emailCursor.close();
			    	}
  			  	}
  			  	groupCursor.moveToNext();
    			}
    			if (StringUtils.isNotNullString(groupWhereIdStr)) {
    				groupWhereIdStr = groupWhereIdStr.substring(1);		//start with comma(,), have to cut it off
    			}
    			groupCursor.close();
    		}    		
    	}
    	Cursor cursor = null;
		String[] PROJECTION = new String[] {
	        Contacts._ID,
	    	Contacts.DISPLAY_NAME, // contact의 유저 이름 
	        ContactsContract.Contacts.PHOTO_ID,	// photo
			ContactsContract.CommonDataKinds.Email.DATA,			// email address
		};
		  
		String where = null;
		// If the group is absent, no group restriction is applied and the query covers all emails
		// that pass the other conditions. If its members have no email rows, no row matches.
		if (StringUtils.isNotNullString(groupWhereIdStr)) {
			where = ContactsContract.CommonDataKinds.Email._ID + " in (" + groupWhereIdStr + ")";
		} else if (StringUtils.isNotNullString(groupId)) {
			where = "1 = 0";
		}

		// Each later condition is ANDed onto any earlier one; for a group whose email rows are 12
		// and 15 and name "Kim", where becomes _id in (12,15) AND display_name like '%Kim%'.
		if (StringUtils.isNotNullString(name)) {
			String sSelection = null;
			if (StringUtils.isNotNullString(where)) {
				sSelection = where + " AND ";
			} else {
				sSelection = "";
			}
			where = sSelection + ContactsContract.Data.DISPLAY_NAME +" like '%"+escapeQuote(name)+"%'";
		}
		// With only email "corp" given, where is just data1 like '%corp%'.
		if (StringUtils.isNotNullString(email)) {
			String sSelection = null;
			if (StringUtils.isNotNullString(where)) {
				sSelection = where + " AND ";
			} else {
				sSelection = "";
			}
			where = sSelection + ContactsContract.CommonDataKinds.Email.DATA +" like '%"+escapeQuote(email)+"%'";
		}
		
		Loger.LOGe(TAG, "getCursor() strSelection:" + where);
		Uri ur = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		
		// filterKey narrows rows through the filter URI apart from the where clause; with no
		// group, name, email or filter key, every email row comes back, and the caller closes the
		// cursor.
		if (StringUtils.isNotNullString(filterKey))
			ur = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(filterKey));
		cursor = context.getContentResolver().query(ur, PROJECTION, where, null, "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") COLLATE LOCALIZED ASC");
		return cursor;
    }

}
