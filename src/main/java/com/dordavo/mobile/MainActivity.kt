/*
 * Hosts the whole Compose UI of the app. MainActivity obtains the MainViewModel, passes launch and
 * new intents to it, and sets a right-to-left themed tree rooted at AppShell. AppShell draws the
 * navigation drawer, top bar, progress bar and message strip, then either a blocking notice or
 * ScreenContent, which picks one screen composable from vm.screen after checking its feature gate
 * through MobileSettings.shows. Screens read lists and data from view model state and send user
 * actions back through its methods, while form input stays in remember or rememberSaveable state
 * local to each screen. Lists are built through ScreenList, and most keys go through asKey so a
 * null key falls back to the position.
 */
package com.dordavo.mobile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dordavo.mobile.model.BrandDto
import com.dordavo.mobile.model.CategoryDto
import com.dordavo.mobile.model.IdentityRequestDto
import com.dordavo.mobile.model.MobileSettings
import com.dordavo.mobile.model.NotificationDto
import com.dordavo.mobile.model.RechargeRow
import com.dordavo.mobile.model.ServiceDto
import com.dordavo.mobile.model.TicketDto
import com.dordavo.mobile.model.TicketReplyDto
import com.dordavo.mobile.model.WalletRow
import kotlinx.coroutines.launch

/**
 * Shared by the main Surface and the cart overlay, so the overlay covers the screen beneath it
 * with the same page color.
 */
private val PageColor = Color(0xFFF4F6FB)

class MainActivity : ComponentActivity() {
    // viewModels ties the view model to this activity so it outlives recreation such as rotation;
    // the factory is built from the application.
    private val vm: MainViewModel by viewModels { MainViewModel.factory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: a recreated activity (a rotation) keeps where the user moved on to.
        if (savedInstanceState == null) handleIntent(intent)
        setContent {
            // Only primary and secondary are changed on the light scheme, and every text style
            // uses the font set up in vazirTypography.
            MaterialTheme(lightColorScheme(primary = Color(0xFF6847F5), secondary = Color(0xFFFF8A3D)), typography = vazirTypography()) {
                // The UI is Persian, so the whole tree is laid out right to left.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) { AppShell(vm) }
            }
        }
    }

    // Runs when the activity already exists and receives another intent, such as a payment return
    // link or a tapped push while the app is open.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this newest intent instead of the one that
        // launched the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    /** The payment return link goes to the wallet; a tapped push (its extras) goes to its target. */
    private fun handleIntent(intent: Intent?) {
        // The data URI goes to the view model on every call, null included; push extras are
        // checked separately below.
        vm.handlePaymentReturn(intent?.data)
        val extras = intent?.extras ?: return
        // Any one of the three keys marks the intent as a tapped push; extras that are missing
        // arrive as null strings.
        if (listOf("push_type", "target_type", "target_id").any { extras.containsKey(it) }) {
            // target_id is read as a string: "42" becomes 42, while a missing or non-numeric value
            // becomes 0.
            vm.openPushTarget(extras.getString("push_type"), extras.getString("target_type"), extras.getString("target_id")?.toIntOrNull() ?: 0)
        }
    }
}

/**
 * Builds Material3 typography in which every style is the default one with only the font family
 * replaced.
 */
private fun vazirTypography(): Typography {
    val vazir = FontFamily(Font(R.font.vazirmatn_regular))
    fun TextStyle.withVazir() = copy(fontFamily = vazir)
    return with(Typography()) {
        // The arguments are positional and follow Typography's parameter order from displayLarge
        // to labelSmall; reordering them would put styles into the wrong slots.
        Typography(
            displayLarge.withVazir(), displayMedium.withVazir(), displaySmall.withVazir(), headlineLarge.withVazir(), headlineMedium.withVazir(),
            headlineSmall.withVazir(), titleLarge.withVazir(), titleMedium.withVazir(), titleSmall.withVazir(), bodyLarge.withVazir(),
            bodyMedium.withVazir(), bodySmall.withVazir(), labelLarge.withVazir(), labelMedium.withVazir(), labelSmall.withVazir(),
        )
    }
}

/** The feature gate (MobileSettings.show_*) of a screen; screens without one are always shown. */
fun MobileSettings.shows(screen: Screen): Boolean = when (screen) {
    Screen.SERVICES -> show_services
    Screen.POINTS -> show_points
    Screen.AI -> show_ai
    Screen.API -> show_api
    Screen.IDENTITY -> show_identity
    Screen.FAVORITES -> show_favorites
    // The support screen is gated by the tickets flag; screens not listed here, such as OVERVIEW
    // or FAQ, fall to the else branch.
    Screen.SUPPORT -> show_tickets
    Screen.NOTIFICATIONS -> show_notifications
    else -> true
}

