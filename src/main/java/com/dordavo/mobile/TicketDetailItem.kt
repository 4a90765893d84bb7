/*
 * Draws the header card of an opened ticket: its id and subject beside a back button, then a
 * status chip and the department in muted text. Every value is read from the TicketDto given at
 * construction, so showing another ticket needs a new instance.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dordavo.mobile.model.TicketDto

internal class TicketDetailItem(
    private val detail: TicketDto,
    private val vm: MainViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SectionTitle("تیکت #${detail.id}", detail.subject)
                // The method reference passes closeTicketDetail itself as the click handler.
                TextButton(onClick = vm::closeTicketDetail) { Text("بازگشت") }
            }
            // A blank status shows a fallback label, but the color is still computed from the raw
            // status; for status "", ticketStatusColor("") picks the chip color.
            StatusChip(detail.status.ifBlank { "باز" }, ticketStatusColor(detail.status))
            Text(detail.department, color = Muted)
        }
    }
}
