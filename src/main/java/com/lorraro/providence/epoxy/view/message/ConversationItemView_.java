/*
 * Configures and binds one conversation row in an Epoxy list. Setters call onMutation, store row
 * data either in fields of ConversationItemView or through its setters, and return this for
 * chaining. addTo records the model's state, and handlePreBind and handlePostBind later compare
 * that state with the current one, so a change made after adding is reported at bind time when
 * debug validation is on. Four optional lifecycle listeners are held here and called from the
 * bind, unbind and visibility hooks. equals and hashCode decide, for Epoxy's diffing, whether a
 * row counts as changed.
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
import com.lorraro.providence.entity.OnLineStatusBean;
import com.lorraro.providence.mvvm.vm.MessageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ConversationItemView_ extends ConversationItemView
        implements GeneratedModel<ConversationItemView.Holder>, ConversationItemViewBuilder {
    /**
     * Each listener slot stays null until its setter is called. The hooks skip a null slot, and
     * equals and hashCode look only at whether a slot is set.
     */
    private OnModelBoundListener<ConversationItemView_, ConversationItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ConversationItemView_, ConversationItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ConversationItemView_, ConversationItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ConversationItemView_, ConversationItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;


    /**
     * super.addTo puts the model in the controller. addWithDebugValidation then records the
     * current hashCode, which is the baseline the two bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final ConversationItemView.Holder dataBindingHolder,
            final int position) {
        // Runs before the holder is filled. If a setter changed the model after addTo, the hash no
        // longer matches the recorded one and Epoxy fails with this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(final ConversationItemView.Holder dataBindingHolder,
            final int position) {
        // The bound listener runs after binding. The check that follows it catches a listener or
        // bind step that changed the model.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBindingHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ConversationItemView_ onBind(
            OnModelBoundListener<ConversationItemView_, ConversationItemView.Holder> listener) {
        // Like every row setter here, this calls onMutation before storing, so Epoxy can flag a
        // model that is changed after it was added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(ConversationItemView.Holder holder) {
        // The parent unbind runs first and the listener second, the reverse of the visibility
        // hooks below.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public ConversationItemView_ onUnbind(
            OnModelUnboundListener<ConversationItemView_, ConversationItemView.Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            ConversationItemView.Holder dataBindingHolder) {
        // The listener is told about the new state before the parent handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel
                    .onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
    }

    @Override
    public ConversationItemView_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ConversationItemView_, ConversationItemView.Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth,
            ConversationItemView.Holder dataBindingHolder) {
        // As with the state hook, the listener sees the visible sizes and percentages before the
        // parent does.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel
                    .onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight,
                            percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super
                .onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth,
                        dataBindingHolder);
    }

    @Override
    public ConversationItemView_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ConversationItemView_, ConversationItemView.Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ConversationItemView_ bean(EMConversation bean) {
        // bean, myBlock and checkedBoxListener are written directly as fields. The other row
        // values go through the parent's setters and getters.
        onMutation();
        this.bean = bean;
        return this;
    }

    /**
     * This no-argument overload is the getter; Java tells it apart from the setter by its argument
     * count.
     */
    public EMConversation bean() {
        return bean;
    }

    @Override
    public ConversationItemView_ extBean(OnLineStatusBean bean) {
        onMutation();
        super.setExtBean(bean);
        return this;
    }

    public OnLineStatusBean extBean() {
        return super.getExtBean();
    }

    @Override
    public ConversationItemView_ batchDeletionMode(boolean batchDeletionMode) {
        onMutation();
        super.setBatchDeletionMode(batchDeletionMode);
        return this;
    }

    public boolean batchDeletionMode() {
        return super.getBatchDeletionMode();
    }

    @Override
    public ConversationItemView_ checked(boolean checked) {
        onMutation();
        super.setChecked(checked);
        return this;
    }

    public boolean checked() {
        return super.getChecked();
    }

    @Override
    public ConversationItemView_ showDivider(boolean showDivider) {
        onMutation();
        super.setShowDivider(showDivider);
        return this;
    }

    public boolean showDivider() {
        return super.getShowDivider();
    }

    @Override
    public ConversationItemView_ myBlock(
            Function2<? super Integer, ? super EMConversation, Unit> myBlock) {
        onMutation();
        this.myBlock = myBlock;
        return this;
    }

    public Function2<? super Integer, ? super EMConversation, Unit> myBlock() {
        return this.myBlock;
    }

    @Override
    public ConversationItemView_ checkedBoxListener(
            Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener) {
        onMutation();
        this.checkedBoxListener = checkedBoxListener;
        return this;
    }

    public Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener() {
        return this.checkedBoxListener;
    }

    @Override
    public ConversationItemView_ messageViewModel(MessageViewModel model) {
        onMutation();
        super.setMessageViewModel(model);
        return this;
    }

    public MessageViewModel messageViewModel() {
        return super.getMessageViewModel();
    }

    @Override
    public ConversationItemView_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ConversationItemView_ id(Number... idHash) {
        super.id(idHash);
        return this;
    }

    @Override
    public ConversationItemView_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ConversationItemView_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ConversationItemView_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public ConversationItemView_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ConversationItemView_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ConversationItemView_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public ConversationItemView_ show() {
        super.show();
        return this;
    }

    @Override
    public ConversationItemView_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ConversationItemView_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ConversationItemView.Holder createNewHolder(ViewParent parent) {
        return new ConversationItemView.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // This layout is used when layout() was never called on the model.
        return com.lorraro.providence.R.layout.item_view_conversation;
    }

    @Override
    public ConversationItemView_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        bean = null;
        super.setExtBean(null);
        super.setBatchDeletionMode(false);
        super.setChecked(false);
        super.setShowDivider(false);
        myBlock = null;
        checkedBoxListener = null;
        super.setMessageViewModel(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Identity and type short-cuts come first. super.equals then compares the base model's
        // state before the row fields are checked.
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConversationItemView_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ConversationItemView_ that = (ConversationItemView_) o;

        // Listeners are compared only by presence, not identity
        if ((onModelBoundListener_epoxyGeneratedModel
                == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel
                == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel
                == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel
                == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel
                == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Row fields use a null-safe equals: two nulls match, but a null against a value does not.
        if (bean != null ? !bean.equals(that.bean) : that.bean != null) {
            return false;
        }
        if (getExtBean() != null ? !getExtBean().equals(that.getExtBean())
                : that.getExtBean() != null) {
            return false;
        }
        if (getBatchDeletionMode() != that.getBatchDeletionMode()) {
            return false;
        }
        if (getChecked() != that.getChecked()) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        // Callbacks are compared with equals, unlike the four listener slots. Two models holding
        // different callback objects therefore count as different unless those objects define
        // their own equality.
        if (myBlock != null ? !myBlock.equals(that.myBlock) : that.myBlock != null) {
            return false;
        }
        if (checkedBoxListener != null ? !checkedBoxListener.equals(that.checkedBoxListener)
                : that.checkedBoxListener != null) {
            return false;
        }
        if (getMessageViewModel() != null ? !getMessageViewModel()
                .equals(that.getMessageViewModel()) : that.getMessageViewModel() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into the parent hash with the usual multiply-by-31 step, counting each
        // listener slot as 1 or 0 by presence. For example, two models that differ only in checked
        // get results that differ by 31^4 = 923521 (modulo int wraparound), because four more
        // multiply steps follow that field.
        int result = super.hashCode();
        result = 31 * result
                + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result
                + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result
                + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result
                + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (bean != null ? bean.hashCode() : 0);
        result = 31 * result + (getExtBean() != null ? getExtBean().hashCode() : 0);
        result = 31 * result + (getBatchDeletionMode() ? 1 : 0);
        result = 31 * result + (getChecked() ? 1 : 0);
        result = 31 * result + (getShowDivider() ? 1 : 0);
        result = 31 * result + (myBlock != null ? myBlock.hashCode() : 0);
        result = 31 * result + (checkedBoxListener != null ? checkedBoxListener.hashCode() : 0);
        result = 31 * result + (getMessageViewModel() != null ? getMessageViewModel().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // myBlock, checkedBoxListener and the four listener slots are left out of the text. The
        // parent's toString is appended after the closing brace.
        return "ConversationItemView_{"
                + "bean=" + bean
                + ", extBean=" + getExtBean()
                + ", batchDeletionMode=" + getBatchDeletionMode()
                + ", checked=" + getChecked()
                + ", showDivider=" + getShowDivider()
                + ", messageViewModel=" + getMessageViewModel()
                + "}"
                + super.toString();
    }
}
