/*
 * Immutable radio option record compared by id, label and value together.
 */
package cn.valretia.mallshr.comp.form

data class CompFormDataRadio(val id: Int,
                                 val label: String,
                                 val value: String)
