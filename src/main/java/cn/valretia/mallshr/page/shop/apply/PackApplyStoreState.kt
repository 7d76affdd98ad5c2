/*
 * Holds the editable state of a store-application form and turns it back into a DatumApply.Store.
 * onShow copies an existing store into Compose-observable fields and the upload list, prepares the
 * uploader and then makes the form visible. Logo picks go through upTxState and gallery picks
 * through upMyState; their callbacks write the returned media id and upload state back onto the
 * matching CoreUpItem. onCheck validates the fields and stops at the first gap, and onRes builds a
 * new Store from the current values, keeping only gallery images whose upload succeeded.
 */
package cn.valretia.mallshr.page.shop.apply

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpMyStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackApplyStoreState {
    var show by mutableStateOf(false)

    private val upTxState = CoreUpTxNew()
    private var upMyState = CoreUpMyStateNew()

    val regionState = CorePickRegionNewState()

    val toastStateNew = CoreToastStateNew()

    var upLogoData by mutableStateOf(
        CoreUpItem(
            type = DataMedia.Type.Image,
            upStateIni = CoreUpState.Success,
        )
    )


    var upImgList = mutableStateListOf<CoreUpItem>()

    /**
     * lat, lng and shortname have no setters outside this class, so the values loaded by onShow
     * pass unchanged into onRes.
     */
    private var lat by mutableFloatStateOf(0f)

    private var lng by mutableFloatStateOf(0f)
    var email by mutableStateOf("")

    var cityId by mutableIntStateOf(0)
    var mobile by mutableStateOf("")

    var cityName by mutableStateOf("")
    var shopName by mutableStateOf("")
    var address by mutableStateOf("")

    private var shortname by mutableStateOf("")


    suspend fun onShow(store: DatumApply.Store, context: Context) {
        lat = store.lat
        lng = store.lng
        email = store.email
        cityId = store.cityId
        mobile = store.mobile
        address = store.address

        cityName = store.cityName
        shopName = store.shopName
        shortname = store.shortname

        upLogoData = CoreUpItem(
            imgUrl = store.logo,
            imgUrlFull = ToolUrl.toA(store.logo, ZipSize.Fill290),
            type = DataMedia.Type.Image,
            upStateIni = CoreUpState.Success,
        )

        // Clearing first makes reopening the form replace the previous gallery instead of
        // appending to it.
        upImgList.clear()
        upImgList.addAll(store.imgList.map {
            CoreUpItem(
                imgUrl = it.imgUrl,
                imgUrlFull = ToolUrl.toB(it.imgUrl, ZipSize.Fix290My),
                type = DataMedia.Type.Image,
                upStateIni = CoreUpState.Success,
            )
        })
        // The uploader is initialised after every field is loaded and before show flips, so the
        // form appears only with its state filled in.
        upTxState.onInit(context = context)
        show = true
    }

    fun onClose() {
        show = false
    }

    /**
     * Checks run in the order logo, shop name, mobile, city, address, and only the first failure
     * shows a toast; email is never checked, and onSuccess runs only when every check passes.
     */
    suspend fun onCheck(onSuccess: () -> Unit) {
        if (upLogoData.imgUrl.isEmpty()) {
            toastStateNew.onToastShow("请上传logo")
            return
        }

        if (shopName.isEmpty()) {
            toastStateNew.onToastShow("店铺名称不能为空")
            return
        }

        if (mobile.isEmpty()) {
            toastStateNew.onToastShow("联系电话不能为空")
            return
        }

        if (cityName.isEmpty()) {
            toastStateNew.onToastShow("请选择入驻城市")
            return
        }
        if (address.isEmpty()) {
            toastStateNew.onToastShow("商家地址不能为空")
            return
        }
        if (address.isEmpty()) {
            toastStateNew.onToastShow("地址不能为空")
            return
        }

        onSuccess()
    }


    fun onUpLogo(context: Context, data: DataMedia.LocalItem) {
        // A fresh Loading item replaces the logo at once. The callbacks read upLogoData when they
        // fire, so they update whichever item is current at that moment; the video callback does
        // nothing because the logo is always created as an image.
        upLogoData = CoreUpItem(
            type = DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            upStateIni = CoreUpState.Loading,
        )

        upTxState.onUpNew(
            data = upLogoData,
            onSuccessVideo = { id, count ->
            },
            onError = { id, error ->
                upLogoData.upstate = CoreUpState.Error
            },
            onSuccessImage = { id, mediaId ->
                upLogoData.imgUrl = mediaId
                upLogoData.upstate = CoreUpState.Success
            },
            context = context,
        )
    }

    /**
     * New picks are appended as Not, then the whole list is scanned, so only items still in Not
     * start an upload. Items already Loading, Success or Error are left alone. For example, with
     * two finished images and three new picks, only the three new ones are uploaded.
     */
    suspend fun onUpMyList(context: Context, list: List<DataMedia.LocalItem>) {
        upImgList.addAll(list.map {
            CoreUpItem(
                type = it.mediaType,
                mediaUri = it.mediaUri,
                mimeType = it.mimeType,
                mediaName = it.mediaName,
                upStateIni = CoreUpState.Not,
            )
        })
        upImgList.forEachIndexed { index, data ->
            if (data.upstate == CoreUpState.Not) {
                upImgList[index].upstate = CoreUpState.Loading
                onUpOne(data, context)
            }
        }
    }

    /**
     * Callbacks find the item by id rather than by index because onMediaDel can shift or remove
     * entries during an upload; if the item is gone, indexOfFirst gives -1 and the result is
     * dropped.
     */
    private suspend fun onUpOne(data: CoreUpItem, context: Context) {
        upMyState.widthFix(
            data = data,
            onSuccess = { id, mediaId ->
                val position = upImgList.indexOfFirst { it.id == id }
                if (position > -1) {
                    upImgList[position].imgUrl = mediaId
                    upImgList[position].upstate = CoreUpState.Success
                }
            },
            onError = { id, error ->
                val position = upImgList.indexOfFirst { it.id == id }
                if (position > -1) {
                    upImgList[position].upstate = CoreUpState.Error
                }
            },
            context = context, dir = "orc"
        )
    }

    /**
     * An out-of-range index is ignored instead of throwing.
     */
    fun onMediaDel(index: Int) {
        upImgList.getOrNull(index)?.let {
            upImgList.removeAt(index)
        }
    }

    /**
     * With three gallery items where one succeeded, one failed and one is still loading, imgList
     * holds only the successful one, sent as type "image" with an empty third field.
     */
    fun onRes(): DatumApply.Store {
        return DatumApply.Store(
            lng = lng,
            lat = lat,
            logo = upLogoData.imgUrl,
            address = address,
            email = email,
            cityId = cityId,
            mobile = mobile,
            cityName = cityName,
            imgList = upImgList.filter {
                it.imgUrl.isNotEmpty() && it.upstate == CoreUpState.Success
            }.map {
                DataMedia.Media(
                    type = "image",
                    imgUrl = it.imgUrl,
                    "",
                )
            },
            shopName = shopName, shortname = shortname,
        )
    }
}
