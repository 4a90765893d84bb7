package com.dordavo.mobile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material.icons.filled.Tag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Internal, so MainViewModel.brandList can read the brands below.
 */
internal data class InferredBrand(val id: Int, val name: String, val keys: List<String>, val icon: ImageVector, val color: Color)

/**
 * Brands of the apps the panel sells for, found in category and service texts by their keywords.
 */
internal val InferredBrands = listOf(
    InferredBrand(101, "اینستاگرام", listOf("instagram", "اینستاگرام", "اینستا"), Icons.Filled.PhotoCamera, Color(0xFFE1306C)),
    InferredBrand(102, "تلگرام", listOf("telegram", "تلگرام"), Icons.AutoMirrored.Filled.Send, Color(0xFF229ED9)),
    InferredBrand(103, "یوتیوب", listOf("youtube", "یوتیوب"), Icons.Filled.SmartDisplay, Color(0xFFFF0000)),
    InferredBrand(104, "تیک‌تاک", listOf("tiktok", "تیک تاک", "تیک‌تاک"), Icons.Filled.MusicNote, Color(0xFF111827)),
    InferredBrand(105, "توییتر / ایکس", listOf("twitter", "توییتر", "تویتر"), Icons.Filled.Tag, Color(0xFF1D9BF0)),
    InferredBrand(106, "روبیکا", listOf("rubika", "روبیکا"), Icons.Filled.Forum, Color(0xFF7B3FE4)),
    InferredBrand(107, "ایتا", listOf("eitaa", "ایتا"), Icons.AutoMirrored.Filled.Chat, Color(0xFFF7941D)),
    InferredBrand(108, "آپارات", listOf("aparat", "آپارات"), Icons.Filled.Movie, Color(0xFFDF0F50)),
)
