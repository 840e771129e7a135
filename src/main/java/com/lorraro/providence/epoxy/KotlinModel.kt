/*
 * Base Epoxy model built from a given layout resource. Epoxy's bind(view) stores the view, then
 * calls the subclass's bind(), where properties delegated to bind(id) look up child views by id on
 * each read. unbind clears the stored view, so those properties throw if read before bind or after
 * unbind.
 */
package com.lorraro.providence.epoxy

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 描述：自定义model
 */
abstract class KotlinModel(@LayoutRes private val layoutRes: Int) : EpoxyModel<View>() {

    private var view: View? = null

    override fun bind(view: View) {
        this.view = view
        bind()
    }

    abstract fun bind()

    protected fun <V : View> bind(@IdRes id: Int) = object : ReadOnlyProperty<KotlinModel, V> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: KotlinModel, property: KProperty<*>): V =
            view?.findViewById<V>(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
    }

    override fun unbind(view: View) {
        this.view = null
    }

    override fun getDefaultLayout(): Int = layoutRes
}
