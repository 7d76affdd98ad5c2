/*
 * Selects how strictly the edit form is validated before confirmation.
 */
package cn.valretia.mallshr.corecomp.edit

enum class CoreEditCheckLevel{
    No,
    NotEmpty,
    All,
}
