package cn.valretia.mallshr.corecomp.up

/**
 * 描述: 状态
 *
 */
enum class CoreUpState {
    // 正在上传
    Loading,

    // 上传成功
    Success,

    // 上传失败
    Error,

    // 未上传
    Not

}
