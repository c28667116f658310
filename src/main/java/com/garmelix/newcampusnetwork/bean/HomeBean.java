/*
 * Groups the home content into one object: a code and a status String, plus four lists whose
 * elements are static nested entity types with their own String fields. The getters return the
 * stored list itself and the setters store the reference they receive. Changes made through a
 * returned list therefore show up in the bean. A list that was never set reads as null, not empty.
 * Because the nested types are static, they can be created without an outer HomeBean.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 真实展示面
 *
 */

public class HomeBean {

	private String code;
	// 轮播图
	private List<CarouselEntity> Carousel;
	/**
	 * Capitalised like Carousel and New. The setter parameter has the same spelling, which is why
	 * the assignment needs this. to reach the field.
	 */
	private List<MyModularEntity> MyModular;
	// 新闻
	private List<NewEntity> New;
	// 企业
	private List<EnterpriseEntity> enterprise;
	/**
	 * A String with the same name as the field in GetAuthenBean. It is null until setIsauthen
	 * runs.
	 */
	private String isauthen;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CarouselEntity> getCarousel() {
		return Carousel;
	}

	public void setCarousel(List<CarouselEntity> Carousel) {
		this.Carousel = Carousel;
	}

	public List<MyModularEntity> getMyModular() {
		return MyModular;
	}

	public void setMyModular(List<MyModularEntity> MyModular) {
		this.MyModular = MyModular;
	}

	/**
	 * The field is New with a capital N. Java is case-sensitive, so this does not clash with the
	 * keyword new. Lowering its case would stop the class compiling.
	 */
	public List<NewEntity> getNew() {
		return New;
	}

	public void setNew(List<NewEntity> New) {
		this.New = New;
	}

	public List<EnterpriseEntity> getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(List<EnterpriseEntity> enterprise) {
		this.enterprise = enterprise;
	}

	public String getIsauthen() {
		return isauthen;
	}

	public void setIsauthen(String isauthen) {
		this.isauthen = isauthen;
	}

	/**
	 * One carousel item made of four Strings: imgurl, lnk, title and video. Nothing checks that
	 * any of them is present.
	 */
	public static class CarouselEntity {
		private String imgurl;
		private String lnk;
		private String title;
		private String video;

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getLnk() {
			return lnk;
		}

		public void setLnk(String lnk) {
			this.lnk = lnk;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}
	}

	/**
	 * One module entry of seven Strings. isread is text, not a boolean, so callers must compare
	 * its value as a String.
	 */
	public static class MyModularEntity {
		private String ssid;
		private String name;
		private String imgurl;
		private String keyword;
		private String lnkway;
		private String lnk;
		private String isread;

		public String getSsid() {
			return ssid;
		}

		public void setSsid(String ssid) {
			this.ssid = ssid;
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

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getLnkway() {
			return lnkway;
		}

		public void setLnkway(String lnkway) {
			this.lnkway = lnkway;
		}

		public String getLnk() {
			return lnk;
		}

		public void setLnk(String lnk) {
			this.lnk = lnk;
		}

		public String getIsread() {
			return isread;
		}

		public void setIsread(String isread) {
			this.isread = isread;
		}
	}

	public static class NewEntity {
		private String title;
		private String lnk;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLnk() {
			return lnk;
		}

		public void setLnk(String lnk) {
			this.lnk = lnk;
		}
	}

	/**
	 * Each enterprise entry carries its own list, seid_1, of Seid1Entity items. max is kept as a
	 * String, so nothing here parses or bounds it.
	 */
	public static class EnterpriseEntity {
		private String seid;
		private String e_img;
		private String max;
		private List<Seid1Entity> seid_1;

		public String getSeid() {
			return seid;
		}

		public void setSeid(String seid) {
			this.seid = seid;
		}

		public String getE_img() {
			return e_img;
		}

		public void setE_img(String e_img) {
			this.e_img = e_img;
		}

		public String getMax() {
			return max;
		}

		public void setMax(String max) {
			this.max = max;
		}

		public List<Seid1Entity> getSeid_1() {
			return seid_1;
		}

		public void setSeid_1(List<Seid1Entity> seid_1) {
			this.seid_1 = seid_1;
		}

		/**
		 * The items of seid_1. Each has its own seid field, and nothing checks that it matches the
		 * seid of the enclosing entry.
		 */
		public static class Seid1Entity {
			private String ei_img;
			private String lnk;
			private String seid;

			public String getSeid() {
				return seid;
			}

			public void setSeid(String seid) {
				this.seid = seid;
			}

			public String getEi_img() {
				return ei_img;
			}

			public void setEi_img(String ei_img) {
				this.ei_img = ei_img;
			}

			public String getLnk() {
				return lnk;
			}

			public void setLnk(String lnk) {
				this.lnk = lnk;
			}
		}
	}
}
