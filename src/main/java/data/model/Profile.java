/*
 * Immutable profile record of identity and contact strings, an address, package name, price and
 * active flag, payment figures and service dates. Every field except the flag is a string. Only
 * fullName and fullAddress are required; every other string may be null. equals, hashCode and
 * toString walk the thirteen fields in the constructor's order.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

public final class Profile {

	/**
	 * Amounts are kept as strings, so no parsing or arithmetic happens here, and their format is
	 * whatever the caller supplies.
	 */
	public final String balance;

	public final String email;

	public final String fullAddress;

	public final String fullName;

	public final String id;

	public final String minimumPayment;

	public final boolean packageActive;

	public final String packageName;

	public final String packagePrice;

	public final String personalNumber;

	public final String phone;

	/**
	 * Dates are plain strings, so equality compares text, and two spellings of the same date are
	 * unequal.
	 */
	public final String serviceEndDate;

	public final String serviceStartDate;

	public Profile(final String id, final String fullName, final String personalNumber, final String phone,
				   final String email, final boolean packageActive, final String fullAddress,
				   final String packagePrice, final String packageName, final String minimumPayment,
				   final String balance, final String serviceStartDate, final String serviceEndDate) {
		super();
		// A null fullName or fullAddress fails fast with NullPointerException; the other fields
		// are not checked.
		Objects.requireNonNull(fullName, "fullName");
		Objects.requireNonNull(fullAddress, "fullAddress");
		this.id = id;
		this.fullName = fullName;
		this.personalNumber = personalNumber;
		this.phone = phone;
		this.email = email;
		this.packageActive = packageActive;
		this.fullAddress = fullAddress;
		this.packagePrice = packagePrice;
		this.packageName = packageName;
		this.minimumPayment = minimumPayment;
		this.balance = balance;
		this.serviceStartDate = serviceStartDate;
		this.serviceEndDate = serviceEndDate;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof Profile)) return false;

		final Profile profile = (Profile) other;

		if (!Objects.equals(id, profile.id)) return false;
		if (!Objects.equals(fullName, profile.fullName)) return false;
		if (!Objects.equals(personalNumber, profile.personalNumber)) return false;
		if (!Objects.equals(phone, profile.phone)) return false;
		if (!Objects.equals(email, profile.email)) return false;
		// packageActive is the only primitive and is compared by value. Every string goes through
		// Objects.equals.
		if (packageActive != profile.packageActive) return false;
		if (!Objects.equals(fullAddress, profile.fullAddress)) return false;
		if (!Objects.equals(packagePrice, profile.packagePrice)) return false;
		if (!Objects.equals(packageName, profile.packageName)) return false;
		if (!Objects.equals(minimumPayment, profile.minimumPayment)) return false;
		if (!Objects.equals(balance, profile.balance)) return false;
		if (!Objects.equals(serviceStartDate, profile.serviceStartDate)) return false;
		if (!Objects.equals(serviceEndDate, profile.serviceEndDate)) return false;
		return true;
	}

	public final int hashCode() {
		// Starts with Objects.hashCode(id) * 31 (0 for null) and mixes in fullName,
		// personalNumber, phone and email. It then adds packageActive's hash (1231 if true, 1237
		// if false) and multiplies by 31. Next it mixes in fullAddress through serviceStartDate in
		// order, and finally adds serviceEndDate's hash, 0 if null. Reordering any step changes
		// every hash value but not equality.
		return Objects.hashCode(this.serviceEndDate) + HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(HashCombiner.mix((Boolean.hashCode(this.packageActive) + HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(Objects.hashCode(this.id) * 31, 31, this.fullName), 31, this.personalNumber), 31, this.phone), 31, this.email)) * 31, 31, this.fullAddress), 31, this.packagePrice), 31, this.packageName), 31, this.minimumPayment), 31, this.balance), 31, this.serviceStartDate);
	}

	public final String toString() {
		// Emits the fields in the same order as equals. A null string field prints as "null"
		// because StringBuilder.append writes that text for null.
		final StringBuilder builder = new StringBuilder("Profile(id=").append(this.id).append(", fullName=").append(this.fullName).append(", personalNumber=").append(this.personalNumber).append(", phone=");
		builder.append(this.phone);
		builder.append(", email=");
		builder.append(this.email);
		builder.append(", packageActive=");
		builder.append(this.packageActive);
		builder.append(", fullAddress=");
		builder.append(this.fullAddress);
		builder.append(", packagePrice=");
		builder.append(this.packagePrice);
		builder.append(", packageName=");
		builder.append(this.packageName);
		builder.append(", minimumPayment=");
		builder.append(this.minimumPayment);
		builder.append(", balance=");
		builder.append(this.balance);
		builder.append(", serviceStartDate=");
		builder.append(this.serviceStartDate);
		builder.append(", serviceEndDate=");
		builder.append(this.serviceEndDate);
		builder.append(")");
		return builder.toString();
	}
}
