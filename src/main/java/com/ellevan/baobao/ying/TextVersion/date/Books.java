/*
 * Holds one shelf entry's strings, filled by ParserBookShelfXML and shown by MyListAdapter. Fields
 * start as "", and setInfo shortens the text with TextUtil.getStrOfNum.
 */
package com.ellevan.baobao.ying.TextVersion.date;

import com.ellevan.baobao.ying.TextVersion.util.TextUtil;

public class Books {
	private String title = "";
	private String bname = "";
	private String img = "";
	private String info = "";
	private String path = "";
	
	public  String getBname() {
		return bname;
	}
	public  String getImg() {
		return img;
	}
	public  String getInfo() {
		return info;
	}
	public  String getPath() {
		return path;
	}
	public  String getTitle() {
		return title;
	}
	
	public void setBname(String bname) {
		this.bname = bname;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setInfo(String info) {
		// A null argument throws here, since getStrOfNum calls length() on it.
		this.info = TextUtil.getStrOfNum(info);
	}
	public void setPath(String path) {
		this.path = path;
	}
	public  void setTitle(String title) {
	this.title = title;
	}
}
