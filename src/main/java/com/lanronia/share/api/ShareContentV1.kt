/*
 * Immutable value holding the four optional parts of a share. Equality, hash and string form all
 * cover the same four fields, as a data class would.
 */
package com.lanronia.share.api

class ShareContentV1(
    val title: String?,
    val content: String?,
    val url: String?,
    val imgUrl: String?
) {
    /**
     * Two instances are equal only when all four fields match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareContentV1) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (url != other.url) return false
        if (imgUrl != other.imgUrl) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in order with the multiplier 31, and null counts as 0; for example,
        // all fields null gives a hash of 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShareContentV1(title=$title, content=$content, url=$url, imgUrl=$imgUrl)"
    }


}
