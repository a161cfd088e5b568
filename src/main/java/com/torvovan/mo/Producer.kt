/*
 * Serializable record of a producer's account details, keyed by uid.
 */
package com.torvovan.mo

import java.io.Serializable

data class Producer(
    val createdDatetime: String,
    val enable: Int,
    val name: String,
    val number: String,
    val role: Int,
    val tel: String,
    val uid: Long
) : Serializable {

    companion object {
        private const val serialVersionUID = -58L

    }

    /**
     * Identity is uid alone: two Producers with the same uid but a different name or tel are equal
     * and hash alike, so a set keeps only one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Producer

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun toString(): String {
        return "Producer(createdDatetime=$createdDatetime, enable=$enable, name=$name, number=$number, role=$role, tel=$tel, uid=$uid)"
    }
}
