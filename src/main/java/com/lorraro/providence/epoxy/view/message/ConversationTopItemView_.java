/*
 * Wraps the ConversationTopItemView row model for an Epoxy list with a chainable setter API. Each
 * data and listener setter calls onMutation before writing to the superclass, so that a change to
 * a model already added to a controller can be caught. Epoxy's bind, unbind and visibility
 * callbacks are passed on to optional listeners stored here. The bind path checks twice that the
 * model has not changed since it was added. equals and hashCode compare data fields by value but
 * compare listeners and lambdas only by whether they are set, and Epoxy's diffing of this row
 * relies on that. reset returns every field to null before delegating to the superclass.
 */
package com.lorraro.providence.epoxy.view.message;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MineBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConversationTopItemView_ extends ConversationTopItemView
		implements GeneratedModel<ConversationTopItemView.Holder>, ConversationTopItemViewBuilder {
	/**
	 * Optional callbacks set through onBind, onUnbind and the two onVisibility setters. Null means
	 * no listener, and the matching callback method then skips the call.
	 */
	private OnModelBoundListener<ConversationTopItemView_, ConversationTopItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<ConversationTopItemView_, ConversationTopItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	@Override()
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		// Debug validation runs right after the model joins the controller, and the "changed since
		// added" checks in handlePreBind and handlePostBind depend on it.
		addWithDebugValidation(controller);
	}

	@Override()
	public void handlePreBind(final EpoxyViewHolder holder,
			final ConversationTopItemView.Holder viewToBind, final int position) {
		// Runs before the view is bound and fails with this message, reporting the position, if
		// any setter changed the model after it was added.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override()
	public void handlePostBind(final ConversationTopItemView.Holder object, int position) {
		// The listener runs after the view is bound and before the check below, so a listener that
		// mutates the model is also reported.
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override()
	public ConversationTopItemView_ onBind(
			OnModelBoundListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener_) {
		// onMutation comes before the write so that Epoxy sees the change on an already-added
		// model before the field is replaced.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener_;
		return this;
	}

	@Override()
	public void unbind(ConversationTopItemView.Holder object) {
		// The base unbind runs first, so the listener receives the holder after the superclass has
		// finished with it.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override()
	public ConversationTopItemView_ onUnbind(
			OnModelUnboundListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener_) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener_;
		return this;
	}

	@Override()
	public void onVisibilityStateChanged(int visibilityState,
			ConversationTopItemView.Holder object) {
		// The listener is told before the superclass handles the new visibility state.
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override()
	public ConversationTopItemView_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener_) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener_;
		return this;
	}

	@Override()
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
			int visibleHeight, int visibleWidth, ConversationTopItemView.Holder object) {
		// Same order as above: the listener is called with both percentages and pixel sizes, then
		// the superclass runs.
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override()
	public ConversationTopItemView_ onVisibilityChanged(
			OnModelVisibilityChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener_) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener_;
		return this;
	}

	@Override()
	public ConversationTopItemView_ unReadMsgNum(Integer unReadMsgNum) {
		// A null value is accepted and kept. equals compares it by value, so 3 and 3 count as
		// unchanged.
		onMutation();
		super.setUnReadMsgNum(unReadMsgNum);
		return this;
	}

	/**
	 * The no-argument overload reads the value back through the superclass getter.
	 */
	public Integer unReadMsgNum() {
		return super.getUnReadMsgNum();
	}

	@Override()
	public ConversationTopItemView_ mineBean(MineBean mineBean) {
		onMutation();
		super.setMineBean(mineBean);
		return this;
	}

	public MineBean mineBean() {
		return super.getMineBean();
	}

	@Override()
	public ConversationTopItemView_ bannerItemCLick(
			Function1<? super String, Unit> bannerItemCLick) {
		// Only whether the lambda is null counts in equals and hashCode. Replacing one non-null
		// lambda with another is therefore not seen as a change to the model.
		onMutation();
		super.setBannerItemCLick(bannerItemCLick);
		return this;
	}

	public Function1<? super String, Unit> bannerItemCLick() {
		return super.getBannerItemCLick();
	}

	@Override()
	public ConversationTopItemView_ descClick(
			Function1<? super String, Unit> descClick) {
		onMutation();
		super.setDescClick(descClick);
		return this;
	}

	public Function1<? super String, Unit> descClick() {
		return super.getDescClick();
	}

	@Override()
	public ConversationTopItemView_ myBlock(Function1<? super Integer, Unit> myBlock) {
		onMutation();
		// Unlike the other properties, myBlock is written directly as a superclass field rather
		// than through a setter.
		super.myBlock = myBlock;
		return this;
	}

	public Function1<? super Integer, Unit> myBlock() {
		return super.myBlock;
	}

	@Override()
	public ConversationTopItemView_ id(long id) {
		// The id, layout, span and show/hide overloads only forward to EpoxyModel and narrow the
		// return type so chaining keeps the concrete class. None of them calls onMutation here.
		super.id(id);
		return this;
	}

	@Override()
	public ConversationTopItemView_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override()
	public ConversationTopItemView_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override()
	public ConversationTopItemView_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override()
	public ConversationTopItemView_ id(CharSequence key1, CharSequence... keys) {
		super.id(key1, keys);
		return this;
	}

	@Override()
	public ConversationTopItemView_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override()
	public ConversationTopItemView_ layout(int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override()
	public ConversationTopItemView_ spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
		super.spanSizeOverride(spanSizeOverride);
		return this;
	}

	@Override()
	public ConversationTopItemView_ show() {
		super.show();
		return this;
	}

	@Override()
	public ConversationTopItemView_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override()
	public ConversationTopItemView_ hide() {
		super.hide();
		return this;
	}

	@Override()
	protected ConversationTopItemView.Holder createNewHolder(ViewParent parent) {
		// The parent is ignored. Each call returns a fresh, empty Holder.
		return new ConversationTopItemView.Holder();
	}

	@Override()
	public ConversationTopItemView_ reset() {
		// Listeners and properties are cleared before super.reset so that the model returns to a
		// blank state before the base class resets its own fields.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		super.setUnReadMsgNum(null);
		super.setMineBean(null);
		super.setBannerItemCLick(null);
		super.setDescClick(null);
		super.myBlock = null;
		super.reset();
		return this;
	}

	@Override()
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ConversationTopItemView_)) return false;
		// Checks run from cheapest to most specific: same reference, then type, then the base
		// model's fields, then the fields here.
		if (!super.equals(o)) return false;
		ConversationTopItemView_ that = (ConversationTopItemView_) o;
		// The four listeners are compared only by presence, so two models with different non-null
		// listeners are equal.
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		// unReadMsgNum and mineBean are the only fields compared by value. Two nulls are equal,
		// and null against a value is not.
		if (getUnReadMsgNum() != null ? !getUnReadMsgNum().equals(that.getUnReadMsgNum()) : that.getUnReadMsgNum() != null) {
			return false;
		}
		if (getMineBean() != null ? !getMineBean().equals(that.getMineBean()) : that.getMineBean() != null) {
			return false;
		}
		if ((getBannerItemCLick() == null) != (that.getBannerItemCLick() == null)) {
			return false;
		}
		if ((getDescClick() == null) != (that.getDescClick() == null)) {
			return false;
		}
		if ((super.myBlock == null) != (that.myBlock == null)) {
			return false;
		}
		return true;
	}

	@Override()
	public int hashCode() {
		// Mirrors equals field by field so that equal models hash alike. For example, if only
		// unReadMsgNum differs (3 against 5), the four later multiplications by 31 make the
		// results differ by 2 × 923521 = 1847042, wrapping on int overflow.
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (getUnReadMsgNum() != null ? getUnReadMsgNum().hashCode() : 0);
		result = 31 * result + (getMineBean() != null ? getMineBean().hashCode() : 0);
		result = 31 * result + (getBannerItemCLick() != null ? 1 : 0);
		result = 31 * result + (getDescClick() != null ? 1 : 0);
		result = 31 * result + (super.myBlock == null ? 0 : 1);
		return result;
	}

	@Override()
	public String toString() {
		// Only the two data fields are printed. The lambdas and listeners are left out, and the
		// base model's text follows after the closing brace.
		return "ConversationTopItemView_{" +
			"unReadMsgNum=" + getUnReadMsgNum() +
			", mineBean=" + getMineBean() +
			"}" + super.toString();
	}

	@Override
	protected int getDefaultLayout() {
		// The layout used when layout() is not called on the model.
		return com.lorraro.providence.R.layout.item_view_message_list_top;
	}
}
