/*
 * Turns the strings and resource ids given to FrescoImageLoader into Uris that Fresco can resolve.
 * Web and content Uris pass through unchanged, asset prefixes are rewritten, and resource ids
 * become res Uris. Any other string is treated as a local file path, while empty input yields an
 * empty Uri.
 */
package com.lm.components.imageload.fresco

import android.net.Uri
import android.text.TextUtils

import com.facebook.common.util.UriUtil

import java.io.File

object UriHelper {

    private fun getUriFromFile(file: File?): Uri {
        return if (file != null) {
            UriUtil.getUriForFile(file)
        } else getEmptyUri()
    }

    private fun getEmptyUri(): Uri {
        return Uri.parse("")
    }

    private fun getUriFromPath(path: String): Uri {
        return if (!TextUtils.isEmpty(path)) {
            getUriFromFile(File(path))
        } else getEmptyUri()
    }

    private fun getResourceUri(id: Int): Uri {
        val uri = Uri.parse("res://fresco/$id")
        return uri
    }

    private fun parseUri(url: String): Uri {
        return Uri.parse(url)
    }

    fun toUri(uriString: String): Uri {
        if(TextUtils.isEmpty(uriString)) {
           return getEmptyUri()
        }

        return  when {
            uriString.startsWith("http://")||uriString.startsWith("https://") -> parseUri(uriString)
            uriString.startsWith("content://") -> parseUri(uriString)
            uriString.startsWith("asset://") ->  Uri.parse(uriString.replace("asset://", "asset://fresco/"))
            uriString.startsWith("assets://") -> Uri.parse(uriString.replace("assets://", "asset://fresco/"))

            else ->getUriFromPath(uriString)

        }
    }

    fun getResUri(id:Int):Uri = getResourceUri(id)
}
