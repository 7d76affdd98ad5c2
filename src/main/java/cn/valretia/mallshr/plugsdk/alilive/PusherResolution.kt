package cn.valretia.mallshr.plugsdk.alilive

/**
 * Ordered lowest to highest; Not comes last, so ordinal comparisons must leave it out.
 */
enum class PusherResolution{
    /**
     * 流畅：分辨率360P
     */
    R360,
    /**
     * 清晰：分辨率540P
     */
    R540,
    /**
     * 高清：分辨率: 720P
     */
    R720,
    /**
     * 超清：分辨率1080P
     */
    R1080,
    /**
     * 不使用
     */
    Not,

}
