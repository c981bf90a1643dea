/*
 * Lists every setting ConfigParser requires from the config resource bundle.
 */
package com.synenia.tools.config;

public enum ConfigKey {
	
	CHARSET,
	
	LOGLEVEL,
	
	LOGOPTION,
	
	OPERATIONMODE,
	
	HOST,
	
	PORT,
	
	SUCCESSCODE,
	
	COREPOOLSIZE,
	
	MAXIMUMPOOLSIZE,
	
	TASKQUEUESIZE 
}
