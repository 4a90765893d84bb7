/*
 * Maps a chip index to the content type computed for its key-label pair.
 */
package com.dordavo.mobile

internal class FilterChipContentType(private val contentType: (Pair<String, String>) -> Any?, private val items: List<Pair<String, String>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
