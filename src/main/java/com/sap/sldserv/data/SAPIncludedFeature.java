/*
 * Holds five strings describing one included feature and counts two instances as equal when all
 * five match. Its hash code is built from the same fields, so instances can serve as keys in
 * hash-based sets and maps.
 */
package com.sap.sldserv.data;

import com.sap.sld.api.util.MiscUtil;

class SAPIncludedFeature {
	private final String name;
	private final String thePPMSNumber;
	private final String productName;
	private final String vendor;
	private final String version;
	
	SAPIncludedFeature(String name, String thePPMSNumber, String productName, String vendor, String version) {
		this.name = name;
		this.thePPMSNumber = thePPMSNumber;
		this.productName = productName;
		this.vendor = vendor;
		this.version = version;
	}

	/**
	 * A null field adds 0, so an instance with every field null hashes to 31^5 = 28629151. Any
	 * field added to equals must be added here too.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((productName == null) ? 0 : productName.hashCode());
		result = prime * result
				+ ((thePPMSNumber == null) ? 0 : thePPMSNumber.hashCode());
		result = prime * result + ((vendor == null) ? 0 : vendor.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		SAPIncludedFeature other = (SAPIncludedFeature) obj;
		return MiscUtil.equals(this.name, other.name) &&
			   MiscUtil.equals(this.thePPMSNumber, other.thePPMSNumber) &&
			   MiscUtil.equals(this.productName, other.productName) &&
			   MiscUtil.equals(this.vendor, other.vendor) &&
			   MiscUtil.equals(this.version, other.version);
						
	}

	String getName() {
		return name;
	}
	
	String getThePPMSNumber() {
		return thePPMSNumber;
	}

	String getProductName() {
		return productName;
	}

	String getVendor() {
		return vendor;
	}

	String getVersion() {
		return version;
	}
}
