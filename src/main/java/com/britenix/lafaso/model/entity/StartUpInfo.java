/*
 * Holds the startup response: third-party login switch, app upgrade data, H5 package upgrade data,
 * warehouse info, server time, a hot-patch map, a pre-distributed DNS map and the default sort
 * experiment value. The H5 package data is nested two levels deep, so callers reach its URL, md5
 * and version through getHtml5().getLabel(). The nested entity classes are non-static inner
 * classes, so each instance is tied to an enclosing StartUpInfo. The third-party login switch, H5
 * data, patch map and DNS map have getters but no setters, so they are only ever filled from
 * outside these methods.
 */
package com.britenix.lafaso.model.entity;

import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.Serializable;
import java.util.Map;

/**
 * 启动接口信息
 */
public class StartUpInfo implements Serializable{

	/**
	 * 第三方登录开关
	 */
	private int third_login_switch;

	/**
	 * app升级信息
	 */
	private UpgradeInfoEntity version_info;

	/**
	 * h5升级信息
	 */
	private H5UpgradeInfoEntityBody html5;

	/**
	 * 仓库信息
	 */
	private WarehouseInfosEntity warehouse_info;
	
	/**
	 * 服务器当前时间
	 */
	private String server_time;

	/**
	 * 热修复信息
	 */
	private Map<String, PatchInfoV2> patch;
	
	/**
	 * 客户端预分发dns信息
	 */
	private Map<String, String> https_domain;
	
	/*
	 * 默认排序实验：0=》默认综合；1代表默认按销量；2代表默认价格降序；3代表默认价格升序
	 */
	
	private int sortable;

	public int getThird_login_switch() {
		return third_login_switch;
	}

	public int getSortable() {
		return sortable;
	}

	public void setSortable(int sortable) {
		this.sortable = sortable;
	}

	public UpgradeInfoEntity getVersion_info() {
		return version_info;
	}
	
	public H5UpgradeInfoEntityBody getHtml5() {
		return html5;
	}

	public void setVersion_info(UpgradeInfoEntity version_info) {
		this.version_info = version_info;
	}

	public WarehouseInfosEntity getWarehouse_info() {
		return warehouse_info;
	}

	public void setWarehouse_info(WarehouseInfosEntity warehouse_info) {
		this.warehouse_info = warehouse_info;
	}
	
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public String getServer_time() {
		return server_time;
	}
	
	public Map<String, PatchInfoV2> getPatch() {
		return patch;
	}
	
	/**
	 * The getter name is camel-cased while the field is https_domain; the map reference itself is
	 * returned, so changes made by callers show up in this object.
	 */
	public Map<String, String> getHttpsDomain() {
		return https_domain;
	}
	/**
	 * app升级信息的实体类
	 * 
	 */
	public class UpgradeInfoEntity {
		private String official_address;
		private String update_info;
		private int update_type;
		private String download_address;
		private String version_code;

		public void setOfficial_address(String official_address) {
			this.official_address = official_address;
		}

		public void setUpdate_info(String update_info) {
			this.update_info = update_info;
		}

		public void setUpdate_type(int update_type) {
			this.update_type = update_type;
		}

		public void setDownload_address(String download_address) {
			this.download_address = download_address;
		}

		public void setVersion_code(String version_code) {
			this.version_code = version_code;
		}

		public String getOfficial_address() {
			return official_address;
		}

		public String getUpdate_info() {
			return update_info;
		}

		public int getUpdate_type() {
			return update_type;
		}

		public String getDownload_address() {
			return download_address;
		}

		public String getVersion_code() {
			return version_code;
		}

	}

	/**
	 * h5升级信息的实体类
	 * 
	 */
	public class H5UpgradeInfoEntityBody{
		/**
		 * Adds one wrapping level between StartUpInfo.html5 and the H5 package entity.
		 */
		private H5UpgradeInfoEntity html5;
		
		/**
		 * Despite its name, this returns the nested html5 entity; it stays null unless populated
		 * from outside, since no setter exists here.
		 */
		public H5UpgradeInfoEntity getLabel(){
			return html5;
		}
		
	}
	/**
	 * h5升级信息的实体类
	 * 
	 */
	public class H5UpgradeInfoEntity {
		private String pkg_url;
		private String pkg_md5;
		private String pkg_version;
		
		/**
		 * The html5_version accessor pair reads and writes pkg_version.
		 */
		public String getHtml5_version() {
			return pkg_version;
		}

		public void setHtml5_version(String html5_version) {
			this.pkg_version = html5_version;
		}

		/**
		 * Returns null both when pkg_md5 is absent and when it has zero length, so callers need
		 * only a null check; a non-empty value such as "ab12" is returned unchanged.
		 */
		public String getHtml5_md5() {
			// 空字符串视为没有md5
			if(pkg_md5!=null && pkg_md5.length() <1){
				return null;
			}
			return pkg_md5;
		}

		public void setHtml5_md5(String html5_md5) {
			this.pkg_md5 = html5_md5;
		}

		/**
		 * The accessor pair with the doubled Get in its name reads and writes pkg_url.
		 */
		public String getGetHtml5_url() {
			return pkg_url;
		}

		public void setGetHtml5_url(String getHtml5_url) {
			this.pkg_url = getHtml5_url;
		}
		
	}
	
	/**
	 * 仓库信息实体类
	 */
	public class WarehouseInfosEntity {
		/**
		 * Version is an int and defaults to zero until setVersion is called, unlike the string
		 * fields, which default to null.
		 */
		private int version;
		private String update_time;
		private String androidUrl;
		private String iosUrl;
		private String url;

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public void setAndroidUrl(String androidUrl) {
			this.androidUrl = androidUrl;
		}

		public void setIosUrl(String iosUrl) {
			this.iosUrl = iosUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getAndroidUrl() {
			return androidUrl;
		}

		public String getIosUrl() {
			return iosUrl;
		}

		public String getUrl() {
			return url;
		}

		public int getVersion() {
			return version;
		}
	}

}
