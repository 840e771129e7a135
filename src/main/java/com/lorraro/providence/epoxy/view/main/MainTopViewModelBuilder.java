/*
 * Declares chained setters for a MainTopViewModel_ shown by MainTopView: an int icon, title and
 * resume texts, and a click callback, plus the usual listeners, ids and span size.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chainable setters of a MainTopViewModel_; every call returns the same builder.
 */
public interface MainTopViewModelBuilder {
  MainTopViewModelBuilder onBind(OnModelBoundListener<MainTopViewModel_, MainTopView> onModelBoundListener);

  MainTopViewModelBuilder onUnbind(OnModelUnboundListener<MainTopViewModel_, MainTopView> onModelUnboundListener);

  /**
   * Like onVisibilityChanged, this fires only when an EpoxyVisibilityTracker is attached to the
   * RecyclerView.
   */
  MainTopViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityStateChangedListener);

  MainTopViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MainTopViewModel_, MainTopView> onModelVisibilityChangedListener);

  MainTopViewModelBuilder icon(int icon);

  /**
   * Title and resume each take text in four forms: a CharSequence, a string resource, a formatted
   * string resource, or a plural resource with a quantity.
   */
  MainTopViewModelBuilder title(CharSequence title);

  MainTopViewModelBuilder title(int stringRes);

  MainTopViewModelBuilder title(int stringRes, Object... formatArgs);

  /**
   * The quantity picks the plural form and formatArgs fill its placeholders; for example, quantity
   * 1 and quantity 3 can select different strings from the same pluralRes.
   */
  MainTopViewModelBuilder titleQuantityRes(int pluralRes, int quantity, Object... formatArgs);

  MainTopViewModelBuilder resume(CharSequence resume);

  MainTopViewModelBuilder resume(int stringRes);

  MainTopViewModelBuilder resume(int stringRes, Object... formatArgs);

  MainTopViewModelBuilder resumeQuantityRes(int pluralRes, int quantity, Object... formatArgs);

  MainTopViewModelBuilder onClickListener(Function0<Unit> onClickListener);

  MainTopViewModelBuilder id(long id);

  MainTopViewModelBuilder id(Number... ids);

  MainTopViewModelBuilder id(long id1, long id2);

  MainTopViewModelBuilder id(CharSequence key);

  MainTopViewModelBuilder id(CharSequence key1, CharSequence... key2);

  MainTopViewModelBuilder id(CharSequence key, long id);

  MainTopViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
