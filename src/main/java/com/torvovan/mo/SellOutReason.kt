/*
 * Serializable reason entry holding a uid, a content type and its text.
 */
package com.torvovan.mo

import java.io.Serializable

data class SellOutReason(
    val uid: Long,
    val contentType: String,
    val content: String
) : Serializable {

    companion object {
        private const val serialVersionUID = -57L

    }

    /**
     * Equality and hashCode use only uid, so entries that differ in content type or text still
     * count as the same reason in sets or lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SellOutReason

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun toString(): String {
        return "SellOutReason(uid=$uid, contentType=$contentType, content=$content)"
    }
}
