/*
 * Wraps the detail of one record: a Code String and a single DataEntity holding its fields plus a
 * list of attachment Strings. Data is null until setData runs, so callers must check it before
 * reading any field through it. Each setter parameter is spelled exactly like its capitalised
 * field, which is why every assignment uses this.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 失物招领详情信息
 * 
 */
public class LostInfoBean {

	private String Code;
	private DataEntity Data;

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public DataEntity getData() {
		return Data;
	}

	public void setData(DataEntity Data) {
		this.Data = Data;
	}

	public static class DataEntity {
		private String Title;
		private String LostTime;
		private String Content;
		private String ContactPhone;
		private String Address;
		/**
		 * An int, so it reads 0 when never set. No allowed range is checked here.
		 */
		private int LostType;
		private String ContactName;
		private String Remark;
		/**
		 * Also an int that defaults to 0. It is separate from UserName, which stays null when
		 * unset, so the two can disagree.
		 */
		private int UserId;
		private String UserName;
		/**
		 * Stored as given. getAttachments returns this same list, which is null when absent rather
		 * than empty.
		 */
		private List<String> Attachments;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getLostTime() {
			return LostTime;
		}

		public void setLostTime(String LostTime) {
			this.LostTime = LostTime;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String Content) {
			this.Content = Content;
		}

		public String getContactPhone() {
			return ContactPhone;
		}

		public void setContactPhone(String ContactPhone) {
			this.ContactPhone = ContactPhone;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public int getLostType() {
			return LostType;
		}

		public void setLostType(int LostType) {
			this.LostType = LostType;
		}

		public String getContactName() {
			return ContactName;
		}

		public void setContactName(String ContactName) {
			this.ContactName = ContactName;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String Remark) {
			this.Remark = Remark;
		}

		public int getUserId() {
			return UserId;
		}

		public void setUserId(int UserId) {
			this.UserId = UserId;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String UserName) {
			this.UserName = UserName;
		}

		public List<String> getAttachments() {
			return Attachments;
		}

		public void setAttachments(List<String> Attachments) {
			this.Attachments = Attachments;
		}
	}
}
