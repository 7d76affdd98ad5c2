/*
 * Each constant holds a suffix that ToolUrl appends right after the image path. Tencent Cloud ones
 * are imageMogr2 queries: Fix scales to a width, and Fill crops a centered square. "My" ones are
 * file-name endings, so "a/b" plus Fix290My gives "a/b_290xq80.webp".
 */
package cn.valretia.mallshr.tool

enum class ZipSize(val param:String){
    /**
     * Adds nothing, so the path is used exactly as stored.
     */
    No(param = ""),
    /*腾讯云*/
    //原始 缩小 质量
    Fix90("?imageMogr2/thumbnail/90x/format/webp/interlace/0/quality/80"),
    Fix290("?imageMogr2/thumbnail/290x/format/webp/interlace/0/quality/80"),
    Fix540("?imageMogr2/thumbnail/540x/format/webp/interlace/0/quality/80"),
    Fix1080("?imageMogr2/thumbnail/1080x/format/webp/interlace/0/quality/80"),
    //裁剪              宽X高
    Fill90("?imageMogr2/format/webp/interlace/0/quality/80/crop/90x90/gravity/center"),
    Fill290("?imageMogr2/format/webp/interlace/0/quality/80/crop/290x290/gravity/center"),
    Fill540("?imageMogr2/format/webp/interlace/0/quality/80/crop/540x540/gravity/center"),
    Fill1080("?imageMogr2/format/webp/interlace/0/quality/80/crop/1080x1080/gravity/center"),
    /*我的云*/
    //缩小 质量
    Fix290My("_290xq80.webp"), Fix1080My("_1080xq80.webp"),
    //裁剪         宽X高
    Fill290My("_290x290q80.webp"), Fill1080My("_1080x1080q80.webp"),
}
