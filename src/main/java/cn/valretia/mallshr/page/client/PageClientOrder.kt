/*
 * Shows a client's order list with a status filter bar, pull-to-refresh, paging and per-order
 * actions. The view model holds the list, the filter, the paging state and the pending order id or
 * row index. Delete and cancel first store a row index and then open a confirm dialog. The
 * dialog's returned value ("del" or "cancel") picks the view model call that uses that index. Pay
 * stores the order id and opens PayView, and each time the page resumes the view model is asked to
 * query the payment.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.order.PackIndexOrderBar
import cn.valretia.mallshr.page.client.order.PackOrderItem
import cn.valretia.mallshr.plugsdk.pay.PayView
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.launch

@Composable
fun PageClientOrder(navController: NavHostController,status:String= "ALL",vm:PageOrderIndexVm= viewModel()){
  val pageScope= rememberCoroutineScope()
  val context= LocalContext.current

  val lifecycleOwner= LocalLifecycleOwner.current
  // Keyed on Unit, so this runs once per entry into composition. A later change to status does not
  // call onInit again. onDispose clears the stored pay order and removes the observer, so a
  // disposed page stops querying on resume.
  DisposableEffect(Unit) {
    vm.onInit(status)
    val lifecycleObserver= LifecycleEventObserver{_,event->
      when(event){
        Lifecycle.Event.ON_RESUME->{
          // 返回页面时查询支付结果
          vm.onPayQuery{
            // Callback handed to onPayQuery; it navigates through ToolNav.toUserOrderDel with
            // "ALL".
            ToolNav.toUserOrderDel(navController,"ALL")
          }
        }
        else->{}
      }
    }
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    onDispose{
      vm.payOrderId=""
      lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
  }

  // 整体
  CompLayDrop(
    onRefresh = {vm.onRefresh()},
    topBar = {
      PackIndexOrderBar(navController,vm.whereDataStatus){
        // Set the filter before refreshing so the reload uses the newly chosen status.
        vm.whereDataStatus=it
        vm.onRefresh()
      }
    }
  ){
    // 列表
    LazyColumn(verticalArrangement = Arrangement.spacedBy(1.dp)){
      // The fixed keys "box" and "load" share one key space with each order's itemKey, and
      // LazyColumn requires all keys to be unique.
      item(key = "box"){ PageClientOrderLambda1()
      }
      itemsIndexed(vm.pageDataList, key = {_,item->
        item.itemKey
      }){
      // The row position i, not the order, is what delete and cancel store; onDel and onCancel
      // read it only after the dialog is confirmed.
      i, item->
        // 详情
        PackOrderItem(
          orderId = item.orderId,
          stateName = item.stateNameNew,
          shopName = item.sysName,
          deliveryType = item.deliveryMode,
          showDelete = item.delState,
          showPay = item.payStateNew,
          showCancel = item.cancelStateNew,
          goodsList =  item.goods,
          totalFee = item.totalFee,
          goodsCount = item.buyNub,
          goodsKind = item.skuNub,
          date = item.createTime,
          onMessage = {
            pageScope.launch {
              vm.toastStateNew.onToastShow("暂不支持客服")
            }
          },
          onIfo = {
            ToolNav.toUserOrderInfo(navController,item.orderId)
          },
          onDel = {
            vm.delDataIndex=i
            vm.toastStateNew.onConfirmShow("确认删除订单", value = "del")
          },
          onPay={
            vm.payOrderId=item.orderId
            vm.payState.onShow(item.totalFee,"为订单号${item.orderId}支付")
          },
          onCancel={
            vm.cancelDataIndex=i
            vm.toastStateNew.onConfirmShow("确认取消订单","将全额退款", value = "cancel")
          }
        )
      }
      // The footer stays last, so when it is reached CompPageLoad can request the next page or
      // offer a refresh or login.
      item(key = "load"){
        // 分页
        CompPageLoad(
          pageState = vm.pageState,
          onLoading = {vm.onNextPage()},
          onRefresh = {vm.onRefresh()},
          onLogin={
            ToolNav.toLogin(navController)
          }
        )
      }
    }
  }
  // 支付
  PayView(vm.payState, onSub = {vm.onPay(context)}, onClose = {vm.payState.onClose()})

  // 系统提示
  CoreToastNew(vm.toastStateNew, onValue = {
    if (it=="del"){
      // "del" matches the value passed to onConfirmShow in onDel above, which ties this dialog
      // result to delDataIndex.
      vm.onDel()
    }else if (it=="cancel"){
      vm.onCancel()
    }
  })
}
