/*
 * Turns a content-type function on services into one on indexes by looking up the service in
 * items.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ServiceDto

internal class FavoritesContentType(private val contentType: (ServiceDto) -> Any?, private val items: List<ServiceDto>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
