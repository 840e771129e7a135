/*
 * Wraps the log list item as a chainable Epoxy model holding a log bean, three int properties
 * (type, flag, itemType) and optional lifecycle listeners. Setters call onMutation before writing,
 * addTo records the state, and handlePreBind and handlePostBind check that this record still
 * matches around binding. The int properties live in the superclass and are read and written
 * through its getters and setters. equals and hashCode compare the bean and the ints by value but
 * the listeners only by whether they are set, and this is what diffing uses to decide whether a
 * row changed.
 */
package com.lorraro.providence.epoxy.view.mine;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.LogBean;

public class LogItemView_ extends LogItemView implements GeneratedModel<LogItemView.Holder>, LogItemViewBuilder {
  /**
   * Optional lifecycle listeners, null until set and invoked only when non-null. Swapping one
   * non-null listener for another leaves equals and hashCode unchanged.
   */
  private OnModelBoundListener<LogItemView_, LogItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LogItemView_, LogItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LogItemView_, LogItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LogItemView_, LogItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LogItemView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The base registration comes first. The state recorded next is the reference for both
    // validate calls, so every setter call belongs before addTo.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, LogItemView.Holder dataBindingHolder,
      final int position) {
    // Reports any setter called between adding the model and binding it, together with the adapter
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LogItemView.Holder object, final int position) {
    // The listener runs before the check, so a listener that changes the model is caught here.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LogItemView_ onBind(
      OnModelBoundListener<LogItemView_, LogItemView.Holder> listener) {
    // onMutation comes before the assignment so that a late change is flagged before it takes
    // effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LogItemView.Holder holder) {
    // The base unbind finishes before the listener sees the holder, which is the reverse of the
    // bind order.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public LogItemView_ onUnbind(
      OnModelUnboundListener<LogItemView_, LogItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LogItemView.Holder holder) {
    // The listener is notified before the base class handles the state change. onVisibilityChanged
    // below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public LogItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LogItemView_, LogItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LogItemView.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public LogItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LogItemView_, LogItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LogItemView_ logBean(LogBean logBean) {
    // The bean is compared by value in equals, so storing an unequal bean makes the model count as
    // changed.
    onMutation();
    this.logBean = logBean;
    return this;
  }

  public LogBean logBean() {
    return logBean;
  }

  @Override
  public LogItemView_ type(int type) {
    onMutation();
    // The value is stored in the superclass through its setter. Unlike the listeners it is
    // compared by value, so a model with type 1 differs from one with type 0, and 0 is also what
    // reset restores. flag and itemType follow the same rule.
    super.setType(type);
    return this;
  }

  public int type() {
    return super.getType();
  }

  @Override
  public LogItemView_ flag(int flag) {
    onMutation();
    super.setFlag(flag);
    return this;
  }

  public int flag() {
    return super.getFlag();
  }

  @Override
  public LogItemView_ itemType(int itemType) {
    onMutation();
    super.setItemType(itemType);
    return this;
  }

  public int itemType() {
    return super.getItemType();
  }

  @Override
  public LogItemView_ id(long id) {
    // The id, layout, span and visibility overloads only delegate to the base model and narrow the
    // return type. They do not call onMutation themselves.
    super.id(id);
    return this;
  }

  @Override
  public LogItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LogItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LogItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LogItemView_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public LogItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LogItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LogItemView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public LogItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public LogItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LogItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LogItemView.Holder createNewHolder(ViewParent parent) {
    // Each call returns a new, empty holder, and the parent argument is not used.
    return new LogItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout() sets a different resource.
    return com.lorraro.providence.R.layout.item_log_layout;
  }

  @Override
  public LogItemView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    logBean = null;
    super.setType(0);
    super.setFlag(0);
    super.setItemType(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LogItemView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LogItemView_ that = (LogItemView_) o;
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
    if (logBean != null ? !logBean.equals(that.logBean) : that.logBean != null) {
      return false;
    }
    // The three ints are compared directly after the bean, so any difference in one of them makes
    // the models unequal.
    if (getType() != that.getType()) {
      return false;
    }
    if (getFlag() != that.getFlag()) {
      return false;
    }
    if (getItemType() != that.getItemType()) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. With base hash h, no listeners, a null bean, type 2, flag 0 and itemType 1,
    // the steps give 31^8·h + 2·31² + 0·31 + 1 = 31^8·h + 1923, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (logBean != null ? logBean.hashCode() : 0);
    result = 31 * result + getType();
    result = 31 * result + getFlag();
    result = 31 * result + getItemType();
    return result;
  }

  @Override
  public String toString() {
    // Prints the bean and all three ints but no listeners, followed by the base description.
    return "LogItemView_{" +
        "logBean=" + logBean +
        ", type=" + getType() +
        ", flag=" + getFlag() +
        ", itemType=" + getItemType() +
        "}" + super.toString();
  }
}
