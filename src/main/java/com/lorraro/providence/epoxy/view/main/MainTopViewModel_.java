/*
 * Holds the data for one full-width MainTopView row in an Epoxy list (an icon int, title and
 * resume text, and a click callback) and pushes it onto the view when Epoxy binds the row. Every
 * setter calls onMutation before writing, and handlePreBind and handlePostBind check that nothing
 * changed after the model was added to a controller. The two-argument bind compares against the
 * previously bound model and updates only the view properties that differ. equals, hashCode and
 * that diffing bind treat listeners and the click callback by whether they are set, not by
 * identity.
 */
package com.lorraro.providence.epoxy.view.main;

import android.content.Context;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainTopViewModel_ extends EpoxyModel<MainTopView> implements GeneratedModel<MainTopView>, MainTopViewModelBuilder {
  private OnModelBoundListener<MainTopViewModel_, MainTopView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainTopViewModel_, MainTopView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Starts at 0, and reset sets it back to 0; bind passes it to setIcon unchanged.
   */
  private int icon_Int = 0;
  /**
   * StringAttributeData lets the text be either a plain CharSequence or a string or plural
   * resource that is resolved later against a Context; it starts with a null value, and reset
   * restores that.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData((CharSequence) null);
  private StringAttributeData resume_StringAttributeData = new StringAttributeData((CharSequence) null);
  /**
   * Compared only by null-ness in equals, hashCode and the diffing bind.
   */
  private Function0<Unit> onClickListener_Function0;

  public MainTopViewModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model and records its state at this point, so the later
    // validateStateHasNotChangedSinceAdded calls have something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public MainTopView buildView(ViewGroup parent) {
    // The view is built in code rather than inflated, which is why layout and getDefaultLayout
    // throw; these params make the row fill the parent's width and size its height to its content.
    MainTopView view = new MainTopView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, MainTopView view,
      final int position) {
    // Throws with this message if any setter ran after the model was added and before it was
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MainTopView view) {
    super.bind(view);
    view.setIcon(icon_Int);
    // Text is resolved against the view's own Context here, so resource-backed values become
    // strings only at bind time.
    view.setResume(resume_StringAttributeData.toString(view.getContext()));
    view.setTitle(title_StringAttributeData.toString(view.getContext()));
    view.onClickListener(onClickListener_Function0);
  }

  @Override
  public void bind(MainTopView view, EpoxyModel previousModel) {
    // A model of another type gives nothing to diff against, so every property is applied through
    // the full bind.
    if (!(previousModel instanceof MainTopViewModel_)) {
      bind(view);
      return;
    }
    MainTopViewModel_ that = (MainTopViewModel_) previousModel;
    super.bind(view);
    if (icon_Int != that.icon_Int) {
      view.setIcon(icon_Int);
    }
    // Null-safe inequality: the text is re-applied only when this model's value differs from the
    // previous model's.
    if ((resume_StringAttributeData != null ? !resume_StringAttributeData.equals(that.resume_StringAttributeData) : that.resume_StringAttributeData != null)) {
      view.setResume(resume_StringAttributeData.toString(view.getContext()));
    }
    if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
      view.setTitle(title_StringAttributeData.toString(view.getContext()));
    }
    // Re-applied only when one side is set and the other is not; a different non-null callback
    // leaves the view's current one in place, matching how equals compares the field.
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      view.onClickListener(onClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(MainTopView object, int position) {
    // The bound listener runs after the view has its values, and the check that follows it throws
    // if the listener changed this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainTopViewModel_ onBind(
      OnModelBoundListener<MainTopViewModel_, MainTopView> onModelBoundListener) {
    // onMutation runs before the field changes so Epoxy's mutation checks see the write; every
    // setter below keeps the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(MainTopView view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Clears the callback on unbind, so a view that is later reused does not keep this model's
    // click handler.
    view.onClickListener(null);
  }

  @Override
  public MainTopViewModel_ onUnbind(
      OnModelUnboundListener<MainTopViewModel_, MainTopView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MainTopView view) {
    // The listener is told first, then the base class handles the same visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public MainTopViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int visibleHeight, int visibleWidth, MainTopView view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public MainTopViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public MainTopViewModel_ icon(int icon) {
    onMutation();
    this.icon_Int = icon;
    return this;
  }

  public int icon() {
    return icon_Int;
  }

  /**
   * Needs a Context because a resource-backed title only becomes text when resolved.
   */
  public CharSequence getTitle(Context context) {
    return title_StringAttributeData.toString(context);
  }

  @Override
  public MainTopViewModel_ title(CharSequence title) {
    onMutation();
    this.title_StringAttributeData.setValue(title);
    return this;
  }

  @Override
  public MainTopViewModel_ title(int stringRes) {
    onMutation();
    this.title_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MainTopViewModel_ title(int stringRes, Object... formatArgs) {
    onMutation();
    // The format arguments are stored with the resource id and applied when the text is resolved.
    this.title_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MainTopViewModel_ titleQuantityRes(int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    // The plural form is chosen from quantity at resolve time, for example 1 against 5 can pick
    // different plural strings.
    this.title_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  public CharSequence getResume(Context context) {
    // Same resolution as getTitle, for the resume text.
    return resume_StringAttributeData.toString(context);
  }

  @Override
  public MainTopViewModel_ resume(CharSequence resume) {
    onMutation();
    this.resume_StringAttributeData.setValue(resume);
    return this;
  }

  @Override
  public MainTopViewModel_ resume(int stringRes) {
    onMutation();
    this.resume_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MainTopViewModel_ resume(int stringRes, Object... formatArgs) {
    onMutation();
    this.resume_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MainTopViewModel_ resumeQuantityRes(int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    this.resume_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @Override
  public MainTopViewModel_ onClickListener(Function0<Unit> onClickListener) {
    onMutation();
    // Stored as-is; it reaches the view only on bind and is cleared from the view on unbind.
    this.onClickListener_Function0 = onClickListener;
    return this;
  }

  public Function0<Unit> onClickListener() {
    return onClickListener_Function0;
  }

  @Override
  public MainTopViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MainTopViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainTopViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainTopViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainTopViewModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MainTopViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainTopViewModel_ layout(int layoutRes) {
    // Always throws, since the view comes from buildView and there is no layout resource to use.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MainTopViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MainTopViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MainTopViewModel_ show(boolean shouldShow) {
    super.show(shouldShow);
    return this;
  }

  @Override
  public MainTopViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full width: in a grid of 3 spans this returns 3, so the row takes a whole
    // line.
    return totalSpanCount;
  }

  @Override
  public MainTopViewModel_ reset() {
    // Returns every field to its starting value; listeners and the callback become null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    icon_Int = 0;
    // New StringAttributeData objects are created instead of clearing the existing ones.
    this.title_StringAttributeData = new StringAttributeData((CharSequence) null);
    this.resume_StringAttributeData = new StringAttributeData((CharSequence) null);
    onClickListener_Function0 = null;
    // Base-class state is reset after this class's fields.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MainTopViewModel_) {
      // Base-class state is compared first; any difference there ends the comparison.
      if (!super.equals(o)) {
        return false;
      }

      MainTopViewModel_ that = (MainTopViewModel_) o;
      // Listeners count only as set or unset, so two models with different non-null listeners
      // compare equal.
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
      if (icon_Int != that.icon_Int) {
        return false;
      }
      if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
        return false;
      }
      if ((resume_StringAttributeData != null ? !resume_StringAttributeData.equals(that.resume_StringAttributeData) : that.resume_StringAttributeData != null)) {
        return false;
      }
      if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, matching equals so equal models hash alike; for
    // example, a model whose only set listener is the bound one contributes 1 at this step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + icon_Int;
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    result = 31 * result + (resume_StringAttributeData != null ? resume_StringAttributeData.hashCode() : 0);
    result = 31 * result + (onClickListener_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners and the click callback are left out; only the icon and the two texts appear,
    // followed by the base-class text.
    return "MainTopViewModel_{" +
        "icon_Int=" + icon_Int +
        ", title_StringAttributeData=" + title_StringAttributeData +
        ", resume_StringAttributeData=" + resume_StringAttributeData +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public boolean shouldSaveViewState() {
    // Asks Epoxy to save this view's state when it is unbound and restore it when a model with the
    // same id is bound again.
    return true;
  }
}
