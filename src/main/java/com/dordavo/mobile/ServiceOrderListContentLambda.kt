package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.dordavo.mobile.model.BrandDto
import com.dordavo.mobile.model.CategoryDto
import com.dordavo.mobile.model.ServiceDto

/**
 * Invoked with the LazyListScope receiver. The view model, service, brand, category, flag and
 * three states are passed through as captured.
 */
class ServiceOrderListContentLambda(val vm: MainViewModel, val service: ServiceDto?, val brand: BrandDto?, val category: CategoryDto?, val flag: Boolean, val firstState: MutableState<String>, val secondState: MutableState<String>, val thirdState: MutableState<String>) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return serviceOrderListContent(vm, service, brand, category, flag, firstState, secondState, thirdState, obj as LazyListScope)
    }
}
