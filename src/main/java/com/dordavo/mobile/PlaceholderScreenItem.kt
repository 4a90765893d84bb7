/*
 * Draws a card with a section heading and a fixed muted notice, used as the body of a screen
 * without its own content.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class PlaceholderScreenItem(
    private val title: String,
    private val text: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
                ProCard {
                    SectionTitle(title, text)
                    Text("این صفحه به‌صورت Native آماده شده و برای محتوای اختصاصی پنل قابل توسعه است.", color = Muted)
                }
    }
}
