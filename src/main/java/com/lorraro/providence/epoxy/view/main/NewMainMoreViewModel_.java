/*
 * Describes one full-width list row for an Epoxy controller. Callers set a name, a share count,
 * two boolean flags and an optional click callback through chained setters, then add the model to
 * an EpoxyController. Each setter calls onMutation before writing, which lets Epoxy detect changes
 * made after the model was added. The name and shareNum setters also mark bits that addTo checks,
 * so both must be set before adding. On binding, the model builds a NewMainMoreView in code and
 * pushes its fields onto it; on a rebind it pushes only the fields that differ from the previous
 * model. equals and hashCode cover the same fields, but compare listeners and the callback only by
 * whether they are set.
 */
package com.lorraro.providence.epoxy.view.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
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

public class NewMainMoreViewModel_ extends EpoxyModel<NewMainMoreView> implements GeneratedModel<NewMainMoreView>, NewMainMoreViewModelBuilder {
  private OnModelBoundListener<NewMainMoreViewModel_, NewMainMoreView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewMainMoreViewModel_, NewMainMoreView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewMainMoreViewModel_, NewMainMoreView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewMainMoreViewModel_, NewMainMoreView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which attributes have been assigned. Bit 2 marks name and bit 3 marks shareNum; these
   * are the only bits set or read here. reset clears all of them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);
  private boolean showLine_Boolean = false;

  private boolean hideMore_Boolean = false;

  /**
   * Holds either a plain CharSequence or a string or plural resource with format arguments. It
   * becomes text only when resolved against a Context, at bind time or in getName.
   */
  private StringAttributeData name_StringAttributeData = new StringAttributeData();

  private StringAttributeData shareNum_StringAttributeData = new StringAttributeData();

  /**
   * Optional callback that may be null. unbind also passes null to the view.
   */
  private Function0<Unit> onClickListener_Function0 = null;

  /**
   * Returns the total span count for every position, so in a grid the row fills a whole line; with
   * 3 spans it returns 3.
   */
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required checks run after super.addTo and the debug validation, so a model with no name
    // call fails here when added rather than later at bind time.
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setName");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(3)) {
      throw new IllegalStateException("A value is required for setShareNum");
    }
  }

  @Override
  @NonNull
  public NewMainMoreView buildView(@NonNull ViewGroup parent) {
    // The view is built in code with match-parent width and wrap-content height. No layout
    // resource is involved, which is why layout and getDefaultLayout throw.
    NewMainMoreView view = new NewMainMoreView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewMainMoreView object,
      final int position) {
    // Throws with this message if the model's state differs from its state when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NewMainMoreView view) {
    super.bind(view);
    // The text fields are resolved with the view's Context, so resource IDs, format arguments and
    // plurals turn into strings at this point.
    view.setName(name_StringAttributeData.toString(view.getContext()));
    view.setShareNum(shareNum_StringAttributeData.toString(view.getContext()));
    view.hideMore(hideMore_Boolean);
    view.showLine(showLine_Boolean);
    view.onClickListener(onClickListener_Function0);
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public void bind(NewMainMoreView view, EpoxyModel previousModel) {
    // Diffing only works against a model of the same class, so any other previous model gets a
    // full bind.
    if (!(previousModel instanceof NewMainMoreViewModel_)) {
      bind(view);
      return;
    }
    NewMainMoreViewModel_ that = (NewMainMoreViewModel_) previousModel;
    super.bind(view);
    // Each field reaches the view only if it differs from the previous model. A name changing from
    // "A" to "B" calls setName, while an unchanged share count skips setShareNum.
    if ((name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null)) {
      view.setName(name_StringAttributeData.toString(view.getContext()));
    }
    if ((shareNum_StringAttributeData != null ? !shareNum_StringAttributeData.equals(that.shareNum_StringAttributeData) : that.shareNum_StringAttributeData != null)) {
      view.setShareNum(shareNum_StringAttributeData.toString(view.getContext()));
    }
    if (hideMore_Boolean != that.hideMore_Boolean) {
      view.hideMore(hideMore_Boolean);
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      view.showLine(showLine_Boolean);
    }
    // The callback is compared by nullness only. The view is updated when it switches between null
    // and non-null.
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      view.onClickListener(onClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(@NonNull final NewMainMoreView object, final int position) {
    // The bound listener runs before the second state check, so a listener that changes this model
    // triggers the "during the bind call" error.
    if (onModelBoundListener_epoxyGeneratedModel != null)  {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewMainMoreViewModel_ onBind(
      OnModelBoundListener<NewMainMoreViewModel_, NewMainMoreView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewMainMoreView view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null)  {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Runs after the unbound listener and clears the click callback on the view, so a recycled
    // view does not keep this model's lambda.
    view.onClickListener(null);
  }

  @Override
  public NewMainMoreViewModel_ onUnbind(
      OnModelUnboundListener<NewMainMoreViewModel_, NewMainMoreView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewMainMoreView view) {
    // The registered listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public NewMainMoreViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMainMoreViewModel_, NewMainMoreView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewMainMoreView view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public NewMainMoreViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMainMoreViewModel_, NewMainMoreView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewMainMoreViewModel_ showLine(boolean showLine) {
    onMutation();
    this.showLine_Boolean = showLine;
    return this;
  }

  public boolean showLine() {
    return showLine_Boolean;
  }

  @Override
  public NewMainMoreViewModel_ hideMore(boolean hideMore) {
    onMutation();
    this.hideMore_Boolean = hideMore;
    return this;
  }

  public boolean hideMore() {
    return hideMore_Boolean;
  }

  @NonNull
  public CharSequence getName(@NonNull Context context) {
    return name_StringAttributeData.toString(context);
  }

  @Override
  public NewMainMoreViewModel_ name(@NonNull CharSequence name) {
    onMutation();
    // The bit is set before the null check, so passing null throws but still leaves bit 2 set.
    assignedAttributes_epoxyGeneratedModel.set(2);
    if (name == null) {
      throw new IllegalArgumentException("name cannot be null");
    }
    name_StringAttributeData.setValue(name);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ name(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    name_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ name(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    name_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ nameQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    name_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @NonNull
  public CharSequence getShareNum(@NonNull Context context) {
    return shareNum_StringAttributeData.toString(context);
  }

  @Override
  public NewMainMoreViewModel_ shareNum(@NonNull CharSequence shareNum) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    if (shareNum == null) {
      throw new IllegalArgumentException("shareNum cannot be null");
    }
    shareNum_StringAttributeData.setValue(shareNum);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ shareNum(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    shareNum_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ shareNum(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    shareNum_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ shareNumQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    shareNum_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ onClickListener(@Nullable Function0<Unit> onClickListener) {
    onMutation();
    this.onClickListener_Function0 = onClickListener;
    return this;
  }

  @Nullable
  public Function0<Unit> onClickListener() {
    return onClickListener_Function0;
  }

  @Override
  public NewMainMoreViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ id(@Nullable CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NewMainMoreViewModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewMainMoreViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewMainMoreViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returning true asks Epoxy to save and restore this view's state across recycling.
   */
  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  /**
   * Returns every field to its declared default, including fresh StringAttributeData objects and a
   * cleared BitSet, so the required checks in addTo apply again. super.reset runs last.
   */
  @Override
  public NewMainMoreViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    showLine_Boolean = false;

    hideMore_Boolean = false;

    name_StringAttributeData = new StringAttributeData();

    shareNum_StringAttributeData = new StringAttributeData();

    onClickListener_Function0 = null;

    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NewMainMoreViewModel_)) return false;
    if (!super.equals(o)) return false;
    NewMainMoreViewModel_ that = (NewMainMoreViewModel_) o;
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
    if (name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null) {
      return false;
    }
    if (shareNum_StringAttributeData != null ? !shareNum_StringAttributeData.equals(that.shareNum_StringAttributeData) : that.shareNum_StringAttributeData != null) {
      return false;
    }
    return (onClickListener_Function0 == null) == (that.onClickListener_Function0 == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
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
    return "NewMainMoreViewModel_{"
        + "showLine_Boolean=" + showLine_Boolean
        + ", hideMore_Boolean=" + hideMore_Boolean
        + ", name_StringAttributeData=" + name_StringAttributeData
        + ", shareNum_StringAttributeData=" + shareNum_StringAttributeData
        + "}"
        + super.toString();
  }
}
