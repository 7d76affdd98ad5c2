/*
 * Opens the description editor preloaded with existing media and text, allowing only image picks
 * and using the No check level.
 */
package cn.valretia.mallshr.page.shop.goods

import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNewState
import cn.valretia.mallshr.corecomp.edit.CoreEditCheckLevel
import cn.valretia.mallshr.dataset.DataMedia

class PackGoodsDescState() {
    val editSate = CoreEditBaseNewState()

    fun onShow(list: List<DataMedia.Media>, desc: String) {
        editSate.onShowUrl(
            list = list,
            desc = desc,
            chooseType = DataMedia.ChooseType.Image,
            checkLevel = CoreEditCheckLevel.No,
        )
        editSate.show = true
        // Resets any loading flag left over from an earlier submit so the reopened editor is not
        // stuck loading.
        editSate.subLoading = false
    }

    fun onClose() {
        editSate.show = false
    }
}
