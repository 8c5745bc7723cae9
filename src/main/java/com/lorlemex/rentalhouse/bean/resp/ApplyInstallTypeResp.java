/*
 * Holds one install-type option, with its code, a description and a price, set and read through
 * plain accessors; it is Serializable under a fixed serialVersionUID.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;

public class ApplyInstallTypeResp implements Serializable {
	private static final long serialVersionUID = -2074531928691458112L;

	private String description;
	private String installType;
	/**
	 * price is a boxed Double and can be null, so unboxing it without a check throws
	 * NullPointerException.
	 */
	private Double price;

	public String getDescription() {
		return description;
	}

	public String getInstallType() {
		return installType;
	}

	public Double getPrice() {
		return price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
