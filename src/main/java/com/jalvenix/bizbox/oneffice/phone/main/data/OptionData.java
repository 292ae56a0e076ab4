/*
 * Holds one configuration option and answers permission questions about it by reading its loosely
 * typed optionValue in several shapes: a flag string, a number string, a single viewer/download
 * object, or a list of per-module viewer or upload-limit entries. The structured shapes are
 * converted with JacksonJsonUtils on first use and cached in the m_ fields, so later calls reuse
 * the parsed result. The viewer and upload checks can raise a one-button alert on the given
 * Activity, and the viewer checks can finish that Activity once the alert is confirmed. Most
 * methods swallow exceptions and fall back to fixed defaults instead of failing.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

import android.app.Activity;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class OptionData
{
	/**
	 * Selectors for the nType argument of getLimitValue: 1 reads the total capacity, 2 the file
	 * count and 3 the per-file capacity. ATTACH_UNLIMITED matches no case there, so passing it
	 * yields 0.
	 */
	public static final int ATTACH_ITEM_COUNT = 2;
	public static final int ATTACH_ITEM_SIZE = 3;
	public static final int ATTACH_TOTAL_SIZE = 1;
	public static final int ATTACH_UNLIMITED = 0;
	/**
	 * Values for the nViewerType argument of the isEnableViewer overloads; any other value skips
	 * both branches, and the call returns true.
	 */
	public static final int DOC_DIRECT_VIEWER = 2;
	public static final int FILE_DOWNLOAD = 1;
	/**
	 * seeEmployeeType falls back to 0, the value of SEE_EMPLOYEE_NOLIMIT, when the option cannot
	 * be read as an integer.
	 */
	public static final int SEE_EMPLOYEE_DUTY = 2;
	public static final int SEE_EMPLOYEE_NOLIMIT = 0;
	public static final int SEE_EMPLOYEE_POSITION = 1;

	/**
	 * Lazily parsed caches of optionValue, one for each structured shape it can take. Each is
	 * filled on its first use, and setOptionValue never clears them, so replacing the value after
	 * a check has run leaves the earlier parsed data in place.
	 */
	private ArrayList<OptionData_FileViewer> m_arrFileViewerOrDown;
	private ArrayList<OptionData_UploadLimit> m_arrUploadFileLimitData;
	private OptionData_FileViewer m_dataFileViewer;

	private String optionGroup;
	private String optionId;
	private String optionLevel;
	private String optionNm;
	/**
	 * Untyped because it may hold a plain string (flags, numbers) or a JSON structure that the
	 * viewer and limit methods convert into bean objects.
	 */
	private Object optionValue;
	private String pOptionId;
	private String selectValue;

	public void setOptionId(String strValue){
		optionId = strValue;
	}

	public String getOptionId(){
		return optionId;
	}

	public void setOptionNm(String strValue){
		optionNm = strValue;
	}

	public String getOptionNm(){
		return optionNm;
	}

	public void setpOptionId(String strValue){
		pOptionId = strValue;
	}

	public String getpOptionId(){
		return pOptionId;
	}

	public void setOptionLevel(String strValue){
		optionLevel = strValue;
	}

	public String getOptionLevel(){
		return optionLevel;
	}

	public void setOptionGroup(String strValue){
		optionGroup = strValue;
	}

	public String getOptionGroup(){
		return optionGroup;
	}

	public void setSelectValue(String strValue){
		selectValue = strValue;
	}

	public String getSelectValue(){
		return selectValue;
	}

	public void setOptionValue(Object value){
		this.optionValue = value;
	}

	/**
	 * Casts without a check, so this getter only suits options whose value was set as a String; a
	 * structured value throws ClassCastException here.
	 */
	public String getOptionValue(){
		return (String) optionValue;
	}

	public boolean isEnableYn(){

		try {
			// Only "1" means enabled, and any other string means disabled. A null or non-String
			// value throws inside the try, and the method then answers true, so an unreadable
			// option counts as enabled: "0" gives false, but null gives true.
			String isEnableYn = (String) optionValue;
			Loger.LOGd("OptionData", "- - - - - isEnableYn() strValue:" + isEnableYn);

			boolean bResult = isEnableYn.equals("1") ? true : false;

			return bResult;

		} catch (Exception e) {
			return true;
		}
	}

	public boolean isEnableViewer(final Activity activity, int nViewerType, boolean bShowAlert, boolean bFinishWhenAlertOK, NextSContext nextSContext){

		try{

			// Parses optionValue as a single object holding fileDown and docViewer flags; this
			// cache is separate from the per-module list used by the overloads that take
			// strFilePathSeq.
			if(m_dataFileViewer == null)
				m_dataFileViewer = JacksonJsonUtils.toBeanObject(optionValue, OptionData_FileViewer.class);

			if(m_dataFileViewer != null) {

				// A disabled download optionally shows the alert. With bFinishWhenAlertOK the
				// Activity is finished only after the user confirms, while the method still
				// returns false straight away.
				if(FILE_DOWNLOAD == nViewerType){
					boolean bFileDown = m_dataFileViewer.getFileDown().equals("1") ? true : false;
					if(!bFileDown && bShowAlert){
						if(bFinishWhenAlertOK) {
							AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer),
									new AlertHandler() {
										@Override
										public void onConfirm() {
											activity.finish();
										}
									});
						} else
							AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
					}
					return bFileDown;
				}
				else
				if(DOC_DIRECT_VIEWER == nViewerType){
					// The DRM-file setting in nextSContext forces the document viewer off,
					// whatever the stored flag says.
					if ( nextSContext.isMobileId_From_DrmFileUse() ) 
						return false;
					
					boolean bDocViewer = m_dataFileViewer.getDocViewer().equals("1") ? true : false;

					return bDocViewer;
				}
			}

		}catch(Exception e){

		}

		// Reached when parsing yields nothing, when the viewer type matches neither constant, or
		// when an exception was swallowed above; in every one of these cases the action is
		// allowed.
		return true;
	}

	public boolean isEnableViewer(final Activity activity, String strFilePathSeq, int nViewerType, boolean bShowAlert, boolean bFinishWhenAlertOK, NextSContext nextSContext){
		try{
			if(m_arrFileViewerOrDown == null)
				m_arrFileViewerOrDown = JacksonJsonUtils.toBeanObject(optionValue, new TypeReference<ArrayList<OptionData_FileViewer>>() {});

			OptionData_FileViewer item = null;
			// Takes the first entry whose moduleCode equals strFilePathSeq; later duplicates are
			// ignored, and with no match the method falls through to return true.
			if(m_arrFileViewerOrDown != null && !m_arrFileViewerOrDown.isEmpty()){
				for(OptionData_FileViewer itemData : m_arrFileViewerOrDown){
					if(strFilePathSeq.equals(itemData.getModuleCode())){
						item = itemData;
						break;
					}
				}
			}

			Loger.LOGe("OptionData", "isEnableViewer() OneSide strFilePathSeq:"
					+ strFilePathSeq + ", m_arrFileViewerOrDown.size:"
					+ m_arrFileViewerOrDown.size() + ", nViewerType:" + nViewerType);

			if(item != null) {

				if(FILE_DOWNLOAD == nViewerType){
					boolean bFileDown = item.getFileDown().equals("1") ? true : false;
					// An allowed download returns at once, so only a refusal reaches the alert
					// below.
					if(bFileDown){
						return true;
					}

					if(bShowAlert){
						if(bFinishWhenAlertOK) {
							AlertHelper.showAlertOneButton(activity, null,activity.getString(R.string.disalble_attach_file_download_viewer),
									new AlertHandler() {
										@Override
										public void onConfirm() {
											activity.finish();
										}
									});
						} else
							AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
					}
					return false;

				}
				else
				if(DOC_DIRECT_VIEWER == nViewerType){
					
					if ( nextSContext.isMobileId_From_DrmFileUse() ) 
						return false;
					
					boolean bDocViewer = item.getDocViewer().equals("1") ? true : false;
					return bDocViewer;
				}
			}
		}catch(Exception e){}

		// With no matching module entry, or with an unknown viewer type, the action stays allowed.
		return true;
	}

	public boolean isEnableViewerBoth(final Activity activity, boolean bShowAlert, boolean bFinishWhenAlertOK, NextSContext nextSContext){

		try{

			if(m_dataFileViewer == null)
				m_dataFileViewer = JacksonJsonUtils.toBeanObject(optionValue, OptionData_FileViewer.class);

			if(m_dataFileViewer != null) {

				// Passes when at least one route, download or document viewer, is open. The DRM
				// setting closes only the viewer route, so a module with fileDown "1" still
				// passes.
				boolean bFileDown = m_dataFileViewer.getFileDown().equals("1") ? true : false;
				
				boolean bDocViewer = m_dataFileViewer.getDocViewer().equals("1") ? true : false;
				
				if ( nextSContext.isMobileId_From_DrmFileUse() ) 
					bDocViewer = false;
				
				if(bFileDown || bDocViewer){
					return true;
				}

				// The alert appears only when both routes are closed, for example fileDown "0"
				// with docViewer "1" while the DRM setting is on.
				if(bShowAlert){
					if(bFinishWhenAlertOK) {
						AlertHelper.showAlertOneButton(activity, null,activity.getString(R.string.disalble_attach_file_download_viewer),
								new AlertHandler() {
									@Override
									public void onConfirm() {
										activity.finish();
									}
								});
					} else
						AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
				}
				return false;

			}

		}catch(Exception e){

		}

		return true;
	}

	public boolean isEnableViewerBoth(final Activity activity, String strFilePathSeq, boolean bShowAlert, boolean bFinishWhenAlertOK, NextSContext nextSContext){

		try{
			if(m_arrFileViewerOrDown == null)
				m_arrFileViewerOrDown = JacksonJsonUtils.toBeanObject(optionValue, new TypeReference<ArrayList<OptionData_FileViewer>>() {});

			Loger.LOGe("OptionData", "isEnableViewerBoth() Both strFilePathSeq:"
					+ strFilePathSeq + ", m_arrFileViewerOrDown.size:"
					+ m_arrFileViewerOrDown.size());

			OptionData_FileViewer item = null;
			// Uses the same first-match lookup as the single-route overload; if no module matches,
			// true is returned below.
			if(m_arrFileViewerOrDown != null && !m_arrFileViewerOrDown.isEmpty()){
				for(OptionData_FileViewer itemData : m_arrFileViewerOrDown){
					if(strFilePathSeq.equals(itemData.getModuleCode())){
						item = itemData;
						break;
					}
				}
			}

			if(item != null) {

				boolean bFileDown = item.getFileDown().equals("1") ? true : false;
				boolean bDocViewer = item.getDocViewer().equals("1") ? true : false;
				
				if ( nextSContext.isMobileId_From_DrmFileUse() ) 
					bDocViewer = false;
				
				if(bFileDown || bDocViewer){
					return true;
				}

				if(bShowAlert){
					if(bFinishWhenAlertOK) {
						AlertHelper.showAlertOneButton(activity, null,activity.getString(R.string.disalble_attach_file_download_viewer),
								new AlertHandler() {
									@Override
									public void onConfirm() {
										activity.finish();
									}
								});
					} else
						AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
				}
				return false;
			}
		}catch(Exception e){

		}

		return true;
	}


	public int seeEmployeeType(){
		try{
			// Parses the string as a decimal integer; a null, non-String or non-numeric value ends
			// in the catch and yields 0.
			String series = (String)optionValue;
			
			return Integer.parseInt(series);
		}catch(Exception e){
			
		}

		return 0;
	}

	public int seeBirthDayType(){
		try{

			// Uses the same parse as seeEmployeeType, but the fallback is 1 instead of 0.
			String series = (String)optionValue;
			
			return Integer.parseInt(series);

		}catch(Exception e){

		}

		return 1;
	}

	public long getLimitValue(String strFilePathSeq, int nType){
		try{

			// Shares the upload-limit cache with getLimitData, so whichever runs first parses
			// optionValue for both.
			if(m_arrUploadFileLimitData == null)
				m_arrUploadFileLimitData = JacksonJsonUtils.toBeanObject(optionValue, new TypeReference<ArrayList<OptionData_UploadLimit>>() {});

			if(m_arrUploadFileLimitData != null && m_arrUploadFileLimitData.size() > 0){

				for(OptionData_UploadLimit itemData : m_arrUploadFileLimitData){
					Loger.LOGd("OptionData", "getLimitValue() item.getModuleCode():" + itemData.getModuleCode() + ", ItemCount:" + itemData.getlimitFileCount() + ", Total Byte:" + itemData.gettotalCapac() + ", Item Byte:" + itemData.getavailCapac() + "");

					// Returns the raw stored number from the first entry whose moduleCode matches;
					// isFileUploadLimit reads the two capacities as megabytes. An nType outside
					// 1–3 breaks out of the switch, the loop keeps looking, and the result ends at
					// 0. A non-numeric field is caught and also yields 0.
					if(strFilePathSeq.equals(itemData.getModuleCode())){

						switch (nType) {
							case ATTACH_TOTAL_SIZE:
								return Long.parseLong(itemData.gettotalCapac());
							case ATTACH_ITEM_COUNT:
								return Long.parseLong(itemData.getlimitFileCount());
							case ATTACH_ITEM_SIZE:
								return Long.parseLong(itemData.getavailCapac());
							default:
								break;
						}
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return 0;
	}


    /**
     * <pre>  첨부파일의 수량, 크기 제한 여부 </pre>
     * 1. 제한 해당 없음 - 통과
     * 2. 첨부파일의 개수 제한 - lLimitItemCount
     * 3. 첨부파일의 단일 파일 크기 제한 - lLimitItemMBSize
     * 4. 첨부파일의 전체 파일 크기 제한 - lLimitTotalMBSize
     *
     * @param strFilePathSeq
     * @param arrResultFiles
     * @return boolean
     */
    public boolean isFileUploadLimit(final Activity activity, String strFilePathSeq, ArrayList<AttFileInfo> arrResultFiles, boolean bShowAlert) {

        Loger.LOGd(this.getClass().getSimpleName(), "isFileUploadLimit() strFilePathSeq:" + strFilePathSeq + ", bShowAlert:" + bShowAlert);

        // A true result means the files break a limit and should be rejected; a module with no
        // limit entry is never limited.
        OptionData_UploadLimit _tmp = getLimitData(strFilePathSeq);
        if(_tmp == null) {
            return false;
        }

        // Each limit is parsed on its own, so an unreadable field becomes 0, and 0 means that
        // particular limit is not enforced.
        long lLimitTotalMBSize = 0;
        try {
            lLimitTotalMBSize = Long.parseLong(_tmp.gettotalCapac()); // MB 단위 : 전체크기 제한
        } catch (Exception e) {
            e.printStackTrace();
        }
        long lLimitItemCount = 0;
        try {
            lLimitItemCount = Long.parseLong(_tmp.getlimitFileCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long lLimitItemMBSize = 0;
        try {
            lLimitItemMBSize = Long.parseLong(_tmp.getavailCapac());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts megabytes to bytes: a totalCapac of "20" becomes 20 × 1024 × 1024 = 20,971,520
        // bytes.
        final long lLimitTotalByteSize = lLimitTotalMBSize * 1024 * 1024; // Byte 단위 : 전체크기 제한
        final long lLimitItemByteSize = lLimitItemMBSize * (1024 * 1024); // Byte 단위 : 단일파일 크기 제한

        Loger.LOGd("OptionData", "isFileUploadLimit() lLimitTotalMBSize:" + lLimitTotalMBSize + ", lLimitItemCount:" + lLimitItemCount + ", lLimitItemMBSize:" + lLimitItemMBSize + ", lLimitTotalByteSize:" + lLimitTotalByteSize + ", lLimitItemByteSize:" + lLimitItemByteSize);

        //------------------------------------------------------------------------------------------
        // 1. 첨부파일의 수량, 크기 계산
        long lFileCount = 0;
        long lFileSize = 0;

        // The checks run in a fixed order (count, then each file's size, then the total) and stop
        // at the first breach, so at most one alert is shown. For example, a limitFileCount of "3"
        // with four files returns true here before any size is read.
        if (lLimitItemCount != 0L) {
            lFileCount = arrResultFiles.size();
            if (lFileCount > lLimitItemCount) {
                if (bShowAlert) {
                    AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.limit_attach_item_count, String.valueOf(lLimitItemCount)));
                }
                return true;
            }
        }

        long lFileItemSize = 0;
        for (AttFileInfo itemFile : arrResultFiles) {
            // Each file's size must be a decimal byte count; this parse has no catch, so a bad
            // value throws to the caller.
            lFileItemSize = Long.parseLong(itemFile.getFileSize());

            // With an availCapac of "10" the per-file ceiling is 10,485,760 bytes, so an
            // 11,000,000-byte file is rejected here.
            if(lLimitItemByteSize != 0){
                if (lFileItemSize > lLimitItemByteSize) {
                    if (bShowAlert) {
                        AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.limit_attach_item_size, lLimitItemMBSize + "MB"));
                    }
                    return true;
                }
            }

            // The running total is complete only when no single file was rejected above.
            lFileSize += lFileItemSize;
        }
        //------------------------------------------------------------------------------------------

        if (lLimitTotalByteSize != 0L) { // [전체]첨부파일 제한
            // Example with only a 20 MB total limit: files of 8,000,000 and 15,000,000 bytes sum
            // to 23,000,000, which is above 20,971,520, so the upload is rejected.
            if (lFileSize > lLimitTotalByteSize) {
                if (bShowAlert) {
                    AlertHelper.showAlertOneButton(activity, null, activity.getString(R.string.limit_attach_total_size, lLimitTotalMBSize + "MB"));
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the first upload-limit entry whose moduleCode equals strFilePathSeq, parsing
     * optionValue into the shared cache when needed; a parse failure and a missing match both give
     * null.
     */
    private OptionData_UploadLimit getLimitData(String strFilePathSeq) {

        try {
            if (m_arrUploadFileLimitData == null) {
                m_arrUploadFileLimitData = JacksonJsonUtils.toBeanObject(optionValue, new TypeReference<ArrayList<OptionData_UploadLimit>>() {});
            }

            if (m_arrUploadFileLimitData != null && m_arrUploadFileLimitData.size() > 0) {
                for (OptionData_UploadLimit itemData : m_arrUploadFileLimitData) {
                    if (strFilePathSeq.equals(itemData.getModuleCode())) {
                        return itemData;
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
