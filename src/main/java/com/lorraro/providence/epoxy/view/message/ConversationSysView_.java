/*
 * Epoxy model for a system-conversation row that adds change tracking, callback hooks, equality
 * and reset on top of ConversationSysView. Every data setter calls onMutation() before writing, so
 * Epoxy can detect a model changed after it was added to a controller. Bound, unbound and
 * visibility listeners are stored in private fields and fired around the parent's own handling.
 * equals and hashCode compare data values but only whether each callback is set, and Epoxy's
 * diffing uses this to decide whether a row must be rebound.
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
import com.hyphenate.chat.EMConversation;
import com.lorraro.providence.mvvm.vm.MessageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ConversationSysView_ extends ConversationSysView implements GeneratedModel<ConversationSysView.Holder>, ConversationSysViewBuilder {
  /**
   * Set through onBind(...); called from handlePostBind after the view holder is bound. Null means
   * nothing is called.
   */
  private OnModelBoundListener<ConversationSysView_, ConversationSysView.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ConversationSysView_, ConversationSysView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ConversationSysView_, ConversationSysView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ConversationSysView_, ConversationSysView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The parent registers the model first, then debug validation records its state so later binds
   * can detect mutation.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding, so a model changed after addTo is caught before the view is filled.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ConversationSysView.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second validation, so a listener that changes the model
   * during the bind is also reported.
   */
  @Override
  public void handlePostBind(final ConversationSysView.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation() comes before the assignment, so setting a listener after the model was added is
   * flagged like any other change.
   */
  @Override
  public ConversationSysView_ onBind(
      OnModelBoundListener<ConversationSysView_, ConversationSysView.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The parent unbinds first, so the unbound listener sees a holder the parent has already
   * released.
   */
  @Override
  public void unbind(ConversationSysView.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ConversationSysView_ onUnbind(
      OnModelUnboundListener<ConversationSysView_, ConversationSysView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Unlike unbind, the listener runs before the parent's handling of the new visibility state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ConversationSysView.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ConversationSysView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ConversationSysView_, ConversationSysView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ConversationSysView.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ConversationSysView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ConversationSysView_, ConversationSysView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each data setter follows the same order: onMutation() first, then the parent setter, then
   * return this for chaining.
   */
  @Override
  public ConversationSysView_ batchDeletionMode(boolean batchDeletionMode) {
    onMutation();
    super.setBatchDeletionMode(batchDeletionMode);
    return this;
  }

  /**
   * The getters simply read back through the parent and have no side effects.
   */
  public boolean batchDeletionMode() {
    return super.getBatchDeletionMode() ;
  }

  @Override
  public ConversationSysView_ lastMsg(String lastMsg) {
    onMutation();
    super.setLastMsg(lastMsg);
    return this;
  }

  public String lastMsg() {
    return super.getLastMsg() ;
  }

  @Override
  public ConversationSysView_ msgCount(Integer msgCount) {
    onMutation();
    super.setMsgCount(msgCount);
    return this;
  }

  public Integer msgCount() {
    return super.getMsgCount() ;
  }

  @Override
  public ConversationSysView_ itemType(int itemType) {
    onMutation();
    super.setItemType(itemType);
    return this;
  }

  public int itemType() {
    return super.getItemType() ;
  }

  @Override
  public ConversationSysView_ checked(boolean checked) {
    onMutation();
    super.setChecked(checked);
    return this;
  }

  public boolean checked() {
    return super.getChecked() ;
  }

  /**
   * myBlock and checkedBoxListener are written straight to the inherited fields instead of going
   * through parent setters.
   */
  @Override
  public ConversationSysView_ myBlock(Function2<? super Integer, Object, Unit> myBlock) {
    onMutation();
    this.myBlock = myBlock;
    return this;
  }

  public Function2<? super Integer, Object, Unit> myBlock() {
    return this.myBlock;
  }

  @Override
  public ConversationSysView_ checkedBoxListener(
      Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener) {
    onMutation();
    this.checkedBoxListener = checkedBoxListener;
    return this;
  }

  public Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener() {
    return this.checkedBoxListener;
  }

  @Override
  public ConversationSysView_ messageViewModel(MessageViewModel messageViewModel) {
    onMutation();
    super.setMessageViewModel(messageViewModel);
    return this;
  }

  public MessageViewModel messageViewModel() {
    return super.getMessageViewModel() ;
  }

  /**
   * The id, layout, span and show/hide overrides only delegate to the parent and narrow the return
   * type, so a chain keeps this class's type.
   */
  @Override
  public ConversationSysView_ id(long arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public ConversationSysView_ id(CharSequence arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ id(CharSequence arg0, CharSequence... arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public ConversationSysView_ id(CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public ConversationSysView_ id(Number... arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ layout(int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ show() {
    super.show();
    return this;
  }

  @Override
  public ConversationSysView_ show(boolean arg0) {
    super.show(arg0);
    return this;
  }

  @Override
  public ConversationSysView_ hide() {
    super.hide();
    return this;
  }

  /**
   * A new, empty Holder is made for each created view; the parent fills it from the inflated
   * layout.
   */
  @Override
  protected ConversationSysView.Holder createNewHolder(ViewParent parent) {
    return new ConversationSysView.Holder();
  }

  /**
   * This layout is used unless layout(int) sets another one.
   */
  @Override
  protected int getDefaultLayout() {
    return com.lorraro.providence.R.layout.conversation_sys_view;
  }

  /**
   * Restores each field to its zero value (false, null or 0) and clears all four listeners before
   * the parent resets its own state, so a reused model carries nothing from earlier use.
   */
  @Override
  public ConversationSysView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBatchDeletionMode(false);
    super.setLastMsg(null);
    super.setMsgCount(null);
    super.setItemType(0);
    super.setChecked(false);
    this.myBlock = null;
    this.checkedBoxListener = null;
    super.setMessageViewModel(null);
    super.reset();
    return this;
  }

  /**
   * Two models are equal only if the parent's equality holds and every data field matches.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ConversationSysView_)) return false;
    if (!super.equals(o)) return false;
    ConversationSysView_ that = (ConversationSysView_) o;
    // Listeners, myBlock and checkedBoxListener are compared only by null-ness. A model whose
    // callback was swapped for another non-null one still equals the old model, so Epoxy will not
    // rebind it for that change alone.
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
    if(getBatchDeletionMode() != that.getBatchDeletionMode()) {
      return false;
    }
    // lastMsg, msgCount and messageViewModel use null-safe equals: two nulls match, but null and
    // non-null do not.
    if(getLastMsg() != null ? !getLastMsg().equals(that.getLastMsg()) : that.getLastMsg() != null) {
      return false;
    }
    if(getMsgCount() != null ? !getMsgCount().equals(that.getMsgCount()) : that.getMsgCount() != null) {
      return false;
    }
    if(getItemType() != that.getItemType()) {
      return false;
    }
    if(getChecked() != that.getChecked()) {
      return false;
    }
    if ((myBlock == null) != (that.myBlock == null)) {
      return false;
    }
    if ((checkedBoxListener == null) != (that.checkedBoxListener == null)) {
      return false;
    }
    if(getMessageViewModel() != null ? !getMessageViewModel().equals(that.getMessageViewModel()) : that.getMessageViewModel() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds each field into the parent's hash with the usual multiply-by-31 step, matching equals
   * field for field.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each callback adds 1 or 0. With a parent hash of h and only the bound listener set, the
    // first two steps give 31*h + 1, then 31*(31*h + 1) + 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getBatchDeletionMode() ? 1 : 0);
    result = 31 * result + (getLastMsg() != null ? getLastMsg().hashCode() : 0);
    result = 31 * result + (getMsgCount() != null ? getMsgCount().hashCode() : 0);
    // itemType is added as its raw int value. Null strings, counts or view models add 0, as in
    // equals.
    result = 31 * result + (getItemType());
    result = 31 * result + (getChecked() ? 1 : 0);
    result = 31 * result + (myBlock != null ? 1 : 0);
    result = 31 * result + (checkedBoxListener != null ? 1 : 0);
    result = 31 * result + (getMessageViewModel() != null ? getMessageViewModel().hashCode() : 0);
    return result;
  }

  /**
   * Lists only the data fields; listeners and lambdas are left out, and the parent's text is
   * appended after the closing brace.
   */
  @Override
  public String toString() {
    return "ConversationSysView_{" +
        "batchDeletionMode=" + getBatchDeletionMode() +
        ", lastMsg=" + getLastMsg() +
        ", msgCount=" + getMsgCount() +
        ", itemType=" + getItemType() +
        ", checked=" + getChecked() +
        ", messageViewModel=" + getMessageViewModel() +
        "}" + super.toString();
  }
}
