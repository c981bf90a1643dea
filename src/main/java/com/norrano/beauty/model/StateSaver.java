/*
 * Holds arbitrary key-value state in one private HashMap exposed through containsKey, put, get and
 * clear, so the whole map can be carried as a single Serializable object.
 */
package com.norrano.beauty.model;

import java.io.Serializable;
import java.util.HashMap;

public class StateSaver implements Serializable{
	private static final long serialVersionUID = 1L;
	private HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
	
	public boolean containsKey(Object key){
		return hashMap.containsKey(key);
	}
	
	public void put(Object key, Object value){
		hashMap.put(key, value);
	}
	
	public void clear(){
		hashMap.clear();
	}
	
	public Object get(Object key){
		return hashMap.get(key);
	}
	
	
}
