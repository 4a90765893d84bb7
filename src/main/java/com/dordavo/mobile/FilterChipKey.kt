/*
 * Maps a chip index to the key computed for its key-label pair.
 */
package com.dordavo.mobile

internal class FilterChipKey(private val key: (Pair<String, String>) -> Any?, private val items: List<Pair<String, String>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
