/*
 * Renders a three-step order form in a lazy list item, where each step shows its current selection
 * or a placeholder and, on click, writes "brand", "category" or "service" into the shared picker
 * state for its observer. The steps chain: category is flagged available only after a brand is
 * chosen or allBrandMode is set, and service only after a category is chosen.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dordavo.mobile.model.BrandDto
import com.dordavo.mobile.model.CategoryDto
import com.dordavo.mobile.model.ServiceDto

// کارت فرم سفارش با انتخاب برند، دسته و سرویس
class ProCardItem (
    private var selectedBrand: BrandDto?,
    private var selectedCategory: CategoryDto?,
    private var allBrandMode: Boolean,
    private var selectedService: ServiceDto?,
    private var picker: MutableState<String>,
) {

    @Composable
    fun LazyItemScope.Content(){
        ProCard(padding = 14.dp) {
            Text("فرم سفارش", color = Ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(2.dp))
            val brandName = selectedBrand?.name ?: "انتخاب کنید"
            // remember keeps one lambda instance across recompositions, capturing picker as it was
            // at first composition.
            val onBrandClick = remember { { picker.value = "brand" } }
            CompactSelector("۱", "برنامه / برند", brandName, true, onBrandClick)
            // With no brand and allBrandMode false, the row prompts to choose a program first;
            // with allBrandMode true it shows the generic placeholder even without a brand.
            val categoryName = selectedCategory?.name ?: if (selectedBrand == null && !allBrandMode) "اول برنامه را انتخاب کنید" else "انتخاب کنید"
            val onCategoryClick = remember { { picker.value = "category" } }
            CompactSelector("۲", "دسته سرویس", categoryName, selectedBrand != null || allBrandMode, onCategoryClick)
            val serviceName = selectedService?.name ?: if (selectedCategory == null) "اول دسته را انتخاب کنید" else "انتخاب کنید"
            val onServiceClick = remember { { picker.value = "service" } }
            CompactSelector("۳", "سرویس", serviceName, selectedCategory != null, onServiceClick)
        }
    }
}