@Composable
fun AppShell(vm: MainViewModel) {
    // Starts closed; the same state is shared by the drawer sheet and the menu button.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Read once per recomposition and passed down, so the top bar, the notices and the screen
    // content all see the same values.
    val settings = vm.effectiveSettings()
    // On the auth screen the swipe gesture is off, and the top bar below is not drawn, so the
    // drawer cannot be opened before sign-in.
    ModalNavigationDrawer({ ModalDrawerSheet { DrawerSheetContent(vm, scope, drawerState)(this) } }, drawerState = drawerState, gesturesEnabled = vm.screen != Screen.AUTH) {
        Surface(Modifier.fillMaxSize(), color = PageColor) {
            Column {
                // The click handler is not suspending, so the drawer action runs in a coroutine
                // launched from the composition's scope.
                if (vm.screen != Screen.AUTH) TopBar(vm, settings) { scope.launch { DrawerOpenAction(drawerState)(this) } }
                if (vm.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
                if (vm.message.isNotBlank()) Text(vm.message, Modifier.fillMaxWidth().background(SoftBlue).padding(12.dp).testTag("message"), color = Ink)
                // weight(1f) gives this box all the height left under the top bar, the progress
                // bar and the message strip.
                Box(Modifier.weight(1f)) {
                    when {
                        // Maintenance and a forced update block every screen.
                        settings.maintenance_enabled -> Notice("برنامه در حال بروزرسانی است", settings.maintenance_message, "")
                        // Checked after maintenance, so when both flags are on, the maintenance
                        // notice wins; only the update notice passes a link for its button.
                        settings.update_required -> Notice("نسخه جدید برنامه لازم است", settings.update_message, settings.update_url)
                        else -> ScreenContent(vm, settings)
                    }
                    // Drawn after the content in the same Box, so it stacks on top and covers
                    // whatever is below, notices included.
                    if (vm.cartOpen) CartDrawer(vm)
                }
            }
        }
    }
}

@Composable
private fun TopBar(vm: MainViewModel, settings: MobileSettings, onMenu: () -> Unit) {
    Surface(shadowElevation = 2.dp) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onMenu) { Icon(Icons.Filled.Menu, "منو") }
            // weight(1f) lets the title take the free width and pushes the action icons to the
            // row's end.
            Text(vm.screen.title, Modifier.weight(1f).testTag("title"), color = Ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
            IconButton({ vm.cartOpen = true }) {
                // The badge appears only for a non-empty cart and shows its number of drafts.
                BadgedBox({ if (vm.cart.isNotEmpty()) Badge { Text("${vm.cart.size}") } }) { Icon(Icons.Filled.ShoppingCart, "سبد سفارش‌ها") }
            }
            // The notifications and AI icons are hidden when their feature gates are off, matching
            // the screens they open.
            if (settings.show_notifications) IconButton({ vm.navigate(Screen.NOTIFICATIONS) }) {
                BadgedBox({ if (vm.unreadNotifications > 0) Badge { Text("${vm.unreadNotifications}") } }) { Icon(Icons.Filled.Notifications, "اعلان‌ها") }
            }
            if (settings.show_ai) IconButton({ vm.navigate(Screen.AI) }) { Icon(Icons.Filled.SmartToy, "هوش مصنوعی") }
        }
    }
}

@Composable
private fun Notice(title: String, text: String, url: String) {
    val context = LocalContext.current
    ProCard(Modifier.padding(14.dp), SoftOrange) {
        SectionTitle(title, text)
        // The button appears only with a non-blank url, which is opened through an ACTION_VIEW
        // intent.
        if (url.isNotBlank()) Button({ context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp)) { Text("دریافت نسخه جدید") }
    }
}

