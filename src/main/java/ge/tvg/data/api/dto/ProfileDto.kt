/*
 * Holds a subscriber profile parsed from JSON and flattens it into the Profile model. Every field
 * is private and nullable, so toModel is the only way values leave the class. There, empty strings
 * and the marker "no_data" are treated alike through nullIfEmptyOrNoData and end up as empty
 * strings. Equality, hashing and the string form are written out by hand over all eighteen fields,
 * in the way a data class would generate them.
 */
package ge.tvg.data.api.dto

import com.google.gson.annotations.SerializedName
import data.model.Profile

/**
 * This is a plain class with explicit members rather than a data class, so it has no copy or
 * componentN functions.
 */
class ProfileDto(
    @SerializedName("code")
    private val code: Int? = null,
    @SerializedName("id")
    private val id: Int? = null,
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("surname")
    private val surname: String? = null,
    @SerializedName("personal_number")
    private val personalNumber: String? = null,
    @SerializedName("phone")
    private val phone: String? = null,
    @SerializedName("email")
    private val email: String? = null,
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("city")
    private val city: String? = null,
    @SerializedName("area")
    private val area: String? = null,
    @SerializedName("district")
    private val district: String? = null,
    @SerializedName("address")
    private val address: String? = null,
    @SerializedName("package_price")
    private val packagePrice: String? = null,
    @SerializedName("package_name")
    private val packageName: String? = null,
    @SerializedName("minimum_payment")
    private val minimumPayment: String? = null,
    @SerializedName("balance")
    private val balance: String? = null,
    @SerializedName("service_start_date")
    private val serviceStartDate: String? = null,
    @SerializedName("service_end_date")
    private val serviceEndDate: String? = null,
) : Dto<Profile> {

    /** The model under the names used below. */
    private fun Profile(
        userId: String, fullName: String, personalNumber: String, phone: String, email: String, isActive: Boolean,
        address: String, packagePrice: String, packageName: String, minimumPayment: String, balance: String,
        startDate: String, endDate: String,
    ) = data.model.Profile(userId, fullName, personalNumber, phone, email, isActive, address, packagePrice,
        packageName, minimumPayment, balance, startDate, endDate)

    /**
     * userId is the numeric id as text, or empty when the id is absent. fullName adds a space
     * after name only when name is usable, so name "A" with surname "no_data" gives "A ", and name
     * "" with surname "B" gives "B". isActive lowercases the status first, so "Active" counts,
     * while a null status gives false. address puts ", " after city and after area when each is
     * present: city "X", area "", address "Y" gives "X, Y", and city "X" alone gives "X, ".
     */
    override fun toModel(lang: Int) = Profile(
        userId = id?.toString().orEmpty(),
        fullName = nullIfEmptyOrNoData(name)?.let { "$it " }.orEmpty() +
                nullIfEmptyOrNoData(surname).orEmpty(),
        personalNumber = nullIfEmptyOrNoData(personalNumber).orEmpty(),
        phone = nullIfEmptyOrNoData(phone).orEmpty(),
        email = nullIfEmptyOrNoData(email).orEmpty(),
        isActive = status?.lowercase().equals("active"),
        address = nullIfEmptyOrNoData(city)?.let { "$it, " }.orEmpty() +
                nullIfEmptyOrNoData(area)?.let { "$it, " }.orEmpty() +
                nullIfEmptyOrNoData(address).orEmpty(),
        packagePrice = nullIfEmptyOrNoData(packagePrice).orEmpty(),
        packageName = nullIfEmptyOrNoData(packageName).orEmpty(),
        minimumPayment = nullIfEmptyOrNoData(minimumPayment).orEmpty(),
        balance = nullIfEmptyOrNoData(balance).orEmpty(),
        startDate = nullIfEmptyOrNoData(serviceStartDate).orEmpty(),
        endDate = nullIfEmptyOrNoData(serviceEndDate).orEmpty(),
    )

    private companion object {

        // Turns both an empty string and the exact text "no_data" into null. The check is
        // case-sensitive and does not trim, so "NO_DATA" or " " pass through unchanged.
        fun nullIfEmptyOrNoData(value: String?) = value?.ifEmpty { null }?.takeIf { it != "no_data" }
    }

    /**
     * Compares every one of the eighteen fields, code and district included. Any field added to
     * the constructor has to be added here and in hashCode together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProfileDto) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (surname != other.surname) {
            return false
        }
        if (personalNumber != other.personalNumber) {
            return false
        }
        if (phone != other.phone) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (city != other.city) {
            return false
        }
        if (area != other.area) {
            return false
        }
        if (district != other.district) {
            return false
        }
        if (address != other.address) {
            return false
        }
        if (packagePrice != other.packagePrice) {
            return false
        }
        if (packageName != other.packageName) {
            return false
        }
        if (minimumPayment != other.minimumPayment) {
            return false
        }
        if (balance != other.balance) {
            return false
        }
        if (serviceStartDate != other.serviceStartDate) {
            return false
        }
        if (serviceEndDate != other.serviceEndDate) {
            return false
        }
        return true
    }

    /**
     * Folds the same eighteen fields in declaration order as result = 31 * result + field hash,
     * with null counting as 0. Objects that equals accepts therefore always hash alike.
     */
    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (surname?.hashCode() ?: 0)
        result = 31 * result + (personalNumber?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (area?.hashCode() ?: 0)
        result = 31 * result + (district?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (packagePrice?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (minimumPayment?.hashCode() ?: 0)
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + (serviceStartDate?.hashCode() ?: 0)
        result = 31 * result + (serviceEndDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all fields in declaration order in the form ProfileDto(code=..., id=..., ...), with an
     * absent value printed as "null".
     */
    override fun toString(): String {
        return "ProfileDto(" +
                "code=$code, " +
                "id=$id, " +
                "name=$name, " +
                "surname=$surname, " +
                "personalNumber=$personalNumber, " +
                "phone=$phone, " +
                "email=$email, " +
                "status=$status, " +
                "city=$city, " +
                "area=$area, " +
                "district=$district, " +
                "address=$address, " +
                "packagePrice=$packagePrice, " +
                "packageName=$packageName, " +
                "minimumPayment=$minimumPayment, " +
                "balance=$balance, " +
                "serviceStartDate=$serviceStartDate, " +
                "serviceEndDate=$serviceEndDate" +
                ")"
    }
}
