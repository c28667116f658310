/*
 * Holds an unread count and a list of per-type entries, each a static nested MessageTypeEntity of
 * seven Strings. The outer nread and each entry's nread are separate fields, and nothing keeps the
 * total equal to the sum of the entries. Counts are Strings, so any arithmetic needs parsing
 * first.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 新消息
 * 
 */
public class NewsBean {

	private String code;
	// 未读消息总条数
	private String nread;
	// 每类消息的最新一条信息
	private List<MessageTypeEntity> message_type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNread() {
		return nread;
	}

	public void setNread(String nread) {
		this.nread = nread;
	}

	/**
	 * Returns the stored list itself, which is null if setMessage_type was never called.
	 */
	public List<MessageTypeEntity> getMessage_type() {
		return message_type;
	}

	public void setMessage_type(List<MessageTypeEntity> message_type) {
		this.message_type = message_type;
	}

	/**
	 * Static, so entries can be built without an outer NewsBean.
	 */
	public static class MessageTypeEntity {
		// 消息类型ID
		private String mtid;
		// 该类消息未读条数
		private String nread;
		// 消息name
		private String name;
		// 消息图片路径
		private String imgurl;
		// 消息标题
		private String m_title;
		// 消息更新时间
		private String m_time;
		// 消息链接
		private String url;

		public String getMtid() {
			return mtid;
		}

		public void setMtid(String mtid) {
			this.mtid = mtid;
		}

		public String getNread() {
			return nread;
		}

		public void setNread(String nread) {
			this.nread = nread;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getM_title() {
			return m_title;
		}

		public void setM_title(String m_title) {
			this.m_title = m_title;
		}

		public String getM_time() {
			return m_time;
		}

		public void setM_time(String m_time) {
			this.m_time = m_time;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
