/*
 * Declares the chainable setters for MasterClassItemView models, each returning the builder so
 * that calls can be strung together while the row is set up. It covers a current value, six unread
 * counts named 0 to 5, and a block callback that takes an Integer. It also covers the id, layout
 * and span options, plus bind, unbind and visibility listeners typed to MasterClassItemView_ and
 * its Holder.
 */
package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link MasterClassItemView}.
 */
public interface MasterClassItemViewBuilder {
	MasterClassItemViewBuilder current(int current);

	MasterClassItemViewBuilder unRead0(int unRead0);

	MasterClassItemViewBuilder unRead1(int unRead1);

	MasterClassItemViewBuilder unRead2(int unRead2);

	MasterClassItemViewBuilder unRead3(int unRead3);

	MasterClassItemViewBuilder unRead4(int unRead4);

	MasterClassItemViewBuilder unRead5(int unRead5);

	MasterClassItemViewBuilder block(Function1<? super Integer, Unit> block);

	/**
	 * The id overloads accept a long, a pair of longs, strings, a string with a long, or a varargs
	 * list of numbers, for rows whose key is not a single long.
	 */
	MasterClassItemViewBuilder id(long id);

	MasterClassItemViewBuilder id(long id1, long id2);

	MasterClassItemViewBuilder id(CharSequence key);

	MasterClassItemViewBuilder id(CharSequence key1, CharSequence... keys);

	MasterClassItemViewBuilder id(CharSequence key, long id);

	MasterClassItemViewBuilder id(Number... ids);

	MasterClassItemViewBuilder layout(int layoutRes);

	MasterClassItemViewBuilder spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

	/**
	 * The listener types name the concrete MasterClassItemView_ and its Holder, so callbacks
	 * receive this model class rather than a plain EpoxyModel.
	 */
	MasterClassItemViewBuilder onBind(
			OnModelBoundListener<MasterClassItemView_, MasterClassItemView.Holder> listener_);

	MasterClassItemViewBuilder onUnbind(
			OnModelUnboundListener<MasterClassItemView_, MasterClassItemView.Holder> listener_);

	MasterClassItemViewBuilder onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<MasterClassItemView_, MasterClassItemView.Holder> listener_);

	MasterClassItemViewBuilder onVisibilityChanged(
			OnModelVisibilityChangedListener<MasterClassItemView_, MasterClassItemView.Holder> listener_);
}
