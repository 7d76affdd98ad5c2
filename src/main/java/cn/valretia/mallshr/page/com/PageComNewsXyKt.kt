/*
 * Shows an article screen for a given key. It fetches the content items with HttpNews, keeps them
 * in a state list together with a load status, and draws each item in a selectable lazy column
 * according to its name. A status card is drawn after the column and gets two callbacks: one goes
 * to login, the other repeats the fetch. The two helper composables draw a single text block sized
 * by level, and a run of plain and bold pieces joined into one text.
 */
package cn.valretia.mallshr.page.com

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.http.HttpNews
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

/**
 * key 协议文章  或  新闻协议文章
 */
@Composable
fun PageComNewsXy(
    navController: NavHostController,
    key : String = "",
    title : String = ""
){
    // This is a snapshot state list, so changes to it recompose the column. It is replaced only on
    // a 200 response, so a failed reload keeps the items already shown.
    val list = remember { mutableStateListOf<DataNews.ContentXyItem>() }
    // The status starts as Loading and only the fetch changes it. CompCardInfo receives it to
    // decide what to show.
    val status = remember { mutableStateOf(CompCardDataStatus.Loading) }
    val coroutineScope = rememberCoroutineScope()

    // The coroutine runs in the composition's remembered scope, so it is cancelled when the page
    // leaves composition. The first load and the retry callback both use this same lambda.
    val onInfo: () -> Unit = {
        coroutineScope.launch {
            try {
                val res = HttpNews.instance().onGetXy(key)
                // The error code picks the status: for example, 200 gives Success with new items,
                // 9000 gives Login and 404 gives No.
                status.value = when(res.errorCode){
                    200 -> {
                        // Clearing first means repeated loads replace the items instead of
                        // appending duplicates.
                        list.clear()
                        list.addAll(res.list)
                        CompCardDataStatus.Success
                    }
                    9000 -> { CompCardDataStatus.Login }
                    else -> { CompCardDataStatus.No }
                }
            }catch (_ : Exception){
                // Any thrown exception, such as a network failure, also ends in No.
                status.value = CompCardDataStatus.No
            }
        }
    }

    // A Unit key makes this effect run once, when the page first enters composition.
    LaunchedEffect(Unit){
        onInfo()
    }

    val context = LocalContext.current
    CompLay(
        top = { CompBarBase(navController, title) },
        center = {
            SelectionContainer {

                LazyColumn(Modifier.fillMaxSize().background(ThemeBase.color.fillExtra).navigationBarsPadding(),
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // This empty item has no height, but spacedBy still adds one 8.dp gap after
                    // it, so there is extra space above the first entry.
                    item {  }

                    // Each item is drawn according to its name. A name outside the five handled
                    // here draws nothing.
                    items(list){item ->
                        when(item.name){
                            "textList" -> { PageNewsXyListText(item.strList) }
                            "uri" -> { CompTextBase(text = item.value,
                                modifier = Modifier.styleClickable {
                                    // Passes the item's key and its displayed value to
                                    // ToolNav.toNewsXy.
                                    ToolNav.toNewsXy(navController, item.key, item.value)
                                }, color = ThemeBase.color.fillBtn
                            ) }

                            "url" -> { CompTextBase(text = item.value,
                                modifier = Modifier.styleClickable {
                                    // Uri.parse throws NullPointerException for a null string.
                                    // Catching it gives null, so nothing is launched.
                                    val uri = try {
                                        Uri.parse(item.url)
                                    }catch (_ : NullPointerException){
                                        null
                                    }
                                    if (uri != null){
                                        try {
                                            // If no installed app can handle the link,
                                            // ActivityNotFoundException is swallowed and the tap
                                            // does nothing.
                                            context.startActivity(
                                                Intent(Intent.ACTION_VIEW, uri)
                                            )
                                        }catch (_ : ActivityNotFoundException){}
                                    }
                                }, color = ThemeBase.color.fillBtn
                            ) }

                            "text" -> { PageNewsXyText(item.size, item.value) }

                            "image" -> { CompImageDefault(
                                data = ToolUrl.toA(item.value, ZipSize.Fix1080),
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.Fit
                            ) }
                        }
                    }
                }
            }

            CompCardInfo(status.value
                , { ToolNav.toLogin(navController) }
                , { onInfo() }
            )
    })
}

@Composable
fun PageNewsXyText(level : Int = 0,text: String){
    // Level 0 gives medium size, 2 gives small and 3 gives large. Level 1 and any other value fall
    // back to medium, so level 1 differs from 0 only in weight and color.
    val fontSize = when(level){
        0 -> ThemeBase.fontSize.medium
        2 -> ThemeBase.fontSize.small
        3 -> ThemeBase.fontSize.large
        else -> ThemeBase.fontSize.medium
    }

    // Any positive level becomes a heading: bold and drawn in fillBlack. Zero or a negative level
    // gives medium weight in the secondary font color.
    val fontWeight = if(level > 0) FontWeight.Bold else FontWeight.Medium

    CompTextBase(text = text,
        fontSize = fontSize, textWeight = fontWeight,
        color = if (level > 0) ThemeBase.color.fillBlack else ThemeBase.color.fontSecondary
    )
}


@Composable
fun PageNewsXyListText(list : List<DataNews.ContentXyITextItem>){
    // This base style applies to the whole text. Bold pieces override only its color and weight.
    val style = TextStyle(
        color = ThemeBase.color.fontSecondary,
        fontSize = ThemeBase.fontSize.medium
    )
    // The pieces are joined in list order with no separator, so any spacing has to be inside each
    // value.
    val text = buildAnnotatedString {
        list.forEach {
            if (it.bold){
                withStyle(SpanStyle(
                    color = ThemeBase.color.fillBlack,
                    fontWeight = FontWeight.Bold
                )){
                    append(it.value)
                }

            }else{
                // An empty SpanStyle keeps the base style unchanged.
                withStyle(SpanStyle()){
                    append(it.value)
                }
            }
        }
    }

    BasicText(text = text,style = style)
}
