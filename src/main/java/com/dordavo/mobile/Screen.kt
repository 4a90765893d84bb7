/*
 * Lists the app's screens. Each has a display title, a group label and a short symbol, and screens
 * belong to the same group when their group strings are equal.
 */
package com.dordavo.mobile

/**
 * Entries are declared in group order, so iterating over values() keeps each group's screens next
 * to each other.
 */
enum class Screen(val title: String, val group: String, val symbol: String) {
    AUTH("ورود", "auth", "●"),
    NEW_ORDER("ثبت سفارش", "شروع سریع", "+"),
    ORDERS("سفارشات", "شروع سریع", "≡"),
    SERVICES("لیست سرویس‌ها", "شروع سریع", "☷"),
    OVERVIEW("داشبورد فعالیت", "شروع سریع", "⌂"),

    WALLET("افزایش اعتبار", "حساب و سفارش", "◈"),
    TRANSACTIONS("تراکنش‌ها", "حساب و سفارش", "▤"),
    POINTS("امتیازها", "حساب و سفارش", "★"),

    IDENTITY("تایید هویت", "ابزارها و پشتیبانی", "□"),
    FAVORITES("علاقه‌مندی‌ها", "ابزارها و پشتیبانی", "♥"),
    AI("هوش مصنوعی", "ابزارها و پشتیبانی", "AI"),
    PROFILE("پروفایل", "ابزارها و پشتیبانی", "◉"),
    API("API من", "ابزارها و پشتیبانی", "</>"),
    FAQ("راهنما / FAQ", "ابزارها و پشتیبانی", "؟"),
    NOTIFICATIONS("اعلان‌ها", "ابزارها و پشتیبانی", "🔔"),
    SUPPORT("تیکت پشتیبانی", "ابزارها و پشتیبانی", "☎")
}
