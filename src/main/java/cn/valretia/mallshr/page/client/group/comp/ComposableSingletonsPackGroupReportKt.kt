/*
 * Keeps one reusable composable lambda that renders the fixed feedback thank-you text through
 * CompTextBase.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.comp.stringtext.CompTextBase

public object ComposableSingletonsPackGroupReportKt {

    internal val lambda_1: @Composable () -> Unit = {
        CompTextBase(text = "为维护健康环境,感谢您的反馈")
    }
}
