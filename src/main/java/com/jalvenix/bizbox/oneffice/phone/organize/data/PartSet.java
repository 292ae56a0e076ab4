package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 조직도의 상위 부서와 하위요소들의 포함 개념 데이터 클래스 객체
 * 부서정보 + 해당 부서의 하위 부서정보(or 직원 정보) Tree 개념 구조를 취한다.
 * 
 */
public class PartSet {
	/**
	 * The values match PartInfo ptype. A department with any other ptype loads no children.
	 */
	public static final int VIEW_EMPLOYEE = 0;
	public static final int VIEW_DEPARTMENT = 1;
	
	public static final String ID_DEPT_SEARCH_RESULT = "-2";
	public static final String ID_DEPT_MEMBER = "-1";
	
	private PartInfo info;
	private ArrayList<Object> subDatas = null;
	private String selectedSubPartId;
	private String cId;
	
	/**
	 * Runs database queries during construction. The cursor must be positioned on a department
	 * row.
	 */
	public PartSet(String cid, OrganizeHelper dbHelper, Cursor cursor){
		this.cId = cid;
		subDatas = new ArrayList<Object>();

		info = new PartInfo(cursor, dbHelper);

		// Must come after info is built, because loading reads ptype and pid from it.
		loadSubDatas(dbHelper);
		selectedSubPartId = null;
	}
	
	public PartSet(String cid, String pid, String pname, int ptype, ArrayList<Object> subDatas){
		this.cId =cid;
		
		// Here the member count is the number of given children (0 for a null list), not a
		// database column. A null subDatas is kept, and the accessors treat it as empty.
		this.info = new PartInfo(cId, pid, pname, ((subDatas == null) ? 0 : subDatas.size()), ptype);
		this.subDatas = subDatas;
		selectedSubPartId = null;
	}
	
	public PartSet(String cid, String pid, String pname, ArrayList<Object> subDatas){
		this(cid, pid, pname, VIEW_EMPLOYEE, subDatas);
	}

	private void loadSubDatas(OrganizeHelper dbHelper){
		loadSubDatas(dbHelper, false);
	}

	/**
	 * 해당 부서의 하위 요소들 정보 조회
	 * 부서의 View 상태 값이 0 이면 하위 직원 정보를 새로 로드하고,
	 * 1 이면 하위 직원 정보와 하위 부서 정보를 기존 데이터에 추가한다.
	 * @param dbHelper - Organize 데이터를 로딩하기 위한 Database Helper
	 * @param append - 사용하지 않음
	 */
	private void loadSubDatas(OrganizeHelper dbHelper, boolean append){
		// For VIEW_DEPARTMENT, employees are appended before child departments, so employees come
		// first in subDatas. VIEW_EMPLOYEE replaces the list with employees only.
		if( dbHelper == null || info == null ) return;
		
		String pid = null;
		if( subDatas == null ) subDatas = new ArrayList<Object>();
		
		switch( info.getPtype()){
		case VIEW_EMPLOYEE:
			pid = info.getPid();
			parsingEmployeeInfos(dbHelper, pid);
			break;
		case VIEW_DEPARTMENT:
			pid = info.getPid();
			parsingEmployeeInfos(dbHelper, pid, true);
			parsingPartInfos(dbHelper, cId, pid, true);
			break;
		}
	}
	
	/**
	 * 해당 부서의 하위 직원 정보 조회
	 * 기존 subData(자식요소 리스트) 데이터를 제거하고 로드한다.
	 * @param dbHelper - Organize 데이터를 로딩하기 위한 Database Helper
	 * @param pid - 로딩하고자 하는 하위 부서 코드
	 */
	public void parsingEmployeeInfos(OrganizeHelper dbHelper, String pid) {
		parsingEmployeeInfos(dbHelper, pid, false);
	}
	
	/**
	 * 해당 부서의 하위 직원 정보 조회
	 * append 값에 따라 기존 데이터 위에 추가하는지 유무를 판단한다.
	 * append 값이 false 일 경우 기존 subData(자식요소 리스트) 데이터를 제거하고 로드하고
	 * true 일 경우 기존 데이터 위에 새로운 데이터를 추가한다.
	 * @param dbHelper - Organize 데이터를 로딩하기 위한 Database Helper
	 * @param pid - 로딩하고자 하는 하위 부서 코드
	 * @param append - 신규 데이터를 추가하는지의 유무값 (false : 데이터 초기화, true : 기존 데이터에 새로운 데이터 추가)
	 */
	private void parsingEmployeeInfos(OrganizeHelper dbHelper, String pid, boolean append) {
		if( dbHelper == null ) return;
		if( subDatas == null ) subDatas = new ArrayList<Object>();
		if(!append){
			subDatas.clear();
			// Releases the old backing array, since a reload may be much smaller.
			subDatas.trimToSize();
		}
		// subDatas holds employee and department entries together, which is why it is typed
		// Object.
		subDatas.addAll(dbHelper.getChildEmployeeInfoList(pid));
	}
	
	/**
	 * 해당 부서의 하위 부서 정보 조회
	 * 기존 subData(자식요소 리스트) 데이터를 제거하고 로드한다.
	 * @param dbHelper - Organize 데이터를 로딩하기 위한 Database Helper
	 * @param cid - 회사 코드
	 * @param pid - 로딩하고자 하는 하위 부서 코드 
	 */
	public void parsingPartInfos(OrganizeHelper dbHelper, String cid, String pid) {
		parsingPartInfos(dbHelper, cid, pid, false);
	}

