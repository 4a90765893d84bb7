/*
 * Maps a list index to the content type that the wrapped function gives for the row at that index.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.PointConvertRow

class PointsItemsContentType(
    private val contentType: (PointConvertRow) -> Any?,
    private val items: List<PointConvertRow>,
) : (Int) -> Any? {
    /**
     * An index outside the bounds of items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
