/*
 * Renders a ticket-creation form as three text fields and a submit button. The fields read and
 * write MutableState holders that the caller passes in, so whatever has been typed stays with the
 * caller across recompositions. Pressing the button hands the current department, subject and
 * message strings to the view model's createTicket. Nothing here clears the fields after a submit.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal class TicketCreateForm(
    private val vm: MainViewModel,
    private val deptState: MutableState<String>,
    private val subjectState: MutableState<String>,
    private val msgState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SectionTitle("تیکت پشتیبانی", "ارسال و پیگیری درخواست‌ها")
        // Delegating to the passed-in states means each assignment in a field's onValueChange
        // writes the caller's state and recomposes whatever reads it.
        var department by deptState
        var subject by subjectState
        var msg by msgState
        // KeyboardType.Number only changes the on-screen keyboard. The value stays a String and
        // goes to createTicket exactly as typed.
        ProTextField(department, { department = it }, "شناسه دپارتمان - اختیاری", keyboardType = KeyboardType.Number)
        ProTextField(subject, { subject = it }, "موضوع")
        ProTextArea(msg, { msg = it }, "متن پیام")
        // The button has no enabled condition, so blank fields are sent as they are.
        Button(
            onClick = { vm.createTicket(department, subject, msg) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(18.dp)
        ) { Text("ایجاد تیکت") }
    }
}
