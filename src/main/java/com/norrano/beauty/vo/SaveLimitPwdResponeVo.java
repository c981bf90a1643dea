/*
 * Reply to saving the password and limit; SettingDialog reads only the digital signature from it,
 * and unlike GetLimitMoneyResponseMsg the limit fields sit at top level rather than under
 * othersParam.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

public class SaveLimitPwdResponeVo extends BaseResponseMessage{

	//最小限额
		private String minLimitMoney;
		//最大限额
		private String maxLimitMoney;
		//交易限额单位是元
		private String limitMoney;
		public String getMinLimitMoney() {
			return minLimitMoney;
		}
		public void setMinLimitMoney(String minLimitMoney) {
			this.minLimitMoney = minLimitMoney;
		}
		public String getMaxLimitMoney() {
			return maxLimitMoney;
		}
		public void setMaxLimitMoney(String maxLimitMoney) {
			this.maxLimitMoney = maxLimitMoney;
		}
		public String getLimitMoney() {
			return limitMoney;
		}
		public void setLimitMoney(String limitMoney) {
			this.limitMoney = limitMoney;
		}

}
