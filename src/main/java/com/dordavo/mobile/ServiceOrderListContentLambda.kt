package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.dordavo.mobile.model.BrandDto
import com.dordavo.mobile.model.CategoryDto
import com.dordavo.mobile.model.ServiceDto

/**
 * Invoked with the LazyListScope receiver. The view model, service, brand, category, allBrandMode
 * flag and the picker, link and quantity states are passed through as captured.
 */
class ServiceOrderListContentLambda(val vm: MainViewModel, val service: ServiceDto?, val brand: BrandDto?, val category: CategoryDto?, val allBrandMode: Boolean, val picker: MutableState<String>, val link: MutableState<String>, val quantity: MutableState<String>) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        serviceOrderListContent(vm, service, brand, category, allBrandMode, picker, link, quantity, scope)
    }
}
