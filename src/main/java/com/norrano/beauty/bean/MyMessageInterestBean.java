/*
 * Declares no fields beyond its serialVersionUID, so it implements Serializable but carries no
 * state.
 */
package com.norrano.beauty.bean;

import java.io.Serializable;

public class MyMessageInterestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
}