/** Screen entries grouped by Screen.group; AUTH and the entries whose feature gate is off are left out. */
@Composable
fun DrawerContent(vm: MainViewModel, onClose: () -> Unit) {
    val settings = vm.effectiveSettings()
    // groupBy keeps groups in the order they first appear, and screens inside a group keep their
    // Screen.entries order.
    val groups = Screen.entries.filter { it != Screen.AUTH && settings.shows(it) }.groupBy { it.group }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp)) {
        // The subtitle is the user's name, blank until app data has loaded.
        Box(Modifier.padding(12.dp)) { SectionTitle(settings.app_name, vm.appData?.user?.name.orEmpty()) }
        groups.forEach { (group, screens) ->
            Text(group, Modifier.padding(12.dp, 12.dp, 12.dp, 4.dp), color = Muted, style = MaterialTheme.typography.labelLarge)
            screens.forEach { screen ->
                NavigationDrawerItem({ Text("${screen.symbol}   ${screen.title}") }, vm.screen == screen, { vm.navigate(screen); onClose() })
            }
        }
        // Logout is always listed last, whatever the feature gates are.
        NavigationDrawerItem({ Text("خروج از حساب") }, false, { vm.logout(); onClose() })
    }
}

/** The lists' key adapters as items() takes them; a null key falls back to the position. */
private fun ((Int) -> Any?).asKey(): (Int) -> Any = { this(it) ?: it }

@Composable
private fun ScreenList(modifier: Modifier = Modifier.fillMaxSize(), state: LazyListState = rememberLazyListState(), content: LazyListScope.() -> Unit) {
    // Defaults to 14dp padding and 12dp gaps; callers that scroll the list themselves, the
    // new-order form and the AI chat, pass their own state.
    LazyColumn(modifier, state, PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
}

@Composable
private fun ScreenContent(vm: MainViewModel, settings: MobileSettings) {
    val screen = vm.screen
    // A gate that is off for the current screen, for example SERVICES while show_services is
    // false, replaces the screen with a placeholder; the return keeps the when below from running.
    if (!settings.shows(screen)) {
        ScreenList { item { PlaceholderScreenItem(screen.title, "این بخش در حال حاضر غیرفعال است.")(this) } }
        return
    }
    when (screen) {
        Screen.AUTH -> AuthScreen(vm)
        Screen.NEW_ORDER -> NewOrderScreen(vm)
        Screen.OVERVIEW -> {
            val data = vm.appData
            // With no app data loaded the list is empty, so only the stat items and the title are
            // shown.
            val orders = data?.recent_orders.orEmpty()
            ScreenList {
                item { OverviewStatsItemOrders(data)(this) }
                item { OverviewStatsItemSpent(data)(this) }
                // The balance subtitle appears only once app data exists.
                item { SectionTitle("آخرین سفارش‌ها", data?.let { "موجودی: ${ensureTomanLabel(it.balance_label)}" }.orEmpty()) }
                items(orders.size, OverviewItemsKey({ it.id }, orders), OverviewItemsContentType(OverviewItemsDefaultContentType, orders)) { OverviewOrderItemContent(orders)(this, it) }
            }
        }
        Screen.SERVICES -> ServicesScreen(vm)
        Screen.ORDERS -> OrdersScreen(vm)
        Screen.WALLET -> WalletScreen(vm)
        Screen.TRANSACTIONS -> {
            // Both lists come from the same transactions data and sit in one LazyColumn, each
            // after its own section title.
            val rows = vm.transactions.wallet
            val recharges = vm.transactions.recharges
            ScreenList {
                item { SectionTitle("تراکنش‌های کیف پول") }
                items(rows.size, TransactionsKey({ (it as WalletRow).id }, rows).asKey(), TransactionsContentType(TransactionsNullContentType, rows)) { TransactionItem(rows, vm)(this, it) }
                item { SectionTitle("شارژهای کیف پول") }
                // Each recharge card gets a wallet action built for its own row.
                items(recharges.size, TransactionsRechargeKey({ (it as RechargeRow).id }, recharges).asKey(), TransactionsRechargeContentType(TransactionsRechargeNullContentType, recharges)) { RechargeTransactionCard(recharges[it], WalletRechargeAction(vm, recharges[it])) }
            }
        }
        Screen.POINTS -> PointsScreen(vm)
        Screen.IDENTITY -> IdentityScreen(vm)
        Screen.FAVORITES -> {
            val favorites = vm.favorites
            ScreenList { items(favorites.size, FavoritesKey({ it.id }, favorites).asKey(), FavoritesContentType(FavoritesNullContentType, favorites)) { FavoriteServiceItem(favorites, vm)(this, it) } }
        }
        Screen.AI -> AiScreen(vm)
        Screen.PROFILE -> ProfileScreen(vm)
        Screen.API -> ScreenList { item { ApiScreenItem(vm)(this) } }
        Screen.FAQ -> {
            // FAQ items pass no key, so they are identified by position.
            val faq = vm.faqData.items
            ScreenList {
                items(faq.size) { i ->
                    ProCard(padding = 14.dp) {
                        Text(faq[i].question, color = Ink, fontWeight = FontWeight.Bold)
                        Text(faq[i].answer, color = Muted)
                    }
                }
            }
        }
        Screen.NOTIFICATIONS -> NotificationsScreen(vm)
        Screen.SUPPORT -> SupportScreen(vm)
    }
}

@Composable
fun AuthScreen(vm: MainViewModel) {
    // Kept as a MutableState rather than a delegate, because the button label item is given the
    // state object itself.
    val ticket = rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        Spacer(Modifier.height(40.dp))
        ProCard(padding = 20.dp) {
            SectionTitle(vm.effectiveSettings().app_name, "ورود با کد یک‌بار مصرف پیامکی")
            ProTextField(phone, { phone = it }, "شماره موبایل", KeyboardType.Phone, Modifier.testTag("phone"))
            // The code field appears only once a ticket exists.
            if (ticket.value.isNotBlank()) ProTextField(code, { code = it }, "کد تایید", KeyboardType.Number, Modifier.testTag("code"))
            Button(
                { if (ticket.value.isBlank()) vm.sendOtp(phone) { ticket.value = it } else vm.verifyOtp(ticket.value, code) },
                Modifier.fillMaxWidth().height(52.dp).testTag("auth_button"), shape = RoundedCornerShape(18.dp),
            ) { AuthScreenButtonText(ticket)(this) }
            // Clearing both the ticket and the code returns the form to the phone step.
            if (ticket.value.isNotBlank()) TextButton({ ticket.value = ""; code = "" }) { Text("تغییر شماره یا دریافت کد جدید") }
        }
    }
}

