/*
 * Static helpers: an array membership test, a sorted key=value string builder for maps, and a
 * whitespace-only check for strings.
 */
package com.mirorix.sj.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class  Util {
	/**
	 * Does a linear scan comparing each element with equals, and returns false for a null or empty
	 * array.
	 */
	public static boolean contain(Object[] methods,Object method){
		if(methods==null||methods.length==0){
			return false;
		}
		for(Object m:methods){
			if(m.equals(method)){
				return true;
			}
		}
		return false;
	}


	/**
	 * Sorts the keys ascending, skips the key "sign", and joins the rest as key=value with "&"; a
	 * null value yields "key=". Example: {b=2, a=1, sign=x} gives "a=1&b=2".
	 */
	public static String getSignData(Map<String, String> params){
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if("sign".equals(key)){
				continue;
			}
			String value = params.get(key);
			if(value!=null){
				content.append((content.length() == 0 ? "" : "&") + key + "=" + value);
			}else{
				content.append((content.length() == 0 ? "" : "&") + key + "=");
			}
		}
        return content.toString();
	}

	/**
	 * Returns true for null, for an empty string, or when every character passes
	 * Character.isWhitespace.
	 */
	public static boolean isBlank(String s) {
		if(s==null)
			return true;
		int len =s.length();
		if(len==0) return true;
		int i=0;
		while(i<len){
			if(!Character.isWhitespace(s.charAt(i))){
				return false;
			}
			i++;
		}
		return true;
	}

}
