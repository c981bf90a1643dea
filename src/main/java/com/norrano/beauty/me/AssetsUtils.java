/*
 * Reads a whole asset file into one String, printing the stack trace and returning null when
 * opening or reading fails.
 */
package com.norrano.beauty.me;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtils {
	/**
	 * 读取assets的文件到字符串
	 */
	public static String readString(Context con,String path) {
		try (InputStreamReader inputReader = new InputStreamReader(con.getResources().getAssets().open(path));
            BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            // Lines are joined with no separator, so line breaks are lost: a file holding "a", a
            // newline, then "b" comes back as "ab".
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) { 
        	e.printStackTrace(); return null; }
	}
	
}
