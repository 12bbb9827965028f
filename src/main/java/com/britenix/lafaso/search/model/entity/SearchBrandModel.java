/*
 * Represents one brand entry that Android can pass between components as a Parcel, with names, sn,
 * firstSpell, logo URL and a checked flag. Parcel stores values by position, so writeToParcel and
 * the Parcel constructor must keep the same field order. Equality and hashing use sn alone.
 */
package com.britenix.lafaso.search.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌模型
 * 
 */
public class SearchBrandModel implements Parcelable
{

	private String cnName;
	private String sn;
	private String firstSpell;
	private String logoUrlFull;
	private boolean isChecked;
	private String brandStoreName;

	/**
	 * The static CREATOR is what Android's Parcelable mechanism looks up to rebuild instances and
	 * arrays.
	 */
	public static final Creator<SearchBrandModel> CREATOR = new Creator<SearchBrandModel>() {
		@Override
		public SearchBrandModel createFromParcel(Parcel in) {
			return new SearchBrandModel(in);
		}

		@Override
		public SearchBrandModel[] newArray(int size) {
			return new SearchBrandModel[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; swapping any two shifts each
	 * later value into the wrong field.
	 */
	protected SearchBrandModel(Parcel in) {
		cnName = in.readString();
		sn = in.readString();
		firstSpell = in.readString();
		logoUrlFull = in.readString();
		// Any nonzero byte reads as checked, matching the 1 or 0 written by writeToParcel.
		isChecked = in.readByte() != 0;
		brandStoreName = in.readString();
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String brandStoreSn) {
		this.sn = brandStoreSn;
	}

	public void setLogoUrlFull(String brandStoreLogo) {
		this.logoUrlFull = brandStoreLogo;
	}

	public String getLogoUrlFull() {
		return logoUrlFull;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBrandStoreName(String brandStoreName) {
		this.brandStoreName = brandStoreName;
	}

	public String getBrandStoreName() {
		return brandStoreName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cnName);
		dest.writeString(sn);
		dest.writeString(firstSpell);
		dest.writeString(logoUrlFull);
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeString(brandStoreName);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (!(o instanceof SearchBrandModel))
		{
			return result;
		}
		SearchBrandModel model = (SearchBrandModel) o;
		// Equality uses sn alone, so names and checked state are ignored. Two models with a null sn
		// are equal.
		result = sn == null ? model.getSn() == null : sn.equals(model.getSn());
		return result;
	}

	/**
	 * Matches equals: equal sn values give equal hashes, and a null sn hashes to 0.
	 */
	@Override
	public int hashCode() {
		return sn == null ? 0 : sn.hashCode();
	}
}
