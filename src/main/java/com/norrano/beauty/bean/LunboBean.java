/*
 * Holds one carousel slide. type, name and path describe the slide image, while title, image,
 * content and url describe the page it opens. Fields are public with setters, and only the four
 * page fields have getters.
 */
package com.norrano.beauty.bean;

/**
 * 首页轮播图：图片路径（相对接口主机）、标题、点开后网页的地址，以及网页上的图片和文字
 */
public class LunboBean {
	public int type;
	public String name;
	public String path;
	public String title;
	public String image;
	public String content;
	public String url;

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
