/*
 * Wraps a list of entries under a Code String. Each entry is a static nested DataListEntity with
 * an int Id and three Strings. getDataList returns the stored list itself, and a list that was
 * never set is null, not empty.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 校园招聘获取失物招领
 * 
 */
public class LostAndFoundBean {

	private String Code;
	private List<DataListEntity> DataList;

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public List<DataListEntity> getDataList() {
		return DataList;
	}

	public void setDataList(List<DataListEntity> DataList) {
		this.DataList = DataList;
	}

	public static class DataListEntity {
		/**
		 * As an int it defaults to 0 when never set, so a zero Id cannot be told apart from a
		 * missing one.
		 */
		private int Id;
		private String Title;
		private String Content;
		private String CreateTime;

		public int getId() {
			return Id;
		}

		public void setId(int Id) {
			this.Id = Id;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String Content) {
			this.Content = Content;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}
	}
}
