package cn.valretia.mallshr.page.shop

/** Where the anchor's live stands: not started, starting (push requested), or live. */
enum class LiveStartStatus { Not, Wait, Ing }