@Composable
private fun NewOrderScreen(vm: MainViewModel) {
    // Names the open dialog: "brand", "category" or "service", with "" meaning none.
    val picker = rememberSaveable { mutableStateOf("") }
    val link = rememberSaveable { mutableStateOf("") }
    val quantity = rememberSaveable { mutableStateOf("") }
    // Brand and category use remember rather than rememberSaveable, so recreation clears them
    // while the text fields survive.
    var brand by remember { mutableStateOf<BrandDto?>(null) }
    var category by remember { mutableStateOf<CategoryDto?>(null) }
    val service = vm.selectedService
    val brands = vm.brandList()
    val catalog = vm.catalog
    // A service picked on another screen brings its own category.
    val shownCategory = category ?: catalog.categories.find { it.id == service?.category_id }
    val listState = rememberLazyListState()
    // Runs on first composition and again each time the tick changes, scrolling the form back to
    // its first item.
    LaunchedEffect(vm.scrollOrderFormTopTick) { listState.scrollToItem(0) }
    // Restarts, cancelling the previous run, whenever the service or the quantity text changes, so
    // the price follows what is typed.
    LaunchedEffect(service, quantity.value) { vm.calculateOrderLive(quantity.value) }
    // A single brand entry means the catalog has no usable brands, so categories open without one.
    ScreenList(state = listState) { ServiceOrderListContentLambda(vm, service, brand, shownCategory, brands.size <= 1, picker, link, quantity)(this) }
    // Choosing a brand clears the category and the selected service; choosing a category clears
    // the service. With no brand or brand id 0, every category is listed. Otherwise a category
    // matches on brand_id or on a brand keyword in its name or description, ignoring case: a
    // server brand "Foo" has keys ["Foo"], so a category "foo plans" matches even under another
    // brand_id. Any other picker value takes the else branch, which returns before the dialog.
    val options: List<Pair<String, () -> Unit>> = when (picker.value) {
        "brand" -> brands.map { b -> b.name to { brand = b; category = null; vm.selectedService = null } }
        "category" -> catalog.categories.filter { c -> brand.let { b -> b == null || b.id == 0 || c.brand_id == b.id || brandKeys(b).any { c.name.contains(it, true) || c.description.contains(it, true) } } }
            .map { c -> c.name to { category = c; vm.selectedService = null } }
        "service" -> catalog.services.filter { it.category_id == shownCategory?.id }.map { s -> "${s.name}  •  ${ensureTomanLabel(s.rate_label)}" to { vm.selectService(s) } }
        else -> return
    }
    // Dismissing, the close button and tapping an option all reset picker to "", closing the
    // dialog; an option runs its action first.
    AlertDialog({ picker.value = "" }, { TextButton({ picker.value = "" }) { Text("بستن") } }, title = { Text("انتخاب کنید") }, text = {
        LazyColumn {
            items(options.size) { i -> Text(options[i].first, Modifier.fillMaxWidth().clickable { options[i].second(); picker.value = "" }.padding(12.dp), color = Ink) }
        }
    })
}