	/**
	 * 해당 부서의 하위 부서 정보 조회
	 * append 값에 따라 기존 데이터 위에 추가하는지 유무를 판단한다.
	 * append 값이 false 일 경우 기존 subData(자식요소 리스트) 데이터를 제거하고 로드하고
	 * true 일 경우 기존 데이터 위에 새로운 데이터를 추가한다.
	 * @param dbHelper - Organize 데이터를 로딩하기 위한 Database Helper
	 * @param cid - 회사 코드
	 * @param pid - 로딩하고자 하는 하위 부서 코드
	 * @param append - 신규 데이터를 추가하는지의 유무값 (false : 데이터 초기화, true : 기존 데이터에 새로운 데이터 추가)
	 */
	public void parsingPartInfos(OrganizeHelper dbHelper, String cid, String pid, boolean append) {
		if( dbHelper == null ) return;
		if( subDatas == null ) subDatas = new ArrayList<Object>();
		if(!append){
			subDatas.clear();
			subDatas.trimToSize();
		}
		subDatas.addAll(dbHelper.getChlidDepartmentInfoList(cid, pid));
	}

	/**
	 * 부서 정보 존재 유무 판단
	 * @return 부서 정보 존재의 유무값
	 */
	public boolean isPartInfoExsit(){
		return (info != null);
	}
	
	/**
	 * 부서 코드 리턴
	 * @return 부서 코드
	 */
	public String getPartId(){
		return (info == null) ? null : info.getPid();
	}
	
	/**
	 * 부서 명 리턴
	 * @return 부서 명
	 */
	public String getPartName(){
		return (info == null) ? null : info.getPname();
	}
	
	/**
	 * 전체(하위부서포함)요소(부서, 직원 등) 갯수 리턴
	 * @return 전체 요소 갯수
	 */
	public int getSubPartDataCount(){
		// Counts the loaded children. This can differ from getViewGroupCount, which reports the
		// stored member value.
		return (subDatas == null) ? 0 : subDatas.size();
	}
	
	/**
	 * 하위 직원 수 리턴
	 * 
	 * 여기서 쓰는 ViewGroup은 하위 요소들의 그룹을 의미함
	 * 
	 * @return 하위 직원 수 
	 */
	public int getViewGroupCount(){
		return (info == null) ? 0 : info.getMember();
	}
	
	/**
	 * 해당 부서의 View 상태 값 (0 : Employee, 1 : Department) 리턴
	 * @return 부서의 View 상태 값
	 */
	public int getPartState(){
		return (info == null) ? null : info.getPtype();
	}
	
	/**
	 * 해당 부서의 상위 부서 코드 리턴
	 * @return 상위 부서 코드
	 */
	public String getPartParentId(){
		return (info == null) ? null : info.getParent();
	}
	
	/**
	 * 하위 요소 정보 Iterator 리턴
	 * @return 하위 요소 정보 Iterator
	 */
	public Iterator<Object> getSubDatasIterator(){
		return (subDatas == null) ? null : subDatas.iterator();
	}
	
	/**
	 * 하위 요소 중 인덱스 위치의 정보 리턴
	 * @param idx - 찾으려는 하위 요소 인덱스 값
	 * @return 하위 요소 단위 정보
	 */
	public Object getSubData(int idx) {
		if(subDatas == null || subDatas.isEmpty()) {
			return null;
		}
		// Only a null or empty list returns null. An out-of-range idx on a non-empty list throws
		// IndexOutOfBoundsException.
		return subDatas.get(idx);
	}
	
	/**
	 * 하위 요소가 존재하는 유무 판단
	 * @return 하위 요소 존재의 유무값 
	 */
	public boolean isSubDatas(){return subDatas != null && !subDatas.isEmpty();}
	
	/**
	 * 해당 부서 집합에 대한 회사코드 값 리턴
	 * @return 회사코드
	 */
	public String getCompanyId(){ return cId; }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cid : ").append(this.cId).append("\n");
		sb.append("==부서 정보==\n");
		sb.append(info.toString());
		sb.append("subDatas cnt : "+ getSubPartDataCount()).append("\n");
		return sb.toString();
	}

	/**
	 * 해당 부서 집합에 파라미터로 지정된 하위 부서가 포함되어 있을 경우 선택한 하위 부서로서 저장
	 * @param partInfo - 선택한 하위 부서 데이터 정보
	 * @return 선택한 하위 부서 포함 유무 값
	 */
	public boolean selectSubPartItem(PartInfo partInfo){
		if( partInfo == null ) return false;
		
		// Only a direct child, whose parent equals this pid, can be selected. Any other department
		// returns false and keeps the previous selection.
		if( getPartId().equals(partInfo.getParent())){
			selectedSubPartId = partInfo.getPid();
			return true;
		}
		
		return false;
	}
	
	/**
	 * 선택한 하위 부서 정보 제거
	 */
	public void selectClear(){
		selectedSubPartId = null;
	}
	
	/**
	 * 선택한 하위 부서 정보 존재 유무 판단
	 * @return 선택한 하위 부서 정보 존재 유무 값
	 */
	public boolean hasSelectedSubPartItem(){
		return selectedSubPartId != null;
	}
	
	/**
	 * 해당 부서 집합에 현재 선택한 하위 부서(subPartInfo) 항목의 자식 여부 판단값 리턴
	 * @param subPartInfo - 현재 선택한 하위 부서 대상 객체
	 * @return 자식 부서 여부 값
	 */
	public boolean isSelectedSubPartItem(PartInfo subPartInfo){
		if( subPartInfo == null ) return false;
		// Requires an existing selection, so check hasSelectedSubPartItem first.
		return selectedSubPartId.equals(subPartInfo.getPid());
	}
	
	/**
	 * 부서 정보 리턴
	 * @return 부서 정보
	 */
	public PartInfo getPartSetInfo(){ return info; }
}
