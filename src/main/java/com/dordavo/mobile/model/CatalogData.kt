/*
 * Bundles lists of brands, categories and services with string-to-string sort options, all empty
 * by default.
 */
package com.dordavo.mobile.model

data class CatalogData(
    val brands: List<BrandDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val services: List<ServiceDto> = emptyList(),
    val sort_options: Map<String, String> = emptyMap()
)
