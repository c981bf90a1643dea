/*
 * Gson model for the my-doctor reply: data holds one DataEntity per project, each with a project
 * name and a recommend list. The getters are read-only, and Gson fills the fields by reflection.
 */
package com.norrano.beauty.me;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医生：按项目分组的推荐医生（Gson 解析 /interface/my/doctor 的返回）
 */
public class Bean {
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {
		private String projectName;
		private ArrayList<RecommendEntity> recommend;

		public String getProjectName() {
			return projectName;
		}

		public ArrayList<RecommendEntity> getRecommend() {
			return recommend;
		}
	}
}
