/*
 * Wraps ServiceDescriptionBox as lazy list item content, passing the possibly null selected
 * service straight through.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dordavo.mobile.model.ServiceDto

// توضیحات سرویس انتخاب‌شده
class ServiceDescriptionItem (
    private val selectedService: ServiceDto?
    )
{
    @Composable
    fun LazyItemScope.Content(){
        ServiceDescriptionBox(selectedService)
    }
}
