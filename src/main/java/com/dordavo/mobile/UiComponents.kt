/*
 * Compose building blocks for the app's screens: a shared palette, text helpers that add digit
 * grouping and the currency word, and cards for services, orders, tickets, identity requests,
 * point conversions and wallet or recharge rows. Most cards are built on ProCard, and status chips
 * show a label while ticketStatusColor picks their color from the raw status code. OrderCard with
 * a view model adds OrderActions, which keeps its own form state and sends the chosen action to
 * MainViewModel. TicketReplyBubble and ChatBubble share one private Bubble layout, and the two
 * transaction cards share TransactionCard.
 */
package com.dordavo.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordavo.mobile.model.CreateOrderData
import com.dordavo.mobile.model.IdentityRequestDto
import com.dordavo.mobile.model.OrderDto
import com.dordavo.mobile.model.PointConvertRow
import com.dordavo.mobile.model.RechargeRow
import com.dordavo.mobile.model.ServiceDto
import com.dordavo.mobile.model.TicketDto
import com.dordavo.mobile.model.TicketReplyDto
import com.dordavo.mobile.model.WalletRow

/**
 * Ink is the main text color and Muted the secondary one; these are used by nearly every
 * composable below.
 */
val Ink = Color(0xFF111827)
val Muted = Color(0xFF6B7280)
val SoftBlue = Color(0xFFDBEAFE)
val SoftOrange = Color(0xFFFFEDD5)
val SoftGreen = Color(0xFFDCFCE7)
val SoftPurple = Color(0xFFEDE9FE)
/**
 * Private background for ReadOnlyBox and CompactSelector.
 */
private val SoftGray = Color(0xFFF1F5F9)

/** Adds the currency word unless the label already carries it. */
fun ensureTomanLabel(label: String): String = if (label.contains("تومان")) label else "$label تومان"

/** Groups the digits of a whole number by thousands; any other text is returned as it is. */
fun formatNumber(value: String): String = value.toLongOrNull()?.let { "%,d".format(it) } ?: value

/** Price estimate from the service's rate per 1000, or "-" without a service or a number. */
fun localAmountLabel(service: ServiceDto?, quantity: String): String {
    // A blank or non-numeric quantity returns "-" before the service is even checked.
    val qty = quantity.toLongOrNull() ?: return "-"
    // Example: rate 12000 and quantity 250 give 12000*250/1000.0 = 3000.0, rounded to 3000,
    // grouped as "3,000" and then given the currency word. The "%,d" format in formatNumber uses
    // the device's default locale, so the grouping separator can differ.
    return service?.let { ensureTomanLabel(formatNumber(Math.round(it.rate * qty / 1000.0).toString())) } ?: "-"
}

/** A ticket's status comes as its Persian label (blank shows as open), other rows' as a code. */
fun ticketStatusColor(status: String): Color = when (status.lowercase()) {
    "answered", "پاسخ داده شده", "completed", "approved", "success", "paid" -> SoftGreen
    "closed", "بسته", "canceled", "cancelled", "rejected", "failed" -> Color(0xFFFEE2E2)
    "", "open", "باز", "pending" -> SoftBlue
    else -> SoftOrange
}

/**
 * Shared base card for this file, with rounded corners, full width and a column inside.
 */
