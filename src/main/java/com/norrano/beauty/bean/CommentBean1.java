/*
 * Holds one reply under a dynamic. commentId can only be read, while nickname and content also
 * have setters and can be changed after parsing.
 */
package com.norrano.beauty.bean;

/**
 * 动态下的一条回复
 */
public class CommentBean1 {
	private String commentId;
	private String nickname;
	private String content;

	public String getCommentId() {
		return commentId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
