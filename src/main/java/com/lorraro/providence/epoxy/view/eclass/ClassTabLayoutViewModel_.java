/*
 * Describes one list item that builds a ClassTabLayoutView in code and hands it seven values:
 * three names, a reset status, a hide-master-button flag, an index for a view to hide and an
 * Integer click callback. Each builder setter calls onMutation() before storing its value, so
 * Epoxy can flag edits to a model that is already added to a controller. bind copies the stored
 * values onto the view, either all of them or, when a previous model of this type is given, only
 * those that differ. equals and hashCode cover the same fields, with listeners and the callback
 * counted only by whether they are null, and that decides what the controller's diff treats as a
 * change. Four optional lifecycle listeners are kept and invoked around binding, unbinding and
 * visibility events.
 */
package com.lorraro.providence.epoxy.view.eclass;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClassTabLayoutViewModel_ extends EpoxyModel<ClassTabLayoutView> implements GeneratedModel<ClassTabLayoutView>, ClassTabLayoutViewModelBuilder {
  private OnModelBoundListener<ClassTabLayoutViewModel_, ClassTabLayoutView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ClassTabLayoutViewModel_, ClassTabLayoutView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ClassTabLayoutViewModel_, ClassTabLayoutView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ClassTabLayoutViewModel_, ClassTabLayoutView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Defaults here are the values that reset() restores, so any change to a default must also be
   * made in reset().
   */
  private int resetStatus_Int = 0;

  private boolean hideMasterButton_Boolean = false;

  /**
   * The three names start as null and are passed to the view as null if never set.
   */
  private String name1_String;

  private String name2_String;

  private String name3_String;

  private int goneViewwithIndex_Int = 0;

  /**
   * Compared only by null-ness in equals, hashCode and the diffing bind, never by identity.
   */
  private Function1<? super Integer, Unit> onClickListener_Function1 = null;


  public ClassTabLayoutViewModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, so validateStateHasNotChangedSinceAdded can later
    // detect edits made after the model was added.
    addWithDebugValidation(controller);
  }

  @Override
  protected ClassTabLayoutView buildView(ViewGroup parent) {
    // The view is created in code with full width and wrapped height; no layout resource exists,
    // which is why layout() and getDefaultLayout() throw.
    ClassTabLayoutView view = new ClassTabLayoutView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ClassTabLayoutView object,
      final int position) {
    // Runs before any property reaches the view, so a model edited after being added is reported
    // before it is shown.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ClassTabLayoutView object) {
    super.bind(object);
    // A full bind pushes every property, nulls included, so a recycled view cannot keep values
    // from the item it showed before.
    object.name3(name3_String);
    object.goneViewwithIndex(goneViewwithIndex_Int);
    object.setResetStatus(resetStatus_Int);
    object.hideMasterButton(hideMasterButton_Boolean);
    object.name2(name2_String);
    object.onClickListener(onClickListener_Function1);
    object.name1(name1_String);
  }

  @Override
  public void bind(ClassTabLayoutView object, EpoxyModel previousModel) {
    // A previous model of another type gives no baseline to diff against, so every property is
    // set.
    if (!(previousModel instanceof ClassTabLayoutViewModel_)) {
      bind(object);
      return;
    }
    ClassTabLayoutViewModel_ that = (ClassTabLayoutViewModel_) previousModel;
    super.bind(object);
    // Null-safe comparison: null against null counts as equal, while "A" against null differs, so
    // clearing a name to null is still pushed to the view.
    if ((name3_String != null ? !name3_String.equals(that.name3_String) : that.name3_String != null)) {
      object.name3(name3_String);
    }
    if (goneViewwithIndex_Int != that.goneViewwithIndex_Int) {
      object.goneViewwithIndex(goneViewwithIndex_Int);
    }
    if (resetStatus_Int != that.resetStatus_Int) {
      object.setResetStatus(resetStatus_Int);
    }
    if (hideMasterButton_Boolean != that.hideMasterButton_Boolean) {
      object.hideMasterButton(hideMasterButton_Boolean);
    }
    if ((name2_String != null ? !name2_String.equals(that.name2_String) : that.name2_String != null)) {
      object.name2(name2_String);
    }
    // Callbacks are compared only by whether they are null, as in equals and hashCode; two
    // different non-null callbacks count as the same here and the view keeps the one it has.
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
      object.onClickListener(onClickListener_Function1);
    }
    if ((name1_String != null ? !name1_String.equals(that.name1_String) : that.name1_String != null)) {
      object.name1(name1_String);
    }
  }

  @Override
  public void handlePostBind(ClassTabLayoutView object, int position) {
    // The bound listener runs before the post-bind check, so a listener that edits the model
    // during binding is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ClassTabLayoutViewModel_ onBind(
      OnModelBoundListener<ClassTabLayoutViewModel_, ClassTabLayoutView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ClassTabLayoutView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // The view's click callback is cleared after the unbound listener runs, so a recycled view
    // does not hold this item's callback.
    object.onClickListener(null);
  }

  @Override
  public ClassTabLayoutViewModel_ onUnbind(
      OnModelUnboundListener<ClassTabLayoutViewModel_, ClassTabLayoutView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ClassTabLayoutView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener sees the visibility state before the base class handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ClassTabLayoutViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ClassTabLayoutViewModel_, ClassTabLayoutView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ClassTabLayoutView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Passes the visible fractions and pixel sizes straight through to the listener, then to the
      // base class.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ClassTabLayoutViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ClassTabLayoutViewModel_, ClassTabLayoutView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ resetStatus(int resetStatus) {
    // Setters share one pattern: onMutation() first, then store, then return this for chaining.
    onMutation();
    this.resetStatus_Int = resetStatus;
    return this;
  }

  public int resetStatus() {
    return resetStatus_Int;
  }

  @Override
  public ClassTabLayoutViewModel_ hideMasterButton(boolean hideMasterButton) {
    onMutation();
    this.hideMasterButton_Boolean = hideMasterButton;
    return this;
  }

  public boolean hideMasterButton() {
    return hideMasterButton_Boolean;
  }

  @Override
  public ClassTabLayoutViewModel_ name1(String name1) {
    onMutation();
    this.name1_String = name1;
    return this;
  }

  public String name1() {
    return name1_String;
  }

  @Override
  public ClassTabLayoutViewModel_ name2(String name2) {
    onMutation();
    this.name2_String = name2;
    return this;
  }

  public String name2() {
    return name2_String;
  }

  @Override
  public ClassTabLayoutViewModel_ name3(String name3) {
    onMutation();
    this.name3_String = name3;
    return this;
  }

  public String name3() {
    return name3_String;
  }

  @Override
  public ClassTabLayoutViewModel_ goneViewwithIndex(int goneViewwithIndex) {
    onMutation();
    this.goneViewwithIndex_Int = goneViewwithIndex;
    return this;
  }

  public int goneViewwithIndex() {
    return goneViewwithIndex_Int;
  }

  @Override
  public ClassTabLayoutViewModel_ onClickListener(
      Function1<? super Integer, Unit> onClickListener) {
    onMutation();
    this.onClickListener_Function1 = onClickListener;
    return this;
  }

  /**
   * Returns the stored callback itself; the view gets it only through bind.
   */
  public Function1<? super Integer, Unit> onClickListener() {
    return onClickListener_Function1;
  }

  @Override
  public ClassTabLayoutViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ layout(int layoutRes) {
    // Programmatic views have no layout resource, so supplying one is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ClassTabLayoutViewModel_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ClassTabLayoutViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout(): no default layout id can be given for a view built in code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ClassTabLayoutViewModel_ reset() {
    // Clears all listeners and returns each property to its declared default before the base
    // fields are reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    resetStatus_Int = 0;
    hideMasterButton_Boolean = false;
    name1_String = null;
    name2_String = null;
    name3_String = null;
    goneViewwithIndex_Int = 0;
    onClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean shouldSaveViewState() {
    // Returning true asks Epoxy to save the view's state when it is unbound and restore it when
    // the same item is bound again.
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ClassTabLayoutViewModel_)) return false;
    // Base model fields must match before the fields of this type are compared.
    if (!super.equals(o)) return false;
    ClassTabLayoutViewModel_ that = (ClassTabLayoutViewModel_) o;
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
    if (resetStatus_Int != that.resetStatus_Int) {
        return false;
    }
    if (hideMasterButton_Boolean != that.hideMasterButton_Boolean) {
        return false;
    }
    // Strings use the same null-safe rule as the diffing bind, so equality and rebinding agree.
    if ((name1_String != null ? !name1_String.equals(that.name1_String) : that.name1_String != null)) {
       return false;
    }
    if ((name2_String != null ? !name2_String.equals(that.name2_String) : that.name2_String != null)) {
       return false;
    }
    if ((name3_String != null ? !name3_String.equals(that.name3_String) : that.name3_String != null)) {
       return false;
    }
    if (goneViewwithIndex_Int != that.goneViewwithIndex_Int) {
        return false;
    }
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
       return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each field is folded in as result = 31 * result + part; listeners and the callback add 1 if
    // present and 0 if not, so two models differing only in which non-null callback they hold get
    // equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Ints are added directly: a resetStatus of 2 with everything after it equal adds 2 multiplied
    // by 31 seven more times, compared with a status of 0.
    result = 31 * result + resetStatus_Int;
    result = 31 * result + (hideMasterButton_Boolean ? 1 : 0);
    result = 31 * result + (name1_String != null ? name1_String.hashCode() : 0);
    result = 31 * result + (name2_String != null ? name2_String.hashCode() : 0);
    result = 31 * result + (name3_String != null ? name3_String.hashCode() : 0);
    result = 31 * result + goneViewwithIndex_Int;
    result = 31 * result + (onClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners and the click callback are left out of the text; only the plain values and the
    // base description appear.
    return "ClassTabLayoutViewModel_{" +
        "resetStatus_Int=" + resetStatus_Int +
        ", hideMasterButton_Boolean=" + hideMasterButton_Boolean +
        ", name1_String=" + name1_String +
        ", name2_String=" + name2_String +
        ", name3_String=" + name3_String +
        ", goneViewwithIndex_Int=" + goneViewwithIndex_Int +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full span count makes the item fill a whole grid row, for example all 3 spans
    // when totalSpanCount is 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // No layout resource id is available to use as the view type, so 0 is returned.
    return 0;
  }
}