@Composable
fun ProCard(modifier: Modifier = Modifier, containerColor: Color = Color.White, padding: Dp = 16.dp, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier is applied before fillMaxWidth, so a clickable passed in covers the
    // whole card.
    Card(modifier.fillMaxWidth(), RoundedCornerShape(20.dp), CardDefaults.cardColors(containerColor = containerColor)) {
        // Content runs in ColumnScope, so children can use weight, and they are spaced 8dp apart.
        Column(Modifier.padding(padding), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/**
 * Pass an empty subtitle to draw the title alone.
 */
@Composable
fun SectionTitle(title: String, subtitle: String = "") {
    Column {
        Text(title, color = Ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
        // A blank subtitle draws no second line at all.
        if (subtitle.isNotBlank()) Text(subtitle, color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Single-line field whose keyboard type also decides masking.
 */
@Composable
fun ProTextField(value: String, onValueChange: (String) -> Unit, label: String, keyboardType: KeyboardType = KeyboardType.Text, modifier: Modifier = Modifier) {
    // Only KeyboardType.Password hides the characters; every other type shows them as typed.
    OutlinedTextField(
        value, onValueChange, modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true, shape = RoundedCornerShape(16.dp),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
    )
}

/**
 * Multiline field for free text, at least three lines tall and with no single-line limit.
 */
@Composable
fun ProTextArea(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, minLines = 3, shape = RoundedCornerShape(16.dp))
}

/**
 * Label over bold value on a gray rounded background, with no editing.
 */
@Composable
fun ReadOnlyBox(label: String, value: String, modifier: Modifier = Modifier) {
    // The background comes before the padding, so the gray fills the padded area as well.
    Column(modifier.background(SoftGray, RoundedCornerShape(14.dp)).padding(10.dp)) {
        Text(label, color = Muted, style = MaterialTheme.typography.bodySmall)
        Text(value, color = Ink, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ReadOnlyCopyBox(label: String, value: String, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The box takes weight 1 so the copy button keeps its own size at the end of the row.
        ReadOnlyBox(label, value, Modifier.weight(1f))
        // The content description is built from the label.
        CopyIconButton(value, "کپی $label")
    }
}

/**
 * Copies the exact text it was given.
 */
@Composable
fun CopyIconButton(text: String, description: String) {
    // Read from the composition local, so this button can only be used inside composition.
    val clipboard = LocalClipboardManager.current
    // The click copies the plain text as an AnnotatedString with no styling.
    IconButton({ clipboard.setText(AnnotatedString(text)) }) { Icon(Icons.Outlined.ContentCopy, description, tint = Muted) }
}

/**
 * Tappable row showing a step badge, a title and the current choice, with a down arrow.
 */
@Composable
fun CompactSelector(step: String, title: String, value: String, enabled: Boolean, onClick: () -> Unit) {
    // When enabled is false the row is still drawn but ignores clicks.
    Row(
        Modifier.fillMaxWidth().background(SoftGray, RoundedCornerShape(16.dp)).clickable(enabled, onClick = onClick).padding(12.dp),
        Arrangement.spacedBy(10.dp), Alignment.CenterVertically,
    ) {
        // The step badge turns Muted when disabled, matching the value text below.
        Text(step, Modifier.background(if (enabled) Ink else Muted, CircleShape).padding(horizontal = 10.dp, vertical = 4.dp), color = Color.White, fontWeight = FontWeight.Bold)
        Column(Modifier.weight(1f)) {
            Text(title, color = Muted, style = MaterialTheme.typography.bodySmall)
            Text(value, color = if (enabled) Ink else Muted, fontWeight = FontWeight.Bold)
        }
        // Null content description, so the arrow is only decoration.
        Icon(Icons.Filled.KeyboardArrowDown, null, tint = Muted)
    }
}

/**
 * Summary tile whose accent is the card's own background.
 */
@Composable
fun StatCard(title: String, value: String, subtitle: String, accent: Color, modifier: Modifier = Modifier) {
    // The accent is passed as the container color, with 14dp padding instead of the default 16dp.
    ProCard(modifier, accent, 14.dp) {
        Text(title, color = Muted)
        Text(value, color = Ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
        Text(subtitle, color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun StatusChip(text: String, color: Color) {
    // RoundedCornerShape(50) is a percentage, so the ends are fully round and the chip is pill
    // shaped.
    Text(text, Modifier.background(color, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp), color = Ink, style = MaterialTheme.typography.labelMedium)
}

@Composable
fun CategoryChip(label: String, selected: Boolean, count: Int, onClick: () -> Unit) {
    // The count is added in parentheses only when it is above zero. For example count 3 gives
    // "label (3)", and count 0 gives the bare label.
    FilterChip(selected, onClick, { Text(if (count > 0) "$label ($count)" else label) })
}

/** The two texts (category and brand names) are shown only when not blank. */
@Composable
fun ServiceListCard(service: ServiceDto, category: String, brand: String, onClick: () -> Unit) {
    // The clickable modifier goes to ProCard, so the whole card is the tap target.
    ProCard(Modifier.clickable(onClick = onClick), padding = 14.dp) {
        Text(service.name, color = Ink, fontWeight = FontWeight.Bold)
        // Brand comes before category and the two are joined with a bullet. When both are blank,
        // no line is drawn.
        listOf(brand, category).filter { it.isNotBlank() }.joinToString(" • ").let { if (it.isNotEmpty()) Text(it, color = Muted, style = MaterialTheme.typography.bodySmall) }
        // The price shown is the service's rate label for 1000 units, followed by its min to max
        // range.
        Text("قیمت ۱۰۰۰: ${ensureTomanLabel(service.rate_label)}  •  ${service.min} تا ${service.max}", color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun ServiceDescriptionBox(service: ServiceDto?) {
    // A null service draws nothing, so callers can pass the current selection unchecked.
    if (service == null) return
    ProCard(containerColor = SoftBlue.copy(alpha = 0.5f), padding = 14.dp) {
        SectionTitle("توضیحات سرویس", service.name)
        // Description, speed and rules each get their own text, and any blank one is skipped.
        listOf(service.description, service.speed, service.rules).filter { it.isNotBlank() }.forEach { Text(it, color = Ink) }
    }
}

@Composable
fun QuantityHint(service: ServiceDto, quantity: String) {
    // toIntOrNull makes blank, non-numeric or out-of-Int text count as not ok. The bounds are
    // inclusive, so with min 100 and max 5000, "100" passes and "99" fails.
    val ok = quantity.toIntOrNull()?.let { it in service.min..service.max } == true
    // Both the message and its color follow the same ok flag.
    Text(
        if (ok) "تعداد در محدوده مجاز است." else "تعداد باید بین ${service.min} و ${service.max} باشد.",
        color = if (ok) Color(0xFF15803D) else Color(0xFFB91C1C), style = MaterialTheme.typography.bodySmall,
    )
}

/** With a view model the card also offers the order actions the server allows. */
@Composable
fun OrderCard(order: OrderDto, vm: MainViewModel? = null) {
    ProCard(padding = 14.dp) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // The public id is preferred, and the numeric id is shown only when it is blank.
            Text("سفارش #${order.public_id.ifBlank { order.id.toString() }}", color = Ink, fontWeight = FontWeight.Black)
            // The chip text falls back to the raw status, but its color always comes from the raw
            // status code.
            StatusChip(order.status_label.ifBlank { order.status }, ticketStatusColor(order.status))
        }
        Text(order.service, color = Ink, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The link is cut to one line on screen, but the copy button beside it copies the full
            // text.
            Text(order.link, Modifier.weight(1f), color = Muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            CopyIconButton(order.link, "کپی لینک")
        }
        Text("تعداد: ${order.quantity}  •  مبلغ: ${ensureTomanLabel(order.charge_label)}  •  ${order.created_at}", color = Muted, style = MaterialTheme.typography.bodySmall)
        // Without a view model the card is display only.
        if (vm != null) OrderActions(order, vm)
    }
}

/** Cancel, report and review open a small form under the buttons; ticket sends at once. */
@Composable
private fun OrderActions(order: OrderDto, vm: MainViewModel) {
    // An empty mode means no form is open; otherwise it holds "cancel", "report" or "review" and
    // picks the form shown.
    var mode by remember { mutableStateOf("") }
    var title by remember { mutableStateOf("") }
    var text by remember { mutableStateOf("") }
    // The rating starts at 5 stars and is not reset after sending, so the next review starts from
    // the last choice.
    var rating by remember { mutableStateOf(5) }
    Row {
        // Cancel and review appear only when the server flags allow them, while report is always
        // offered.
        if (order.can_cancel) TextButton({ mode = "cancel" }) { Text("لغو") }
        TextButton({ mode = "report" }) { Text("گزارش") }
        if (order.can_review) TextButton({ mode = "review" }) { Text("ثبت نظر") }
        // The ticket button calls the view model at once and leaves mode unchanged.
        TextButton({ vm.createOrderTicket(order) }) { Text("تیکت") }
    }
    // Only the report form asks for a title.
    if (mode == "report") ProTextField(title, { title = it }, "عنوان گزارش")
    // Star r is filled when r <= rating, and tapping star r sets the rating to r. For example,
    // rating 3 fills the first three stars.
    if (mode == "review") Row { (1..5).forEach { r -> IconButton({ rating = r }) { Icon(if (r <= rating) Icons.Filled.Star else Icons.Outlined.StarBorder, "$r", tint = Color(0xFFF59E0B)) } } }
    // Switching between modes keeps the typed text, because only sending clears it.
    if (mode.isNotEmpty()) {
        // The same text field serves all three forms; only its label changes with the mode.
        ProTextArea(text, { text = it }, when (mode) { "cancel" -> "دلیل لغو"; "report" -> "شرح مشکل"; else -> "نظر شما" })
        Button({
            // Each mode maps to its own view model call, and text and title are passed exactly as
            // typed.
            when (mode) { "cancel" -> vm.cancelOrder(order.id, text); "report" -> vm.reportOrder(order.id, title, text); else -> vm.reviewOrder(order.id, rating, text) }
            // Sending closes the form and clears the inputs right after the call, whatever the
            // view model does with the request.
            mode = ""; text = ""; title = ""
        }, Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp)) { Text("ارسال") }
    }
}

@Composable
fun OrderCreatedBox(data: CreateOrderData) {
    ProCard(containerColor = SoftGreen) {
        SectionTitle("سفارش ثبت شد", data.message)
        // Uses the same public-id-then-numeric-id fallback as OrderCard.
        Text("شماره سفارش: ${data.public_id.ifBlank { data.order_id.toString() }}", color = Ink, fontWeight = FontWeight.Bold)
        // The balance line appears only when the server sent a label.
        if (data.balance_label.isNotBlank()) Text("موجودی: ${ensureTomanLabel(data.balance_label)}", color = Muted)
    }
}

@Composable
fun CartOrdersCreatedBox(results: List<CreateOrderData>) {
    // An empty list draws nothing, not an empty card.
    if (results.isEmpty()) return
    ProCard(containerColor = SoftGreen) {
        SectionTitle("سفارش‌های سبد ثبت شد", "${results.size} سفارش")
        // Each line shows the id fallback and the nested order's service name, which is empty when
        // that order is null.
        results.forEach { Text("#${it.public_id.ifBlank { it.order_id.toString() }}  ${it.order?.service.orEmpty()}", color = Ink) }
    }
}

@Composable
fun IdentityRequestCard(request: IdentityRequestDto) {
    ProCard(padding = 14.dp) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text("درخواست #${request.id}", color = Ink, fontWeight = FontWeight.Bold)
            // The chip shows the label or raw status, colored by the raw code.
            StatusChip(request.status_label.ifBlank { request.status }, ticketStatusColor(request.status))
        }
        Text("موبایل: ${request.phone}  •  کد ملی: ${request.national_code}  •  تولد: ${request.birthdate}", color = Muted)
        // The admin note appears only when it is not blank.
        if (request.admin_note.isNotBlank()) Text(request.admin_note, color = Ink)
        Text(request.created_at, color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun PointConvertCard(row: PointConvertRow) {
    ProCard(padding = 12.dp) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // The text reads points, then an arrow, then the amount with the currency word.
            Text("${row.points_label} امتیاز ← ${ensureTomanLabel(row.amount_label)}", color = Ink, fontWeight = FontWeight.Bold)
            StatusChip(row.status_label.ifBlank { row.status }, ticketStatusColor(row.status))
        }
        // The note and date are joined and blank parts are skipped. When both are blank, an empty
        // text is still drawn.
        Text(listOf(row.note, row.date).filter { it.isNotBlank() }.joinToString("  •  "), color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun TicketCard(ticket: TicketDto, onClick: () -> Unit) {
    ProCard(Modifier.clickable(onClick = onClick), padding = 14.dp) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // The subject takes the remaining width, so the status chip stays at the end.
            Text("#${ticket.id}  ${ticket.subject}", Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold)
            // A blank status is shown as the open label, and ticketStatusColor maps "" to the same
            // blue as open.
            StatusChip(ticket.status.ifBlank { "باز" }, ticketStatusColor(ticket.status))
        }
        // The unread count is appended only when it is above zero.
        Text("${ticket.department}  •  ${ticket.date}" + if (ticket.unread > 0) "  •  ${ticket.unread} پیام جدید" else "", color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Admin replies are not mine, so they sit at the end side, captioned with author and date.
 */
@Composable
fun TicketReplyBubble(reply: TicketReplyDto) = Bubble(reply.message, "${reply.author}  ${reply.date}", !reply.is_admin)

/**
 * Chat items have no caption; the user's own messages go to the start side.
 */
@Composable
fun ChatBubble(item: AiChatItem) = Bubble(item.text, "", item.fromUser)

/** The user's own messages sit at the start side, the other side's at the end. */
@Composable
private fun Bubble(text: String, caption: String, mine: Boolean) {
    // Start and End follow layout direction, so in a right-to-left layout the user's bubbles are
    // on the right.
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterStart else Alignment.CenterEnd) {
        // Bubbles are at most 320dp wide; the user's are SoftBlue and the other side's white.
        Surface(Modifier.widthIn(max = 320.dp), RoundedCornerShape(18.dp), if (mine) SoftBlue else Color.White) {
            Column(Modifier.padding(12.dp)) {
                Text(text, color = Ink)
                if (caption.isNotBlank()) Text(caption, color = Muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Wallet rows fall back to the raw type for the title and show description and date as details.
 */
@Composable
fun WalletTransactionCard(row: WalletRow, onTicket: () -> Unit) =
    TransactionCard(row.type_label.ifBlank { row.type }, row.amount_label, row.status_label.ifBlank { row.status }, row.status, listOf(row.description, row.date), onTicket)

/**
 * Recharge rows use a fixed title when the method label is blank, and show track and date as
 * details.
 */
@Composable
fun RechargeTransactionCard(row: RechargeRow, onTicket: () -> Unit) =
    TransactionCard(row.method_label.ifBlank { "شارژ کیف پول" }, row.amount_label, row.status_label.ifBlank { row.status }, row.status, listOf(row.track, row.date), onTicket)

/**
 * Shared layout for both transaction kinds; status gives the chip color and statusLabel its text.
 */
@Composable
private fun TransactionCard(title: String, amount: String, statusLabel: String, status: String, details: List<String>, onTicket: () -> Unit) {
    ProCard(padding = 12.dp) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(title, color = Ink, fontWeight = FontWeight.Bold)
            StatusChip(statusLabel, ticketStatusColor(status))
        }
        // The amount always gets the currency word if it lacks one.
        Text(ensureTomanLabel(amount), color = Ink, fontWeight = FontWeight.Black)
        // Blank details are skipped, and the rest are joined with bullets.
        Text(details.filter { it.isNotBlank() }.joinToString("  •  "), color = Muted, style = MaterialTheme.typography.bodySmall)
        // The button only calls onTicket; what the ticket contains is up to the caller.
        OutlinedButton(onTicket, shape = RoundedCornerShape(14.dp)) { Text("ثبت تیکت برای این تراکنش") }
    }
}

/** A card with a title line, three action buttons and a note below them. */
@Composable
fun OrderActionsCard(title: String, subtitle: String, firstLabel: String, secondLabel: String, thirdLabel: String, note: String, firstAction: () -> Unit, secondAction: () -> Unit, thirdAction: () -> Unit) {
    ProCard(padding = 14.dp) {
        SectionTitle(title, subtitle)
        // The first two buttons split the row equally by weight.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One-line labels keep both buttons the same height when a label is long.
            OutlinedButton(firstAction, Modifier.weight(1f), shape = RoundedCornerShape(16.dp)) { Text(firstLabel, maxLines = 1) }
            OutlinedButton(secondAction, Modifier.weight(1f), shape = RoundedCornerShape(16.dp)) { Text(secondLabel, maxLines = 1) }
        }
        // The third action is the full-width filled button under the other two.
        Button(thirdAction, Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp)) { Text(thirdLabel, fontWeight = FontWeight.Bold) }
        // The note is drawn only when it is not blank.
        if (note.isNotBlank()) Text(note, color = Muted, style = MaterialTheme.typography.bodySmall)
    }
}