/** The keywords of an inferred brand, or the brand's own name for a server brand. */
private fun brandKeys(brand: BrandDto): List<String> = InferredBrands.find { it.name == brand.name }?.keys ?: listOf(brand.name)

/** The new-order list: the pickers card, the service description, the form, its actions and the results. */
fun serviceOrderListContent(vm: MainViewModel, service: ServiceDto?, brand: BrandDto?, category: CategoryDto?, allBrandMode: Boolean, picker: MutableState<String>, link: MutableState<String>, quantity: MutableState<String>, scope: LazyListScope) = with(scope) {
    // Item order: the pickers card, the description (only with a selected service), the form, the
    // actions, then any results.
    item { with(ProCardItem(brand, category, allBrandMode, service, picker)) { Content() } }
    if (service != null) item { with(ServiceDescriptionItem(service)) { Content() } }
    item { NativeOrderFormItem(service, link, quantity, vm) }
    item {
        // The three callbacks read link and quantity when clicked, so they use the text typed at
        // that moment.
        OrderActionsItem(
            "ثبت سفارش", "قیمت با تغییر تعداد به‌روز می‌شود.", "محاسبه قیمت", "افزودن به سبد", "ثبت سفارش",
            vm.appData?.let { "موجودی کیف پول: ${ensureTomanLabel(it.balance_label)}" }.orEmpty(),
            { vm.calculateOrder(quantity.value) }, { vm.addToCart(link.value, quantity.value) }, { vm.createOrder(link.value, quantity.value) },
        )()
    }
    // Checked again inside: the item may recompose once more after the result is cleared.
    if (vm.lastOrderResult != null) item { if (vm.lastOrderResult != null) NativeOrderLastOrderItem(vm) }
    // Shown only when the last cart submission returned results.
    if (vm.lastCartOrderResults.isNotEmpty()) item { NativeOrderCartOrdersItem(vm) }
}

@Composable
private fun ChipRow(chips: List<Pair<String, String>>, selected: String, counts: Map<String, Int>, onSelect: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Chips are keyed by their id, the first of each pair.
        items(chips.size, FilterChipKey({ it.first }, chips).asKey(), FilterChipContentType(FilterChipNullContentType, chips)) { FilterChipItem(chips, selected, counts, onSelect)(this, it) }
    }
}

@Composable
private fun ServicesScreen(vm: MainViewModel) {
    // "all" is the chip id meaning no category filter.
    var selected by rememberSaveable { mutableStateOf("all") }
    val catalog = vm.catalog
    // After the fixed "all" chip, chip ids are category ids as strings, the same form the filter
    // and the counts use.
    val chips = listOf("all" to "همه") + catalog.categories.map { it.id.toString() to it.name }
    // For example, 3 services in category 7 and 2 in category 9 give {"7": 3, "9": 2, "all": 5}.
    val counts = catalog.services.groupingBy { it.category_id.toString() }.eachCount() + ("all" to catalog.services.size)
    val services = catalog.services.filter { selected == "all" || it.category_id.toString() == selected }
    val favorites = vm.favorites
    // The hearts need the favorites list, which is otherwise loaded only on its own screen.
    LaunchedEffect(Unit) { vm.loadFavorites() }
    ScreenList {
        item { ChipRow(chips, selected, counts) { selected = it } }
        items(services.size) { i ->
            val service = services[i]
            // Looked up per row for its name and brand name; both are blank when no category
            // matches.
            val category = catalog.categories.find { it.id == service.category_id }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    // Selecting the service before navigating lets the new-order screen derive its
                    // category from it.
                    ServiceListCard(service, category?.name.orEmpty(), category?.brand_name.orEmpty()) { vm.selectService(service); vm.navigate(Screen.NEW_ORDER) }
                }
                IconButton({ vm.toggleFavorite(service.id) }) {
                    // The heart is filled when the favorites list holds this service's id.
                    Icon(if (favorites.any { it.id == service.id }) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, "علاقه‌مندی", tint = Color(0xFFE11D48))
                }
            }
        }
    }
}

