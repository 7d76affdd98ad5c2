/*
 * Groups two enums that CoreWindState maps to screen orientation and system-bar behavior.
 */
package cn.valretia.mallshr.corecomp.win

class AppWin {

    /**
     * 活动方向类型
     */
    enum class ActivityDirection {
        HorRotate,
        Ver
    }

    /**
     * 系统隐藏类型
     */
    enum class SysType {
        HideClick,
        Hide,
        HideClickHide
    }

}
