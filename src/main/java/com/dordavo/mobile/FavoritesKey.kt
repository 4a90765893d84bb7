/*
 * Maps a list index to the key that the given function computes for that service.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ServiceDto

internal class FavoritesKey(private val key: (ServiceDto) -> Any?, private val items: List<ServiceDto>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