@Composable
private fun OrdersScreen(vm: MainViewModel) {
    var status by rememberSaveable { mutableStateOf("all") }
    var search by rememberSaveable { mutableStateOf("") }
    // The first of each pair is the status value sent to loadOrders, with "all" first.
    val statuses = listOf("all" to "همه", "pending" to "در انتظار", "processing" to "در حال انجام", "completed" to "تکمیل‌شده", "partial" to "ناقص", "canceled" to "لغو‌شده")
    val orders = vm.orders
    ScreenList {
        // Picking a status reloads at once with the current search text, while a typed search is
        // applied only through the search button.
        item { ChipRow(statuses, status, emptyMap()) { status = it; vm.loadOrders(it, search) } }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ProTextField(search, { search = it }, "جستجو: شماره، سرویس یا لینک", modifier = Modifier.weight(1f))
                IconButton({ vm.loadOrders(status, search) }) { Icon(Icons.Filled.Search, "جستجو") }
            }
        }
        // Keyed by order, so an open cancel, report or review form stays with its order when the list reloads.
        items(orders.size, { orders[it].id }) { OrderCard(orders[it], vm) }
    }
}

@Composable
private fun WalletScreen(vm: MainViewModel) {
    val context = LocalContext.current
    // Each input is saveable, so typed amounts survive activity recreation.
    val amount = rememberSaveable { mutableStateOf("") }
    val cardAmount = rememberSaveable { mutableStateOf("") }
    val last4 = rememberSaveable { mutableStateOf("") }
    val tracking = rememberSaveable { mutableStateOf("") }
    val rows = vm.transactions.wallet
    val recharges = vm.transactions.recharges
    ScreenList {
        item { StatCard("موجودی کیف پول", ensureTomanLabel(vm.appData?.balance_label.orEmpty()), vm.appData?.payment?.limit_message.orEmpty(), SoftGreen) }
        // The result card appears only while the view model holds a payment result.
        vm.paymentResult?.let { p ->
            item {
                ProCard {
                    SectionTitle("نتیجه پرداخت", ensureTomanLabel(p.amount_label))
                    // A blank status label falls back to the raw status, and its color comes from
                    // the ticket status mapping.
                    StatusChip(p.status_label.ifBlank { p.status }, ticketStatusColor(p.status))
                    Text("کد پیگیری: ${p.track_id}", color = Muted)
                    // The reference line appears only when a reference exists.
                    if (p.payment_ref.isNotBlank()) Text("شماره مرجع: ${p.payment_ref}", color = Muted)
                }
            }
        }
        item { WalletProCardItem(vm, context, amount) }
        item { WalletCardToCardItem(vm, cardAmount, last4, tracking) }
        item { SectionTitle("تراکنش‌های کیف پول") }
        // Wallet rows are keyed by id, with asKey falling back to the position for a null key.
        items(rows.size, WalletItemsKey({ it.id }, rows).asKey(), WalletItemsContentType(WalletItemsDefaultContentType(), rows), WalletItemsContent(rows, vm))
        item { SectionTitle("شارژهای کیف پول") }
        items(recharges.size, WalletItemsKeyAt({ (it as RechargeRow).id }, recharges).asKey(), WalletItemsContentTypeAt(WalletItemsNoContentType.INSTANCE, recharges)) { RechargeItemsContent(recharges, vm)(this, it) }
    }
}

@Composable
private fun PointsScreen(vm: MainViewModel) {
    var amount by rememberSaveable { mutableStateOf("") }
    val points = vm.pointsData
    val history = points.history
    val converts = points.converts
    ScreenList {
        item { StatCard("امتیاز شما", points.points_label, points.description, SoftPurple) }
        item {
            ProCard {
                SectionTitle("تبدیل امتیاز به اعتبار", points.convert_message)
                // Only digits are kept as the user types: "12a3" becomes "123".
                ProTextField(amount, { amount = it.filter(Char::isDigit) }, "تعداد امتیاز", KeyboardType.Number)
                Button({ vm.convertPoints(amount) }, Modifier.fillMaxWidth().height(50.dp), shape = RoundedCornerShape(18.dp)) { Text("تبدیل امتیاز") }
            }
        }
        item { SectionTitle("تاریخچه امتیاز") }
        // History rows pass no key, so they are identified by position.
        items(history.size) { i ->
            val row = history[i]
            ProCard(padding = 12.dp) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.background(SoftPurple, CircleShape)) { PointHistoryCardIcon(Color(0xFF7C3AED))() }
                    Column(Modifier.weight(1f)) {
                        Text(row.title, color = Ink, fontWeight = FontWeight.Bold)
                        // Blank parts are dropped before joining, so a row without a date shows
                        // only its description.
                        Text(listOf(row.description, row.date).filter { it.isNotBlank() }.joinToString("  •  "), color = Muted, style = MaterialTheme.typography.bodySmall)
                    }
                    Text(row.points_label, color = Ink, fontWeight = FontWeight.Black)
                }
            }
        }
        item { SectionTitle("تبدیل‌ها") }
        // Conversions are keyed by id, with asKey falling back to the position.
        items(converts.size, PointsItemsKey({ it.id }, converts).asKey(), PointsItemsContentType(PointsItemsDefaultContentType, converts)) { with(PointsItemsItemContent(converts)) { invoke(it) } }
    }
}

