/*
 * Renders an identity request form as one lazy list item: each text field reads from and writes
 * straight back to a caller-owned MutableState, and the button sends the three current strings to
 * vm.submitIdentity. Nothing here validates or trims input.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.IdentityItemContent(
    phoneState: MutableState<String>,
    bdState: MutableState<String>,
    vm: MainViewModel,
    ncState: MutableState<String>
) {
    ProCard {
        SectionTitle("ارسال / ویرایش درخواست احراز", "برای افزایش سقف شارژ و امنیت حساب")
        ProTextField(
            phoneState.value,
            {
                phoneState.value = it
            },
            "موبایل", keyboardType = KeyboardType.Phone
        )
        // KeyboardType.Number only picks the soft keyboard; pasted text can still hold any
        // characters.
        ProTextField(
            ncState.value,
            {
                ncState.value = it
            },
            "کد ملی", keyboardType = KeyboardType.Number
        )
        // The hint shows a slash-separated example, 1370/01/01, that nothing here enforces.
        ProTextField(
            bdState.value,
            {
                bdState.value = it
            },
            "تاریخ تولد مثال 1370/01/01"
        )
        // Values go as phone, ncState, bdState, unlike the parameter order, so keep this matching
        // submitIdentity.
        Button(
            onClick = {
                vm.submitIdentity(
                    phoneState.value,
                    ncState.value,
                    bdState.value
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(18.dp)
        ) { Text("ارسال به سایت برای تایید", fontWeight = FontWeight.Bold) }
    }
}
