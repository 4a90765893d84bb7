package com.dordavo.mobile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so this type is visible only inside this file.
 */
private data class InferredBrand(val id: Int, val name: String, val keys: List<String>, val icon: ImageVector, val color: Color)