@Composable
private fun IdentityScreen(vm: MainViewModel) {
    val data = vm.identityData
    val phone = rememberSaveable { mutableStateOf("") }
    val nationalCode = rememberSaveable { mutableStateOf("") }
    val birthdate = rememberSaveable { mutableStateOf("") }
    val requests = data.requests
    ScreenList {
        item {
            ProCard {
                // A blank status label falls back to the raw status; the limit message below is
                // shown only when non-blank.
                SectionTitle("وضعیت احراز هویت", data.status_label.ifBlank { data.status })
                if (data.limit_message.isNotBlank()) Text(data.limit_message, color = Muted)
            }
        }
        item { IdentityItemContent(phone, birthdate, vm, nationalCode) }
        items(requests.size, IdentityItemsKey({ (it as IdentityRequestDto).id }, requests), IdentityItemsContentType(IdentityItemsDefaultContentType, requests)) { IdentityRequestCardItem(requests, it) }
    }
}

@Composable
private fun AiScreen(vm: MainViewModel) {
    var text by rememberSaveable { mutableStateOf("") }
    val messages = vm.aiMessages
    val listState = rememberLazyListState()
    // Keyed on the message count, so each new message, sent or received, scrolls the list to the
    // newest one.
    LaunchedEffect(messages.size) { listState.scrollToItem(messages.size - 1) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(14.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { SectionTitle("دستیار هوش مصنوعی", vm.effectiveSettings().ai_limit_message) }
            IconButton(vm::closeOverlay) { Icon(Icons.Filled.Close, "بستن") }
        }
        ScreenList(Modifier.weight(1f), listState) {
            // A null key means messages are identified by position.
            items(messages.size, null, AiAssistantItemContentType(AiAssistantItemDefaultContentType, messages)) { AiAssistantItemContent(messages)(this, it) }
        }
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            ProTextField(text, { text = it }, "پیام خود را بنویسید", modifier = Modifier.weight(1f))
            // The field is cleared right after the text is handed to the view model.
            IconButton({ vm.sendAiMessage(text); text = "" }) { Icon(Icons.AutoMirrored.Filled.Send, "ارسال") }
        }
    }
}

@Composable
private fun ProfileScreen(vm: MainViewModel) {
    val profile = vm.profile
    // remember(profile) rebuilds these states when the profile object changes, so the fields show
    // the loaded values and discard edits in progress.
    var name by remember(profile) { mutableStateOf(profile.display_name) }
    var email by remember(profile) { mutableStateOf(profile.email) }
    // The password starts blank each time and is passed to saveProfile as typed.
    var password by remember(profile) { mutableStateOf("") }
    val logs = vm.pushDebugData
    ScreenList {
        item {
            ProCard {
                SectionTitle("پروفایل", vm.appData?.user?.phone_mask.orEmpty())
                ProTextField(name, { name = it }, "نام نمایشی")
                ProTextField(email, { email = it }, "ایمیل", KeyboardType.Email)
                ProTextField(password, { password = it }, "رمز عبور جدید (اختیاری)", KeyboardType.Password)
                Button({ vm.saveProfile(name, email, password) }, Modifier.fillMaxWidth().height(50.dp), shape = RoundedCornerShape(18.dp)) { Text("ذخیره پروفایل") }
            }
        }
        item {
            ProCard {
                // The subtitle shows whether a push token is registered and how many tokens exist.
                SectionTitle("لاگ اعلان‌ها", "توکن ثبت‌شده: ${if (logs.token_registered) "بله" else "خیر"}  •  تعداد توکن‌ها: ${logs.tokens_count}")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(vm::loadPushDebug) { Text("دریافت لاگ") }
                    OutlinedButton(vm::clearLocalPushLogs) { Text("پاک کردن لاگ دستگاه") }
                }
                Text("دستگاه", color = Ink, fontWeight = FontWeight.Bold)
                // Device logs and server logs are listed under separate headings, one line of text
                // each.
                logs.app_logs.forEach { Text(it, color = Muted, style = MaterialTheme.typography.bodySmall) }
                Text("سرور", color = Ink, fontWeight = FontWeight.Bold)
                logs.server_logs.forEach { Text(it, color = Muted, style = MaterialTheme.typography.bodySmall) }
            }
        }
    }
}

