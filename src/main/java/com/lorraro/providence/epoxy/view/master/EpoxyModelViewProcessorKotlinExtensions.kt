/*
 * Adds one view model to a ModelCollector for each call, in the order the calls are made, so the
 * call order sets the order of the list. Each function creates a fresh model instance and runs the
 * caller's builder lambda on it before adding it. Being inline, the lambda is not allocated as an
 * object.
 */
package com.lorraro.providence.epoxy.view.master

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.masterProductLoadView(modelInitializer: MasterProductLoadViewModelBuilder.() -> Unit) {
  // The lambda must set the model's fields, such as its id, inside the block, because the model is
  // added as soon as the block returns.
  add(MasterProductLoadViewModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterProductView(modelInitializer: MasterProductViewModelBuilder.() -> Unit) {
  add(MasterProductViewModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterSayListView(modelInitializer: MasterSayListViewModelBuilder.() -> Unit) {
  add(MasterSayListViewModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterSayListViewCard(modelInitializer: MasterSayListViewCardModelBuilder.() -> Unit) {
  add(MasterSayListViewCardModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterSayView(modelInitializer: MasterSayViewModelBuilder.() -> Unit) {
  add(MasterSayViewModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterSayViewDetail(modelInitializer: MasterSayViewDetailModelBuilder.() -> Unit) {
  add(MasterSayViewDetailModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterSayViewHeader(modelInitializer: MasterSayViewHeaderModelBuilder.() -> Unit) {
  add(MasterSayViewHeaderModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterTabLayoutView(modelInitializer: MasterTabLayoutViewModelBuilder.() -> Unit) {
  add(MasterTabLayoutViewModel_().apply { modelInitializer() })
}


inline fun ModelCollector.masterTopView(modelInitializer: MasterTopViewModelBuilder.() -> Unit) {
  add(MasterTopViewModel_().apply { modelInitializer() })
}
