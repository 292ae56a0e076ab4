/*
 * Writes and reads small JavaScript files under the current web folder, which is NextS/<web
 * path>/NextS/js in the app files directory. Each write replaces the file with one function that
 * returns the given string as a single-quoted literal, so page scripts can load the data by
 * calling getBaseData or getProtocolData. The print methods echo a file line by line to the debug
 * log. I/O errors are logged and swallowed, so callers get no signal that a write failed.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.content.Context;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class WebDataHelper {
	
	private static final String TAG = "WebDataHelper";
	
	private static final String WEB_DATA_PATH = "/NextS/js";

	private static final String BASE_DATA_FILE_NAME = "base_data.js";	
	
	private static final String PROTOCOL_DATA_FILE_NAME = "protocol_data.js";
	
	public static void writeBaseData(Context context, String baseData) {
		write(context, baseData, BASE_DATA_FILE_NAME, "getBaseData");
	}
	
	public static void writeProtocolData(Context context, String protocolData) {
		write(context, protocolData, PROTOCOL_DATA_FILE_NAME, "getProtocolData");
	}
	
	/**
	 * The path depends on WebPath.getWebPath, so data goes into whichever web folder is current
	 * when the call is made. FileWriter truncates any existing file. For data abc, base_data.js
	 * holds function getBaseData() { return 'abc'; } across three lines.
	 */
	private static void write(Context context, String baseData, String fileName, String functionName) {
		String rootPath = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(context) + WEB_DATA_PATH;
		
		File file = new File(rootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		file = new File(file, fileName);
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			writer.println("function " + functionName + "() {");
			// Escaping keeps the data inside the single-quoted literal, so a quote in the data
			// cannot end the string early.
			writer.println("\treturn '" + NextSWebView.escapeJavaScriptString(baseData) + "';");
			writer.println("}");
			writer.flush();
		} catch (IOException e) {
			NextSLoger.LOGe(TAG, "write error", e);
		} finally {
			if(writer != null){
				try {
					writer.close();
				} catch(Exception e) {}
			}
		}
	}
	
	public static void printBaseData(final Context context) {
		print(context, BASE_DATA_FILE_NAME);
	}
	
	public static void printProtocolData(final Context context) {
		print(context, PROTOCOL_DATA_FILE_NAME);
	}
	
	/**
	 * A missing file raises an IOException, which is logged; only the two marker lines are then
	 * written.
	 */
	public static void print(final Context context, final String fileName) {
		String rootPath = context.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(context) + WEB_DATA_PATH;
		String filePath = rootPath + File.separator + fileName;
		NextSLoger.LOGd(TAG, "------" + filePath);		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			String line = null;
			while( (line = reader.readLine()) != null) {
				NextSLoger.LOGd(TAG, line);
			}
		} catch (IOException e) {
			NextSLoger.LOGe(TAG, "write error", e);
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch(Exception e){}
			}
		}
		NextSLoger.LOGd(TAG, "------" + filePath);		
	}
}
