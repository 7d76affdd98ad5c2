/*
 * Builds a Compose login screen in which the phone and code fields pass each edit to the view
 * model, and the code and login buttons launch the view model's suspend-style calls on the page's
 * coroutine scope. The view model drives the toast shown by CoreToastNew. When that toast reports
 * the "login" key, onSubConfirm hands back a login result, whose token and user fields are written
 * into AppConfig and stored through onDbEdit before the page navigates back. PackLoginNewsTitle
 * draws the agreement checkbox and two clickable agreement titles, which open their articles
 * through ToolNav.toNewsXy.
 */
package cn.valretia.mallshr.page.com

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormCheck
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.launch

/**
 * 页面-通用-登录
 * */
@Composable
fun PageComLogin(
    navController: NavHostController,
    vm: PageLoginIndexVm = viewModel()
) {
    // This scope is tied to this composition, so its coroutines are cancelled when the screen
    // leaves composition; the code request, the submit and the navigation that waits on the stored
    // record all run here.
    val pageScope = rememberCoroutineScope()
    // LocalContext can only be read inside composable code, so it is captured here for the toast
    // callback, which passes it to onDbEdit.
    val context = LocalContext.current

    // The top bar shows the same subDataLoading flag as the login button, so both show loading for
    // the whole of a submit; the bottom slot is left empty.
    CompLay(
        top = { CompBarBase(navController, "登录注册", loading = vm.subDataLoading) },
        bottom = { },
        center = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The 1dp spacing lets the group background show between items as thin dividers,
                // if coreFormGroup draws one.
                Column(
                    modifier = Modifier.padding(top = 60.dp).coreFormGroup(),
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // maxLength 11 caps the number at eleven characters, and whatever
                    // onMobileInput stores in formDataMobile is what the field shows.
                    CompFormItem(title = "手机号") {
                        CompInput(
                            value = vm.formDataMobile,
                            placeholder = "输入手机号",
                            maxLength = 11,
                            height = 64.dp,
                            keyboardType = KeyboardType.Phone,
                            onValueChange = { str ->
                                vm.onMobileInput(str)
                            }
                        )
                    }
                    // The request button goes in the leading slot and the code input in the
                    // trailing slot; while vm.timeDataIng is true the button is disabled and shows
                    // vm.timeDataTitle, so further taps cannot start another onCode.
                    CompFormItem(
                        title = "验证码",
                        leading = {
                            CompButton(
                                fullWidth = false,
                                height = 32.dp,
                                textSize = ThemeBase.fontSize.small,
                                text = vm.timeDataTitle,
                                disabled = vm.timeDataIng,
                                onClick = {
                                    pageScope.launch { vm.onCode() }
                                }
                            )
                        },
                        trailing = {
                            CompInput(
                                value = vm.formDataCode,
                                placeholder = "输入验证码",
                                maxLength = 11,
                                height = 64.dp,
                                keyboardType = KeyboardType.Phone,
                                onValueChange = { str ->
                                    vm.onCodeInput(str)
                                }
                            )
                        },
                    )
                    // An empty Box serves as a 20dp vertical gap between the code row and the
                    // login button.
                    Box(modifier = Modifier.height(20.dp))
                    // While vm.subDataLoading is true, the button shows "登陆中..."; onSub does not
                    // log in here itself, and the result comes back through the toast callback
                    // below.
                    CompButton(
                        fullWidth = true,
                        height = 40.dp,
                        text = "登录",
                        loadingText = "登陆中...",
                        loading = vm.subDataLoading,
                        onClick = {
                            pageScope.launch { vm.onSub() }
                        }
                    )
                }

                // The checkbox state lives in vm.formDataCheck and is flipped only by onNewsCheck;
                // a tapped title passes its id and title straight into ToolNav.toNewsXy.
                PackLoginNewsTitle(
                    checked = vm.formDataCheck,
                    onCheck = {
                        vm.onNewsCheck()
                    },
                    onClick = { id, title ->
                        ToolNav.toNewsXy(navController, id, title)
                    }
                )
            }
        }
    );

    //弹窗新确认
    CoreToastNew(vm.toastStateNew) {
        // Only the "login" key is handled; any other key the toast reports does nothing on this
        // page.
        if (it == "login") {
            // The fields are written into AppConfig before the record is stored, so AppConfig
            // holds the new login even while the write is still running.
            vm.onSubConfirm { loginAuthDto ->
                AppConfig.token = loginAuthDto.token
                AppConfig.userId = loginAuthDto.userId
                AppConfig.userName = loginAuthDto.userName
                AppConfig.userThumb = loginAuthDto.userThumb
//                入库
                val dbEdit = vm.onDbEdit(context, loginAuthDto)
                // Goes back on pageScope, which belongs to this composition, once the record is
                // stored: leaving the page clears its view model and would cancel the writes.
                pageScope.launch { dbEdit.join(); ToolNav.toBack(navController) }
            }
        }
    }
}

/**
 * Draws one centred row made of a checkbox and an annotated text holding two link spans. The
 * checked state and all click handling are passed to the caller; each link calls onClick with its
 * own fixed id and title.
 */
@Composable
fun PackLoginNewsTitle(
//    是否选中状态
    checked: Boolean = false,
//    选中事件
    onCheck: () -> Unit,
//    点击事件
    onClick: (id: String, title: String) -> Unit,
) {
    //新闻用户服务协议
    val newsTitleStUsXy = "示例用户服务协议"
    // These ids are opaque keys passed along with the titles to onClick; nothing in this function
    // reads them.
    val newsTitleStUsXyId = "y20231202"
    //新闻隐私政策
    val newsTitleStSecr = "示例隐私政策"
    val newsTitleStSecrId = "s20250112"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
//        check
        CompFormCheck(selected = checked, onClick = { onCheck() })

        //    分段字体
        val annotatedString = buildAnnotatedString {
            //新闻用户服务协议
            val stylesUsXy = TextLinkStyles(
                style = SpanStyle(color = ThemeBase.color.fillBtn)
            )
            // remember may be called here because buildAnnotatedString runs its block inline
            // during composition. Keying it on onClick builds a new listener only when a different
            // onClick lambda arrives.
            val listenerUsXy = remember(onClick) {
                LinkInteractionListener {
                    onClick(newsTitleStUsXyId, newsTitleStUsXy)
                }
            }
            // The link tag is the plain title, but the span covers the text with its 《》 brackets,
            // so tapping a bracket also opens the link.
            withLink(
                LinkAnnotation.Clickable(newsTitleStUsXy, stylesUsXy, listenerUsXy)
            ) {
                append("《$newsTitleStUsXy》")
            }
            //新闻隐私政策
            val stylesSecr = TextLinkStyles(
                style = SpanStyle(color = ThemeBase.color.fillBtn)
            )
            // Built the same way as the first listener, with the privacy policy's id and title.
            val listenerSecr = remember(onClick) {
                LinkInteractionListener {
                    onClick(newsTitleStSecrId, newsTitleStSecr)
                }
            }
            withLink(
                LinkAnnotation.Clickable(newsTitleStSecr, stylesSecr, listenerSecr)
            ) {
                append("《$newsTitleStSecr》")
            }
        }
        // BasicText handles LinkAnnotation clicks by itself. The base style sets black, small text
        // with an 18sp line height, while the link spans override only the colour with fillBtn.
        BasicText(
            text = annotatedString,
            style = TextStyle(
                color = ThemeBase.color.fillBlack,
                fontSize = ThemeBase.fontSize.small,
                lineHeight = 18.sp,
            )
        )
    }
}
