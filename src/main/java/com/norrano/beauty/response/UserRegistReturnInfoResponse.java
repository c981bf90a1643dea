/*
 * Maps a registration reply: getclazz parses a JSON array of user records with Gson and returns
 * the first one, or null for null input, an empty array, or a parse failure.
 */
package com.norrano.beauty.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserRegistReturnInfoResponse {
	
	public int uuid;
	public int uid;
	public int sex;
	public int logoTime;
	public int integral;
	public String username;
	public String nickname;
	public String realname;
	public String token;
	
	public static UserRegistReturnInfoResponse getclazz(String str){
		if (str == null) {
			return null;
		}
		try {
			Gson gson = new  Gson();
			// The empty list is replaced by the result of fromJson on the next lines.
			List<UserRegistReturnInfoResponse> infoResponse = new ArrayList<UserRegistReturnInfoResponse>();
			TypeToken<List<UserRegistReturnInfoResponse>> typeToken = new TypeToken<List<UserRegistReturnInfoResponse>>(){}; 
			 infoResponse = gson.fromJson(str, typeToken.getType());
			 // For example, [{"uid":5}] yields a record with uid 5, zero in the other ints and
			 // null in the strings; [] falls through to null.
			 if (infoResponse.size() > 0) {
				  return infoResponse.get(0);
			}
			
		} catch (Exception e) {
			// If Gson yields null, as it does for empty input, size() throws, and this catch turns
			// that into a null result as well.
			e.printStackTrace();
			return null;
		}
		return null;
	}
}
