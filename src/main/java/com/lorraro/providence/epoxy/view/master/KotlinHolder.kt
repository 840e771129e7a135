/*
 * Lets holder subclasses declare view properties that resolve by id against the item view stored
 * by bindView. A read before bindView throws, because the lateinit view is still unset. A missing
 * id makes bind throw IllegalStateException but makes bindOptional return null. After the first
 * read, each value is kept no matter what view bindView stores later.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * EpoxyHolder whose views are declared with `by bind(id)` / `by bindOptional(id)` and looked up
 * once, on first access after bindView.
 */
abstract class KotlinHolder : EpoxyHolder() {
    private lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinHolder, V> =
        Lazy { holder, prop ->
            holder.view.findViewById(id) as V?
                ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }

    protected fun <V : View> bindOptional(id: Int): ReadOnlyProperty<KotlinHolder, V?> =
        Lazy { holder, _ -> holder.view.findViewById(id) as V? }

    private class Lazy<V>(private val initializer: (KotlinHolder, KProperty<*>) -> V) : ReadOnlyProperty<KotlinHolder, V> {
        private object EMPTY
        /**
         * Uses a private sentinel rather than null to mean "not looked up yet", because a lookup
         * through bindOptional can legitimately produce null.
         */
        private var value: Any? = EMPTY

        override fun getValue(thisRef: KotlinHolder, property: KProperty<*>): V {
            // Compares against the sentinel, so a cached null is returned on later reads without
            // calling findViewById again.
            if (value == EMPTY) value = initializer(thisRef, property)
            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}
