package com.example.samsungtestproject.data

/**
 * Mutable metadata for one stored object; fields start null except size, which starts at 0.
 */
class AssetContents {
    var eTag: String? = null
    var size: Int? = 0
    var lastModified: String? = null
    var storageClass: String? = null
    var key: String? = null
}
