/*
 * Carries a username for a verification-code request; toString shows it in bracketed form, such as
 * CommonSendVCodeRequest [username=abc].
 */
package com.norrano.beauty.request;

public class CommonSendVCodeRequest {
	
	private String username;
	
	
	public CommonSendVCodeRequest(String username) {
		super();
		this.username = username;
	}

	@Override
	public String toString() {
		return "CommonSendVCodeRequest [username=" + username + "]";
	}

	
}
