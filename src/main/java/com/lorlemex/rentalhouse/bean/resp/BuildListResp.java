/*
 * Holds a person's name, cellphone, ID number and male value together with the list of building
 * entries tied to them.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class BuildListResp {
	private ArrayList<BuildListItemResp> buildingInfos;
	private String cellphone;
	private String idCardNum;
	private Integer male;
	private String name;

	/**
	 * Replaces a null list with a stored empty one, so the result is never null and items callers
	 * add stay on this object.
	 */
	public ArrayList<BuildListItemResp> getBuildingInfos() {
		if (buildingInfos == null) {
			buildingInfos = new ArrayList<>();
		}
		return buildingInfos;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public Integer getMale() {
		return male;
	}

	public String getName() {
		return name;
	}

	public void setBuildingInfos(ArrayList<BuildListItemResp> buildingInfos) {
		this.buildingInfos = buildingInfos;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public void setMale(Integer male) {
		this.male = male;
	}

	public void setName(String name) {
		this.name = name;
	}
}
