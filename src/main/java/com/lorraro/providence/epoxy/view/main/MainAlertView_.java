/*
 * Model for MainAlertView that adds chainable setters, four optional lifecycle listeners and
 * equality on top of the parent's list and click fields. Each setter calls onMutation before it
 * stores a value, and addTo records the model's state so that handlePreBind and handlePostBind can
 * check it later. An edit made after the model was added to an EpoxyController is therefore
 * rejected or detected. equals and hashCode compare the list by value, but the listeners and the
 * click callback only by whether they are set. Views are inflated from the epoxy_alert layout into
 * a new Holder.
 */
package com.lorraro.providence.epoxy.view.main;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.R;
import com.lorraro.providence.entity.ScrollListEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MainAlertView_ extends MainAlertView
    implements GeneratedModel<MainAlertView.Holder>, MainAlertViewBuilder {
  /**
   * Invoked from handlePostBind once the holder is bound. When it is null, nothing extra happens.
   */
  private OnModelBoundListener<MainAlertView_, MainAlertView.Holder> onBoundListener_Epoxy_GeneratedModel;

  /**
   * Invoked from unbind after the parent's unbind has run.
   */
  private OnModelUnboundListener<MainAlertView_, MainAlertView.Holder> onUnboundListener_Epoxy_GeneratedModel;

  private OnModelVisibilityStateChangedListener<MainAlertView_, MainAlertView.Holder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;

  private OnModelVisibilityChangedListener<MainAlertView_, MainAlertView.Holder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers with the controller first, then records this model's hash so that later validation
    // can spot edits made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainAlertView.Holder object,
      final int position) {
    // Runs before binding and throws if the hash no longer matches the one recorded in addTo,
    // which means a setter was called after the model was handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MainAlertView.Holder object, final int position) {
    // The bound listener runs before the second check, so any change it makes to this model is
    // caught as well.
    if (onBoundListener_Epoxy_GeneratedModel != null) {
      onBoundListener_Epoxy_GeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainAlertView_ onBind(
      OnModelBoundListener<MainAlertView_, MainAlertView.Holder> listener) {
    // onMutation rejects the change once the model has been added, so listeners have to be set
    // while the model is being built.
    onMutation();
    this.onBoundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainAlertView.Holder object) {
    super.unbind(object);
    if (onUnboundListener_Epoxy_GeneratedModel != null) {
      onUnboundListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MainAlertView_ onUnbind(
      OnModelUnboundListener<MainAlertView_, MainAlertView.Holder> listener) {
    onMutation();
    this.onUnboundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MainAlertView.Holder object) {
    // The listener is told about the new state before the parent handles it.
    if (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainAlertView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainAlertView_, MainAlertView.Holder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final MainAlertView.Holder object) {
    if (onVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainAlertView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainAlertView_, MainAlertView.Holder> listener) {
    onMutation();
    this.onVisibilityChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public MainAlertView_ list(List<ScrollListEntity> list) {
    // The list later enters equals by value, so a different list instance with equal contents does
    // not count as a change.
    onMutation();
    super.setList(list);
    return this;
  }

  public List<ScrollListEntity> list() {
    return super.getList();
  }

  @Override
  public MainAlertView_ click(Function1<? super ScrollListEntity, Unit> click) {
    // Only whether a click callback is set enters equals and hashCode, so swapping one non-null
    // callback for another does not on its own make the model differ.
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super ScrollListEntity, Unit> click() {
    return super.getClick();
  }

  @Override
  public MainAlertView_ id(long id) {
    // This and the other id overloads, as well as layout and the show and hide methods, only
    // delegate to the parent and return this so that calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public MainAlertView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainAlertView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainAlertView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainAlertView_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MainAlertView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainAlertView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MainAlertView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainAlertView_ show() {
    super.show();
    return this;
  }

  @Override
  public MainAlertView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainAlertView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // Returns a new, empty Holder for each view. The parent argument is not used.
    return  new Holder();
  }

  @Override
  public MainAlertView_ reset() {
    // Clears every listener and both parent fields before the parent resets its own state, which
    // returns the model to its freshly built condition.
    onBoundListener_Epoxy_GeneratedModel = null;
    onUnboundListener_Epoxy_GeneratedModel = null;
    onVisibilityStateChangedListener_Epoxy_GeneratedModel = null;
    onVisibilityChangedListener_Epoxy_GeneratedModel = null;
    super.setList(null);
    super.setClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MainAlertView_)) return false;
    // The parent's equality must hold before the fields declared here are compared.
    if (!super.equals(o)) return false;
    MainAlertView_ that = (MainAlertView_) o;
    // Listeners are compared by presence only, so two models holding different non-null bound
    // listeners still count as equal here.
    if ((onBoundListener_Epoxy_GeneratedModel == null) != (that.onBoundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnboundListener_Epoxy_GeneratedModel == null) != (that.onUnboundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    // Null-safe value comparison: two null lists are equal, while exactly one null list makes the
    // models unequal.
    if (getList() != null ? !getList().equals(that.getList()) : that.getList() != null) {
      return false;
    }
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Each listener and the click callback adds 1 when set and 0 when not, and the
    // list adds its own hashCode. For example, with nothing set and a null list, the result is the
    // parent hash times 31 six times, which is times 887503681 with int wraparound.
    int result = super.hashCode();
    result = 31 * result + (onBoundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnboundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (getList() != null ? getList().hashCode() : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the list, leaving out the listeners and the click callback.
    return "MainAlertView_{" +
        "list=" + getList() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout that is used when layout(int) has not set a different one.
    return R.layout.epoxy_alert;
  }
}
