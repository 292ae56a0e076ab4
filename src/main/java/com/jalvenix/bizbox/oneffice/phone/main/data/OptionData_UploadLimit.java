/*
 * Bean for one module's upload limits, all kept as strings. OptionData parses totalCapac and
 * availCapac as megabyte counts and limitFileCount as a file count, and a value of 0 or an
 * unparsable value means no limit.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

public class OptionData_UploadLimit
{
	private String moduleCode;
	private String totalCapac;		
	private String availCapac;		
	private String limitFileCount;	

	public void setModuleCode(String strModuleCode){
		moduleCode = strModuleCode;
	}

	public String getModuleCode(){
		return moduleCode;
	}

	public void settotalCapac(String totalCapac){
		this.totalCapac = totalCapac;
	}

	public String gettotalCapac(){
		return totalCapac;
	}

	public void setavailCapac(String availCapac){
		this.availCapac = availCapac;
	}

	public String getavailCapac(){
		return availCapac;
	}

	public void setlimitFileCount(String limitFileCount){
		this.limitFileCount = limitFileCount;
	}

	public String getlimitFileCount(){
		return limitFileCount;
	}
}
