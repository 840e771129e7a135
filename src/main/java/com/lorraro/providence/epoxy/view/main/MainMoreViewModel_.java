/*
 * Epoxy model for MainMoreView, built in code rather than from a layout: setters record the flags,
 * the name and share-count text and a click callback, and bind copies them onto the view. Each
 * setter first calls onMutation so the base class can catch changes made after the model was
 * added, and name and shareNum also set a bit in assignedAttributes so addTo can insist both were
 * given. The two-argument bind compares with the previously bound model and updates only the
 * fields that differ, while equals and hashCode cover the same fields so diffing and partial
 * binding agree. Listeners registered through onBind, onUnbind and the visibility setters are
 * called from the matching lifecycle hooks.
 */
package com.lorraro.providence.epoxy.view.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainMoreViewModel_ extends EpoxyModel<MainMoreView> implements GeneratedModel<MainMoreView>, MainMoreViewModelBuilder {
  private OnModelBoundListener<MainMoreViewModel_, MainMoreView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MainMoreViewModel_, MainMoreView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Records which attributes have been set; only bit 2 (name) and bit 3 (shareNum) are written and
   * checked here, and reset clears all bits.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  private boolean showLine_Boolean = false;

  private boolean hideMore_Boolean = false;

  /**
   * Holds either literal text or a resource id with arguments, so the final string is only
   * produced once a Context is available; both text holders also take part in equals and hashCode.
   */
  private StringAttributeData name_StringAttributeData = new StringAttributeData();

  private StringAttributeData shareNum_StringAttributeData = new StringAttributeData();

  /**
   * Click callback, may be null; unbind pushes null to the view instead of leaving this one
   * attached.
   */
  private Function0<Unit> onClickListener_Function0 = (Function0<Unit>)null;

  @Override
  public void addTo(EpoxyController controller) {
    // Adds the model through the base class, then the checks below require name and shareNum; a
    // model missing both reports name first.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setName");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(3)) {
      throw new IllegalStateException("A value is required for setShareNum");
    }
  }

  @Override
  public MainMoreView buildView(ViewGroup parent) {
    // The view is created from the parent's context and given full width with wrapping height, so
    // it spans the row whatever its content width.
    MainMoreView v = new MainMoreView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainMoreView object, final int position) {
    // Before binding, verifies the model's state still matches what it had when added; a setter
    // called in between makes this throw with the given message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MainMoreView object) {
    super.bind(object);
    // Full bind: text is resolved with the view's own context, then every field is pushed
    // unconditionally.
    object.setName(name_StringAttributeData.toString(object.getContext()));
    object.setShareNum(shareNum_StringAttributeData.toString(object.getContext()));
    object.hideMore(hideMore_Boolean);
    object.showLine(showLine_Boolean);
    object.onClickListener(onClickListener_Function0);
  }

  @Override
  public void bind(MainMoreView object, EpoxyModel previousModel) {
    // Partial bind falls back to a full bind when the previous model is of another type, since its
    // fields cannot be compared.
    if (!(previousModel instanceof MainMoreViewModel_)) {
      bind(object);
      return;
    }
    MainMoreViewModel_ that = (MainMoreViewModel_) previousModel;
    super.bind(object);
    // Each text field is reapplied only when its StringAttributeData differs from the previous
    // model's; the null branch does not arise here because both fields are initialized and reset
    // to new instances.
    if ((name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null)) {
      object.setName(name_StringAttributeData.toString(object.getContext()));
    }
    if ((shareNum_StringAttributeData != null ? !shareNum_StringAttributeData.equals(that.shareNum_StringAttributeData) : that.shareNum_StringAttributeData != null)) {
      object.setShareNum(shareNum_StringAttributeData.toString(object.getContext()));
    }
    if (hideMore_Boolean != that.hideMore_Boolean) {
      object.hideMore(hideMore_Boolean);
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      object.showLine(showLine_Boolean);
    }
    // The callback is compared only by whether it is null, the same test equals uses, so swapping
    // one non-null callback for another does not reach the view here.
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      object.onClickListener(onClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(final MainMoreView object, final int position) {
    // The bound listener runs before the second state check, so a listener that mutates the model
    // makes that check fail with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainMoreViewModel_ onBind(
      OnModelBoundListener<MainMoreViewModel_, MainMoreView> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(MainMoreView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Detaching the callback at unbind keeps a recycled view from calling into this model once it
    // is reused.
    object.onClickListener((Function0<Unit>)null);
  }

  @Override
  public MainMoreViewModel_ onUnbind(
      OnModelUnboundListener<MainMoreViewModel_, MainMoreView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MainMoreView object) {
    // The registered listener sees the state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainMoreViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MainMoreView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainMoreViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row: with a three-span grid this returns 3 for every position.
    return totalSpanCount;
  }

  @Override
  public MainMoreViewModel_ showLine(boolean showLine) {
    // Flags are plain values with no required bit, so leaving them unset keeps false.
    onMutation();
    this.showLine_Boolean = showLine;
    return this;
  }

  public boolean showLine() {
    return showLine_Boolean;
  }

  @Override
  public MainMoreViewModel_ hideMore(boolean hideMore) {
    onMutation();
    this.hideMore_Boolean = hideMore;
    return this;
  }

  public boolean hideMore() {
    return hideMore_Boolean;
  }

  public CharSequence getName(Context context) {
    return name_StringAttributeData.toString(context);
  }

  @Override
  public MainMoreViewModel_ name(CharSequence name) {
    onMutation();
    // The mutation is recorded and the attribute marked as set before the null check, so a null
    // name throws but still leaves bit 2 set.
    assignedAttributes_epoxyGeneratedModel.set(2);
    if (name == null) {
      throw new IllegalArgumentException("name cannot be null");
    }
    this.name_StringAttributeData.setValue(name);
    return this;
  }

  @Override
  public MainMoreViewModel_ name(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    // A resource id is stored unresolved; getName or bind turns it into text against a Context
    // later.
    this.name_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MainMoreViewModel_ name(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    this.name_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MainMoreViewModel_ nameQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    // Stores a plurals resource, the quantity that selects the plural form and the format
    // arguments; for example quantity 1 and quantity 5 may pick different forms of the same
    // resource when resolved.
    this.name_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  public CharSequence getShareNum(Context context) {
    return shareNum_StringAttributeData.toString(context);
  }

  @Override
  public MainMoreViewModel_ shareNum(CharSequence shareNum) {
    onMutation();
    // Same rules as name, but for bit 3: it is marked set even when the null check then throws.
    assignedAttributes_epoxyGeneratedModel.set(3);
    if (shareNum == null) {
      throw new IllegalArgumentException("shareNum cannot be null");
    }
    this.shareNum_StringAttributeData.setValue(shareNum);
    return this;
  }

  @Override
  public MainMoreViewModel_ shareNum(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    this.shareNum_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MainMoreViewModel_ shareNum(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    this.shareNum_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MainMoreViewModel_ shareNumQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    this.shareNum_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @Override
  public MainMoreViewModel_ onClickListener(@Nullable Function0<Unit> onClickListener) {
    onMutation();
    // Null is accepted and clears the callback; it counts as a change for equals only when it
    // switches between null and non-null.
    this.onClickListener_Function0 = onClickListener;
    return this;
  }

  public Function0<Unit> onClickListener() {
    return onClickListener_Function0;
  }

  @Override
  public MainMoreViewModel_ id(long id) {
    // The id overloads delegate to the base class and only narrow the return type, so chains keep
    // this model type.
    super.id(id);
    return this;
  }

  @Override
  public MainMoreViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainMoreViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainMoreViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainMoreViewModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public MainMoreViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainMoreViewModel_ layout(@LayoutRes int layoutRes) {
    // Layout resources are rejected because buildView creates the view in code; getDefaultLayout
    // throws for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MainMoreViewModel_ spanSizeOverride(SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainMoreViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MainMoreViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainMoreViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MainMoreViewModel_ reset() {
    // Returns every field to its initial value; text holders are replaced with new instances
    // rather than cleared, and the base reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    showLine_Boolean = false;
    hideMore_Boolean = false;
    name_StringAttributeData = new StringAttributeData();
    shareNum_StringAttributeData = new StringAttributeData();
    onClickListener_Function0 = (Function0<Unit>)null;
    super.reset();
    return this;
  }

  @Override
  public boolean shouldSaveViewState() {
    // Returning true asks the base class to save and restore the view's state as it scrolls out
    // and back.
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MainMoreViewModel_)) return false;
    // Base equality is checked first, then listeners by null-ness only, then the flags, the text
    // holders and whether a callback is present.
    if (!super.equals(o)) return false;
    MainMoreViewModel_ that = (MainMoreViewModel_) o;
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
    if (showLine_Boolean != that.showLine_Boolean) {
      return false;
    }
    if (hideMore_Boolean != that.hideMore_Boolean) {
      return false;
    }
    if ((name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null)) {
      return false;
    }
    if ((shareNum_StringAttributeData != null ? !shareNum_StringAttributeData.equals(that.shareNum_StringAttributeData) : that.shareNum_StringAttributeData != null)) {
      return false;
    }
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step is result = 31 * result + term; listeners and the click callback contribute 1 when
    // set and 0 otherwise, so replacing one non-null listener with another leaves the hash
    // unchanged, matching equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (showLine_Boolean ? 1 : 0);
    result = 31 * result + (hideMore_Boolean ? 1 : 0);
    result = 31 * result + (name_StringAttributeData != null ? name_StringAttributeData.hashCode() : 0);
    result = 31 * result + (shareNum_StringAttributeData != null ? shareNum_StringAttributeData.hashCode() : 0);
    result = 31 * result + (onClickListener_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners and the click callback are left out; the base description is appended after the
    // closing brace.
    return "MainMoreViewModel_{" +
        "showLine_Boolean=" + showLine_Boolean +
        ", hideMore_Boolean=" + hideMore_Boolean +
        ", name_StringAttributeData=" + name_StringAttributeData +
        ", shareNum_StringAttributeData=" + shareNum_StringAttributeData +
        "}" + super.toString();
  }
}
