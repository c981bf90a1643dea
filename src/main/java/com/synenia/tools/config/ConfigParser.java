/*
 * Reads the "config" resource bundle once, when the class loads, into a static map keyed by
 * ConfigKey, and shares it through a lazily created singleton. Each key is looked up by its enum
 * name, then in lower case, and class loading fails with ConfigKeyNoFindException if neither
 * exists. The init methods write the shared Constants.HOST and PORT.
 */
package com.synenia.tools.config;

import android.annotation.SuppressLint;

import com.synenia.tools.constant.Constants;
import com.synenia.tools.exception.ConfigKeyNoFindException;

import java.util.HashMap;
import java.util.ResourceBundle;

@SuppressLint("DefaultLocale") 
public class ConfigParser {
	
	private  static final String CONFIG_FILE_NAME = "config";
	
	private static ConfigParser parser;
	
	private static HashMap<ConfigKey,String> configValues = new HashMap<ConfigKey,String>();
	
	static{
		ResourceBundle resourceBundle = ResourceBundle.getBundle(CONFIG_FILE_NAME);
		for(ConfigKey key : ConfigKey.values()){
			String keyName = key.name();
			if(resourceBundle.containsKey(keyName))
				configValues.put(key, resourceBundle.getString(key.name()).trim());
			else{
				// fall back to the lower-case key name
				keyName = keyName.toLowerCase();
				// Second try, e.g. COREPOOLSIZE is accepted when the bundle has corepoolsize; all
				// values are stored trimmed.
				if(resourceBundle.containsKey(keyName))
					configValues.put(key, resourceBundle.getString(keyName).trim());
				else
					throw new ConfigKeyNoFindException("ConfigKey = "+ keyName +"no find");
			}
		}
	}
	
	private ConfigParser(){}
	
	public static ConfigParser getInstance(){
		if(parser == null){
			parser = new ConfigParser();
		}
		return parser;
	}
	
	/**
	 * Returns the shared map itself, so a caller's changes are seen by every later getValue.
	 */
	public HashMap<ConfigKey,String> getValues(){
		return configValues;
	}
	
	public String getValue(ConfigKey key){
		return configValues.get(key);
	}
	
	public void initRequestServer(String server){
		if(server != null && !server.isEmpty()){
			Constants.HOST = server.split(":")[0];
			Constants.PORT = Integer.valueOf(server.split(":")[1]);
		}
	}
	
	public void initMinaEngine(){
		// Call initRequestServer first to override: the bundle values are used only if either
		// field is still null.
		if(Constants.HOST == null || Constants.PORT == null){
			Constants.HOST = this.getValue(ConfigKey.HOST);
			Constants.PORT = Integer.valueOf(this.getValue(ConfigKey.PORT));
		}
	}
}
