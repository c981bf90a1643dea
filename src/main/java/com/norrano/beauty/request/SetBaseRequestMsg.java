/*
 * Fills the fields that most request constructors here share: a fixed user type, the base and pad
 * ids, and, once user info exists, the signature and member id.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.norrano.beauty.HBDPurseApp;

/**
 * 
 * @ClassName: SetBaseRequestMsg
 * @Description: 将几个基础请求信息集中在此设置。
 *
 */
public class SetBaseRequestMsg {
	public static void setSomeBaseReqMsg(BaseRequestMessage base) {
		HBDPurseApp hbdPurse = HBDPurseApp.getInstance();
		base.setUserType("1");
		base.setBaseId("0000000000000000000000000000006948");
		// The base id and the pad id get the same fixed value.
		base.setPadId("0000000000000000000000000000006948");

		// With no user info, the signature and user id are left as the message already held them.
		if (hbdPurse.userInfo != null) {
			base.setDigitalSignature(hbdPurse.userInfo.getDigitalSignature());
			base.setUserId(hbdPurse.userInfo.getMemberId());
		}
	}
}
