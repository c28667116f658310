/*
 * Holds an int Flag and a list of message entries. Each entry is a static nested DataListEntity
 * with three int and four String fields. Int fields default to 0, and the String fields and the
 * list default to null, when never set.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

public class MessageListBean {

	/**
	 * An int here, whereas most beans in this package carry a String code instead.
	 */
	private int Flag;
	private List<DataListEntity> DataList;

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int Flag) {
		this.Flag = Flag;
	}

	public List<DataListEntity> getDataList() {
		return DataList;
	}

	public void setDataList(List<DataListEntity> DataList) {
		this.DataList = DataList;
	}

	public static class DataListEntity {
		private int Id;
		private int UserId;
		private String UserName;
		private String CreateTime;
		private int FreeSpaceId;
		private String Content;
		private String Photo;

		public int getUserId() {
			return UserId;
		}

		/**
		 * The parameter is spelled userId while the field is UserId. Java's case sensitivity keeps
		 * them distinct, so the plain assignment reaches the field. Renaming the parameter to
		 * UserId would turn the line into a self-assignment that leaves the field unchanged. The
		 * same holds for the other setters written without this.
		 */
		public void setUserId(int userId) {
			UserId = userId;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public int getId() {
			return Id;
		}

		public void setId(int Id) {
			this.Id = Id;
		}

		public int getFreeSpaceId() {
			return FreeSpaceId;
		}

		public void setFreeSpaceId(int freeSpaceId) {
			FreeSpaceId = freeSpaceId;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getPhoto() {
			return Photo;
		}

		public void setPhoto(String photo) {
			Photo = photo;
		}
	}
}
