package com.example.samsungtestproject.data

import java.util.ArrayList

/**
 * Mutable listing of stored objects. contents stays null until set, and isTruncated starts false.
 */
class Assets {
    var isTruncated = false
    var name: String? = null
    var maxKeys: String? = null
    var prefix: String? = null
    var delimiter: String? = null
    var marker: String? = null
    var contents: ArrayList<AssetContents>? = null
}
