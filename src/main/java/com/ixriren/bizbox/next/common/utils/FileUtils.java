package com.ixriren.bizbox.next.common.utils;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class FileUtils {
	/**
	 * <pre>
	 * 전체 파일 목록을 삭제하고 선택적으로 전달된 디렉토리도 삭제 한다.
	 * </pre>
	 * @param pDirPath
	 * @param pWithParent
	 * @return
	 */
	public static int deleteDir(String pDirPath, boolean pWithParent) {
		File root = new File(pDirPath);
		return deleteDir(root, pWithParent);
	}

	/**
	 * <pre>
	 * 전체 파일 목록을 삭제하고 선택적으로 전달된 디렉토리도 삭제 한다.
	 * </pre>
	 * @param pDir
	 * @param pWithParent
	 * @return
	 */
	public static int deleteDir(File pDir, boolean pWithParent) {
		// Returns 1 whenever pDir exists and is not a plain file, even if some deletes fail;
		// otherwise 0.
		if (pDir.exists() && pDir.isFile() == false) {
			File[] fileList = pDir.listFiles();
			if (fileList == null) {
				fileList = new File[0];
			}
			for (File tempChildFile : fileList) {
				if (tempChildFile.isDirectory()) {
					// Subdirectories are always removed themselves; pWithParent applies only to
					// the top directory.
					deleteDir(tempChildFile, true);
				} else {
					tempChildFile.delete();
				}
			}
			if (pWithParent) {
				pDir.delete();
			}

			return 1;
		}

		return 0;
	}

	/**
	 * <pre>
	 * 전체 파일 목록을 삭제하고 선택적으로 전달된 디렉토리도 삭제 한다.
	 * </pre>
	 * @param pDirPath
	 * @param pWithRecycle
	 */
	public static void deleteDirs(String[] pDirPath, boolean pWithRecycle) {
		// pDirPath must not be null. pWithRecycle is passed through as pWithParent.
		if (pDirPath.length == 0) {
			return;
		}

		for (String filePath : pDirPath) {
			deleteDir(filePath, pWithRecycle);
		}
	}

	/**
	 * 파일복사
	 * @param srcFile File 원본파일
	 * @param destPath String 대상파일의 절대경로
	 * @return boolean
	 */
	public static boolean copy(File srcFile, String destPath) {
		if (srcFile==null || !srcFile.exists()) return false;

		File destFile = new File(destPath);
		File destParent = destFile.getParentFile();
		// Missing parent directories are created; if that fails, nothing is copied.
		if(!destParent.exists() && !destParent.mkdirs()) {
			return false;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcFile);
			// An existing destination file is overwritten. A failure part-way can leave a partial
			// copy behind.
			fos = new FileOutputStream(destFile);

			int len;
			byte[] buf = new byte[1024*4];
			while((len = fis.read(buf)) > 0) {
				fos.write(buf,0,len);
			}
			fos.flush();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}finally {
			// Close errors are ignored so that the second stream is still closed.
			if(fis!=null) try{fis.close();}catch(Exception e){}
			if(fos!=null) try{fos.close();}catch(Exception e){}
		}
		return true;
	}

	public static String getMimeType (String pFileName) {
		MimeTypeMap mime = MimeTypeMap.getSingleton ();
		String fileAbsName = getFileExt (pFileName);
		if (fileAbsName == null) {
			fileAbsName = "";
		}
		String ext = fileAbsName;

		// "report.PDF" gives "application/pdf". An unknown extension is returned as-is, and a name
		// without an extension gives "".
		String defaultType = mime.getMimeTypeFromExtension (ext.toLowerCase (Locale.getDefault ()));
		if (defaultType == null) {
			defaultType = ext;
		}

		return defaultType;
	}

	/**
	 * 확장자 추출
	 * @param pFileName
	 * @return
	 */
	public static String getFileExt(String pFileName) {
		if (pFileName == null || pFileName.length() == 0) return null;
		pFileName = pFileName.toLowerCase();
		// The last dot anywhere in the path is used: "a.tar.gz" gives "gz", "name." gives "", and
		// no dot gives null.
		int idx = pFileName.lastIndexOf('.');
		return (idx < 0) ? null : pFileName.substring(idx+1, pFileName.length());
	}

	/**
	 * 폴더 안의 모든 파일 제거
	 * @param pDir File 폴더 객체
	 */
	public static void deleteFileInDirectory(File pDir) {
		deleteFileInDirectory(pDir, true, null);
	}

	/**
	 * 폴더 안의 모든 파일 제거 (예외처리추가)
	 * @param pDir File 폴더 객체
	 * @param includeDir 하위 폴더도 삭제할지 여부
	 * @param excludeFileNames 삭제하지 않을 파일명 목록
	 */
	public static void deleteFileInDirectory(File pDir, boolean includeDir, String[] excludeFileNames) {
		if(pDir==null || !pDir.isDirectory())
			return;

		File[] files = pDir.listFiles();
		if(files==null||files.length==0)
			return;

		for(int i=0; i<files.length; i++) {
			// With includeDir, subdirectories are removed whole even if their names are in
			// excludeFileNames.
			if(includeDir&&files[i].isDirectory())
				deleteDirectory(files[i]);
			else {
				boolean flag=true;
				if(excludeFileNames!=null) {
					for(int j=0; j<excludeFileNames.length; j++) {
						// Names are matched exactly and case-sensitively, and only among direct
						// children.
						if(files[i].getName().equals(excludeFileNames[j])) {
							flag = false;
							break;
						}
					}
				}
				if(flag) files[i].delete();
			}
		}
	}

	/**
	 * 디렉토리 삭제
	 * @param pDir File 폴더 객체
	 * @return boolean 삭제성공 여부
	 */
	public static boolean deleteDirectory(File pDir) {
		// The return value reflects only the deletion of pDir itself; it fails if any child could
		// not be removed.
		if (pDir==null || !pDir.isDirectory())	return false;

		File[] files = pDir.listFiles();
		if(files!=null && files.length>0) {
			for(int i=0; i<files.length; i++) {
				if(files[i].isDirectory()) deleteDirectory(files[i]);
				else files[i].delete();
			}
		}
		return pDir.delete();
	}

	/**
	 * 파일 목록 추출
	 * @param path
	 * @param ext
	 * @return
	 */
	public static File[] getFileList(String path, final String ext) {
		File dirFile = new File(path);
		FilenameFilter flist = new FilenameFilter() {
			public boolean accept(File dir, String file) {
				// dir is the directory being listed, so a hidden directory yields an empty array.
				if (dir.isHidden()) return false;
				// ext is a case-sensitive suffix match on the whole name. With no ext, only
				// dot-files are excluded.
				return ext == null ? (!file.startsWith(".")) : (file.endsWith(ext));
			}
		};

		// Returns null if path is not a readable directory.
		return dirFile.listFiles(flist);
	}

	/**
	 * 파일 목록 정렬
	 * @param files
	 * @param compareType
	 * @return
	 */
	public static File[] sortFileList(File[] files, final int compareType) {
		// Sorts the given array in place and returns that same array.
		Arrays.sort(files, new Comparator<Object>(){
			public int compare(Object o1, Object o2) {
				String str1="", str2="";
				if(compareType == 0) {//오름차순 파일명
					str1 = ((File) o1).getName();
					str2 = ((File) o2).getName();
				}
				else if(compareType == 1) {//오름차순 마지막 수정된 날짜
					str1 = ((File) o1).lastModified()+"";
					str2 = ((File) o2).lastModified()+"";
				}
				// Any other compareType compares "" with "", so the stable sort keeps the original
				// order.
				return str1.compareTo(str2);
			}
		});
		return files;
	}

	/**
	 * 파일명 변경
	 * @param pFromName
	 * @param pToName
	 * @return
	 */
	public static boolean fileReNameTo(String pFromName, String pToName) {
		File fromFile = new File(pFromName);
		File toFile = new File(pToName);
		return fromFile.renameTo(toFile);
	}

	/**
	 * 파일의 최종 변경 시간 갱신값을 가져온다.
	 * @param pFileName
	 * @return
	 */
	public static long getFileLastModified(String pFileName) {
		File fromFile = new File(pFileName);
		return fromFile.lastModified();
	}

	/**
	 * 파일의 해시값을 가져온다.
	 * @param pFileName
	 * @return
	 */
	public static long getFileHashCode(String pFileName) {
		File fromFile = new File(pFileName);
		// File.hashCode depends only on the path, so changing the file's contents never changes
		// this value.
		return fromFile.hashCode();
	}

	/**
	 * 파일명의 파일 존재여부 확인
	 * @param pFileName
	 * @return
	 */
	public static boolean existsFile(String pFileName) {
		File fromFile = new File(pFileName);
		return fromFile.exists();
	}

	/**
	 * 로컬 파일 데이터를 읽는다.
	 * @param pFileName - 파일명
	 * @return
	 */
	public static byte[] getLoadData(String pFileName){
		if(pFileName == null || pFileName.length()==0) return null;
		File file = new File(pFileName);
		if(!file.isFile()) return null;

		FileInputStream fis = null;
		ByteArrayOutputStream outputStream = null;
		try{
			fis= new FileInputStream(file);
			outputStream = new ByteArrayOutputStream();

			byte[] dataBuf = new byte[1024*4];
			int readByte= 0;
			while ( (readByte=fis.read(dataBuf)) > 0) {
				outputStream.write(dataBuf,0,readByte);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fis!=null) try{fis.close();}catch(Exception e){}
			if(outputStream!=null) try{outputStream.flush();}catch(Exception e){}
			if(outputStream!=null) try{outputStream.close();}catch(Exception e){}
		}
		// An empty file gives null. A read error after some bytes gives the partial data.
		if(outputStream==null || outputStream.size()==0) return null;

		return outputStream.toByteArray();
	}
}
