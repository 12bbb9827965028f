/*
 * One entry in the visitor queue, parsed as a list from the queue-check reply in GetQueueTask and
 * handed to QueueCallBack.checkQueue. It implements Parcelable so entries can travel in Android
 * Bundles and Intents. writeToParcel and CREATOR move the twelve string fields positionally, so
 * both must keep the same field order.
 */
package com.jalsalia.csc.chat.kf.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 访客队列数据.
 */
public class QueueData implements Parcelable {
	/**
	 * Declaration order matches the order of the parcel writes and reads; a new field must go at
	 * the same position in both writeToParcel and createFromParcel.
	 */
	private String cl_brand_store_sn;
	private String cl_chatid;
	private String cl_class;
	private String cl_class_name;
	private String cl_inqueue_time;
	private String cl_loginname;
	private String cl_name;
	private String cl_product;
	private String cl_senderid;
	private String cl_status;
	private String cl_vendor_num;
	private String cl_wait_time;
	public String getCl_vendor_num() {
		return cl_vendor_num;
	}
	public void setCl_vendor_num(String cl_vendor_num) {
		this.cl_vendor_num = cl_vendor_num;
	}
	public String getCl_chatid() {
		return cl_chatid;
	}
	public void setCl_chatid(String cl_chatid) {
		this.cl_chatid = cl_chatid;
	}
	public String getCl_senderid() {
		return cl_senderid;
	}
	public void setCl_senderid(String cl_senderid) {
		this.cl_senderid = cl_senderid;
	}
	public String getCl_name() {
		return cl_name;
	}
	public void setCl_name(String cl_name) {
		this.cl_name = cl_name;
	}
	public String getCl_class() {
		return cl_class;
	}
	public void setCl_class(String cl_class) {
		this.cl_class = cl_class;
	}
	public String getCl_class_name() {
		return cl_class_name;
	}
	public void setCl_class_name(String cl_class_name) {
		this.cl_class_name = cl_class_name;
	}
	public String getCl_brand_store_sn() {
		return cl_brand_store_sn;
	}
	public void setCl_brand_store_sn(String cl_brand_store_sn) {
		this.cl_brand_store_sn = cl_brand_store_sn;
	}
	public String getCl_product() {
		return cl_product;
	}
	public void setCl_product(String cl_product) {
		this.cl_product = cl_product;
	}
	public String getCl_loginname() {
		return cl_loginname;
	}
	public void setCl_loginname(String cl_loginname) {
		this.cl_loginname = cl_loginname;
	}
	public String getCl_status() {
		return cl_status;
	}
	public void setCl_status(String cl_status) {
		this.cl_status = cl_status;
	}
	public String getCl_inqueue_time() {
		return cl_inqueue_time;
	}
	public void setCl_inqueue_time(String cl_inqueue_time) {
		this.cl_inqueue_time = cl_inqueue_time;
	}
	public String getCl_wait_time() {
		return cl_wait_time;
	}
	public void setCl_wait_time(String cl_wait_time) {
		this.cl_wait_time = cl_wait_time;
	}
	@Override
	public int describeContents() {
		// Zero because the parcel holds only strings and no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written with no tags, so the reader relies purely on position. Swapping two
		// lines here without swapping them in createFromParcel silently crosses the values.
		dest.writeString(cl_brand_store_sn);
		dest.writeString(cl_chatid);
		dest.writeString(cl_class);
		dest.writeString(cl_class_name);
		dest.writeString(cl_inqueue_time);
		dest.writeString(cl_loginname);
		dest.writeString(cl_name);
		dest.writeString(cl_product);
		dest.writeString(cl_senderid);
		dest.writeString(cl_status);
		dest.writeString(cl_vendor_num);
		dest.writeString(cl_wait_time);
	}
	/**
	 * Android looks up a public static final field named CREATOR to rebuild instances, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<QueueData> CREATOR = new Parcelable.Creator<QueueData>() {
		@Override
		public QueueData createFromParcel(Parcel source) {
			// Starts from the default constructor and assigns the private fields directly, which
			// the nested anonymous class is allowed to do.
			QueueData data = new QueueData();
			data.cl_brand_store_sn = source.readString();
			data.cl_chatid = source.readString();
			data.cl_class = source.readString();
			data.cl_class_name = source.readString();
			data.cl_inqueue_time = source.readString();
			data.cl_loginname = source.readString();
			data.cl_name = source.readString();
			data.cl_product = source.readString();
			data.cl_senderid = source.readString();
			data.cl_status = source.readString();
			data.cl_vendor_num = source.readString();
			data.cl_wait_time = source.readString();
			return data;
		}
		@Override
		public QueueData[] newArray(int size) {
			// Called by the framework to allocate arrays when unparcelling lists; entries start as
			// null.
			return new QueueData[size];
		}
	};
}
