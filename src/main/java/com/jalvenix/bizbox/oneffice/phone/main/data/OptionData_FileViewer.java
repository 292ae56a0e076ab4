/*
 * Bean for one viewer/download permission entry: moduleCode selects the module, and OptionData
 * treats fileDown and docViewer as enabled only when they equal "1".
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

public class OptionData_FileViewer
{
	private String docViewer;
	private String fileDown;
	private String moduleCode;

	public void setDocViewer(String strModuleCode){
		docViewer = strModuleCode;
	}

	public String getDocViewer(){
		return docViewer;
	}

	public void setFileDown(String totalCapac){
		fileDown = totalCapac;
	}

	public String getFileDown(){
		return fileDown;
	}

	public void setModuleCode(String availCapac){
		moduleCode = availCapac;
	}

	public String getModuleCode(){
		return moduleCode;
	}
}
