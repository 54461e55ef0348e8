/*
 * A menu entry of kind PROFILE or EXIT, shown with a literal title or a string resource and a
 * drawable icon; value equality over all four fields lets list diffing spot changed contents.
 */
package com.allenex.eventicious.ui.menu.items

import androidx.annotation.DrawableRes

class MenuApplicationItem(val type: Type,
                          val title: String? = null,
                          val titleRes: Int? = null,
                          @DrawableRes val icon: Int) : MenuItem2 {
    enum class Type {
        PROFILE,
        EXIT
    }

    /**
     * The id is the enum name, e.g. "PROFILE", so items of one type share an id even when titles
     * differ.
     */
    override val id = type.name

    override fun equals(other: Any?) =
            when {
                this === other -> true
                other !is MenuApplicationItem -> false
                type != other.type -> false
                title != other.title -> false
                titleRes != other.titleRes -> false
                icon != other.icon -> false
                else -> true
            }

    /**
     * Hashes exactly the fields equals compares, with a null title or titleRes adding 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (titleRes?.hashCode() ?: 0)
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString() =
            "MenuApplicationItem(type=$type, title=$title, titleRes=$titleRes, icon=$icon)"
}