@Composable
private fun NotificationsScreen(vm: MainViewModel) {
    val data = vm.notificationsData
    val items = data.items
    ScreenList {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { SectionTitle("اعلان‌ها", "${data.unread_count} خوانده‌نشده") }
                // markAll marks every notification read, not just the visible one.
                TextButton({ vm.markNotificationRead(markAll = true) }) { Text("خواندن همه") }
                IconButton(vm::closeOverlay) { Icon(Icons.Filled.Close, "بستن") }
            }
        }
        items(items.size, ItemKeyLookup({ (it as NotificationDto).id }, items).asKey(), ItemContentTypeLookup(NullContentType(), items)) { i ->
            val item = items[i]
            // Unread cards use SoftBlue and read ones white; tapping a card opens its
            // notification.
            ProCard(Modifier.clickable { vm.openNotification(item) }, if (item.is_read) Color.White else SoftBlue, 14.dp) {
                Text(item.title, color = Ink, fontWeight = FontWeight.Bold)
                Text(item.body, color = Ink)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.created_at, Modifier.weight(1f), color = Muted, style = MaterialTheme.typography.bodySmall)
                    // Shown only for unread items, and it marks just this id.
                    if (!item.is_read) TextButton({ vm.markNotificationRead(item.id) }) { Text("خوانده شد") }
                }
            }
        }
    }
}

@Composable
private fun SupportScreen(vm: MainViewModel) {
    // Form states live at screen level, so they persist while the view switches between the list
    // and a ticket's detail, and survive recreation.
    val department = rememberSaveable { mutableStateOf("") }
    val subject = rememberSaveable { mutableStateOf("") }
    val message = rememberSaveable { mutableStateOf("") }
    val reply = rememberSaveable { mutableStateOf("") }
    val data = vm.ticketsData
    val detail = data.ticket
    val replies = data.replies
    val tickets = data.tickets
    ScreenList {
        // A loaded ticket replaces the list with its detail, its replies and a reply form; without
        // one, the new-ticket form and the ticket list are shown.
        if (detail != null) {
            item { TicketDetailItem(detail, vm)(this) }
            items(replies.size, TicketRepliesKey({ (it as TicketReplyDto).id }, replies).asKey(), TicketRepliesContentType(TicketRepliesNullContentType, replies)) { TicketRepliesItem(replies)(this, it) }
            item { TicketReplyItem(reply, vm, detail)(this) }
        } else {
            item { TicketsProCardItem(vm, department, subject, message)(this) }
            items(tickets.size, TicketListKey({ (it as TicketDto).id }, tickets).asKey(), TicketListContentType(TicketListNullContentType, tickets)) { TicketListItem(tickets, vm)(this, it) }
        }
    }
}

@Composable
private fun CartDrawer(vm: MainViewModel) {
    // withIndex pairs each draft with its position in the cart, and these pairs are what the item
    // content receives.
    val drafts = vm.cart.withIndex().toList()
    // One close action is shared by the title item and the submit item.
    val close = { vm.cartOpen = false }
    Surface(Modifier.fillMaxSize(), color = PageColor) {
        ScreenList {
            item { CartDrawerTitleItem(close)(this) }
            // The empty message stands in for the draft rows, while the submit and clear items are
            // still listed.
            if (drafts.isEmpty()) item { Text("سبد سفارش‌ها خالی است.", color = Muted) }
            items(drafts.size) { with(CartDraftItemContent(drafts, vm)) { Content(it) } }
            item { with(CartSubmitItem(vm, close)) { Content() } }
            // The clear button is disabled while the cart is empty.
            item { OutlinedButton(vm::clearCart, Modifier.fillMaxWidth(), drafts.isNotEmpty(), RoundedCornerShape(18.dp)) { Text("خالی کردن سبد") } }
        }
    }
}
